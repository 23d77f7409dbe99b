/*
 * Stand-in for com.github.dhaval2404:imagepicker's ImagePicker (not served by any registry here),
 * written from HomeActivity's calls with the library's public names. It fires the system's own
 * intents from the calling activity with startActivityForResult, so the result comes back to that
 * activity's onActivityResult under the request code (default REQUEST_CODE, 2404):
 *  - galleryOnly(): Intent.ACTION_PICK on the images collection, type "image/*"; the result's data
 *    is the picked image's Uri.
 *  - cameraOnly(): MediaStore.ACTION_IMAGE_CAPTURE; saveDir(dir) makes sure the directory exists.
 *    No EXTRA_OUTPUT is set (a file:// one is refused from API 24 and a content one would need a
 *    FileProvider), so the camera app's result intent is handed back as it is; the caller reads the
 *    image from its data Uri.
 *  - neither: a chooser offering the gallery, with the camera as an extra choice.
 */
package com.github.dhaval2404.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import java.io.File;

public class ImagePicker {
    public static final int REQUEST_CODE = 2404;

    private ImagePicker() {
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public static class Builder {
        private final Activity activity;
        private boolean gallery = true;
        private boolean camera = true;
        private File saveDir;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder galleryOnly() {
            gallery = true;
            camera = false;
            return this;
        }

        public Builder cameraOnly() {
            camera = true;
            gallery = false;
            return this;
        }

        public Builder saveDir(File dir) {
            this.saveDir = dir;
            return this;
        }

        public void start() {
            start(REQUEST_CODE);
        }

        public void start(int requestCode) {
            Intent intent;
            if (gallery && !camera) {
                intent = galleryIntent();
            } else if (camera && !gallery) {
                intent = cameraIntent();
            } else {
                // The library asks camera or gallery in its own dialog; here the system chooser
                // shows the gallery with the camera as an extra entry.
                intent = Intent.createChooser(galleryIntent(), null);
                intent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{cameraIntent()});
            }
            activity.startActivityForResult(intent, requestCode);
        }

        private Intent galleryIntent() {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            return intent;
        }

        private Intent cameraIntent() {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (saveDir != null) {
                // The directory is only created and nothing is written to it, while the library
                // saves the captured image file there.
                saveDir.mkdirs();
            }
            return intent;
        }
    }
}
