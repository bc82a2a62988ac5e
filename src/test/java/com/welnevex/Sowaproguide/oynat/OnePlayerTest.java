package com.welnevex.Sowaproguide.oynat;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.sun.net.httpserver.HttpServer;
import com.welnevex.Sowaproguide.R;
import com.welnevex.Sowaproguide.firstone.EmptyControlVideo;
import com.welnevex.Sowaproguide.ui.Db;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** OnePlayer started by an Intent as Android starts it, against pages served on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class OnePlayerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /** Path to {status, body}; a path not here answers 404. */
    private final Map<String, String[]> answers = new ConcurrentHashMap<>();
    /** Each request as "path Referer User-Agent". */
    private final List<String> seen = new CopyOnWriteArrayList<>();
    private HttpServer server;
    private String base;
    private ActivityController<OnePlayer> controller;

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            seen.add(path + " " + exchange.getRequestHeaders().getFirst("Referer") + " "
                    + exchange.getRequestHeaders().getFirst("User-Agent"));
            String[] answer = answers.getOrDefault(path, new String[]{"404", ""});
            byte[] body = answer[1].getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(Integer.parseInt(answer[0]), body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        answer("/list", "{\"Kanallar\":[]}");
    }

    @After
    public void stop() {
        if (controller != null) controller.pause().stop().destroy();
        server.stop(0);
    }

    private void answer(String path, String body) {
        answers.put(path, new String[]{"200", body});
    }

    private Intent intent(String mainUrl, String servers, String headers, String patterns, String statics, String type) {
        return new Intent(app, OnePlayer.class).putExtra("Main_url", mainUrl).putExtra("id", "1")
                .putExtra("KanalAdi", "first").putExtra("ServerUrl", servers).putExtra("UserAgent", "ua")
                .putExtra("Headers", headers).putExtra("PatternText", patterns).putExtra("StaticText", statics)
                .putExtra("PlayerType", type).putExtra("ad_id", "IronSource").putExtra("app_id", "app")
                .putExtra("banner_unit_id", "banner").putExtra("inter_unit_id", "inter").putExtra("iron_id", "iron");
    }

    private OnePlayer launch(Intent intent) {
        if (controller != null) controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(OnePlayer.class, intent).setup();
        return controller.get();
    }

    /** Launches a first channel that plays base + path directly, with Referer "r0". */
    private OnePlayer launchDirect(String path) {
        return launch(intent(base + "/list", base + path, "r0", "", "", "iptv"));
    }

    private void until(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out; seen " + seen, System.currentTimeMillis() < end);
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Waits for a request that starts with "path Referer". */
    private void untilSeen(String request) throws InterruptedException {
        until(() -> seen.stream().anyMatch(s -> s.startsWith(request + " ")));
    }

    private static String kanal(String name, String server, String headers, String pattern, String statics, String type) {
        return "{\"KanalNo\":1,\"KanalAdi\":\"" + name + "\",\"KanalLogo\":\"\",\"Bayrak\":\"\",\"ServerUrl\":\""
                + server + "\",\"UserAgent\":\"ua\",\"Headers\":\"" + headers + "\",\"PatternText\":\"" + pattern
                + "\",\"StaticText\":\"" + statics + "\",\"KategoriNo\":\"7\",\"PlayerType\":\"" + type
                + "\",\"Aciklama\":\"\",\"RegexContains\":\"rx\"}";
    }

    private void answerList(String... kanallar) {
        answer("/list", "{\"Kanallar\":[" + String.join(",", kanallar) + "]}");
    }

    private static ListView list(OnePlayer player) {
        return player.findViewById(R.id.lv_videolayout);
    }

    private static void click(OnePlayer player, int position) {
        ListView list = list(player);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static String row(OnePlayer player, int position) {
        return ((TextView) list(player).getAdapter().getView(position, null, null)).getText().toString();
    }

    private static int interstitialShows() {
        int shows = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Vitamio[Player]")) {
            if (item.msg.startsWith("onInterstitialAdShowFailed")) shows++;
        }
        return shows;
    }

    @Test
    public void channelListIsFetchedAgainAfterAFailureSkipsAMalformedEntryAndPlaysTheClickedChannel() throws Exception {
        answers.put("/list", new String[]{"500", ""});
        OnePlayer player = launchDirect("/s0");
        untilSeen("/list null");
        answerList(kanal("A", base + "/a", "ra", "", "", "iptv"),
                "{\"KanalNo\":2,\"KanalAdi\":\"broken\"}",
                kanal("C", base + "/c", "rc", "", "", "iptv"));
        until(() -> list(player).getCount() == 2);
        assertEquals("A", row(player, 0));
        assertEquals("C", row(player, 1));

        click(player, 1);
        untilSeen("/c rc");
    }
}
