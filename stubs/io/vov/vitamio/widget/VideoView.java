/*
 * Stand-in for Vitamio's VideoView, a native player that is not rebuilt here. It decodes nothing:
 * setVideoURI opens the address with the given headers (a plain HTTP GET) on a background thread
 * and calls the prepared listener, or the error listener (what 1, extra 0), on the main thread.
 */
package io.vov.vitamio.widget;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import io.vov.vitamio.MediaPlayer;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class VideoView extends View {

    private MediaPlayer.OnCompletionListener onCompletionListener;
    private MediaPlayer.OnErrorListener onErrorListener;
    private MediaPlayer.OnPreparedListener onPreparedListener;
    private boolean playing;
    /** Bumped by each open and by stopPlayback, so that an answer for an older address is dropped. */
    private int generation;

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(24, 24, 40));
    }

    public void setVideoURI(Uri uri) {
        setVideoURI(uri, new HashMap<>());
    }

    public void setVideoURI(Uri uri, Map<String, String> headers) {
        stopPlayback();
        final int opened = generation;
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            boolean answered;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
                answered = connection.getResponseCode() < 400;
                connection.disconnect();
            } catch (IOException e) {
                answered = false;
            }
            final boolean playable = answered;
            main.post(() -> {
                if (opened != generation) return;
                if (playable) {
                    // The listeners get null instead of a MediaPlayer, so they must not use that
                    // argument.
                    if (onPreparedListener != null) onPreparedListener.onPrepared(null);
                } else if (onErrorListener != null) {
                    onErrorListener.onError(null, 1, 0);
                }
            });
        }).start();
    }

    public void start() {
        playing = true;
    }

    public void resume() {
        playing = true;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void stopPlayback() {
        generation++;
        playing = false;
    }

    public void setMediaController(Object controller) {
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        // Kept but never called, since no playback ever completes here.
        onCompletionListener = listener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }
}
