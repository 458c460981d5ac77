/*
 * Runs the plot screens against a local HTTP server process launched from PlotServer's source,
 * which the app reaches through the JVM's HTTP proxy properties. A reader thread copies each line
 * the server prints, one per request, into requests. Tests compare its size before and after a
 * screen opens to tell whether a request went out and what it asked for. Other tests close a
 * screen mid-download and open one without network.
 */
package com.renmeren.mbpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The plot screens against the plot server's stand-in, started as the README starts it, on loopback. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlotScreensTest {
    private static Process server;
    private static final List<String> requests = new CopyOnWriteArrayList<>();

    @BeforeClass
    public static void startStandIn() throws Exception {
        int port;
        // Binding port 0 lets the system pick a free port, which is released again so the server
        // process can bind it.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/PlotServer.java",
                String.valueOf(port)).redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream(), "UTF-8"));
        // Reading the first line blocks until the server is listening, so no test starts before
        // it. A process that exits early makes readLine return null and fails the setup.
        assertTrue(out.readLine().startsWith("PlotServer listening"));
        // The list is copy-on-write because this thread appends while the test thread reads; the
        // daemon flag keeps the thread from holding the JVM open.
        Thread reader = new Thread(() -> out.lines().forEach(requests::add));
        reader.setDaemon(true);
        reader.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    @AfterClass
    public static void stopStandIn() {
        server.destroy();
    }

    private static Dialog waitForDialog() throws InterruptedException {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Polls for at most 300 × 50 ms, 15 s, idling the main looper each time so that results
        // posted back from the background download can close the dialog. The dialog is returned
        // whether or not it closed.
        for (int i = 0; i < 300 && dialog.isShowing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return dialog;
    }

    @Test
    public void eachPlotButtonShowsItsPlotFromTheServer() throws Exception {
        Start.network(true);
        Object[][] plots = {
                {R.id.button10, R.id.imageViewWAVES, "Wind Speed and Gusts"},
                {R.id.button11, R.id.imageViewATH, "Air Temperature and Humidity"},
                {R.id.button12, R.id.imageViewSTS, "Sea Temperature and Salinity"},
                {R.id.button13, R.id.imageViewWAVES, "Waves"},
                {R.id.button14, R.id.imageViewDOTB, "Dissolved Oxygen and Temperature at Sea Bottom"},
                {R.id.button15, R.id.imageViewAST, "Air and Sea Temperatures"},
                {R.id.button16, R.id.imageViewCAW, "Compass and Wind"},
                {R.id.button17, R.id.imageViewPADO, "PAR and Dissolved Oxygen"}};
        for (Object[] plot : plots) {
            int before = requests.size();
            Activity screen = MainActivityTest.open((Integer) plot[0]);
            assertEquals("Prosim počakaj...", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
            assertFalse(waitForDialog().isShowing());
            // The reader thread logs asynchronously, so this waits up to 100 × 20 ms for a new
            // line.
            for (int i = 0; i < 100 && requests.size() == before; i++)
                Thread.sleep(20);
            // Plot names contain spaces, so the logged line is URL-decoded before the path and
            // selectPlot are compared.
            String request = URLDecoder.decode(requests.get(requests.size() - 1), "UTF-8");
            assertTrue(request, request.startsWith("POST http://") && request.contains("/mbp/static/buoy.web/gui/scalar?selectPlot="
                    + plot[2] + "&startDateTime="));
            Bitmap shown = ((BitmapDrawable) ((ImageView) screen.findViewById((Integer) plot[1])).getDrawable()).getBitmap();
            assertEquals(800, shown.getWidth());
            // The server draws a 2-pixel black frame starting at x = 50 on a white 800 × 400
            // image, so (50, 200) lies on its left edge and (5, 5) in the background.
            assertEquals(0xFF000000, shown.getPixel(50, 200));
            assertEquals(0xFFFFFFFF, shown.getPixel(5, 5));
        }
    }

    @Test
    public void leavingAPlotScreenDuringTheDownloadClosesItsDialog() throws Exception {
        Start.network(true);
        // The paused executor holds the AsyncTask's background work until runAll, so the screen
        // can be destroyed while its download is still pending.
        PausedExecutorService download = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(download);
        ActivityController<WavesActivity> waves = Robolectric.buildActivity(WavesActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        waves.pause().stop().destroy();
        assertFalse(dialog.isShowing());
        download.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(((ImageView) waves.get().findViewById(R.id.imageViewWAVES)).getDrawable());
    }

    @Test
    public void withoutNetworkAPlotScreenToastsAndSendsNothing() throws Exception {
        Start.network(false);
        int before = requests.size();
        MainActivityTest.open(R.id.button13);
        shadowOf(Looper.getMainLooper()).idle();
        // The sleep gives the reader thread time to log any request that did go out, so an
        // unchanged count is meaningful.
        Thread.sleep(500);
        assertEquals("Nimate internet povezave!", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(before, requests.size());
    }
}
