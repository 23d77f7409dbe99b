/*
 * Robolectric tests for turning a text prompt into an image: a prompt screen that checks the text
 * and the purchase state, and a result screen that sends a signed request and gets the image over
 * a Socket.IO connection on an event named by the device id. setUp loads settings, clears the
 * purchase flag and fixes ANDROID_ID; single tests then change the base URL or secret key
 * preferences before building the result screen. Every result screen built is recorded in opened,
 * and closeSockets shuts its socket by reflection after the test. Two tests run their own
 * Socket.IO server or client to check connection loss and the request signature.
 */
package com.welnotia.sketchandtrace.aisketch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOServer;
import com.google.gson.JsonObject;
import com.welnotia.sketchandtrace.aisketch.API.ApiClient;
import com.welnotia.sketchandtrace.aisketch.AdsData.AdsPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;

import io.socket.client.IO;
import io.socket.client.Socket;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PromptToImageTest {

    /** Result screens opened here; the app closes their sockets only when destroyed, so the tests do (stray dialogs otherwise). */
    private final List<PromptResultActivity> opened = new ArrayList<>();

    @After
    public void closeSockets() throws Exception {
        // The socket field is private, so it is read by reflection; if that field is renamed,
        // every test fails at teardown.
        Field f = PromptResultActivity.class.getDeclaredField("socket");
        f.setAccessible(true);
        for (PromptResultActivity r : opened) {
            Socket s = (Socket) f.get(r);
            // Listeners are removed before closing, so no late event or reconnect callback reaches
            // a screen after its test ends.
            s.off();
            s.close();
        }
    }

    @Before
    public void setUp() {
        TestSupport.loadSettings();
        // Unpaid by default, so the premium dialog appears unless a test sets the flag.
        AdsPrefs.putBoolean(RuntimeEnvironment.getApplication(), "isPurchased", false);
        // ANDROID_ID is fixed so that the device id the flow uses is the same in every run.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "test-device");
    }

    private static PromptToImageAxtivity promptScreen(String prompt) {
        PromptToImageAxtivity a = Robolectric.buildActivity(PromptToImageAxtivity.class).setup().get();
        ((EditText) a.findViewById(R.id.etInput)).setText(prompt);
        // Generate is clicked at once; what it opens depends on the prompt text and the purchase
        // flag.
        a.findViewById(R.id.tv_genrate).performClick();
        return a;
    }

    /** Job 17: prompt, premium dialog, watch ad, signed request, image on the device-id event, Save opens Preview on a PNG. */
    @Test
    public void promptBecomesImageAndSaveOpensPreview() throws Exception {
        // HTML-sensitive and non-ASCII characters: the body sent must be exactly the text the token signs.
        PromptToImageAxtivity a = promptScreen("a fox's <hat> & \"café\" = 1");
        // The latest dialog is the premium offer; watching the ad must dismiss it and start the
        // result screen.
        Dialog premium = ShadowDialog.getLatestDialog();
        assertTrue(premium.isShowing());
        premium.findViewById(R.id.tx_watchad).performClick();
        assertFalse(premium.isShowing());

        PromptResultActivity r = TestSupport.openNext(a, PromptResultActivity.class);
        // Recorded so that closeSockets shuts this screen's socket after the test.
        opened.add(r);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertEquals("Prompt Will Be Generate...", ((TextView) loading.findViewById(R.id.tvLoadingText)).getText().toString());
        // The image arrives asynchronously over the socket, so the test waits up to 20000 ms for
        // resultBitmap to be set.
        assertTrue(TestSupport.idleUntil(() -> r.resultBitmap != null, 20000));
        assertEquals(512, r.resultBitmap.getWidth());
        assertNotNull(r.resultImage.getDrawable());
        assertFalse(loading.isShowing());
        assertEquals("Success", ShadowToast.getTextOfLatestToast());

        r.findViewById(R.id.tvAccept).performClick();
        PreviewActivity p = TestSupport.openNext(r, PreviewActivity.class);
        // Save writes the picture into a PromptImage folder in the cache dir and hands that file's
        // path to the preview.
        File saved = new File(p.getIntent().getStringExtra("ImagePath"));
        assertEquals(new File(r.getCacheDir(), "PromptImage"), saved.getParentFile());
        byte[] head = new byte[4];
        try (FileInputStream in = new FileInputStream(saved)) {
            assertEquals(4, in.read(head));
        }
        // Every PNG starts with byte 0x89 followed by the letters PNG; decoding as ISO-8859-1 maps
        // each byte to exactly one char.
        assertEquals("\u0089PNG", new String(head, "ISO-8859-1"));
        assertFalse(p.getIntent().getBooleanExtra("IsCamera", true));
    }

    /** Blank prompt → field error; unpaid: close, buy; paid goes straight to the result screen. */
    @Test
    public void blankPromptAndPurchaseCheck() {
        PromptToImageAxtivity a = promptScreen("   ");
        // A prompt of only spaces counts as blank: the field shows an error, and neither a dialog
        // nor a screen appears.
        assertEquals("Enter Something", ((EditText) a.findViewById(R.id.etInput)).getError().toString());
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(a).getNextStartedActivity());

        a = promptScreen("a cat");
        Dialog premium = ShadowDialog.getLatestDialog();
        premium.findViewById(R.id.ic_close).performClick();
        assertFalse(premium.isShowing());
        assertNull(shadowOf(a).getNextStartedActivity());

        // The prompt is still in the field, so Generate shows a fresh premium dialog.
        a.findViewById(R.id.tv_genrate).performClick();
        premium = ShadowDialog.getLatestDialog();
        premium.findViewById(R.id.tx_buyprem).performClick();
        assertFalse(premium.isShowing());
        assertEquals(BecomeVIPActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // With the purchase flag set, Generate skips the dialog and passes the prompt on in the
        // prompt extra.
        AdsPrefs.putBoolean(a, "isPurchased", true);
        // Reset so the null check below sees only dialogs from the last screen, not those from the
        // earlier steps.
        ShadowDialog.reset();
        a = promptScreen("a cat");
        assertNull(ShadowDialog.getLatestDialog());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(PromptResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("a cat", next.getStringExtra("prompt"));
    }

    /** Server down: one "Server Error !" dialog though the socket keeps retrying; Try Again closes the screen. */
    @Test
    public void serverDownShowsErrorOnceAndTryAgainCloses() {
        // Nothing listens on port 1 of the loopback address, so every connection attempt is
        // refused.
        AdsPrefs.putString(RuntimeEnvironment.getApplication(), "AITool_BaseURL", "http://127.0.0.1:1/");
        PromptResultActivity r = Robolectric.buildActivity(PromptResultActivity.class,
                new Intent().putExtra("prompt", "a cat")).setup().get();
        opened.add(r);
        assertTrue(TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog, 15000));
        // Idles for the full 4000 ms with a condition that never holds, so the client can retry
        // several times; the count below then proves that retries add no dialogs.
        TestSupport.idleUntil(() -> false, 4000); // let the client retry
        List<Dialog> errors = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog).collect(Collectors.toList());
        assertEquals(1, errors.size());
        AlertDialog error = (AlertDialog) errors.get(0);
        assertEquals("Server Error !", ((TextView) error.findViewById(R.id.alertTitle)).getText().toString());
        // Try Again must finish the screen, and the finishing is waited for in case it is posted.
        error.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idleUntil(r::isFinishing, 2000);
        assertFalse(error.isShowing());
        assertTrue(r.isFinishing());
    }

    /** A refused request ends the wait with "Fail"; a base URL that is no address closes the screen with it. */
    @Test
    public void refusedRequestOrBadAddressFailsInsteadOfWaiting() {
        // The wrong secret makes the server refuse the signed request, so the loading dialog must
        // close with a Fail toast instead of waiting forever.
        AdsPrefs.putString(RuntimeEnvironment.getApplication(), "AITool_SecretKey", "not-the-secret"); // 401
        PromptResultActivity r = Robolectric.buildActivity(PromptResultActivity.class,
                new Intent().putExtra("prompt", "a cat")).setup().get();
        opened.add(r);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(TestSupport.idleUntil(() -> !loading.isShowing(), 15000));
        assertEquals("Fail", ShadowToast.getTextOfLatestToast());
        assertNull(r.resultBitmap);

        ShadowToast.reset();
        // A base URL that cannot be parsed makes the result screen finish during setup, so no
        // waiting is needed before the checks.
        AdsPrefs.putString(RuntimeEnvironment.getApplication(), "AITool_BaseURL", "http://[bad/");
        r = Robolectric.buildActivity(PromptResultActivity.class, new Intent().putExtra("prompt", "a cat")).setup().get();
        assertTrue(r.isFinishing());
        assertEquals("Fail", ShadowToast.getTextOfLatestToast());
    }

    /** Leaving the screen closes its socket, and no server-error dialog follows. */
    @Test
    public void destroyedScreenClosesItsSocket() throws Exception {
        ActivityController<PromptResultActivity> screen = Robolectric.buildActivity(PromptResultActivity.class,
                new Intent().putExtra("prompt", "a cat")).setup();
        opened.add(screen.get());
        Field f = PromptResultActivity.class.getDeclaredField("socket");
        f.setAccessible(true);
        Socket s = (Socket) f.get(screen.get());
        // Waits for a real connection first, so the later disconnect is known to come from destroy
        // and not from a failed start.
        assertTrue(TestSupport.idleUntil(s::connected, 15000));
        // Runs the rest of the lifecycle, which is where the screen closes its socket.
        screen.pause().stop().destroy();
        assertTrue(TestSupport.idleUntil(() -> !s.connected(), 5000)); // the client disconnects on its own thread
        // One more second of idle gives any late error dialog time to appear before the check.
        TestSupport.idleUntil(() -> false, 1000);
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof AlertDialog));
    }

    /** A server that goes away after the socket connected: the error dialog shows (the socket's own thread cannot build it). */
    @Test
    public void serverLostAfterConnectShowsError() throws Exception {
        int port;
        // Binding to port 0 picks a free port, and closing it at once leaves that port for the
        // Socket.IO server.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(port);
        SocketIOServer server = new SocketIOServer(config);
        AtomicBoolean connected = new AtomicBoolean();
        server.addConnectListener(c -> connected.set(true));
        server.start();
        try {
            AdsPrefs.putString(RuntimeEnvironment.getApplication(), "AITool_BaseURL", "http://127.0.0.1:" + port + "/");
            opened.add(Robolectric.buildActivity(PromptResultActivity.class, new Intent().putExtra("prompt", "a cat")).setup().get());
            assertTrue(TestSupport.idleUntil(connected::get, 15000));
        } finally {
            // Stopped only after the client connected, which drops the live connection.
            server.stop();
        }
        // The error dialog must still appear when the loss is noticed on the socket's own thread.
        assertTrue(TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog, 15000));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The app's signature is accepted and the image follows; the same token on an altered body gets 401 and no image. */
    @Test
    public void tamperedBodyIsRefused() throws Exception {
        PromptToImageAxtivity a = Robolectric.buildActivity(PromptToImageAxtivity.class).setup().get();
        AtomicBoolean got = new AtomicBoolean();
        // A separate client listens for the event named by the body's uid, which is how a
        // delivered image shows up.
        Socket s = IO.socket(StubServer.BASE);
        s.on("tamper-uid", args -> got.set(true));
        s.connect();
        try {
            assertTrue(TestSupport.idleUntil(s::connected, 10000));
            JsonObject body = new JsonObject();
            body.addProperty("uid", "tamper-uid");
            body.addProperty("prompt", "a cat");
            // Signs the exact JSON string Gson produces, and the token travels in the query
            // string.
            String token = PromptResultActivity.signRequest(a, body.toString());
            assertEquals(200, ApiClient.getService(a).generateImage("txt2img?token=" + token, body).execute().code());
            assertTrue(TestSupport.idleUntil(got::get, 10000));

            got.set(false);
            // addProperty replaces the prompt, so the body changes while the token still signs the
            // old text.
            body.addProperty("prompt", "a dog");
            assertEquals(401, ApiClient.getService(a).generateImage("txt2img?token=" + token, body).execute().code());
            // A short wait that is expected to time out, because no event may follow a refused
            // request.
            TestSupport.idleUntil(got::get, 1500);
            assertFalse(got.get());
        } finally {
            s.close();
        }
    }
}
