/*
 * Each test starts its own local HttpServer, points Config.SERVER_URL at it and loads
 * InterstitialAD placements. It then polls the main looper until their listeners record an
 * AdError. The server's /init answer configures one entry, and every other path gets {"code":0}. A
 * latch can hold the /init answer back, so placements can be started while init is pending. Two
 * tests reset Config.INIT_STATE and Init.initCallback before loading, so init runs again against
 * their server. paths keeps every requested path, and the server is stopped after each test.
 */
package com.qq.e.o;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.qq.e.o.ads.v2.Init;
import com.qq.e.o.ads.v2.ads.interstitial.InterstitialAD;
import com.qq.e.o.ads.v2.ads.interstitial.InterstitialADListener;
import com.qq.e.o.ads.v2.error.AdError;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The ad server (here on this machine) configures one GDT interstitial; the GDT stand-in has no ad,
 * so the placement reports the network's failure to its listener.
 */
@RunWith(RobolectricTestRunner.class)
public class InterstitialADNoFillTest {

    /**
     * Created by startServer for each test and stopped in stop().
     */
    private HttpServer server;
    /**
     * The handler thread writes here while the test thread reads, hence a thread-safe list.
     */
    private final List<String> paths = new CopyOnWriteArrayList<>();

    @After
    public void stop() {
        // The server stays null when a test fails before startServer ran.
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void gdtInterstitialEndsInNoFill() throws Exception {
        // A latch of count 0 makes await return at once, so /init is answered without delay.
        startServer(new CountDownLatch(0));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the anonymous listener store the error, since Java captures
        // only effectively final locals.
        final AdError[] failed = new AdError[1];
        InterstitialAD ad = new InterstitialAD(activity, listener(failed, 0));

        ad.loadAD();
        awaitFailures(failed);

        assertNotNull(failed[0]);
        assertEquals(5004, failed[0].getErrorCode());
    }

    @Test
    public void placementsLoadedBeforeInitAnswersBothRequestAds() throws Exception {
        CountDownLatch initHeld = new CountDownLatch(1);
        startServer(initHeld);
        // Puts Config.INIT_STATE and Init.initCallback into the state this test relies on, as an
        // earlier test in the JVM may have changed them.
        Config.INIT_STATE = -1;
        Init.initCallback = null;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final AdError[] failed = new AdError[2];

        // Both placements are loaded while /init is still held, so both wait on the same pending
        // init.
        new InterstitialAD(activity, listener(failed, 0)).loadAD();
        new InterstitialAD(activity, listener(failed, 1)).loadAD();
        // Releases the held /init answer only after both placements are waiting.
        initHeld.countDown();
        awaitFailures(failed);

        assertNotNull(failed[0]);
        assertEquals(5004, failed[0].getErrorCode());
        assertNotNull(failed[1]);
        assertEquals(5004, failed[1].getErrorCode());
    }

    @Test
    public void placementThatTimedOutBeforeInitAnsweredLoadsNoAd() throws Exception {
        CountDownLatch initHeld = new CountDownLatch(1);
        startServer(initHeld);
        Config.INIT_STATE = -1;
        Init.initCallback = null;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final AdError[] failed = new AdError[1];

        new InterstitialAD(activity, listener(failed, 0)).loadAD();
        // Advancing the main looper's clock 6 seconds lets the placement's timeout fire while
        // /init is still held.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(200004, failed[0].getErrorCode());
        // The init answer arrives only after the placement has already failed.
        initHeld.countDown();
        // The parameter request follows the placement's handling of the init answer.
        long end = System.currentTimeMillis() + 4000;
        while (!paths.contains("/ad") && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The extra 300 ms lets any request that follows /ad, such as /log, reach the server
        // before the assertions.
        Thread.sleep(300);

        // A network delegate built now would report its ad request (a /log) and could show an ad.
        assertTrue(paths.contains("/ad"));
        assertFalse(paths.contains("/log"));
    }

    /** The init answer waits for initHeld, so placements can be started while init is pending. */
    private void startServer(final CountDownLatch initHeld) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Every path is recorded, /init included, before the answer is built.
            paths.add(exchange.getRequestURI().getPath());
            boolean init = exchange.getRequestURI().getPath().equals("/init");
            if (init) {
                try {
                    // The wait is capped at 4 seconds, so a test that never counts down still gets
                    // its answer.
                    initHeld.await(4, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag that the caught exception cleared.
                    Thread.currentThread().interrupt();
                }
            }
            String body = init
                    ? "{\"code\":0,\"aics\":[{\"apt\":2,\"acls\":[[{\"sdt\":0,\"ai\":\"1101\",\"adpi\":\"2202\"}]]}]}"
                    : "{\"code\":0}";
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // Set after start, with the port the system picked. It has no trailing slash, so request
        // paths such as /init are appended to it.
        Config.SERVER_URL = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The init answer arrives on a background thread and is handled on the main thread. */
    private static void awaitFailures(AdError[] failed) throws InterruptedException {
        long end = System.currentTimeMillis() + 4000;
        // Loops while any slot of failed is still null, for at most 4 seconds.
        while (Arrays.asList(failed).contains(null) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Only onFailed records anything, writing into its own slot of the shared array.
     */
    private static InterstitialADListener listener(final AdError[] failed, final int slot) {
        return new InterstitialADListener() {
            @Override public void onSuccess(int adIndex) { }
            @Override public void onFailed(int adIndex, AdError adError) { failed[slot] = adError; }
            @Override public void onADReceive() { }
            @Override public void onADExposure() { }
            @Override public void onADClicked() { }
            @Override public void onADClosed() { }
        };
    }
}
