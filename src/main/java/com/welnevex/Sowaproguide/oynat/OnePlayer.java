/*
 * Plays one live channel, chosen through intent extras, and shows a side list of channels loaded
 * from a JSON feed or from the local favourites database. Each channel holds comma-separated lists
 * of servers, regex patterns, static prefixes, referers and user agents, and deneme indexes all of
 * them together. PlayerType decides whether the stream address is used as given, cut out of a
 * fetched page by regex, found by Fox, or handed to another activity. Playback starts on the GSY
 * view with the Exo manager; on errors the code moves to the Vitamio VideoView, or advances deneme
 * to the next server until every server has failed and an error toast appears. Interstitials from
 * AdMob or IronSource, chosen by ad_id, are loaded at start and shown on leaving and on every
 * third list click.
 */
package com.welnevex.Sowaproguide.oynat;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.transition.Transition;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.welnevex.Sowaproguide.R;
import com.welnevex.Sowaproguide.adapter.Ex_Adapter;
import com.welnevex.Sowaproguide.adapter.Str_Adapter;
import com.welnevex.Sowaproguide.firstone.EmptyControlVideo;
import com.welnevex.Sowaproguide.firstone.Fox;
import com.welnevex.Sowaproguide.firstone.OnTransitionListener;
import com.welnevex.Sowaproguide.model.Favori;
import com.welnevex.Sowaproguide.model.Kanal;
import com.welnevex.Sowaproguide.ui.Db;
import com.welnevex.Sowaproguide.ui.VideoControlsVisibilityListener;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;
import io.vov.vitamio.widget.VideoView;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.exo2.Exo2PlayerManager;

public class OnePlayer extends AppCompatActivity implements View.OnTouchListener, AdapterView.OnItemClickListener, Player.EventListener,
        io.vov.vitamio.MediaPlayer.OnCompletionListener, io.vov.vitamio.MediaPlayer.OnErrorListener,
        io.vov.vitamio.MediaPlayer.OnPreparedListener ,InterstitialListener{


    Handler handler;

    ImageView ayar;
    String id;
    Db db;
    /**
     * List position read from the "PlayLinked" preference; onCompletion and onPlayerError click
     * this position again to replay the channel.
     */
    int reStart;
    private List<Kanal> titleList = new ArrayList<>();
    private Str_Adapter mAdapter;
    /**
     * Click counter whose parity the overlay click handler tests to choose the order of its
     * fullscreen calls.
     */
    int overlayClicks = 0;
    String uri;
    /**
     * Favourite rows from Db, shown instead of titleList when the activity was opened with
     * Main_url "favori".
     */
    private List<Favori> titleListe;
    private Ex_Adapter adapter;
    /**
     * True while the list shows favourites, so onItemClick reads its rows as Favori rather than
     * Kanal.
     */
    boolean takip = false;
    private FullScreenListener fullScreenListener = new FullScreenListener();
    RelativeLayout tikla;
    FrameLayout channelcontainer;
    private ProgressBar load;
    EmptyControlVideo IjkPlayer;
    AudioManager audioManager;
    WindowManager.LayoutParams layoutParams;
    /**
     * Used as the IronSource user id when no advertiser id can be read.
     */
    private final String FALLBACK_USER_ID = "userId";
    Boolean catchDoubleTap = Boolean.FALSE;
    /**
     * Index of the server now being tried; it selects the same entry from server_list, bolme_text,
     * statik_text, header_bol and userAgent. Each list click resets it to 0, each failure adds
     * one, and reaching server_list.length means every server has failed.
     */
    int deneme = 0;
    /**
     * Split on commas from ServerUrl; String.split drops trailing empty entries, so "a,b," gives
     * two servers, not three.
     */
    String[] server_list;
    String tv_url;
    String tv_Adi;
    String UserAgent;
    String Headers;
    String PatternText;
    String StaticText;
    /**
     * Regex per server, split from PatternText; an empty entry means the server address is already
     * the stream.
     */
    String[] bolme_text;
    /**
     * Static prefix per server, placed before the regex capture to form the stream address.
     */
    String[] statik_text;
    /**
     * Referer per server, split from Headers, sent with both the page request and the stream
     * request.
     */
    String[] header_bol;
    String[] userAgent;
    private ListView listView;
    /**
     * The resolved stream address and its referer; every path sets both before it calls playOnIjk.
     */
    String STREAM_URL = "";
    String REFERER = "";
    int isRmtp = 0;
    public static final String IMG_TRANSITION = "IMG_TRANSITION";
    public static final String TRANSITION = "TRANSITION";
    OrientationUtils orientationUtils;
    private boolean isTransition;
    private Transition transition;
    private VideoView mVideoView;
    String PlayerType;
    /**
     * Ad click counter; onItemClick shows an interstitial when it reaches 3 and then resets it to
     * 0.
     */
    int reklamSayaci = 0;
    /**
     * 0 makes playOnIjk use the Exo manager on the GSY view; 1 makes the next playOnIjk call reset
     * it to 0 and start Vitamio.
     */
    int playerFactory = 0;
    int isBuggable = 0;
    String ad_id;
    String banner_unit_id;
    String inter_unit_id;
    String iron_id;
    String app_id;
    /**
     * AdMob interstitial, created in onCreate before loadGecisReklam, which loads into it.
     */
    private InterstitialAd mInterstitialAd;
    /** The one Volley queue for the list and page requests. It is stopped in onDestroy. */
    private RequestQueue queue;

    /**
     * Reads ad settings and channel settings from the intent, builds the server arrays, starts the
     * channel list request, and starts playback through the branch that PlayerType selects.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Vitamio.isInitialized(getApplicationContext());
        // Hides the status bar for this window on every Android version; the system UI flags set
        // later add the navigation bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.oneplayer);

        //Initiate Views
        channelcontainer = findViewById(R.id.tum_sahne);
        // tikla is the overlay whose visibility tracks fullscreen; initUiFlags sets its
        // visibility, so it must be found before that call.
        tikla = findViewById(R.id.hepsi);
        IjkPlayer = findViewById(R.id.video_player);
        mVideoView = findViewById(R.id.surface_view);
        initUiFlags();

        tikla.setVisibility(View.VISIBLE);
        load = findViewById(R.id.load);


        Intent intentim = getIntent();
        ad_id = intentim.getStringExtra("ad_id");
        app_id = intentim.getStringExtra("app_id");
        banner_unit_id = intentim.getStringExtra("banner_unit_id");
        inter_unit_id = intentim.getStringExtra("inter_unit_id");
        iron_id = intentim.getStringExtra("iron_id");

        // Created before loadGecisReklam so that the ad load has an object to load into.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(inter_unit_id);
        //ironsource
        startIronSourceInitTask();

        loadGecisReklam();
        uri = getIntent().getStringExtra("Main_url");
        id = getIntent().getStringExtra("id");
        tv_Adi = getIntent().getStringExtra("KanalAdi");
        tv_url = getIntent().getStringExtra("ServerUrl");
        UserAgent = getIntent().getStringExtra("UserAgent");
        Headers = getIntent().getStringExtra("Headers");
        PatternText = getIntent().getStringExtra("PatternText");
        StaticText = getIntent().getStringExtra("StaticText");
        PlayerType = getIntent().getStringExtra("PlayerType");

        // The five arrays are read at the same index; the server at index 1 uses the pattern,
        // prefix, referer and agent at index 1.
        server_list = tv_url.split(",");
        bolme_text = PatternText.split(",");
        statik_text = StaticText.split(",");
        header_bol = Headers.split(",");
        userAgent = UserAgent.split(",");

        tikla.bringToFront();
        if (handler != null) handler.removeCallbacksAndMessages(null);

        listView = findViewById(R.id.lv_videolayout);
        titleList = new ArrayList<>();
        mAdapter = new Str_Adapter(this, titleList);
        listView.setAdapter(mAdapter);
        // The queue must exist before fetchTitles, which adds the channel list request to it.
        queue = Volley.newRequestQueue(this);
        fetchTitles(uri);

        // Clicks on list rows go to onItemClick, which switches channels without restarting the
        // activity.
        listView.setOnItemClickListener(this);
        ayar = findViewById(R.id.ayar);
        ayar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBrightnessAndVolume();
            }
        });
        tikla.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The parity of overlayClicks decides which fullscreen call happens first.
                if (overlayClicks % 2 == 0) {
                    tikla.setVisibility(View.VISIBLE);
                    overlayClicks++;
                    exitFullscreen();
                }
                // Starting from 0, a click runs exitFullscreen, then goFullscreen, and leaves the
                // count at 2, so the count stays even and every click ends in fullscreen with the
                // overlay gone.
                tikla.setVisibility(View.GONE);
                overlayClicks++;
                goFullscreen();
            }
        });

        // When true, playback waits for the shared-element enter transition; see initTransition.
        isTransition = getIntent().getBooleanExtra(TRANSITION, false);
        IjkPlayer.setVisibility(View.VISIBLE);
        // The spinner stays until a player reports that it is prepared, so a branch that never
        // calls playOnIjk leaves it showing.
        load.setVisibility(View.VISIBLE);

        if (PlayerType.equals("espana")) {
            String channelUserAgent = UserAgent;
            // UserAgent is replaced by a fixed desktop string after the original value is kept in
            // channelUserAgent. The original is the one sent to the page request, while later
            // header building sees the fixed string.
            UserAgent = "Mozilla\\/5.0 (Windows NT 10.0) AppleWebKit\\/537.36 (KHTML, like Gecko) Chrome\\/47.0.2526.111 Safari\\/537.36";
            GetLink getLink = new GetLink();
            // Patterns in the list cannot hold commas, since PatternText is split on them, so a
            // comma is written as "*" and put back here; for example "a*b" becomes "a,b". The
            // first and second pattern entries are both used, rather than the entry at deneme.
            String apibul = bolme_text[0].replace("*", ",").trim();
            String link_bul = bolme_text[1].replace("*", ",").trim();
            // The page is fetched off the main thread, and the address is worked out back on it.
            (new AsyncTask<Void, Void, String>() {
                protected String doInBackground(Void... params) {
                    // Always uses the first server and first referer, with an empty third argument
                    // and the agent kept before UserAgent was overwritten.
                    return getLink.fetchPage(server_list[0], header_bol[0], "", channelUserAgent);
                }

                protected void onPostExecute(String donenlink) {
                    // The static prefix at index 0 is placed before the text that getir extracts
                    // between the two patterns, after clean has processed it.
                    STREAM_URL = statik_text[0] + getLink.clean(getLink.getir(donenlink, apibul, link_bul));
                    REFERER = header_bol[deneme];
                    playOnIjk();
                }
            }).execute(new Void[0]);
        } else if (PlayerType.equals("espana2")) {
            // "espana2" fetches the page off the main thread. The stream address is regex group 1
            // from the response, added after the static prefix.
            (new AsyncTask<Void, Void, String>() {
                protected String doInBackground(Void... params) {
                    try {
                        // The fetch runs off the main thread; an IOException gives an empty
                        // string, which onPostExecute treats as nothing to play.
                        return new GetSource().postNew(server_list[deneme], header_bol[deneme], "", userAgent[deneme]);
                    } catch (IOException e) {
                        e.printStackTrace();
                        return "";
                    }
                }

                protected void onPostExecute(String donenlink) {
                    if (donenlink.length() > 0) {
                        // Only the first match is used, and the pattern must have a capturing
                        // group, since group 1 is read.
                        Pattern pattern = Pattern.compile(bolme_text[deneme]);
                        Matcher matcher = pattern.matcher(donenlink);
                        String pstatik="";
                        if (matcher.find()) {
                            pstatik = matcher.group(1);
                        }else{
                            pstatik="";
                        }
                        if (pstatik.length() > 0) {
                            STREAM_URL = (statik_text[deneme] + pstatik).replaceAll("\\\\", "");
                            REFERER = header_bol[deneme];
                            playOnIjk();
                        }
                    }
                }
            }).execute(new Void[0]);
        } else if (PlayerType.equals("fox")) {
            if (IjkPlayer != null) {
                // Releases any earlier session before the stream is looked up, so it stops before
                // the new source is set.
                IjkPlayer.release();
            }
            Fox fox = new Fox(this);
            // findStream fetches the page, so it runs off the main thread. It returns a two-element
            // array: [0] is the stream address and [1] is the referer.
            (new AsyncTask<Void, Void, String[]>() {
                protected String[] doInBackground(Void... params) {
                    return fox.findStream(server_list[deneme]);
                }

                protected void onPostExecute(String[] lnk) {
                    // findStream must return at least two entries; the first is played and the
                    // second is sent as the Referer.
                    STREAM_URL = lnk[0];
                    REFERER = lnk[1];
                    Log.d("URL", STREAM_URL);
                    Log.d("REFERER", REFERER);
                    playOnIjk();
                    mVideoView.setVisibility(View.INVISIBLE);
                    IjkPlayer.setVisibility(View.VISIBLE);
                }
            }).execute(new Void[0]);
        } else if (!bolme_text[deneme].trim().equals("")) {
            if (IjkPlayer != null) {
                IjkPlayer.release();
            }
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            // Stores the saved list position so the replay paths know which row to click.
            reStart = preferences.getInt("PlayLinked", 0);
            // Fetches server_list[deneme] with Volley and scrapes it, moving to later servers on
            // failure.
            kanalayikla();
        } else {
            if (IjkPlayer != null) {
                IjkPlayer.release();
            }
            // With no pattern for this server, the server entry itself is the stream address.
            STREAM_URL = server_list[deneme].trim();
            REFERER = header_bol[deneme];

            playOnIjk();
            mVideoView.setVisibility(View.INVISIBLE);
            IjkPlayer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts STREAM_URL on IjkPlayer with REFERER as the Referer header. Callers must set
     * STREAM_URL and REFERER first.
     */
    private void playOnIjk() {
        // With 0, GSY is told to use its Exo2 manager before the player is set up below.
        if (this.playerFactory == 0) {
            PlayerFactory.setPlayManager(Exo2PlayerManager.class);//EXO模式
        } else if (this.playerFactory == 1) {
            this.playerFactory = 0;
            // After this call the method goes on and sets up the GSY view as well, with the same
            // address.
            playOnVitamio(STREAM_URL);
        }
        mVideoView.setVisibility(View.INVISIBLE);
        IjkPlayer.setVisibility(View.VISIBLE);
        // mapHeadData is one shared map, so each call replaces only the Referer value; no other
        // key is put into it in this class.
        mapHeadData.put("Referer", REFERER);
        // Arguments are the address, no caching while playing, no cache folder, the header map and
        // an empty title.
        IjkPlayer.setUp(STREAM_URL, false, null, mapHeadData, "");
        // Starts playback now, or after the enter transition when one is in use.
        initTransition();
        IjkPlayer.setVideoAllCallBack(new GSYSampleCallBack() {
            @Override
            public void onClickBlank(String url, Object... objects) {
                super.onClickBlank(url, objects);
                // setUiFlags hides the overlay in fullscreen, so an invisible overlay means
                // fullscreen and a tap leaves it; a visible or gone overlay makes the tap enter
                // fullscreen.
                if (tikla.getVisibility() == View.INVISIBLE) {
                    exitFullscreen();
                } else {
                    goFullscreen();
                }
            }

            @Override
            public void onAutoComplete(String url, Object... objects) {
                super.onAutoComplete(url, objects);
                // The flag is set only after a prepare that reached playing, so the first
                // completion after good playback resolves the stream again through reCreatIjk, and
                // a second completion without a new good prepare falls to Vitamio.
                if (isIjkAutoCompleteEnable) {
                    isIjkAutoCompleteEnable = false;
                    reCreatIjk(false);
                } else {
                    OnePlayer.this.playerFactory = 0;
                    OnePlayer.this.playOnVitamio(STREAM_URL);

                }
            }

            @Override
            public void onPrepared(String url, Object... objects) {
                super.onPrepared(url, objects);
                // Only a prepare that has reached playing counts as a success; then the spinner
                // hides and the completion flag is armed.
                if (IjkPlayer.isInPlayingState()) {
                    isIjkAutoCompleteEnable = true;
                    load.setVisibility(View.INVISIBLE);
                    isBuggable = 0;
                }
            }

            @Override
            public void onPlayError(String url, Object... objects) {
                super.onPlayError(url, objects);
                isIjkAutoCompleteEnable = false;
                // Trace of a first error: playerFactory goes 0 to 1, reCreatIjk resolves the
                // stream again and calls playOnIjk, which sees 1, resets it to 0 and starts
                // Vitamio. An error with 1 already set goes to Vitamio directly.
                if (playerFactory == 0) {
                    OnePlayer.this.playerFactory = 1;
                    reCreatIjk(false);
                } else if (playerFactory == 1) {
                    OnePlayer.this.playerFactory = 0;
                    OnePlayer.this.playOnVitamio(STREAM_URL);
                }
            }
        });
    }

    /**
     * With a transition on Lollipop or later, the enter transition is held back while the view
     * gets its transition name, then released; playback then starts from the listener when the
     * transition ends.
     */
    private void initTransition() {
        if (isTransition && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            postponeEnterTransition();
            ViewCompat.setTransitionName(IjkPlayer, IMG_TRANSITION);
            addTransitionListener();
            startPostponedEnterTransition();
        } else {
            IjkPlayer.startPlayLogic();
        }
    }

    private boolean addTransitionListener() {
        transition = getWindow().getSharedElementEnterTransition();
        if (transition != null) {
            transition.addListener(new OnTransitionListener() {
                @Override
                public void onTransitionEnd(Transition transition) {
                    super.onTransitionEnd(transition);
                    IjkPlayer.startPlayLogic();
                    // The listener removes itself, so playback is started only once even if the
                    // transition runs again.
                    transition.removeListener(this);
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Armed by a good GSY prepare and cleared by an error or by its first use in onAutoComplete.
     */
    boolean isIjkAutoCompleteEnable = false;

    /**
     * Tears down both engines, then resolves the stream address again with the same per-type
     * branches as onCreate, using the current deneme and arrays.
     */
    public void reCreatIjk(final boolean isBuggable) {
        // The callback is cleared first, so events raised while the old session is released no
        // longer reach it.
        IjkPlayer.setVideoAllCallBack(null);
        GSYVideoManager.releaseAllVideos();
        mVideoView.stopPlayback();
        if (PlayerType.equals("espana")) {
            // UserAgent may already hold the fixed string from an earlier start, so the channel's
            // own agent is taken from userAgent, which was split from it before.
            String channelUserAgent = TextUtils.join(",", userAgent);
            // Same overwrite as in onCreate; later header building sees the fixed desktop string.
            UserAgent = "Mozilla\\/5.0 (Windows NT 10.0) AppleWebKit\\/537.36 (KHTML, like Gecko) Chrome\\/47.0.2526.111 Safari\\/537.36";
            GetLink getLink = new GetLink();
            String apibul = bolme_text[0].replace("*", ",").trim();
            String link_bul = bolme_text[1].replace("*", ",").trim();
            (new AsyncTask<Void, Void, String>() {
                protected String doInBackground(Void... params) {
                    return getLink.fetchPage(server_list[0], header_bol[0], "", channelUserAgent);
                }

                protected void onPostExecute(String donenlink) {
                    // Same assembly as in onCreate: the static prefix at index 0 plus the cleaned
                    // text found between the first two patterns.
                    STREAM_URL = statik_text[0] + getLink.clean(getLink.getir(donenlink, apibul, link_bul));
                    REFERER = header_bol[deneme];
                    playOnIjk();
                }
            }).execute(new Void[0]);
        } else if (PlayerType.equals("espana2")) {
            (new AsyncTask<Void, Void, String>() {
                protected String doInBackground(Void... params) {
                    try {
                        return new GetSource().postNew(server_list[deneme], header_bol[deneme], "", userAgent[deneme]);
                    } catch (IOException e) {
                        e.printStackTrace();
                        return "";
                    }
                }

                protected void onPostExecute(String donenlink) {
                    if (donenlink.length() > 0) {
                        // Same regex step as in onCreate: group 1 of the first match, with the
                        // prefix added and all backslashes removed.
                        Pattern pattern = Pattern.compile(bolme_text[deneme]);
                        Matcher matcher = pattern.matcher(donenlink);
                        String pstatik="";
                        if (matcher.find()) {
                            pstatik = matcher.group(1);
                        }else{
                            pstatik="";
                        }
                        if (pstatik.length() > 0) {
                            STREAM_URL = (statik_text[deneme] + pstatik).replaceAll("\\\\", "");
                            REFERER = header_bol[deneme];
                            playOnIjk();
                        }
                    }
                }
            }).execute(new Void[0]);

        } else if (PlayerType.equals("fox")) {
            if (IjkPlayer != null) {
                IjkPlayer.release();
            }
            Fox fox = new Fox(this);
            (new AsyncTask<Void, Void, String[]>() {
                protected String[] doInBackground(Void... params) {
                    // The Fox lookup runs off the main thread because it fetches the server page.
                    return fox.findStream(server_list[deneme]);
                }

                protected void onPostExecute(String[] result) {
                    STREAM_URL = result[0];
                    REFERER = result[1];
                    Log.d("URL", STREAM_URL);
                    Log.d("REFERER", REFERER);

                    playOnIjk();

                    //Video oynatıcı

                    mVideoView.setVisibility(View.INVISIBLE);
                    IjkPlayer.setVisibility(View.VISIBLE);
                }
            }).execute(new Void[0]);
        } else if (!bolme_text[deneme].trim().equals("")) {
            if (IjkPlayer != null) {
                IjkPlayer.release();
            }
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            // Reads the saved list position again before the scrape starts.
            reStart = preferences.getInt("PlayLinked", 0);

            kanalayikla();
        } else {
            if (IjkPlayer != null) {
                IjkPlayer.release();
            }
            // No pattern for this server, so its address is played as it is.
            STREAM_URL = server_list[deneme].trim();
            REFERER = header_bol[deneme];

            playOnIjk();

            mVideoView.setVisibility(View.INVISIBLE);
            IjkPlayer.setVisibility(View.VISIBLE);
        }



    }

    /**
     * Requests server_list[deneme] and takes group 1 of the first match of bolme_text[deneme] as
     * the stream. A missing match or a network error adds one to deneme and calls this method
     * again, so servers are tried one at a time. With two servers both failing, deneme goes 0, 1,
     * 2, and at 2 the error toast shows.
     */
    public void kanalayikla() {

        StringRequest getRequest = new StringRequest(Request.Method.GET, server_list[deneme].trim(),
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String donenlink) {

                        // The pattern is compiled for each response, after trimming, and must hold
                        // at least one capturing group, since group 1 is read.
                        Pattern pattern = Pattern.compile(bolme_text[deneme].trim());
                        Matcher matcher = pattern.matcher(donenlink);


                        if (!matcher.find()) {
                            deneme++;
                            if (deneme == server_list.length) {
                                hatabildir();
                            } else {
                                kanalayikla();
                            }

                        } else {
                            if (statik_text[deneme].trim().equals("") || statik_text[deneme].trim() == null) {
                                String pstatik1 = matcher.group(1).replace("\\/", "/");
                                if (pstatik1.equals("") || pstatik1 == null) {
                                    hatabildir();
                                } else {
                                    STREAM_URL = pstatik1;
                                    REFERER = header_bol[deneme];
                                    playOnIjk();
                                    mVideoView.setVisibility(View.INVISIBLE);
                                    IjkPlayer.setVisibility(View.VISIBLE);
                                }
                            } else {
                                String pstatik = (statik_text[deneme].trim() + matcher.group(1)).replace("\\/", "/");
                                if (pstatik.equals("") || pstatik == null) {
                                    hatabildir();
                                } else {
                                    STREAM_URL = pstatik;
                                    REFERER = header_bol[deneme];
                                    playOnIjk();
                                    mVideoView.setVisibility(View.INVISIBLE);
                                    IjkPlayer.setVisibility(View.VISIBLE);
                                }
                            }

                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley failure, such as a timeout or an HTTP error code, counts as this
                // server failing.
                deneme++;
                if (deneme == server_list.length) {
                    hatabildir();
                } else {
                    kanalayikla();
                }
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                if (!UserAgent.equals(""))
                    headers.put("User-Agent", UserAgent);
                if (!Headers.equals(""))
                    headers.put("Referer", header_bol[deneme].trim());
                return headers;
            }

        };
        // The request is only queued; its listeners run later on the main thread and may queue the
        // next attempt.
        queue.add(getRequest);
    }

    /**
     * Headers passed to the GSY player; playOnIjk keeps the Referer key up to date.
     */
    Map<String, String> mapHeadData = new HashMap<>();

    /**
     * Switches playback to the Vitamio VideoView: the GSY session is released, the VideoView
     * becomes visible, and the address is set with a user-agent header when one is known.
     */
    public void playOnVitamio(String url) {
        if (IjkPlayer != null) {
            IjkPlayer.release();
        }
        // Clearing the GSY callback keeps its error and completion handlers from firing during
        // release and starting another switch.
        IjkPlayer.setVideoAllCallBack(null);
        GSYVideoManager.releaseAllVideos();
        mVideoView.stopPlayback();
        load = findViewById(R.id.load);

        mVideoView = findViewById(R.id.surface_view);
        mVideoView.setVisibility(View.VISIBLE);
        IjkPlayer.setVisibility(View.INVISIBLE);
        mVideoView.setMediaController(null);
        // Completion and prepare go to this activity; errors go to the inline listener below,
        // which only shows the toast, not to the activity's own onError.
        mVideoView.setOnCompletionListener(this);
        mVideoView.setOnPreparedListener(this);
        mVideoView.setOnErrorListener(new io.vov.vitamio.MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(io.vov.vitamio.MediaPlayer arg0, int arg1,
                                   int arg2) {
                LayoutInflater inflater = getLayoutInflater();
                View layout = inflater.inflate(
                        R.layout.custom_toast,
                        findViewById(R.id.custom_toast_layout));

                Toast toast = new Toast(getApplicationContext());
                toast.setDuration(Toast.LENGTH_LONG);
                toast.setView(layout);
                // Centred, shifted 17 pixels right and down from the centre.
                toast.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL, 17, 17);
                toast.show();
                return false;
            }
        });
        Uri videoUri = Uri.parse(url);
        Map<String, String> headers = new HashMap<String, String>();
        // The header goes into the map even when UserAgent is empty; the map is used only in the
        // branch where the agent is present.
        headers.put("user-agent", UserAgent);
        // Only the path with an agent shows the spinner and requests focus; the plain path sets
        // the address alone.
        if (UserAgent != null && !UserAgent.equals("")) {
            mVideoView.requestFocus();
            loading();
            mVideoView.setVideoURI(videoUri, headers);
        } else {
            mVideoView.setVideoURI(videoUri);
        }

    }

    private void loading() {
        load.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the custom toast layout centred for a long duration; it is the final signal after
     * every server for a channel has failed.
     */
    private void hatabildir() {
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(
                R.layout.custom_toast,
                findViewById(R.id.custom_toast_layout));

        Toast toast = new Toast(getApplicationContext());
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL, 0, 0);
        toast.show();
    }

    //Favorileri yükle
    private void fetchTitle() {
        // Clears the adapter and the list, then refills the list from the database and redraws the
        // view, so repeated calls do not duplicate rows.
        adapter.clearData();
        titleListe.clear();
        titleListe.addAll(db.getAllDatam());
        adapter.notifyDataSetChanged();
        listView.invalidateViews();
        listView.refreshDrawableState();
    }

    //Liste yükle
    private void fetchTitles(String URL) {
        // "favori" is not fetched: the rows come from the local database and list clicks are read
        // as favourites.
        if (URL.equals("favori")) {
            takip = true;

            db = new Db(this);
            titleListe = db.getAllDatam();
            adapter = new Ex_Adapter(this, titleListe);
            listView.setAdapter(adapter);
            fetchTitle();
        } else {
            // A GET with no body to the feed address; the response is parsed as JSON by
            // ChannelRequest.
            ChannelRequest request = new ChannelRequest(Request.Method.GET, URL, null,

                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {

                            // Starts as an empty array, so a response with no "Kanallar" key adds
                            // no rows and the loop is skipped.
                            JSONArray feedArray = new JSONArray();
                            int KanalNo = 0;
                            String KanalAdi = null;
                            String StrKanalNo = null;
                            String ServerUrl = null;
                            String UserAgent = null;
                            String KanalLogo = null;
                            String ImgKanalLogo = null;
                            String StrServerUrl = null;
                            String Bayrak = null;
                            String KategoriNo = null;
                            String PlayerType = null;
                            String Headers = null;
                            String PatternText = null;
                            String StaticText = null;
                            String Aciklama = null;
                            String RegexContains = null;

                            try {
                                feedArray = response.getJSONArray("Kanallar");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (feedArray.length() > 0) {

                                for (int i = 0; i < feedArray.length(); i++) {
                                    try {
                                        // Each key is required: a missing key throws a
                                        // JSONException, and only that item is logged and skipped
                                        // while the rest are still added.
                                        JSONObject feedObj = feedArray.getJSONObject(i);
                                        KanalNo = feedObj.getInt("KanalNo");
                                        KanalAdi = feedObj.getString("KanalAdi");
                                        StrKanalNo = feedObj.getString("KanalNo");
                                        KanalLogo = feedObj.getString("KanalLogo");
                                        Bayrak = feedObj.getString("Bayrak");
                                        ServerUrl = feedObj.getString("ServerUrl");
                                        ImgKanalLogo = feedObj.getString("KanalLogo");
                                        StrServerUrl = feedObj.getString("ServerUrl");
                                        String KanalAdi2 = feedObj.getString("KanalAdi");
                                        UserAgent = feedObj.getString("UserAgent");
                                        Headers = feedObj.getString("Headers");
                                        PatternText = feedObj.getString("PatternText");
                                        StaticText = feedObj.getString("StaticText");
                                        KategoriNo = feedObj.getString("KategoriNo");
                                        String Bayrak2 = feedObj.getString("Bayrak");
                                        int KanalNo2 = feedObj.getInt("KanalNo");
                                        PlayerType = feedObj.getString("PlayerType");
                                        Aciklama = feedObj.getString("Aciklama");
                                        RegexContains = feedObj.getString("RegexContains");
                                        // Several constructor slots are filled from the same key
                                        // read twice, such as KanalAdi and KanalAdi2.
                                        Kanal video = new Kanal(KanalNo, KanalAdi, StrKanalNo, KanalLogo, Bayrak,
                                                ServerUrl, ImgKanalLogo, StrServerUrl, KanalAdi2, UserAgent, Headers, PatternText,
                                                StaticText, KategoriNo, Bayrak2, KanalNo2, PlayerType, Aciklama, RegexContains);
                                        titleList.add(video);
                                    } catch (JSONException e) {
                                        Log.e("TAG", "JSON Parsing error: " + e.getMessage());
                                    }
                                }

                                // notifying list adapter about data changes
                                // so that it renders the list view with updated data
                                mAdapter.notifyDataSetChanged();
                            }
                            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                            reStart = preferences.getInt("PlayLinked", 0);
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // A failed fetch calls fetchTitles again at once, with no delay or limit, so
                    // it keeps retrying while the error lasts.
                    Log.e("TAG", "Server Error: " + error.getMessage());
                    OnePlayer.this.onRefresh();
                }
            });

            // Adding request to request queue
            queue.add(request);
        }
    }

    @Override
    public void onPrepared(io.vov.vitamio.MediaPlayer mp) {
        io.vov.vitamio.utils.Log.d("ONLINE TV", "Prepared");
        // Vitamio is ready, so the spinner hides and playback starts.
        loadComplete(mp);
    }

    private void loadComplete(io.vov.vitamio.MediaPlayer mp) {
        load.setVisibility(View.GONE);
        // start and then resume are both called on the VideoView.
        mVideoView.start();
        mVideoView.resume();
    }


    @Override
    public void onCompletion(io.vov.vitamio.MediaPlayer mp) {
        io.vov.vitamio.utils.Log.d("ONLINE TV", "Complete");
        // Shows the spinner while the same channel is selected again below.
        load.setVisibility(View.VISIBLE);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        reStart = preferences.getInt("PlayLinked", 0);

        //Yeniden oynatma
        reklamSayaci = 1;
        ListView parent = listView;
        // Builds a row view for the saved position and passes it to performItemClick, so
        // onItemClick runs as if the user had tapped that row and deneme starts again from 0.
        View clickedItem =parent.getAdapter().getView(reStart, null, null);
        int position = reStart;
        long itemId =parent.getItemIdAtPosition(position);
        parent.performItemClick(clickedItem,position,itemId);
    }

    /**
     * Stops GSY playback, finishes the activity, then shows an interstitial from the network named
     * by ad_id.
     */
    @Override
    public void onBackPressed() {
        IjkPlayer.setVideoAllCallBack(null);
        GSYVideoManager.releaseAllVideos();
        if (handler != null) handler.removeCallbacksAndMessages(null);
        finish();
        if(ad_id.equals("Admob")){
            mInterstitialAd.show();
        }else{
            IronSource.showInterstitial();
        }

    }

    @Override
    public boolean onError(io.vov.vitamio.MediaPlayer mp, int what, int extra) {
        // Tries the next server: with no pattern its address is played on Vitamio as it is;
        // otherwise kanalayikla scrapes it. Once every server has been tried, the error toast
        // shows.
        mVideoView.stopPlayback();
        deneme++;
        if (deneme == server_list.length) {
            hatabildir();
        } else {
            // The null test runs after trim and equals, so only the empty test decides the branch.
            if (bolme_text[deneme].trim().equals("") || bolme_text[deneme].trim() == null) {
                playOnVitamio(server_list[deneme].trim());
            } else {
                kanalayikla();
            }
        }
        return false;
    }

    private void onRefresh() {
        fetchTitles(uri);
    }

    /**
     * Switches to the tapped channel: saves its position, stops the current engine, counts toward
     * an ad, resets deneme, reloads the five arrays from the row, and dispatches on its PlayerType
     * as onCreate does, with some types opening other activities.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position,
                            long id) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = preferences.edit();
        // The saved position is what onCompletion and onPlayerError click again to replay this
        // channel.
        editor.putInt("PlayLinked", position);
        editor.apply();

        load.setVisibility(View.VISIBLE);
        isRmtp = 0;
        // Calls the activity's own onPause to stop whichever engine is playing before the new
        // channel starts.
        onPause();

        reklamSayaci++;
        deneme = 0;
        // Clicks 1 and 2 show nothing; click 3 shows an interstitial, loads the next one and
        // resets the count to 0.
        if (reklamSayaci == 3) {
            reklamSayaci = 0;
            reklam();
        }

        // The list holds Favori rows when favourites are shown and Kanal rows otherwise; the two
        // branches below differ mainly in the row type they cast to.
        if (takip) {
            final Favori video = (Favori) parent.getItemAtPosition(position);

            tv_Adi = video.getKanalAdi();
            tv_url = video.getServerUrl();
            UserAgent = video.getUserAgent();
            Headers = video.getHeaders();
            PatternText = video.getPatternText();
            PlayerType = video.getPlayerType();
            StaticText = video.getStaticText();

            // The arrays are rebuilt from the new channel, so the retry paths that read them now
            // use this channel's servers.
            server_list = tv_url.split(",");
            bolme_text = PatternText.split(",");
            statik_text = StaticText.split(",");
            header_bol = Headers.split(",");
            userAgent = UserAgent.split(",");
            // "direkac" hands the server address to whatever app handles an ACTION_VIEW of it;
            // this activity stays open.
            if (PlayerType.equals("direkac")) {
                Uri sURI = Uri.parse(video.getServerUrl());
                startActivity(new Intent(Intent.ACTION_VIEW, sURI));
                if(ad_id.equals("Admob")){
                    mInterstitialAd.show();
                }else{
                    IronSource.showInterstitial();
                }

            } else if (PlayerType.equals("embed")) {
                // "embed" passes the address and the ad settings to Webplayer and finishes this
                // activity.
                Intent i = new Intent(OnePlayer.this, Webplayer.class);
                Toast.makeText(OnePlayer.this, "Player is changing...", Toast.LENGTH_LONG).show();
                i.putExtra("url", video.getServerUrl());
                i.putExtra("ad_id", ad_id);
                i.putExtra("app_id", app_id);
                i.putExtra("banner_unit_id", banner_unit_id);
                i.putExtra("inter_unit_id", inter_unit_id);
                i.putExtra("iron_id", iron_id);
                startActivity(i);
                finish();
                if(ad_id.equals("Admob")){
                    mInterstitialAd.show();
                }else{
                    IronSource.showInterstitial();
                }
            } else if (PlayerType.equals("espana")) {
                // The playing channel is released first, so that none of its events arrive while
                // the new page loads.
                if (IjkPlayer != null) {
                    IjkPlayer.release();
                }
                // In this activity "espana" runs the regex scrape that onCreate uses for "espana2",
                // with the page fetched off the main thread.
                (new AsyncTask<Void, Void, String>() {
                    protected String doInBackground(Void... params) {
                        try {
                            return new GetSource().postNew(server_list[deneme], header_bol[deneme], "", userAgent[deneme]);
                        } catch (IOException e) {
                            e.printStackTrace();
                            return "";
                        }
                    }

                    protected void onPostExecute(String donenlink) {
                        if (donenlink.length() > 0) {
                            Pattern pattern = Pattern.compile(bolme_text[deneme]);
                            Matcher matcher = pattern.matcher(donenlink);
                            String pstatik="";
                            if (matcher.find()) {
                                pstatik = matcher.group(1);
                            }else{
                                pstatik="";
                            }
                            if (pstatik.length() > 0) {
                                STREAM_URL = (statik_text[deneme] + pstatik).replaceAll("\\\\", "");
                                REFERER = header_bol[deneme];
                                playOnIjk();
                            }
                        }
                    }
                }).execute(new Void[0]);

            } else if (PlayerType.equals("espana2")) {
                // Hands the whole channel to Vitam2; here the id extra is the channel number,
                // while the Kanal branch passes KategoriNo.
                Intent i = new Intent(getApplicationContext(), Vitam2.class);
                Toast.makeText(OnePlayer.this, "Player is changing...", Toast.LENGTH_LONG).show();
                i.putExtra("ad_id", ad_id);
                i.putExtra("app_id", app_id);
                i.putExtra("banner_unit_id", banner_unit_id);
                i.putExtra("inter_unit_id", inter_unit_id);
                i.putExtra("iron_id", iron_id);
                i.putExtra("id", String.valueOf(video.getKanalNo()));
                i.putExtra("ServerUrl", video.getServerUrl());
                i.putExtra("KanalAdi", video.getKanalAdi());
                i.putExtra("UserAgent", video.getUserAgent());
                i.putExtra("Headers", video.getHeaders());
                i.putExtra("PatternText", video.getPatternText());
                i.putExtra("StaticText", video.getStaticText());
                i.putExtra("PlayerType", video.getPlayerType());
                i.putExtra("RegexContains", video.getRegexContains());
                i.putExtra("Main_url", uri);
                startActivity(i);
                finish();
                if(ad_id.equals("Admob")){
                    mInterstitialAd.show();
                }else{
                    IronSource.showInterstitial();
                }
            } else if (PlayerType.equals("fox")) {
                if (IjkPlayer != null) {
                    IjkPlayer.release();
                }
                Fox fox = new Fox(this);
                (new AsyncTask<Void, Void, String[]>() {
                    protected String[] doInBackground(Void... params) {
                        // The Fox lookup runs off the main thread; its second result is the
                        // referer.
                        return fox.findStream(server_list[deneme]);
                    }

                    protected void onPostExecute(String[] result) {
                        STREAM_URL = result[0];
                        REFERER = result[1];
                        Log.d("URL", STREAM_URL);
                        Log.d("REFERER", REFERER);

                        playOnIjk();

                        //Video oynatıcı

                        mVideoView.setVisibility(View.INVISIBLE);
                        IjkPlayer.setVisibility(View.VISIBLE);
                    }
                }).execute(new Void[0]);
            } else if (PlayerType.equals("exoplayer")) {
                // "exoplayer" channels are played by Vitam, which gets the channel settings and
                // the list address so it can show the same list.
                Intent i = new Intent(getApplicationContext(), Vitam.class);
                Toast.makeText(OnePlayer.this, "Player is changing...", Toast.LENGTH_LONG).show();
                i.putExtra("ad_id", ad_id);
                i.putExtra("app_id", app_id);
                i.putExtra("banner_unit_id", banner_unit_id);
                i.putExtra("inter_unit_id", inter_unit_id);
                i.putExtra("iron_id", iron_id);
                i.putExtra("id", String.valueOf(video.getKanalNo()));
                i.putExtra("ServerUrl", video.getServerUrl());
                i.putExtra("KanalAdi", video.getKanalAdi());
                i.putExtra("UserAgent", video.getUserAgent());
                i.putExtra("Headers", video.getHeaders());
                i.putExtra("PatternText", video.getPatternText());
                i.putExtra("StaticText", video.getStaticText());
                i.putExtra("PlayerType", video.getPlayerType());
                i.putExtra("Main_url", uri);
                startActivity(i);
                finish();
                if(ad_id.equals("Admob")){
                    mInterstitialAd.show();
                }else{
                    IronSource.showInterstitial();
                }
            } else if (bolme_text[deneme].trim().equals("")) {
                if (IjkPlayer != null) {
                    IjkPlayer.release();
                }
                STREAM_URL = server_list[deneme].trim();
                REFERER = header_bol[deneme];
                //Video oynat

                playOnIjk();

                mVideoView.setVisibility(View.INVISIBLE);
                IjkPlayer.setVisibility(View.VISIBLE);
            } else {
                // Any other type with a pattern is scraped through kanalayikla, which falls back
                // to later servers.
                SharedPreferences preferences2 = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                reStart = preferences2.getInt("PlayLinked", 0);
                kanalayikla();
            }
        } else {
            // A Kanal row from the feed list; the dispatch below matches the favourites branch.
            Kanal video = (Kanal) parent.getItemAtPosition(position);
            tv_Adi = video.getKanalAdi(); // can be channel name
            tv_url = video.getServerUrl();


            UserAgent = video.getUserAgent();
            Headers = video.getHeaders();
            PatternText = video.getPatternText();
            PlayerType = video.getPlayerType();
            StaticText = video.getStaticText();
            server_list = tv_url.split(",");
            bolme_text = PatternText.split(",");
            statik_text = StaticText.split(",");
            header_bol = Headers.split(",");
            userAgent = UserAgent.split(",");

            if (PlayerType.equals("direkac")) {
                Uri sURI = Uri.parse(video.getServerUrl());
                startActivity(new Intent(Intent.ACTION_VIEW, sURI));
                if(ad_id.equals("Admob")){
                    mInterstitialAd.show();
                }else{
                    IronSource.showInterstitial();
                }

            } else if (PlayerType.equals("embed")) {
                Intent i = new Intent(OnePlayer.this, Webplayer.class);
                Toast.makeText(OnePlayer.this, "Player is changing...", Toast.LENGTH_LONG).show();
                i.putExtra("url", video.getServerUrl());
                i.putExtra("ad_id", ad_id);
                i.putExtra("app_id", app_id);
                i.putExtra("banner_unit_id", banner_unit_id);
                i.putExtra("inter_unit_id", inter_unit_id);
                i.putExtra("iron_id", iron_id);
                startActivity(i);
                finish();
                if(ad_id.equals("Admob")){
                    mInterstitialAd.show();
                }else{
                    IronSource.showInterstitial();
                }
            } else if (PlayerType.equals("espana")) {
                if (IjkPlayer != null) {
                    // As in the favourites branch, "espana" here fetches with GetSource and takes
                    // regex group 1 off the main thread.
                    IjkPlayer.release();
                }
                (new AsyncTask<Void, Void, String>() {
                    protected String doInBackground(Void... params) {
                        try {
                            return new GetSource().postNew(server_list[deneme], header_bol[deneme], "", userAgent[deneme]);
                        } catch (IOException e) {
                            e.printStackTrace();
                            return "";
                        }
                    }

                    protected void onPostExecute(String donenlink) {
                        if (donenlink.length() > 0) {
                            Pattern pattern = Pattern.compile(bolme_text[deneme]);
                            Matcher matcher = pattern.matcher(donenlink);
                            String pstatik="";
                            if (matcher.find()) {
                                pstatik = matcher.group(1);
                            }else{
                                pstatik="";
                            }
                            if (pstatik.length() > 0) {
                                // The prefix and capture are joined and every backslash is removed
                                // before playback.
                                STREAM_URL = (statik_text[deneme] + pstatik).replaceAll("\\\\", "");
                                REFERER = header_bol[deneme];
                                playOnIjk();
                            }
                        }
                    }
                }).execute(new Void[0]);

            } else if (PlayerType.equals("espana2")) {
                Intent i = new Intent(getApplicationContext(), Vitam2.class);
                Toast.makeText(OnePlayer.this, "Player is changing...", Toast.LENGTH_LONG).show();
                i.putExtra("ad_id", ad_id);
                i.putExtra("app_id", app_id);
                i.putExtra("banner_unit_id", banner_unit_id);
                i.putExtra("inter_unit_id", inter_unit_id);
                i.putExtra("iron_id", iron_id);
                // For Kanal rows the id extra is KategoriNo, not the channel number.
                i.putExtra("id", video.getKategoriNo());
                i.putExtra("ServerUrl", video.getServerUrl());
                i.putExtra("KanalAdi", video.getKanalAdi());
                i.putExtra("UserAgent", video.getUserAgent());
                i.putExtra("Headers", video.getHeaders());
                i.putExtra("PatternText", video.getPatternText());
                i.putExtra("StaticText", video.getStaticText());
                i.putExtra("PlayerType", video.getPlayerType());
                i.putExtra("RegexContains", video.getRegexContains());
                i.putExtra("Main_url", uri);
                startActivity(i);
                finish();
                if(ad_id.equals("Admob")){
                    mInterstitialAd.show();
                }else{
                    IronSource.showInterstitial();
                }
            } else if (PlayerType.equals("fox")) {
                if (IjkPlayer != null) {
                    IjkPlayer.release();
                }
                Fox fox = new Fox(this);
                (new AsyncTask<Void, Void, String[]>() {
                    protected String[] doInBackground(Void... params) {
                        return fox.findStream(server_list[deneme]);
                    }

                    protected void onPostExecute(String[] result) {
                        STREAM_URL = result[0];
                        REFERER = result[1];
                        Log.d("URL", STREAM_URL);
                        Log.d("REFERER", REFERER);

                        playOnIjk();

                        //Video oynatıcı

                        mVideoView.setVisibility(View.INVISIBLE);
                        IjkPlayer.setVisibility(View.VISIBLE);
                    }
                }).execute(new Void[0]);
            } else if (PlayerType.equals("exoplayer")) {
                Intent i = new Intent(getApplicationContext(), Vitam.class);
                Toast.makeText(OnePlayer.this, "Player is changing...", Toast.LENGTH_LONG).show();
                i.putExtra("ad_id", ad_id);
                i.putExtra("app_id", app_id);
                i.putExtra("banner_unit_id", banner_unit_id);
                i.putExtra("inter_unit_id", inter_unit_id);
                i.putExtra("iron_id", iron_id);
                i.putExtra("id", video.getKategoriNo());
                i.putExtra("ServerUrl", video.getServerUrl());
                i.putExtra("KanalAdi", video.getKanalAdi());
                i.putExtra("UserAgent", video.getUserAgent());
                i.putExtra("Headers", video.getHeaders());
                i.putExtra("PatternText", video.getPatternText());
                i.putExtra("StaticText", video.getStaticText());
                i.putExtra("PlayerType", video.getPlayerType());
                i.putExtra("Main_url", uri);
                startActivity(i);
                finish();
                if(ad_id.equals("Admob")){
                    mInterstitialAd.show();
                }else{
                    IronSource.showInterstitial();
                }
            } else if (bolme_text[deneme].trim().equals("")) {
                if (IjkPlayer != null) {
                    IjkPlayer.release();
                }
                // The first server's address is played as it is, with its matching referer.
                STREAM_URL = server_list[deneme].trim();
                REFERER = header_bol[deneme];
                //Video oynat

                playOnIjk();

                mVideoView.setVisibility(View.INVISIBLE);
                IjkPlayer.setVisibility(View.VISIBLE);


            } else {

                SharedPreferences preferences2 = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                reStart = preferences2.getInt("PlayLinked", 0);
                kanalayikla();
            }

        }

    }

    /**
     * The IronSource interstitial callbacks only log their event under one tag; none of them
     * changes this activity's state.
     */
    @Override
    public void onInterstitialAdClicked() {
        Log.d("Vitamio[Player]", "onInterstitialAdClicked");
    }

    @Override
    public void onInterstitialAdReady() {
        Log.d("Vitamio[Player]", "onInterstitialAdReady");
    }

    @Override
    public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
        Log.d("Vitamio[Player]", "onInterstitialAdLoadFailed " + ironSourceError);
    }

    @Override
    public void onInterstitialAdOpened() {
        Log.d("Vitamio[Player]", "onInterstitialAdOpened");
    }

    @Override
    public void onInterstitialAdClosed() {
        Log.d("Vitamio[Player]", "onInterstitialAdClosed");
    }

    @Override
    public void onInterstitialAdShowSucceeded() {
        Log.d("Vitamio[Player]", "onInterstitialAdShowSucceeded");
    }

    @Override
    public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
        Log.d("Vitamio[Player]", "onInterstitialAdShowFailed " + ironSourceError);
    }

    //ironSource
    private void startIronSourceInitTask() {
        (new AsyncTask<Void, Void, String>() {
            // The advertiser id is read off the main thread, since the SDK may block while
            // fetching it.
            protected String doInBackground(Void... params) {
                return IronSource.getAdvertiserId(OnePlayer.this);
            }

            protected void onPostExecute(String advertisingId) {
                // A null or empty id falls back to FALLBACK_USER_ID, so init always gets a
                // non-empty user id.
                String id = TextUtils.isEmpty(advertisingId) ? FALLBACK_USER_ID : advertisingId;
                initIronSource(iron_id, id);
            }
        }).execute(new Void[0]);
    }

    /**
     * The listener is set before init so that no interstitial event from the SDK is missed.
     */
    private void initIronSource(String appKey, String id) {
        // Be sure to set a listener to each product that is being initiated
        // set the IronSource interstitial listener
        IronSource.setInterstitialListener(this);
        // set user id for for the ironSource user report
        IronSource.setUserId(id);
        // init the IronSource SDK
        IronSource.init(this, appKey);

    }

    /**
     * Shows the current interstitial and then starts loading the next one, so one is ready for the
     * next third click.
     */
    public void reklam() {
        if (ad_id.equals("Admob")) {
            mInterstitialAd.show();
        }else{
           IronSource.showInterstitial();
        }
        loadGecisReklam();
    }

    public void showGecisReklam() {
        // Shows only when AdMob reports a loaded ad, then loads the next one either way.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
        loadGecisReklam();
    }

    public void loadGecisReklam() {
        // ad_id picks the network: "Admob" loads through AdMob with one device listed as a test
        // device, and any other value uses IronSource.
        if (ad_id.equals("Admob")) {
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                    .build();
            mInterstitialAd.loadAd(adRequest);
        } else {
            IronSource.loadInterstitial();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns false, so touches are not consumed and go on to the view's normal handling.
        return false;
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    public void onTimelineChanged(Timeline timeline, Object manifest) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    /**
     * Builds a dialog with two sliders: one sets this window's brightness and one sets the media
     * stream volume directly as it moves.
     */
    private void showBrightnessAndVolume() {
        layoutParams = getWindow().getAttributes();
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        //Vertical layout as root view
        LinearLayout sliders = new LinearLayout(this);
        sliders.setOrientation(LinearLayout.VERTICAL);
        sliders.setPadding(30, 30, 30, 0);

        TextView brightnessLabel = new TextView(this);
        brightnessLabel.setText("Brightness");
        brightnessLabel.setPadding(5, 0, 0, 5);
        sliders.addView(brightnessLabel);

        SeekBar brightnessBar = new SeekBar(this);
        // screenBrightness runs from 0 to 1, so 0.5 gives progress 50; the default override value
        // of -1 gives -100, which the SeekBar clamps to 0.
        brightnessBar.setProgress((int) (layoutParams.screenBrightness * 100));
        brightnessBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0 to 100 maps to brightness 0.0 to 1.0 for this window only; 25 gives
                // 0.25.
                layoutParams.screenBrightness = progress / (float) 100;
                getWindow().setAttributes(layoutParams);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        sliders.addView(brightnessBar);
        TextView volumeLabel = new TextView(this);
        volumeLabel.setText("Volume");
        volumeLabel.setPadding(5, 10, 0, 5);
        sliders.addView(volumeLabel);
        SeekBar volumeBar = new SeekBar(this);
        // Volume is in the stream's own steps, and the bar's maximum is then set to that stream's
        // maximum step count.
        volumeBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        volumeBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        volumeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Flag 0 changes the volume without showing the system volume UI.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        sliders.addView(volumeBar);

        AlertDialog.Builder alert =
                new AlertDialog.Builder(this);
        alert.setView(sliders);
        alert.setPositiveButton("OK", null);
        alert.show();
    }

    /**
     * Mirrors an ExoPlayer listener's state into the spinner: only READY hides it, and READY also
     * sets started so a later error replays the channel.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        switch (playbackState) {
            case Player.STATE_BUFFERING:
                load.setVisibility(View.VISIBLE);
                break;
            case Player.STATE_READY:
                load.setVisibility(View.GONE);
                started = true;
                break;
            case Player.STATE_ENDED:
                load.setVisibility(View.VISIBLE);
                break;
            case Player.STATE_IDLE:
                load.setVisibility(View.VISIBLE);
                break;
            default:
                load.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * True once ExoPlayer has reached READY; onPlayerError reads and clears it.
     */
    boolean started = false;

    @Override
    public void onPlayerError(ExoPlaybackException e) {
        // An error after playback had started replays the saved list row from its first server; an
        // error before start tries the next server instead.
        if (started) {
            started = false;
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
            reStart = preferences.getInt("PlayLinked", 0);
            ListView parent = listView;
            View clickedItem =parent.getAdapter().getView(reStart, null, null);
            int position = reStart;
            long itemId =parent.getItemIdAtPosition(position);
            parent.performItemClick(clickedItem,position,itemId);
        } else {
            // Same server fallback as the Vitamio onError: the next server plays as it is when it
            // has no pattern, or is scraped otherwise.
            deneme++;
            if (deneme == server_list.length) {
                hatabildir();
            } else if (bolme_text[deneme].trim().equals("") || bolme_text[deneme].trim() == null) {
                playOnVitamio(server_list[deneme].trim());
            } else {
                kanalayikla();
            }
        }

    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    /**
     * Called when the repeat mode changes.
     */
    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    /**
     * Called when shuffle mode is enabled or disabled.
     */
    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }


    @Override
    public void onSeekProcessed() {

    }


    /**
     * Vitamio is stopped because its VideoView has no pause step here; the GSY view is paused only
     * when it is playing.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoView.isPlaying()) {
            mVideoView.stopPlayback();
        } else if (IjkPlayer.isInPlayingState()) {
            IjkPlayer.onVideoPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases both players and stops the Volley queue, so no list or page response is
        // delivered after the activity is gone.
        if (IjkPlayer != null) {
            IjkPlayer.release();
        }
        if (mVideoView != null)
            mVideoView.stopPlayback();

        // orientationUtils is null unless something assigns it.
        if (orientationUtils != null)
            orientationUtils.releaseListener();
        queue.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes whichever engine's view is visible. Vitamio cannot resume, so it starts STREAM_URL
        // again.
        if (IjkPlayer.getVisibility() == View.VISIBLE)
            IjkPlayer.onVideoResume();
        else if (mVideoView.getVisibility() == View.VISIBLE)
            playOnVitamio(STREAM_URL);
    }

    @Override
    protected void onStop() {
        // Same stop-or-pause choice as onPause, for when the activity is no longer visible.
        super.onStop();
        if (mVideoView.isPlaying()) {
            mVideoView.stopPlayback();
        } else if (IjkPlayer.isInPlayingState()) {
            IjkPlayer.onVideoPause();
        }
    }


    /**
     * Keeps the overlay in step with the system bars: when the system clears the fullscreen flag,
     * for example after the user swipes the bars in, the overlay shows again.
     */
    private class FullScreenListener implements View.OnSystemUiVisibilityChangeListener {
        @Override
        public void onSystemUiVisibilityChange(int visibility) {
            if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                tikla.setVisibility(View.VISIBLE);
            } else {

                tikla.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Enters fullscreen when the video controls hide; nothing happens when they show.
     */
    private class ControlsVisibilityListener implements VideoControlsVisibilityListener {
        @Override
        public void onControlsShown() {
        }

        @Override
        public void onControlsHidden() {
            goFullscreen();
        }
    }

    /**
     * Parses the channel feed body as UTF-8 JSON whatever charset the response declares, and keeps
     * Volley's cache headers. A bad encoding or invalid JSON returns null instead of a parsed
     * response.
     */
    private class ChannelRequest extends JsonRequest<JSONObject> {


        public ChannelRequest(int method, String url, String requestBody, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
            super(method, url, requestBody, listener, errorListener);
        }

        @Override
        protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {

            try {
                String jsonString = new String(response.data,
                        "UTF-8");
                return Response.success(new JSONObject(jsonString),
                        HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException | JSONException e) {
                return null;
            }
        }
    }

    private void goFullscreen() {
        // Fullscreen hides the system bars and the overlay; exitFullscreen brings both back.
        setUiFlags(true);
    }

    private void exitFullscreen() {
        setUiFlags(false);
    }

    private void initUiFlags() {
        // Registers the listener on the decor view so changes to the system bars made by the
        // system also update the overlay.
        View decorView = getWindow().getDecorView();
        if (decorView != null) {
            // The UI starts with the bars visible, so the app begins out of fullscreen with the
            // overlay shown.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            decorView.setOnSystemUiVisibilityChangeListener(fullScreenListener);
        }
        tikla.setVisibility(View.VISIBLE);
    }

    private void setUiFlags(boolean fullscreen) {

        // System UI visibility flags exist only from Ice Cream Sandwich on; on older versions only
        // the overlay changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            View decorView = getWindow().getDecorView();
            if (decorView != null) {
                // SYSTEM_UI_FLAG_VISIBLE brings the system bars back.
                decorView.setSystemUiVisibility(fullscreen ? getFullscreenUiFlags() : View.SYSTEM_UI_FLAG_VISIBLE);
            }
        }

        // The overlay is invisible in fullscreen; onClickBlank uses that state to decide the next
        // toggle.
        if (fullscreen) {
            tikla.setVisibility(View.INVISIBLE);
        } else {
            tikla.setVisibility(View.VISIBLE);
        }
    }

    private int getFullscreenUiFlags() {

        // From Jelly Bean on, the status bar is hidden as well as the navigation bar; before that
        // only the navigation bar is hidden by these flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            return View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
        } else {
            return View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
    }
}
