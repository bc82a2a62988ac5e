/* Stand-in for GSYVideoPlayer's Exo engine: only its class is handed to PlayerFactory. */
package tv.danmaku.ijk.media.exo2;

public class Exo2PlayerManager {
}
