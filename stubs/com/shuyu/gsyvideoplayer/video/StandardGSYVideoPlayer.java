/*
 * Stand-in for GSYVideoPlayer's video view, an engine that is not rebuilt here. It decodes nothing:
 * startPlayLogic() opens the address with the given headers (a plain HTTP GET) on a background
 * thread and reports onPrepared or onPlayError to the callback on the main thread.
 */
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class StandardGSYVideoPlayer extends View {

    private String url;
    private Map<String, String> headers = new HashMap<>();
    private GSYSampleCallBack callBack;
    private boolean prepared;
    private boolean paused;
    /** Bumped by setUp and release, so that an answer for an older start is dropped. */
    private int generation;

    public StandardGSYVideoPlayer(Context context) {
        this(context, null);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(16, 16, 16));
        // A tap on the video itself is a blank tap: no controls are drawn.
        setOnClickListener(v -> {
            if (callBack != null) callBack.onClickBlank(url);
        });
    }

    /**
     * Ignores cacheWithPlay, cachePath and title; a null header map throws here, though the
     * library accepts one.
     */
    public boolean setUp(String url, boolean cacheWithPlay, File cachePath, Map<String, String> mapHeadData, String title) {
        release();
        this.url = url;
        headers = new HashMap<>(mapHeadData);
        return true;
    }

    public void startPlayLogic() {
        GSYVideoManager.playing(this);
        final int started = generation;
        final String address = url;
        final Map<String, String> sent = headers;
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            boolean answered;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
                for (Map.Entry<String, String> header : sent.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
                // Any status below 400 counts as playable.
                answered = connection.getResponseCode() < 400;
                connection.disconnect();
            } catch (IOException e) {
                answered = false;
            }
            final boolean playable = answered;
            main.post(() -> {
                if (started != generation) return;
                prepared = playable;
                if (callBack == null) return;
                if (playable) callBack.onPrepared(address);
                else callBack.onPlayError(address);
            });
        }).start();
    }

    public boolean isInPlayingState() {
        return prepared && !paused;
    }

    public void onVideoPause() {
        paused = true;
    }

    public void onVideoResume() {
        paused = false;
    }

    public void release() {
        generation++;
        prepared = false;
        paused = false;
    }

    public void setVideoAllCallBack(GSYSampleCallBack callBack) {
        this.callBack = callBack;
    }
}
