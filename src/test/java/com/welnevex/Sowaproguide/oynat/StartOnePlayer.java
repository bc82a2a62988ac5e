package com.welnevex.Sowaproguide.oynat;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.welnevex.Sowaproguide.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part: starts OnePlayer with the Intent that the app's category list would send, built
 * from -D properties (see README), and prints what the screen shows. Run alone: mvn test -Dtest=StartOnePlayer
 */
@RunWith(RobolectricTestRunner.class)
public class StartOnePlayer {

    /**
     * The default base for Main_url, ServerUrl and Headers when the matching property is not set.
     */
    private static final String SERVER = "http://127.0.0.1:8000/";

    @Test
    public void start() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OnePlayer.class)
                .putExtra("Main_url", System.getProperty("Main_url", SERVER + "kanallar.json"))
                .putExtra("id", "1")
                .putExtra("KanalAdi", System.getProperty("KanalAdi", "Direct"))
                .putExtra("ServerUrl", System.getProperty("ServerUrl", SERVER + "canli.m3u8"))
                .putExtra("UserAgent", System.getProperty("UserAgent", ""))
                .putExtra("Headers", System.getProperty("Headers", SERVER))
                .putExtra("PatternText", System.getProperty("PatternText", ""))
                .putExtra("StaticText", System.getProperty("StaticText", ""))
                .putExtra("PlayerType", System.getProperty("PlayerType", "iptv"))
                .putExtra("ad_id", System.getProperty("ad_id", "IronSource"))
                .putExtra("app_id", "app").putExtra("banner_unit_id", "banner")
                .putExtra("inter_unit_id", "inter").putExtra("iron_id", "iron");
        OnePlayer player = Robolectric.buildActivity(OnePlayer.class, intent).setup().get();
        ListView list = player.findViewById(R.id.lv_videolayout);
        // Up to 500 short settles, at least 5 s in all, ending early once a row appears; with an
        // empty list the full wait runs.
        for (int i = 0; i < 500 && list.getCount() == 0; i++) settle(10);
        // One more second so that a stream lookup begun after the list arrives can finish before
        // printing.
        settle(1000);
        print(player, list);
        String click = System.getProperty("click");
        if (click != null) {
            // A non-numeric value throws NumberFormatException, and a position past the end fails
            // inside getView.
            int position = Integer.parseInt(click);
            System.out.println("click " + position);
            list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
            settle(1000);
            // Null when the click started nothing, such as a channel played in place on this
            // screen.
            Intent started = shadowOf(player).getNextStartedActivity();
            if (started != null) System.out.println("started: " + started + " " + started.getExtras());
            print(player, list);
        }
    }

    /** Runs the main looper for the given time, so that answers from other threads arrive. */
    private static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static void print(OnePlayer player, ListView list) {
        for (int i = 0; i < list.getCount(); i++) System.out.println("list " + i + ": " + list.getItemAtPosition(i));
        System.out.println("address: " + player.STREAM_URL);
        System.out.println("Referer: " + player.REFERER);
        // Only the GSY view's visibility is checked; whenever it is not visible, the Vitamio
        // surface is taken as the engine in use.
        System.out.println("engine: " + (player.findViewById(R.id.video_player).getVisibility() == View.VISIBLE
                ? "GSY (video_player)" : "Vitamio (surface_view)"));
        System.out.println("loader showing: " + (player.findViewById(R.id.load).getVisibility() == View.VISIBLE));
    }
}
