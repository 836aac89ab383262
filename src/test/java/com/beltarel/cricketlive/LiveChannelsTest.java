/*
 * Robolectric tests for the four channel screens. Each test writes a stream URL to a node over the
 * database's REST API, opens the channel through the launcher and Live_1, and checks the video
 * URI, the progress dialog and the back step. It also checks the toast and the return to
 * MainActivity when a node is empty, and that a later change of a node reaches only the screen
 * still open. The @After method clears the Firebase client so listeners from one test do not reach
 * the next.
 */
package com.beltarel.cricketlive;

import static com.beltarel.cricketlive.StartTest.clickEntry;
import static com.beltarel.cricketlive.StartTest.launch;
import static com.beltarel.cricketlive.StartTest.nextStarted;
import static com.beltarel.cricketlive.StartTest.openEntry;
import static com.beltarel.cricketlive.StartTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.widget.VideoView;

import com.firebase.client.Firebase;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

/** Each live channel against the Firebase stand-in, reached from the live list. */
@RunWith(RobolectricTestRunner.class)
public class LiveChannelsTest {

    /**
     * The position in this list is both the node number and the button index in Live_1, so Button1
     * reads node 0 and Button4 reads node 3.
     */
    private static final List<Class<? extends Activity>> CHANNELS = Arrays.asList(Button1.class, Button2.class, Button3.class, Button4.class);

    @After
    public void forgetFirebase() throws Exception {
        // Screens that a test leaves open keep their listeners: a new client for each test keeps them apart.
        Firebase.goOffline();
        // Sets Firebase's private static defaultConfig field to null by reflection; the next test
        // then builds its client from scratch. This depends on the field keeping that name.
        Field config = Firebase.class.getDeclaredField("defaultConfig");
        config.setAccessible(true);
        config.set(null, null);
    }

    @Test
    public void channel1PlaysNode0() throws Exception {
        playsItsNode(0, Button1.class);
    }

    @Test
    public void channel2PlaysNode1() throws Exception {
        playsItsNode(1, Button2.class);
    }

    @Test
    public void channel3PlaysNode2() throws Exception {
        playsItsNode(2, Button3.class);
    }

    @Test
    public void channel4PlaysNode3() throws Exception {
        playsItsNode(3, Button4.class);
    }

    @Test
    public void emptyNodeSendsUserToMainActivity() throws Exception {
        // A PUT with the body null deletes the value, so Button1 finds no URL.
        put(0, "null");
        Button1 screen = openChannel(0, Button1.class).get();
        waitFor(() -> "There is No Live Available, Please Try again Later".equals(ShadowToast.getTextOfLatestToast()));
        nextStarted(screen, MainActivity.class);
        // No video URI was set, so an empty node never reaches the player.
        assertNull(shadowOf(screen.videoview).getVideoURIString());
    }

    @Test
    public void laterChangeOfNodeReachesOpenScreenNotLeftOne() throws Exception {
        for (int node = 0; node < CHANNELS.size(); node++) {
            String first = "http://streams.test/first" + node + ".m3u8";
            String second = "http://streams.test/second" + node + ".m3u8";
            put(node, "\"" + first + "\"");
            // Two screens of the same channel are open at once; left is later backed out of and
            // destroyed, while the other stays open.
            ActivityController<? extends Activity> left = openChannel(node, CHANNELS.get(node));
            ShadowVideoView leftVideo = shadowOf((VideoView) left.get().findViewById(R.id.VideoView));
            ShadowVideoView openVideo = shadowOf((VideoView) openChannel(node, CHANNELS.get(node)).get().findViewById(R.id.VideoView));
            // Both screens must first receive the first URL before either one is closed.
            waitFor(() -> first.equals(leftVideo.getVideoURIString()) && first.equals(openVideo.getVideoURIString()));
            left.get().onBackPressed();
            // Takes left through pause, stop and destroy, so its listener has to be gone before
            // the second write.
            left.pause().stop().destroy();
            put(node, "\"" + second + "\"");
            waitFor(() -> second.equals(openVideo.getVideoURIString()));
            // The destroyed screen must still show the first URL after the open screen has
            // received the second.
            assertEquals(first, leftVideo.getVideoURIString());
        }
    }

    @Test
    public void failedStreamTakesDialogAway() throws Exception {
        for (int node = 0; node < CHANNELS.size(); node++) {
            put(node, "\"http://streams.test/missing.m3u8\"");
            VideoView videoView = openChannel(node, CHANNELS.get(node)).get().findViewById(R.id.VideoView);
            // The test waits for the URI because the progress dialog checked below is expected to
            // exist by then.
            waitFor(() -> shadowOf(videoView).getVideoURIString() != null);
            ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
            // Robolectric's video view plays nothing, so the error listener is called directly; it
            // must dismiss the progress dialog.
            shadowOf(videoView).getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            assertFalse(dialog.isShowing());
        }
    }

    private void playsItsNode(int node, Class<? extends Activity> channel) throws Exception {
        String url = "http://streams.test/channel" + node + ".m3u8";
        // The URL is wrapped in quotes so that the PUT body is a JSON string.
        put(node, "\"" + url + "\"");
        Activity screen = openChannel(node, channel).get();
        VideoView videoView = screen.findViewById(R.id.VideoView);
        ShadowVideoView video = shadowOf(videoView);
        waitFor(() -> url.equals(video.getVideoURIString()));
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Live Sports is on your Way", shadowOf(dialog).getTitle());

        // The prepared callback is called directly; it must dismiss the dialog and start playback.
        video.getOnPreparedListener().onPrepared(null);
        assertFalse(dialog.isShowing());
        assertTrue(videoView.isPlaying());

        screen.onBackPressed();
        nextStarted(screen, Live_1.class);
        assertTrue(screen.isFinishing());
    }

    private static <T extends Activity> ActivityController<T> openChannel(int node, Class<T> channel) {
        // Opens Live_1 from entry 0 of the launcher, clicks entry node there, and builds the
        // channel screen from the intent that click started.
        return Robolectric.buildActivity(channel, clickEntry(openEntry(launch(), 0, Live_1.class), node, channel)).setup();
    }

    /** Writes the node's URL through the stand-in's REST API, as an editor of the database would. */
    private static void put(int node, String json) throws Exception {
        // Writes to <firebase_url>/<node>/URL.json; node 2, for example, writes /2/URL.json. The
        // body must be valid JSON.
        HttpURLConnection connection = (HttpURLConnection) new URL(RuntimeEnvironment.getApplication().getString(R.string.firebase_url) + "/" + node + "/URL.json").openConnection();
        connection.setRequestMethod("PUT");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        // A status other than 200 fails the test before any screen opens.
        assertEquals(200, connection.getResponseCode());
    }
}
