/*
 * Checks the screens that show web pages, video and vectors. For each menu button, the test reads
 * the last URL the screen's WebView was asked to load and compares only its ending, with an
 * Italian-locale variant. Without network the web screens must toast and finish, and the link
 * buttons must hand fixed URLs to ACTION_VIEW. The video screen must stay open whether or not its
 * stream can be read.
 */
package com.renmeren.mbpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {
    private static String loaded(Activity screen) {
        // Only MbpActivity uses the mbpweb view; any other screen given to this helper is looked
        // up by onlinepodatkiweb.
        WebView web = screen.findViewById(screen instanceof MbpActivity ? R.id.mbpweb : R.id.onlinepodatkiweb);
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void webScreensLoadTheirPages() throws Exception {
        Start.network(true);
        // Rows are the menu button and the suffix its loaded URL must end with, so host names are
        // not checked.
        Object[][] pages = {
                {R.id.button1, "/buoy.data/last_data_slo.html"}, {R.id.button2, "/mbp/sl/"},
                {R.id.button0, "/wind.rose/?ml=1"}, {R.id.buttonK1, "/ctrl_img1.jpg"},
                {R.id.buttonK2, "/ctrl_img2.jpg"}, {R.id.buttonK3, "/ctrl_img3.jpg"}, {R.id.buttonK4, "/ctrl_img4.jpg"}};
        for (Object[] page : pages)
            assertTrue(loaded(MainActivityTest.open((Integer) page[0])).endsWith((String) page[1]));
    }

    @Test
    @Config(qualifiers = "it-rIT")
    public void italianDevicesGetItalianPages() throws Exception {
        Start.network(true);
        assertTrue(loaded(MainActivityTest.open(R.id.button1)).endsWith("/last_data_ita.html"));
        assertTrue(loaded(MainActivityTest.open(R.id.button2)).endsWith("/mbp/it/"));
    }

    @Test
    public void withoutNetworkWebScreensToastAndFinish() throws Exception {
        Start.network(false);
        for (int button : new int[] {R.id.button1, R.id.button2, R.id.button0}) {
            // Resetting before each screen makes the toast read here belong to that screen and not
            // to the one before.
            ShadowToast.reset();
            Activity screen = MainActivityTest.open(button);
            assertEquals("Nimate internet povezave!", ShadowToast.getTextOfLatestToast());
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void linkButtonsHandTheirPagesToAViewer() {
        Activity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        menu.findViewById(R.id.button6).performClick();
        Intent hf = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, hf.getAction());
        assertEquals("http://www.marine-institute.example/mbp/apps/wera.rest/?ml=1&iframe=1", hf.getDataString());
        menu.findViewById(R.id.button5).performClick();
        Intent webcam = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, webcam.getAction());
        assertEquals("http://www.marine-institute.example/mbp/static/piran.uw.webcam/", webcam.getDataString());
    }

    @Test
    public void videoScreenOpensTheStream() throws Exception {
        String stream = "rtsp://fms2.arnes.si/mbss/_definst_/CH001.stream";
        // Robolectric's retriever returns this title only for a data source equal to this stream,
        // so a non-null title shows that the screen opened that exact stream.
        ShadowMediaMetadataRetriever.addMetadata(stream, MediaMetadataRetriever.METADATA_KEY_TITLE, "CH001");
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class).setup().get();
        assertTrue(video.findViewById(R.id.capture).isShown());
        String title = null;
        // Polls up to 100 × 20 ms until extractMetadata returns a title, since the data source may
        // be set after setup returns.
        for (int i = 0; i < 100 && title == null; i++) {
            Thread.sleep(20);
            title = video.mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
        }
        assertEquals("CH001", title);
    }

    @Test
    public void aStreamThatCannotBeOpenedLeavesTheVideoScreenOpen() throws Exception {
        // Registering an exception makes setting this data source throw, as a stream that cannot
        // be opened would. After 200 ms the screen must still show its capture view and not be
        // finishing.
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource("rtsp://fms2.arnes.si/mbss/_definst_/CH001.stream"),
                new IllegalArgumentException("setDataSource failed"));
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class).setup().get();
        Thread.sleep(200);
        assertTrue(video.findViewById(R.id.capture).isShown());
        assertFalse(video.isFinishing());
    }

    @Test
    public void vektorScreenShowsItsLayoutUnderAppCompat() {
        AppCompatActivity vektor = Robolectric.buildActivity(VektorActivity.class).setup().get();
        assertEquals(1, ((ViewGroup) vektor.findViewById(android.R.id.content)).getChildCount());
        assertTrue(vektor.getSupportActionBar().isShowing());
    }
}
