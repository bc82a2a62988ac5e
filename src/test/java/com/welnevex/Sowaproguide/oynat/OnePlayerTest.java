/*
 * Drives OnePlayer the way Android starts it, through Robolectric, against a local HTTP server.
 * The server answers canned bodies by path and records each request's path, Referer and
 * User-Agent. A test sets its answers, launches the screen with an Intent carrying the category
 * extras, then idles the main looper until the expected request appears. Most assertions therefore
 * rest on what the player asked the network for. Held paths let a test show that a page fetch runs
 * off the main thread. Each launch destroys the previous activity, and every test ends by stopping
 * the server.
 */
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
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** OnePlayer started by an Intent as Android starts it, against pages served on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class OnePlayerTest {

    /**
     * Robolectric's application context; it builds the Intents and the Db, and its shadow reports
     * which activities were started.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /** Path to {status, body}; a path not here answers 404. */
    private final Map<String, String[]> answers = new ConcurrentHashMap<>();
    /** Each request as "path Referer User-Agent". */
    private final List<String> seen = new CopyOnWriteArrayList<>();
    /** A request for the held path is answered only once the gate opens (or after 5 s). */
    private volatile String held = "";
    /**
     * A count of zero makes await return at once; launchHeld swaps in a latch with a count of one.
     */
    private volatile CountDownLatch gate = new CountDownLatch(0);
    private HttpServer server;
    private String base;
    private ActivityController<OnePlayer> controller;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, which is read back into base once the server
        // starts.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // getFirst returns null for a missing header, so a request sent without a Referer is
            // recorded as "path null ...".
            seen.add(path + " " + exchange.getRequestHeaders().getFirst("Referer") + " "
                    + exchange.getRequestHeaders().getFirst("User-Agent"));
            try {
                // The 5 s bound means a gate that is never opened still ends with an answer
                // instead of a hung request.
                if (path.equals(held)) gate.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // The handler may only throw IOException, so the interrupt is wrapped in one.
                throw new IOException(e);
            }
            String[] answer = answers.getOrDefault(path, new String[]{"404", ""});
            byte[] body = answer[1].getBytes(StandardCharsets.UTF_8);
            // A length of -1 tells HttpExchange there is no body, as with the default 404 or a 500
            // with an empty body; writing zero bytes afterwards is harmless.
            exchange.sendResponseHeaders(Integer.parseInt(answer[0]), body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // The default list holds no channels, so the list view stays empty unless a test serves
        // one.
        answer("/list", "{\"Kanallar\":[]}");
    }

    @After
    public void stop() {
        // Destroying the activity here keeps a running player from one test from sending requests
        // to the next test's server.
        if (controller != null) controller.pause().stop().destroy();
        server.stop(0);
    }

    private void answer(String path, String body) {
        answers.put(path, new String[]{"200", body});
    }

    /**
     * Each of servers, headers, patterns and statics is a comma-separated list indexed by server,
     * so "r0,r1" gives server 0 the Referer r0 and server 1 the Referer r1.
     */
    private Intent intent(String mainUrl, String servers, String headers, String patterns, String statics, String type) {
        return new Intent(app, OnePlayer.class).putExtra("Main_url", mainUrl).putExtra("id", "1")
                .putExtra("KanalAdi", "first").putExtra("ServerUrl", servers).putExtra("UserAgent", "ua")
                .putExtra("Headers", headers).putExtra("PatternText", patterns).putExtra("StaticText", statics)
                .putExtra("PlayerType", type).putExtra("ad_id", "IronSource").putExtra("app_id", "app")
                .putExtra("banner_unit_id", "banner").putExtra("inter_unit_id", "inter").putExtra("iron_id", "iron");
    }

    private OnePlayer launch(Intent intent) {
        // Only one player runs at a time; the previous one is paused, stopped and destroyed before
        // the new one is built.
        if (controller != null) controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(OnePlayer.class, intent).setup();
        return controller.get();
    }

    /** Launches with the page at path held back: the screen must be up before the page answers. */
    private void launchHeld(String path, Intent intent) {
        held = path;
        gate = new CountDownLatch(1);
        // setup returns while the held page is still unanswered, so an empty STREAM_URL shows the
        // lookup did not block the main thread; opening the gate then lets it finish.
        assertEquals("", launch(intent).STREAM_URL);
        gate.countDown();
    }

    /** Launches a first channel that plays base + path directly, with Referer "r0". */
    private OnePlayer launchDirect(String path) {
        return launch(intent(base + "/list", base + path, "r0", "", "", "iptv"));
    }

    /**
     * Polls for up to 10 s, idling the main looper each round so results posted from worker
     * threads get handled; on timeout the message lists every request seen.
     */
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
        // The trailing space ends the Referer field. For example, "/f2.m3u8 rF2" matches "/f2.m3u8
        // rF2 null" but not "/f2.m3u8 rF2x null".
        until(() -> seen.stream().anyMatch(s -> s.startsWith(request + " ")));
    }

    /**
     * KategoriNo is always "7" and RegexContains is always "rx", so a started Intent can be
     * checked for both.
     */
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
        // Clicks with a freshly built row view and uses the position as the id, as a tap on the
        // list would.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static String row(OnePlayer player, int position) {
        return ((TextView) list(player).getAdapter().getView(position, null, null)).getText().toString();
    }

    /**
     * Counts log lines that start with onInterstitialAdShowFailed under the "Vitamio[Player]" tag;
     * the tests take this count as the number of interstitial show attempts.
     */
    private static int interstitialShows() {
        int shows = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Vitamio[Player]")) {
            if (item.msg.startsWith("onInterstitialAdShowFailed")) shows++;
        }
        return shows;
    }

    @Test
    public void channelListIsFetchedAgainAfterAFailureSkipsAMalformedEntryAndPlaysTheClickedChannel() throws Exception {
        // The first list request gets a 500. The wait for "/list null" confirms that request was
        // made, and the good list served afterwards can only appear if the player asks again.
        answers.put("/list", new String[]{"500", ""});
        OnePlayer player = launchDirect("/s0");
        untilSeen("/list null");
        // The middle entry has only a number and a name; two rows are expected, so it must be
        // dropped rather than shown.
        answerList(kanal("A", base + "/a", "ra", "", "", "iptv"),
                "{\"KanalNo\":2,\"KanalAdi\":\"broken\"}",
                kanal("C", base + "/c", "rc", "", "", "iptv"));
        until(() -> list(player).getCount() == 2);
        assertEquals("A", row(player, 0));
        assertEquals("C", row(player, 1));

        click(player, 1);
        // Row 1 is C, so its page is requested with C's Headers value rc as the Referer.
        untilSeen("/c rc");
    }

    @Test
    public void favouritesComeFromTheDatabaseAndTheClickedOnePlays() throws Exception {
        // The rows are inserted without KanalNo, so they get the rowids 1 and 2 in the order F1,
        // F2.
        Db db = new Db(app);
        for (String name : new String[]{"F1", "F2"}) {
            ContentValues row = new ContentValues();
            row.put("KanalAdi", name);
            row.put("ServerUrl", base + "/" + name);
            row.put("UserAgent", "agent" + name);
            row.put("Headers", "r" + name);
            // Group 1 of this pattern is the address. StaticText is placed in front of it: the F2
            // page x="\/f2.m3u8" yields /f2.m3u8, which then becomes base + "/f2.m3u8".
            row.put("PatternText", "x=\"([^\"]+)\"");
            row.put("StaticText", base);
            row.put("PlayerType", name.equals("F1") ? "embed" : "espana");
            row.put("RegexContains", "");
            db.getWritableDatabase().insert(Db.TABLE, null, row);
        }
        answer("/F2", "x=\"\\/f2.m3u8\"");
        answer("/f2.m3u8", "stream");
        // A Main_url of "favori" makes the list come from Db; the two rows show up without any
        // /list request being answered.
        OnePlayer player = launch(intent("favori", base + "/s0", "r0", "", "", "iptv"));
        until(() -> list(player).getCount() == 2);
        assertEquals("F1", row(player, 0));
        assertEquals("F2", row(player, 1));

        // An espana favourite posts to its page with its own agent, then plays group 1 after the prefix.
        click(player, 1);
        untilSeen("/F2 rF2");
        // The full entry shows that the favourite's own agent was sent as the User-Agent, not the
        // launch's "ua".
        assertTrue(seen.contains("/F2 rF2 agentF2"));
        untilSeen("/f2.m3u8 rF2");

        click(player, 0);
        assertEquals(Webplayer.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // F1 is an embed favourite, so exactly one Webplayer is started and nothing else.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void firstChannelWithoutPatternPlaysServerZeroWithItsReferer() throws Exception {
        // Neither server has a pattern, so only server 0 is expected to play, with its own Referer
        // r0.
        launch(intent(base + "/list", base + "/s0," + base + "/s1", "r0,r1", "", "", "iptv"));
        untilSeen("/s0 r0");
        assertFalse(seen.stream().anyMatch(s -> s.startsWith("/s1 ")));
    }

    @Test
    public void scrapedFirstChannelFallsBackToTheNextServerAndShowsTheToastWhenAllFail() throws Exception {
        // p0 contains no match, so the player moves on to p1. p1's escaped path is cleaned and
        // prefixed with its static text, then requested with p1's Referer h1.
        answer("/p0", "no address here");
        answer("/p1", "var src=\"\\/live\\/x.m3u8\";");
        String pattern = "src=\"([^\"]+)\"";
        launch(intent(base + "/list", base + "/p0," + base + "/p1", "h0,h1", pattern + "," + pattern,
                base + "," + base, "iptv"));
        untilSeen("/p0 h0");
        untilSeen("/live/x.m3u8 h1");

        // Neither f0 nor f1 is answered, so both 404, and the static texts are empty. Once every
        // server fails, a toast with the custom layout is expected.
        launch(intent(base + "/list", base + "/f0," + base + "/f1", "h0,h1", pattern + "," + pattern, ",", "iptv"));
        until(() -> ShadowToast.getLatestToast() != null);
        assertEquals(R.id.custom_toast_layout, ShadowToast.getLatestToast().getView().getId());
    }

    @Test
    public void espanaEspana2AndFoxHandTheAddressTheyFindToThePlayer() throws Exception {
        answer("/espana", "{\"file\",\"\\/e.m3u8\"}");
        // For espana, the page is expected with Referer he, and the address found in it is
        // requested with the same Referer.
        launchHeld("/espana", intent(base + "/list", base + "/espana", "he", "\"file\"*\",\"", base, "espana"));
        untilSeen("/espana he");
        untilSeen("/e.m3u8 he");

        answer("/espana2", "x=\"\\/e2.m3u8\"");
        launchHeld("/espana2", intent(base + "/list", base + "/espana2", "h2", "x=\"([^\"]+)\"", base, "espana2"));
        untilSeen("/e2.m3u8 h2");

        // The page holds a full address written with JSON-escaped slashes. Fox undoes them and
        // passes the page URL as the Referer, which is why the stream is expected with base +
        // "/fox" in that field.
        answer("/fox", "<script>var s=\"" + base.replace("/", "\\/") + "\\/fox.m3u8\";</script>");
        launchHeld("/fox", intent(base + "/list", base + "/fox", "", "", "", "fox"));
        untilSeen("/fox.m3u8 " + base + "/fox");
    }

    @Test
    public void clicksDispatchByPlayerType() throws Exception {
        // One channel per player type, served before launch so the list holds all four once it
        // loads.
        answerList(kanal("E", base + "/web", "", "", "", "embed"), kanal("D", base + "/d", "", "", "", "direkac"),
                kanal("X", base + "/x", "hx", "", "", "exoplayer"), kanal("Y", base + "/y", "hy", "p", "", "espana2"));
        OnePlayer player = launchDirect("/s0");
        until(() -> list(player).getCount() == 4);

        click(player, 0);
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(Webplayer.class.getName(), web.getComponent().getClassName());
        assertEquals(base + "/web", web.getStringExtra("url"));
        // An embed click starts exactly one activity: Webplayer, with the channel's address as
        // "url".
        assertNull(shadowOf(app).getNextStartedActivity());

        click(player, 1);
        Intent view = shadowOf(app).getNextStartedActivity();
        // A direkac click hands the server address to the system as an ACTION_VIEW Intent.
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(base + "/d", view.getDataString());

        click(player, 2);
        Intent vitam = shadowOf(app).getNextStartedActivity();
        assertEquals(Vitam.class.getName(), vitam.getComponent().getClassName());
        assertEquals(base + "/x", vitam.getStringExtra("ServerUrl"));
        assertEquals("hx", vitam.getStringExtra("Headers"));
        // The list's KategoriNo "7" arrives as the "id" extra, and Main_url is passed on
        // unchanged.
        assertEquals("7", vitam.getStringExtra("id"));
        assertEquals(base + "/list", vitam.getStringExtra("Main_url"));

        click(player, 3);
        Intent vitam2 = shadowOf(app).getNextStartedActivity();
        assertEquals(Vitam2.class.getName(), vitam2.getComponent().getClassName());
        assertEquals("p", vitam2.getStringExtra("PatternText"));
        assertEquals("rx", vitam2.getStringExtra("RegexContains"));
    }

    @Test
    public void everyThirdClickAsksForAnInterstitial() throws Exception {
        answerList(kanal("A", base + "/a", "ra", "", "", "iptv"));
        OnePlayer player = launchDirect("/s0");
        until(() -> list(player).getCount() == 1);
        click(player, 0);
        click(player, 0);
        // The first two clicks give no show; the third gives exactly one.
        assertEquals(0, interstitialShows());
        click(player, 0);
        assertEquals(1, interstitialShows());
    }

    @Test
    public void webplayerLoadsItsUrl() {
        Intent intent = new Intent(app, Webplayer.class).putExtra("url", base + "/page");
        Webplayer web = Robolectric.buildActivity(Webplayer.class, intent).setup().get();
        // setContentView(webView) makes the WebView the only child of the content frame.
        WebView view = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(base + "/page", shadowOf(view).getLastLoadedUrl());
        assertTrue(view.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void engineEventsFallBackToVitamioHideTheLoaderAndReplayOnCompletion() throws Exception {
        // The /dead path always answers 404. The first request carries the Referer r0; the later
        // request with no Referer is the fallback to Vitamio.
        launchDirect("/dead");
        untilSeen("/dead r0");
        untilSeen("/dead null"); // Vitamio asks without a Referer

        answer("/live", "stream");
        OnePlayer player = launchDirect("/live");
        // A playable body hides the loader as INVISIBLE; the ExoPlayer ready path hides it as
        // GONE.
        until(() -> player.findViewById(R.id.load).getVisibility() == View.INVISIBLE);

        answerList(kanal("A", base + "/a", "ra", "", "", "iptv"), kanal("B", base + "/b", "rb", "", "", "iptv"));
        OnePlayer listed = launchDirect("/s0");
        until(() -> list(listed).getCount() == 2);
        click(listed, 1);
        untilSeen("/b rb");
        // The list is cleared so that the next wait can only match the request made by the replay.
        seen.clear();
        listed.onCompletion(null);
        untilSeen("/b rb");
    }

    @Test
    public void exoPlayerListenerHidesTheLoaderWhenReadyAndMovesOnAfterAnEarlyError() throws Exception {
        // The patterns are blanks, so both servers play directly. An error reported early moves
        // playback on to server 1, whose request is expected with no Referer.
        OnePlayer player = launch(intent(base + "/list", base + "/x0," + base + "/x1", "h0,h1", " , ", "", "iptv"));
        player.onPlayerError(ExoPlaybackException.createForSource(new IOException("unreachable")));
        untilSeen("/x1 null");
        player.onPlayerStateChanged(true, Player.STATE_READY);
        assertEquals(View.GONE, player.findViewById(R.id.load).getVisibility());
    }

    @Test
    public void settingsDialogSlidersSetBrightnessAndVolume() {
        OnePlayer player = launchDirect("/s0");
        player.findViewById(R.id.ayar).performClick();
        List<SeekBar> sliders = new ArrayList<>();
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), sliders);
        // The dialog is expected to hold exactly two sliders, brightness first and then volume.
        assertEquals(2, sliders.size());
        sliders.get(0).setProgress(40);
        // Brightness is the progress divided by 100, so 40 gives 0.4.
        assertEquals(0.4f, player.getWindow().getAttributes().screenBrightness, 0.001f);
        sliders.get(1).setProgress(3);
        AudioManager audio = app.getSystemService(AudioManager.class);
        // Volume takes the progress as the music stream's level directly, so 3 gives 3.
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    /**
     * Walks the view tree depth first and collects every SeekBar in layout order.
     */
    private static void collect(View view, List<SeekBar> sliders) {
        if (view instanceof SeekBar) sliders.add((SeekBar) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), sliders);
        }
    }

    @Test
    public void overlayTapEntersFullScreenAndABlankTapOnTheVideoLeavesIt() {
        OnePlayer player = launchDirect("/s0");
        View overlay = player.findViewById(R.id.hepsi);
        View decor = player.getWindow().getDecorView();
        overlay.performClick();
        // Tapping the overlay hides it and sets the full-screen flag; a tap on the video clears
        // all system UI flags and shows the overlay again.
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);
        assertEquals(View.INVISIBLE, overlay.getVisibility());

        player.findViewById(R.id.video_player).performClick();
        assertEquals(View.SYSTEM_UI_FLAG_VISIBLE, decor.getSystemUiVisibility());
        assertEquals(View.VISIBLE, overlay.getVisibility());
    }

    @Test
    public void pauseAndResumeTheEngineAndBackReleasesFinishesAndAsksForTheInterstitial() throws Exception {
        answer("/live", "stream");
        OnePlayer player = launchDirect("/live");
        EmptyControlVideo video = player.findViewById(R.id.video_player);
        // Waits until the GSY view reports playing, so pause and resume are checked against a
        // started stream.
        until(video::isInPlayingState);
        controller.pause();
        assertFalse(video.isInPlayingState());
        controller.resume();
        assertTrue(video.isInPlayingState());

        player.onBackPressed();
        assertFalse(video.isInPlayingState());
        assertTrue(player.isFinishing());
        // Back with the IronSource ad_id stops the video, finishes the screen and logs one
        // interstitial attempt.
        assertEquals(1, interstitialShows());

        OnePlayer admob = launch(intent(base + "/list", base + "/live", "r0", "", "", "iptv").putExtra("ad_id", "Admob"));
        admob.onBackPressed();
        // With the Admob ad_id, back adds no logged attempt, so the count stays at 1.
        assertEquals(1, interstitialShows());
    }
}
