package com.welnevex.Sowaproguide.oynat;

/** The player screen opened for an exoplayer channel: OnePlayer under its own name. */
public class Vitam extends OnePlayer {
}
