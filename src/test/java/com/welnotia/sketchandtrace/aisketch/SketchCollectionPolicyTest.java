package com.welnotia.sketchandtrace.aisketch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import stubserver.StubServer;

/** Jobs 14 (sketch with camera), 15 (my collection) and 16 (privacy policy). */
@RunWith(RobolectricTestRunner.class)
public class SketchCollectionPolicyTest {
    /**
     * Robolectric's application for the running test; its shadow is where permissions are granted
     * before a screen asks for them, and its cache folder holds the image.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The camera screen opened with the extras the preview screen gives, on a small PNG. */
    private CameraActivity openCamera() throws Exception {
        // Filled red so the decoded image is not fully transparent.
        Bitmap image = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.RED);
        File file = new File(app.getCacheDir(), "sketch.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The keys, spelled as they stand, are the ones the screen reads, so a renamed key here
        // would leave the screen without its picture path.
        Intent intent = new Intent(app, CameraActivity.class)
                .putExtra("ImagePath", file.getPath()).putExtra("IsCamera", false).putExtra("IsGallry", true);
        // setup() runs create, start, resume and makes the activity visible, so the screen's
        // permission request and view wiring have already happened when this returns.
        return Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
    }

    @Test
    public void sketchShowsCameraUnderImageAndRecordsIntoVideoFolder() throws Exception {
        // Storage is marked mounted so the video folder is usable, and both permissions are
        // granted before opening so the screen builds its camera at once instead of asking.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        CameraActivity sketch = openCamera();
        SurfaceView surface = sketch.findViewById(R.id.surfaceView);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        Camera camera = ReflectionHelpers.getField(sketch, "camera");
        assertFalse(shadowOf(camera).isPreviewing());
        // The fake holder never creates a surface on its own, so every registered callback is told
        // by hand; only then does the activity start the preview on this holder.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) callback.surfaceCreated(holder);
        assertTrue(shadowOf(camera).isPreviewing());
        assertEquals(holder, shadowOf(camera).getPreviewDisplay());

        View image = sketch.findViewById(R.id.objImage);
        assertNotNull(((ImageView) image).getDrawable());
        // The overlay starts at alpha 0.5, and moving the opacity bar to 8 must give 0.8, so on
        // this screen alpha follows the progress in tenths.
        assertEquals(0.5f, image.getAlpha(), 0.001f);
        ((SeekBar) sketch.findViewById(R.id.alpha_seek)).setProgress(8);
        assertEquals(0.8f, image.getAlpha(), 0.001f);

        TextView record = sketch.findViewById(R.id.btnRecord);
        // The record button toggles: the first click starts a MediaRecorder and relabels the
        // button stop_record, the second stops it and restores record.
        record.performClick();
        assertEquals(sketch.getString(R.string.stop_record), record.getText().toString());
        MediaRecorder recorder = ReflectionHelpers.getField(sketch, "mediaRecorder");
        ShadowMediaRecorder recording = shadowOf(recorder);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recording.getState());
        record.performClick();
        assertEquals(sketch.getString(R.string.record), record.getText().toString());
        // The shadow keeps the output path the activity set, which shows the file goes into
        // AppUtils' video folder with an .mp4 name and is handed to the media scanner.
        File video = new File(recording.getOutputPath());
        assertEquals(new File(AppUtils.getVideoFolderPath()), video.getParentFile());
        assertTrue(video.getName().endsWith(".mp4"));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(video.getPath()));
    }

    /**
     * Without granted permissions the screen asks on opening and again on every record click, and
     * builds no camera until the result says granted; with storage removed, recording refuses with
     * a toast.
     */
    @Test
    public void sketchWithoutPermissionsAsksAndWithoutStorageRecordsNothing() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        CameraActivity sketch = openCamera();
        // The request made while opening; its code and permission list are fed back below to play
        // the user's answer.
        ShadowActivity.PermissionsRequest asked = shadowOf(sketch).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO),
                Arrays.asList(asked.requestedPermissions));
        TextView record = sketch.findViewById(R.id.btnRecord);
        record.performClick();
        // Compared by identity: a new request object means the click asked again instead of
        // recording.
        assertTrue("record asks again", asked != shadowOf(sketch).getLastRequestedPermission());
        assertEquals(sketch.getString(R.string.record), record.getText().toString());
        assertNull(ReflectionHelpers.getField(sketch, "camera"));

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // Both results are 0, which is PackageManager.PERMISSION_GRANTED, and the shadow grants
        // them too, so the activity now opens the camera.
        sketch.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0, 0});
        assertNotNull(ReflectionHelpers.getField(sketch, "camera"));
        // Storage is removed only after the camera exists, so the refusal comes from the storage
        // check in the record path alone.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        record.performClick();
        assertEquals("Recording Not Started", ShadowToast.getTextOfLatestToast());
        assertEquals(sketch.getString(R.string.record), record.getText().toString());
        // No recorder is kept when recording could not start.
        assertNull(ReflectionHelpers.getField(sketch, "mediaRecorder"));
    }

    /**
     * Of the three files only the two .mp4 ones are listed; tapping a row plays that file in the
     * screen's own player, and back closes the player before it closes the screen.
     */
    @Test
    public void collectionListsRecordingsAndPlaysTheTappedOne() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File folder = new File(AppUtils.getVideoFolderPath());
        for (String name : new String[]{"Sketch_1.mp4", "Sketch_2.mp4", "notes.txt"}) {
            new FileOutputStream(new File(folder, name)).close();
        }
        MyVideoActivity collection = Robolectric.buildActivity(MyVideoActivity.class).setup().get();
        RecyclerView list = collection.findViewById(R.id.rvVideos);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.GONE, collection.findViewById(R.id.tvNoVideos).getVisibility());

        // Rows are bound in a later layout pass, so the main looper is idled for up to five
        // seconds until position 1 has a view holder.
        TestSupport.idleUntil(() -> list.findViewHolderForAdapterPosition(1) != null, 5000);
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        // The file name comes from the row's own label, so the check does not depend on the order
        // in which the screen sorts files.
        String name = ((TextView) row.findViewById(R.id.tvVideoName)).getText().toString();
        row.performClick();
        View player = collection.findViewById(R.id.flPlayer);
        assertEquals(View.VISIBLE, player.getVisibility());
        ShadowVideoView video = shadowOf((FullVideoPlayer) collection.findViewById(R.id.videoPlayer));
        assertEquals(new File(folder, name).getPath(), video.getVideoPath());
        // START is the state the shadow reports once start() was called on the player.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        // The first back only hides the player; the second finishes the activity.
        collection.onBackPressed();
        assertEquals(View.GONE, player.getVisibility());
        assertFalse(collection.isFinishing());
        collection.onBackPressed();
        assertTrue(collection.isFinishing());
    }

    @Test
    public void collectionSaysSoWhenEmptyOrStorageMissing() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // An empty mounted folder and removed storage must both show the no_videos message with an
        // empty list; the state is the assertion message, so a failure names its pass.
        for (String state : new String[]{Environment.MEDIA_MOUNTED, Environment.MEDIA_REMOVED}) {
            ShadowEnvironment.setExternalStorageState(state);
            MyVideoActivity collection = Robolectric.buildActivity(MyVideoActivity.class).setup().get();
            TextView none = collection.findViewById(R.id.tvNoVideos);
            assertEquals(state, View.VISIBLE, none.getVisibility());
            assertEquals(collection.getString(R.string.no_videos), none.getText().toString());
            assertEquals(0, ((RecyclerView) collection.findViewById(R.id.rvVideos)).getAdapter().getItemCount());
        }
    }

    @Test
    public void privacyPolicyLoadsThePolicyLinkFromSettings() {
        TestSupport.loadSettings();
        PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        WebView page = policy.findViewById(R.id.webView);
        assertEquals(StubServer.BASE + "policy", shadowOf(page).getLastLoadedUrl());
        policy.findViewById(R.id.iv_back).performClick();
        assertTrue(policy.isFinishing());
    }
}
