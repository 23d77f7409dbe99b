/*
 * Turns a text prompt into a generated image and lets the user save it. onCreate opens a socket.io
 * connection to the AITool_BaseURL stored in AdsPrefs, registers its listeners and then connects.
 * Each "connect" event sends a signed HTTP txt2img request. The picture itself comes back as a
 * Base64 string on a socket event named after the device id, and ShowResultRunnable draws it into
 * resultImage and keeps it in resultBitmap. The accept button saves resultBitmap as a PNG in the
 * cache and opens PreviewActivity on that file; connect errors and disconnects end in a dialog
 * that closes the screen.
 */
package com.welnotia.sketchandtrace.aisketch;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.welnotia.sketchandtrace.aisketch.AITool.ResponseModal;
import com.welnotia.sketchandtrace.aisketch.AdsData.AdManager;
import com.welnotia.sketchandtrace.aisketch.AdsData.AdsPrefs;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.Random;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import com.welnotia.sketchandtrace.aisketch.API.ApiClient;
import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PromptResultActivity extends BaseActivity {


    ImageView resultImage;
    /**
     * Set by ShowResultRunnable on the UI thread once the socket delivers an image. It is null
     * until then, which makes a save attempt fail.
     */
    Bitmap resultBitmap;
    private String promptText;
    private Socket socket;
    /**
     * Set by the connect_error handler so that repeated connection errors show a single dialog.
     */
    private boolean errorShown = false;
    private File[] savedFiles;


    /**
     * The requested image size is fixed at 512 x 512 and the step count at 20.
     */
    private void requestGeneration(String promptText, int seed, int subseed, int guidanceScale, float strength) {

        // Nothing is sent unless the device has a network and the socket is connected. With a
        // network but no connection the method simply returns; without a network it only writes a
        // log line.
        if (AppUtils.isNetworkAvailable(this)) {
            if (socket.connected()) {
                JsonObject jsonObject = new JsonObject();
                // The uid is the ANDROID_ID, the same value listenForResults uses as the socket
                // event name for replies.
                jsonObject.addProperty("uid", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                jsonObject.addProperty("timestamp", currentTimestamp());
                jsonObject.addProperty("steps", 20);
                jsonObject.addProperty("cfg_scale", guidanceScale);
                jsonObject.addProperty("width", 512);
                jsonObject.addProperty("height", 512);
                jsonObject.addProperty("negative_prompt", "");
                jsonObject.addProperty("prompt", promptText);
                jsonObject.addProperty("seed", seed);
                jsonObject.addProperty("subseed", subseed);
                jsonObject.addProperty("subseed_strength", strength);

                // The signature covers jsonObject.toString(). If signing throws, the token stays
                // empty and the request is still sent.
                String signature = "";
                try {
                    signature = signRequest(PromptResultActivity.this, jsonObject.toString());
                } catch (NoSuchAlgorithmException | InvalidKeyException e) {
                    e.printStackTrace();
                }

                // The signature travels as a token query parameter appended to the txt2img path.
                Call<ResponseModal> call = ApiClient.getService(this).generateImage("txt2img?token=" + signature, jsonObject);
                call.enqueue(new Callback<ResponseModal>() {
                    @Override
                    public void onResponse(Call<ResponseModal> call, Response<ResponseModal> response) {
                        // Success here only shows a toast. The image itself arrives through the
                        // socket listener, which also hides the loading indicator. An error status
                        // ends the wait as a failure does.
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                Toast.makeText(PromptResultActivity.this, "Success", Toast.LENGTH_SHORT).show();

                            }
                        } else {
                            AppUtils.hideLoading();
                            Toast.makeText(PromptResultActivity.this, "Fail", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseModal> call, Throwable t) {
                        AppUtils.hideLoading();
                        Toast.makeText(PromptResultActivity.this, "Fail", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } else {
            Log.e("123456", "Socketnotconnect");
        }
    }

    /**
     * Computes an HMAC-SHA256 of data, keyed by the AITool_SecretKey string from AdsPrefs, and
     * returns it as lowercase hex. Each of the 32 MAC bytes becomes two characters, so the result
     * is always 64 characters long. Both strings are turned into bytes with the platform default
     * charset.
     */
    public static String signRequest(Activity activity, String data) throws NoSuchAlgorithmException, InvalidKeyException {
        String secret = AdsPrefs.getString(activity, "AITool_SecretKey");
        String hash;
        SecretKeySpec signingKey = new SecretKeySpec(secret.getBytes(), "HmacSHA256");
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(signingKey);
        byte[] rawHmac = mac.doFinal(data.getBytes());
        Formatter formatter = new Formatter();
        for (byte b : rawHmac) {
            formatter.format("%02x", b);
        }
        hash = formatter.toString();
        return hash;
    }

    /**
     * Picks a uniform value in [min, max) and rounds it to one decimal, so max itself can come out
     * after rounding. Example with 0.1 and 1.0: nextFloat 0.25 gives 0.1 + 0.225 = 0.325; times 10
     * is 3.25, Math.round gives 3, and the result is 0.3.
     */
    public static float randomFloat(float min, float max) {
        return Math.round((min + (new Random().nextFloat() * (max - min))) * 10f) / 10f;
    }

    /**
     * Returns Unix seconds. The current time is formatted as a UTC string and parsed back with the
     * same formatter, so the round trip keeps the same instant, and the integer division drops the
     * milliseconds (12,345 ms after the epoch gives 12). A parse failure returns 0.
     */
    public static long currentTimestamp() {
        Date currentLocalTime = Calendar.getInstance().getTime();

        @SuppressLint("SimpleDateFormat") DateFormat date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

        date.setTimeZone(TimeZone.getTimeZone("UTC"));

        String localTime = date.format(currentLocalTime);
        try {
            return date.parse(localTime).getTime() / 1000;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Assumes the first argument is a String. Socket callbacks run off the UI thread, so decoding
     * and drawing are posted to it.
     */
    private void handleSocketResult(Object[] args) {
        String message = (String) args[0];
        runOnUiThread(new ShowResultRunnable(PromptResultActivity.this, message));
    }

    // The generated image arrives on an event named after this device's id.
    private void listenForResults() {
        socket.on(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID), this::handleSocketResult);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    // The listeners go first, so closing the socket shows no "disconnect" dialog on a closed screen.
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (socket != null) {
            socket.off();
            socket.disconnect();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prompt_result);
        AdManager.loadInterstitialAd(PromptResultActivity.this);

        try {
            AdManager.loadNativeAd(this, findViewById(R.id.mid_native), null, "medium", true);
        } catch (Exception e) {
        }

        findViewById(R.id.tvAccept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saving runs off the UI thread, and each tap starts a new task that writes a new
                // file.
                new SaveImageTask().execute();
            }
        });
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        resultImage = findViewById(R.id.iv_preview);
        // Kept in a field because the connect listener reads it later, possibly more than once.
        promptText = getIntent().getStringExtra("prompt");
        try {
            socket = IO.socket(AdsPrefs.getString(PromptResultActivity.this, "AITool_BaseURL"));
        } catch (Exception e) {
            e.printStackTrace();
            // Without a socket nothing can arrive, so the screen closes with a notice.
            Toast.makeText(this, "Fail", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // The indicator stays up until one of three things happens: an image arrives, the HTTP
        // call fails, or connect_error hides it.
        AppUtils.showLoading(this, "Prompt Will Be Generate...");
        socket.on("connect_error", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                runOnUiThread(this::showServerError);
            }

            private void showServerError() {
                // Only the first connect_error builds a dialog; later ones only log, because
                // errorShown is never reset.
                if (!errorShown) {
                    errorShown = true;
                    AppUtils.hideLoading();
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(PromptResultActivity.this);
                    alertDialogBuilder.setMessage("Sorry, currently we are unavailable right this moment, we will update you via notification when our server completely available to work. try again after some time");
                    alertDialogBuilder.setTitle("Server Error !");
                    // The dialog is not cancelable, so the only way out is its button, which also
                    // finishes the activity.
                    alertDialogBuilder.setCancelable(false);
                    alertDialogBuilder.setPositiveButton("Try Again", (dialog, id) -> dismissAndFinish(dialog, id));
                    AlertDialog dialog = alertDialogBuilder.create();
                    dialog.show();
                }
                Log.e("123456", "server Error");
            }

            private void dismissAndFinish(DialogInterface dialog, int id) {
                dialog.cancel();
                PromptResultActivity.this.finish();
            }
        });
        socket.on("connect", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                // Runs on every connection the socket reports, so a reconnect sends another
                // generation request.
                runOnUiThread(this::retryGeneration);
            }

            private void retryGeneration() {
                // Seed and subseed are -1. The guidance scale is a whole number from 7 to 15,
                // since nextInt(9) gives 0 to 8, and the subseed strength is a one-decimal value
                // from randomFloat(0.1, 1.0).
                requestGeneration(promptText, -1, -1, new Random().nextInt(9) + 7, randomFloat(0.1f, 1.0f));
            }
        }).on("disconnect", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                // Socket events arrive on the socket's own thread; dialogs are built on the UI thread.
                runOnUiThread(this::showServerError);
            }

            // Unlike the connect_error handler this one has no errorShown check, so each
            // disconnect event builds its own dialog. It also leaves the loading indicator as it
            // is.
            private void showServerError() {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(PromptResultActivity.this);
                alertDialogBuilder.setMessage("Sorry, currently we are unavailable right this moment, we will update you via notification when our server completely available to work. try again after some time");
                alertDialogBuilder.setTitle("Server Error !");
                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.setPositiveButton("Try Again", (dialog, id) -> dismissAndFinish(dialog, id));
                AlertDialog dialog = alertDialogBuilder.create();
                dialog.show();
                logServerError();
            }

            private void dismissAndFinish(DialogInterface dialog, int id) {
                dialog.cancel();
                PromptResultActivity.this.finish();
            }

            private static void logServerError() {
                Log.e("123456", "server Error");

            }
        });
        listenForResults();
        // Connect only once the listeners are in place, or a fast "connect" is missed.
        socket.connect();
    }

    private class SaveImageTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {
            // A fresh one-element array is made on each run, and its element is what the later
            // steps write to and return.
            savedFiles = new File[1];
            try {
                // The folder sits under AppUtils.getCachePath. A failed mkdirs is only logged, and
                // the second mkdirs call does nothing once the folder exists.
                File dir = new File(AppUtils.getCachePath(PromptResultActivity.this), "/PromptImage");

                if (!dir.exists()) {
                    if (!dir.mkdirs()) {
                        Log.d("App", "failed to create directory");
                    }
                }
                dir.mkdirs();
                // The "Prompt_" name plus System.currentTimeMillis() keeps each save separate; the
                // delete only matters on a name clash within the same millisecond.
                savedFiles[0] = new File(dir, "Prompt_" + Long.toString(System.currentTimeMillis()) + ".png");
                if (savedFiles[0].exists()) {
                    savedFiles[0].delete();
                }
                try (FileOutputStream out = new FileOutputStream(savedFiles[0])) {
                    // PNG is lossless, so the quality argument 100 does not change the output. A
                    // null resultBitmap throws here and falls through to the catch.
                    resultBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.flush();
                    out.close();
                    // Asks the media scanner to index the new file. The returned absolute path is
                    // what onPostExecute forwards.
                    MediaScannerConnection.scanFile(PromptResultActivity.this, new String[]{savedFiles[0].getAbsolutePath()}, new String[]{"image/png"}, null);
                    return savedFiles[0].getAbsolutePath();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Reached only when the save failed, for example before the image has arrived.
            return "";
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            AppUtils.showLoading(PromptResultActivity.this, "Saving Image");

        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            AppUtils.hideLoading();
            if (result.isEmpty()) {
                Toast.makeText(PromptResultActivity.this, "Image Not Saved", Toast.LENGTH_SHORT).show();
                return;
            }
            // The static AppUtils flags are updated along with the extras. IsCamera false makes
            // PreviewActivity decode the saved file from ImagePath instead of using
            // AppUtils.bitmap.
            AppUtils.isCamera = false;
            AppUtils.isGallery = true;
            Intent intent = new Intent(PromptResultActivity.this, PreviewActivity.class);
            intent.putExtra("ImagePath", result);
            intent.putExtra("IsCamera", AppUtils.isCamera);
            intent.putExtra("IsGallry", AppUtils.isGallery);
            startActivity(intent);
        }


    }

}
