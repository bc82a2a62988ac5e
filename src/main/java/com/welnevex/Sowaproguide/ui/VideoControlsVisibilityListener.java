package com.welnevex.Sowaproguide.ui;

/** Told when the video controls are shown or hidden. */
public interface VideoControlsVisibilityListener {
    void onControlsShown();

    void onControlsHidden();
}
