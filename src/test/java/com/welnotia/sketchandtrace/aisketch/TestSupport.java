package com.welnotia.sketchandtrace.aisketch;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;
import com.welnotia.sketchandtrace.aisketch.AdsData.AdManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** What the tests share: the stand-in server, waiting on the main looper, and the host's part of opening a started screen. */
final class TestSupport {
    private TestSupport() {
    }

    /** Idles the main looper until the condition holds or the time runs out; returns the condition. */
    static boolean idleUntil(BooleanSupplier condition, long millis) {
        // The condition is checked after at least one idle pass even when millis is 0, which is
        // why callers use idleUntil(() -> false, 0) just to run what is queued.
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                // The 20 ms pause lets background threads progress between idles; an interrupt is
                // rethrown unchecked so callers need no throws clause.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Starts the stand-in server and stores its settings through the app's own AdManager.loadAds. */
    static void loadSettings() {
        StubServer.start();
        // A one-element array, because the anonymous callback can only change state through an
        // effectively final reference.
        boolean[] done = new boolean[1];
        AdManager.loadAds(RuntimeEnvironment.getApplication(), new AdManager.AdsCallback() {
            @Override
            public void onError() {
                throw new AssertionError("settings did not load");
            }

            @Override
            public void onSuccess() {
                done[0] = true;
            }
        });
        idleUntil(() -> done[0], 15000);
    }

    /** Runs the check with the stand-in server down, then with a server on its port that answers every request with 500. */
    static void withServerDownThenFailing(Runnable check) throws IOException {
        StubServer.stop();
        try {
            check.run();
            HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", StubServer.PORT), 0);
            failing.createContext("/", exchange -> {
                // A response length of -1 sends no body.
                exchange.sendResponseHeaders(500, -1);
                exchange.close();
            });
            failing.start();
            try {
                check.run();
            } finally {
                failing.stop(0);
            }
        } finally {
            // Restarted in finally, so a failing check still leaves the server up for the tests
            // after it.
            StubServer.start();
        }
    }

    /** Waits for the activity to start another screen, then opens that screen as the host would. */
    static <T extends Activity> T openNext(Activity from, Class<T> expected) {
        Intent[] next = new Intent[1];
        // The assignment inside the condition keeps the intent that ended the wait;
        // getNextStartedActivity removes it from the shadow's list, so it can be read only once.
        idleUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null, 15000);
        assertNotNull("no screen was started", next[0]);
        org.junit.Assert.assertEquals(expected.getName(), next[0].getComponent().getClassName());
        // Built from the captured intent so the new screen gets the same extras, then the looper
        // is idled so work it posted while starting has run.
        T activity = Robolectric.buildActivity(expected, next[0]).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Measures and lays out the activity's list on a 720x4000 screen, so every row has its view, and returns it. */
    static RecyclerView laidOut(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        // Exact specs force this size whatever the layout params say, and 4000 px of height leaves
        // room for the rows to be bound.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        return list;
    }
}
