/*
 * Robolectric tests for picking a picture from the gallery or camera on the home screen, and then
 * for the preview screen, its tour and its help page. Permission requests are answered by hand:
 * answer reads the request intent that the platform starts, can grant the names in the shadow
 * application, and delivers the result so the activity's callback runs. Picker and camera results
 * are fed back with receiveResult, and a nested content provider under the media authority answers
 * every query with one row naming a real PNG from the cache dir. setUp makes bitmap decoding
 * strict and clears AppUtils.bitmap, so each test starts with no picture.
 */
package com.welnotia.sketchandtrace.aisketch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;

import smartdevelop.ir.eram.showcaseviewlib.GuideView;

/** Jobs 6, 7, 12 and 19: gallery pick and camera capture from home, the preview screen and help. */
@RunWith(RobolectricTestRunner.class)
public class PickAndPreviewTest {

    /** The device's media store: every row it is asked for is the picked file. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Set before the provider is registered; every query returns this path whatever Uri,
         * projection or selection it is given.
         */
        static String path;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The preview's ImagePath ends up equal to this value, so the _data column is where
            // the screen gets its file path from the content Uri.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data"});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        /**
         * The other operations do nothing; only query matters to these tests.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() {
        // As on a device, a missing or unreadable file decodes to null.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        // AppUtils.bitmap is static, so without clearing it a camera picture from one test would
        // carry into the next.
        AppUtils.bitmap = null;
    }

    /** A real 64x48 PNG, the picture the gallery or camera hands back. */
    private static File png() throws Exception {
        // Always the same file name in the cache dir, so each call overwrites the previous
        // picture.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        // Written with ImageIO so the file is a genuine PNG the strict decoder can read; a black
        // image is enough because only its 64-pixel width is checked.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    private static HomeActivity home() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /** Answers the screen's pending permission request as the host does; returns what was asked. */
    private static String[] answer(Activity screen, boolean grant) {
        // The platform asks for permissions by starting an activity for result with the
        // REQUEST_PERMISSIONS action, so the request is the next intent-for-result in the queue.
        IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", request.intent.getAction());
        String[] names = request.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        int[] results = new int[names.length];
        // Every name asked for gets the same answer; for example, two names with grant false give
        // {DENIED, DENIED}.
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        // Granting in the shadow application too means a later permission check sees the
        // permission as held, matching the result sent.
        if (grant) {
            shadowOf(screen.getApplication()).grantPermissions(names);
        }
        // The reply is shaped like the platform's own, with the names and results extras, so the
        // activity's permission callback receives them.
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        // Idling lets the callback's follow-up work, such as a second request or the picker
        // launch, run before the caller inspects the queue.
        shadowOf(Looper.getMainLooper()).idle();
        return names;
    }

    /**
     * Pops the next intent-for-result and checks its action and request code, e.g. 2404 for the
     * gallery picker and 103 for camera capture.
     */
    private static IntentForResult next(Activity screen, String action, int requestCode) {
        IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        assertNotNull("nothing was started", started);
        assertEquals(action, started.intent.getAction());
        assertEquals(requestCode, started.requestCode);
        return started;
    }

    private static PreviewActivity preview(String path, boolean camera) {
        // Sets the three extras the preview reads: the path, plus two source flags that are always
        // opposite.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewActivity.class)
                .putExtra("ImagePath", path).putExtra("IsCamera", camera).putExtra("IsGallry", !camera);
        return Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
    }

    /** Width of the picture the preview shows, 0 for none. */
    private static int shownWidth(PreviewActivity preview) {
        Drawable image = ((ImageView) preview.findViewById(R.id.iv_preview)).getDrawable();
        // 0 stands for no drawable, which is how a failed load shows up.
        return image == null ? 0 : image.getIntrinsicWidth();
    }

    /** The last screen the activity started must not be one of the app's own (the preview). */
    private static void assertNothingOpened(Activity screen) {
        // A chooser or other implicit intent has no component, and an empty queue gives null, so
        // only an explicit start of an app screen fails this check.
        Intent last = shadowOf(screen).getNextStartedActivity();
        assertTrue(String.valueOf(last), last == null || last.getComponent() == null);
    }

    @Test
    public void galleryAsksForImagesThenPickedFileOpensInPreview() throws Exception {
        MediaStoreProvider.path = png().getAbsolutePath();
        // Registered under the media authority, so the content Uri the picker returns resolves
        // through MediaStoreProvider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        HomeActivity home = home();
        home.findViewById(R.id.gallerybtn).performClick();
        // Only READ_MEDIA_IMAGES is asked for, as a one-element array.
        assertArrayEquals(new String[]{Manifest.permission.READ_MEDIA_IMAGES}, answer(home, true));
        IntentForResult pick = next(home, Intent.ACTION_PICK, 2404);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
        // The picker replies with a content Uri; its id does not matter, because the provider
        // returns the same row for any query.
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        PreviewActivity preview = TestSupport.openNext(home, PreviewActivity.class);
        assertEquals(MediaStoreProvider.path, preview.getIntent().getStringExtra("ImagePath"));
        assertTrue(preview.getIntent().getBooleanExtra("IsGallry", false));
        assertFalse(preview.getIntent().getBooleanExtra("IsCamera", true));
        // 64 is the width of the PNG written by png(), which shows the preview decoded the picked
        // file itself.
        assertEquals(64, shownWidth(preview));
    }

    @Test
    public void galleryDeniedOrCancelledOpensNothingAndHeldPermissionOpensPickerAtOnce() {
        HomeActivity home = home();
        home.findViewById(R.id.gallerybtn).performClick();
        answer(home, false);
        // After a denial, only a toast appears and no picker is started.
        assertEquals("Storage Permission Denied", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivityForResult());

        // With the permission already held, the click goes straight to the picker with no request
        // in between.
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        home.findViewById(R.id.gallerybtn).performClick();
        IntentForResult pick = next(home, Intent.ACTION_PICK, 2404);
        // A cancelled pick carries null data, and the screen must then start nothing.
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNothingOpened(home);
    }

    @Test
    public void cameraAsksCameraThenAudioAndCaptureOpensPreviewWithTheBitmap() throws Exception {
        File photo = png();
        HomeActivity home = home();
        home.findViewById(R.id.camerabtn).performClick();
        // Camera and audio are requested one after the other, each in its own request, so each
        // answer call consumes one.
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, answer(home, true));
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, answer(home, true));
        IntentForResult capture = next(home, MediaStore.ACTION_IMAGE_CAPTURE, 103);
        // The capture result carries the photo as a file Uri; after it, AppUtils.bitmap must hold
        // the decoded picture.
        shadowOf(home).receiveResult(capture.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        PreviewActivity preview = TestSupport.openNext(home, PreviewActivity.class);
        assertTrue(preview.getIntent().getBooleanExtra("IsCamera", false));
        assertNotNull(AppUtils.bitmap);
        assertEquals(512, shownWidth(preview)); // the camera picture is shown scaled to 512 wide
    }

    @Test
    public void cameraDeniedOrCancelledOpensNothing() {
        HomeActivity home = home();
        home.findViewById(R.id.camerabtn).performClick();
        answer(home, false);
        assertEquals("Camera Permission Denied", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivityForResult());

        // The second attempt grants both requests so that the capture intent is started, and then
        // cancels the capture.
        home.findViewById(R.id.camerabtn).performClick();
        answer(home, true);
        answer(home, true);
        IntentForResult capture = next(home, MediaStore.ACTION_IMAGE_CAPTURE, 103);
        shadowOf(home).receiveResult(capture.intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNothingOpened(home);
    }

    /**
     * Collects every GuideView among the decor view's direct children, so a test can check that
     * exactly one tour step shows at a time.
     */
    private static List<GuideView> guides(Activity screen) {
        List<GuideView> found = new ArrayList<>();
        ViewGroup decor = (ViewGroup) screen.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof GuideView) found.add((GuideView) decor.getChildAt(i));
        }
        return found;
    }

    private static void assertGuide(Activity screen, int title) {
        List<GuideView> shown = guides(screen);
        assertEquals(1, shown.size());
        ArrayList<View> texts = new ArrayList<>();
        // Looks for the expected title anywhere inside the overlay, then clicks the overlay to
        // move to the next step.
        shown.get(0).findViewsWithText(texts, screen.getString(title), View.FIND_VIEWS_WITH_TEXT);
        assertFalse("guide is not " + screen.getString(title), texts.isEmpty());
        shown.get(0).performClick();
    }

    @Test
    public void previewShowsFileRunsFirstVisitTourAndOpensSketchTraceAndHelp() throws Exception {
        String path = png().getAbsolutePath();
        PreviewActivity preview = preview(path, false);
        assertEquals(64, shownWidth(preview));
        // The preview tour has two steps, the sketch button first and then the trace button, and
        // no overlay is left after the second.
        assertGuide(preview, R.string.lang_btn_txt1);
        assertGuide(preview, R.string.lang_tracebtn_txt1);
        assertTrue(guides(preview).isEmpty());
        // A new preview on the same path shows no tour, so the first visit was remembered.
        assertTrue(guides(preview(path, false)).isEmpty());

        // Buttons and screens are paired by index; help comes last because it is the only one sent
        // without picture extras.
        int[] buttons = {R.id.btnSketch, R.id.btnTrace, R.id.iv_info};
        Class<?>[] opened = {CameraActivity.class, TracePaperActivity.class, HelpActivity.class};
        for (int i = 0; i < 3; i++) {
            preview.findViewById(buttons[i]).performClick();
            Intent started = shadowOf(preview).getNextStartedActivity();
            assertEquals(opened[i].getName(), started.getComponent().getClassName());
            if (i < 2) { // the picture goes on with the same three extras
                assertEquals(path, started.getStringExtra("ImagePath"));
                assertFalse(started.getBooleanExtra("IsCamera", true));
                assertTrue(started.getBooleanExtra("IsGallry", false));
            }
        }
    }

    @Test
    public void previewWithoutAnImageToastsInsteadOfCrashing() {
        String issue = RuntimeEnvironment.getApplication().getString(R.string.some_issue);
        // A path that does not exist decodes to null under the strict decoder, which leaves no
        // drawable and shows the some_issue toast.
        assertEquals(0, shownWidth(preview("/no/such/file.png", false)));
        assertEquals(issue, ShadowToast.getTextOfLatestToast());
        // Reset so the second check cannot pass on the toast left by the first.
        ShadowToast.reset();
        assertEquals(0, shownWidth(preview("abc", true))); // camera source, but no picture arrived
        assertEquals(issue, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void helpOpensFromPreviewInfoAndBackArrowCloses() throws Exception {
        PreviewActivity preview = preview(png().getAbsolutePath(), false);
        preview.findViewById(R.id.iv_info).performClick();
        HelpActivity help = TestSupport.openNext(preview, HelpActivity.class);
        assertFalse(help.isFinishing());
        // The back arrow finishes HelpActivity.
        help.findViewById(R.id.backarrow).performClick();
        assertTrue(help.isFinishing());
    }
}
