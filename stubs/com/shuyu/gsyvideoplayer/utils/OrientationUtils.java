/* Stand-in for GSYVideoPlayer's orientation helper: it listens to nothing, so there is nothing to release. */
package com.shuyu.gsyvideoplayer.utils;

public class OrientationUtils {

    public void releaseListener() {
    }
}
