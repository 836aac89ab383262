/*
 * Robolectric tests that reach Highlights through the launcher with StartTest's helpers. They
 * check the playlist rows, a thumbnail, the video intent and the back step, then JSONfunctions on
 * failed fetches. With no active network, they check that the dialog exits or turns on WiFi and
 * starts Highlights again after five seconds.
 */
package com.beltarel.cricketlive;

import static com.beltarel.cricketlive.StartTest.launch;
import static com.beltarel.cricketlive.StartTest.nextStarted;
import static com.beltarel.cricketlive.StartTest.openEntry;
import static com.beltarel.cricketlive.StartTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.beltarel.cricketlive.Youtube.JSONfunctions;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Highlights against the YouTube stand-in, reached from the launcher; and offline. */
@RunWith(RobolectricTestRunner.class)
public class HighlightsTest {

    @Test
    public void listsPlaylistAndRowOpensItsVideo() {
        // Index 1 is the second child of the launcher layout's root, the button that opens
        // Highlights.
        Highlights highlights = openEntry(launch(), 1, Highlights.class);
        ListView list = highlights.findViewById(R.id.listview2);
        // The adapter is set only after the playlist has been fetched, so the test runs the main
        // looper until it appears.
        waitFor(() -> list.getAdapter() != null);
        ListAdapter adapter = list.getAdapter();
        // Rows must show the titles in playlist order; each getView call with a null convertView
        // builds a new row.
        String[] titles = {"Final: Last Over Finish", "Semi-final Highlights", "Century in the Opener", "Hat-trick at the Death"};
        assertEquals(titles.length, adapter.getCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) adapter.getView(i, null, list).findViewById(R.id.title)).getText());
        }
        View row = adapter.getView(1, null, list);
        ImageView thumbnail = row.findViewById(R.id.thumbnail);
        // The thumbnail is downloaded on a background thread and set on the main thread, so
        // waitFor has to idle the looper; a BitmapDrawable with a null bitmap does not count as
        // loaded.
        waitFor(() -> thumbnail.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) thumbnail.getDrawable()).getBitmap() != null);
        assertEquals(120, ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth());

        // The row's listener builds the watch URL from row 1's VIDEO_ID, which the next assertion
        // expects to be video2.
        row.performClick();
        Intent video = shadowOf(highlights).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals("https://www.youtube.com/watch?v=video2", video.getDataString());

        highlights.onBackPressed();
        nextStarted(highlights, MainActivity.class);
        assertTrue(highlights.isFinishing());
    }

    @Test
    public void failedFetchGivesEmptyJson() {
        // Two failing fetches, one for a playlist id the server does not know and one to port 1
        // where nothing listens; both must come back as an object with zero keys.
        String playlistItems = "/youtube/v3/playlistItems?part=snippet&playlistId=unknown";
        assertEquals(0, JSONfunctions.getJSONfromURL(RuntimeEnvironment.getApplication().getString(R.string.youtube_url) + playlistItems).length());
        assertEquals(0, JSONfunctions.getJSONfromURL("http://localhost:1" + playlistItems).length());
    }

    @Test
    public void offlineDialogExits() {
        Highlights highlights = openOffline();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The button labels are compared with their trailing spaces.
        assertEquals("WiFi ", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
        assertEquals("3G/2G ", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        // Idling the looper lets any work posted by the click run before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(highlights.isFinishing());
    }

    @Test
    public void offlineWifiEnablesWifiAndStartsAgainAfterFiveSeconds() {
        Highlights highlights = openOffline();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        WifiManager wifi = (WifiManager) highlights.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        assertTrue(wifi.isWifiEnabled());

        // 4900 ms and then 100 ms more: nothing may start before the five-second mark, and
        // Highlights must be started once it is reached, which pins the delay from both sides.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertNull(shadowOf(highlights).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        nextStarted(highlights, Highlights.class);
        assertTrue(highlights.isFinishing());
    }

    /** Opens Highlights with no active network: its dialog shows instead of the list. */
    private static Highlights openOffline() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With a null active network, Highlights takes the offline path.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Highlights highlights = openEntry(launch(), 1, Highlights.class);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // listview2 is null, which shows that the list layout was never set while offline.
        assertNull(highlights.findViewById(R.id.listview2));
        return highlights;
    }
}
