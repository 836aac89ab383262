package com.beltarel.cricketlive;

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
import android.widget.VideoView;

import com.firebase.client.Firebase;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

/** Each live channel against the Firebase stand-in, reached from the live list. */
@RunWith(RobolectricTestRunner.class)
public class LiveChannelsTest {

    @After
    public void forgetFirebase() throws Exception {
        // The screens never remove their listeners: a new client for each test keeps them apart.
        Firebase.goOffline();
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
        put(0, "null");
        Button1 screen = openChannel(0, Button1.class);
        waitFor(() -> "There is No Live Available, Please Try again Later".equals(ShadowToast.getTextOfLatestToast()));
        nextStarted(screen, MainActivity.class);
        assertNull(shadowOf(screen.videoview).getVideoURIString());
    }

    @Test
    public void laterChangeOfNodeSetsNewUri() throws Exception {
        put(1, "\"http://streams.test/first.m3u8\"");
        ShadowVideoView video = shadowOf(openChannel(1, Button2.class).videoview);
        waitFor(() -> "http://streams.test/first.m3u8".equals(video.getVideoURIString()));
        put(1, "\"http://streams.test/second.m3u8\"");
        waitFor(() -> "http://streams.test/second.m3u8".equals(video.getVideoURIString()));
    }

    private void playsItsNode(int node, Class<? extends Activity> channel) throws Exception {
        String url = "http://streams.test/channel" + node + ".m3u8";
        put(node, "\"" + url + "\"");
        Activity screen = openChannel(node, channel);
        VideoView videoView = screen.findViewById(R.id.VideoView);
        ShadowVideoView video = shadowOf(videoView);
        waitFor(() -> url.equals(video.getVideoURIString()));
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Live Sports is on your Way", shadowOf(dialog).getTitle());

        video.getOnPreparedListener().onPrepared(null);
        assertFalse(dialog.isShowing());
        assertTrue(videoView.isPlaying());

        screen.onBackPressed();
        nextStarted(screen, Live_1.class);
        assertTrue(screen.isFinishing());
    }

    private static <T extends Activity> T openChannel(int node, Class<T> channel) {
        return openEntry(openEntry(launch(), 0, Live_1.class), node, channel);
    }

    /** Writes the node's URL through the stand-in's REST API, as an editor of the database would. */
    private static void put(int node, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(RuntimeEnvironment.getApplication().getString(R.string.firebase_url) + "/" + node + "/URL.json").openConnection();
        connection.setRequestMethod("PUT");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, connection.getResponseCode());
    }
}
