/*
 * Opens a full-screen WebView with JavaScript turned on and loads the address given in the
 * Intent's "url" extra.
 */
package com.welnevex.Sowaproguide.oynat;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/** Plays an embed channel: its page, the url extra, in a WebView. */
public class Webplayer extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // Without this client, following a link would hand the address to another app instead of
        // loading it in this view.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
