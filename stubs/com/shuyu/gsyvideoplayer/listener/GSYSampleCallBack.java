/* Stand-in for GSYVideoPlayer's callback: every event does nothing until it is overridden. */
package com.shuyu.gsyvideoplayer.listener;

public class GSYSampleCallBack {

    public void onClickBlank(String url, Object... objects) {
    }

    public void onAutoComplete(String url, Object... objects) {
    }

    public void onPrepared(String url, Object... objects) {
    }

    public void onPlayError(String url, Object... objects) {
    }
}
