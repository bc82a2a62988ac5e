package com.welnevex.Sowaproguide.firstone;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/** The player screen's video view: the GSY player with no controls of its own. */
public class EmptyControlVideo extends StandardGSYVideoPlayer {

    public EmptyControlVideo(Context context) {
        super(context);
    }

    /**
     * Layout inflation calls this two-argument constructor when the view is declared in XML.
     */
    public EmptyControlVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
