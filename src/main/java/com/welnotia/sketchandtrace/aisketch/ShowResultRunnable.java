/*
 * Decodes the Base64 image text received over the socket into a bitmap, stores it on
 * PromptResultActivity for saving, shows it and hides the loading indicator.
 */
package com.welnotia.sketchandtrace.aisketch;

import android.graphics.BitmapFactory;
import android.util.Log;

import io.socket.engineio.parser.Base64;

class ShowResultRunnable implements Runnable {
    final PromptResultActivity activity;
    final String message;

    ShowResultRunnable(PromptResultActivity activity, String message) {
        this.activity = activity;
        this.message = message;

    }

    @Override
    public void run() {
        Log.e("socket_message", "" + message);
        byte[] decodedString = Base64.decode(message, Base64.DEFAULT);
        // decodeByteArray returns null for bytes that are not an image, which leaves the view
        // blank.
        activity.resultBitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        activity.resultImage.setImageBitmap(activity.resultBitmap);
        AppUtils.hideLoading();
    }
}
