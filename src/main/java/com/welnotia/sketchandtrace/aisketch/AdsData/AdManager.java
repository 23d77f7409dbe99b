package com.welnotia.sketchandtrace.aisketch.AdsData;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnotia.sketchandtrace.aisketch.BaseActivity;
import com.welnotia.sketchandtrace.aisketch.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;

/**
 * Loads the app's settings and stands in for the ads. loadAds is real: it fetches the settings
 * JSON from R.string.settings_url and stores each field in AdsPrefs. No ad network exists here, so
 * the ad members are a plain stand-in: a native ad is a grey "Ad" placeholder in its container
 * (none once purchased), an interstitial is dismissed at once, and a rewarded ad reports its reward
 * and closes.
 */
public class AdManager extends BaseActivity {

    public interface AdsCallback {
        void onError();

        void onSuccess();
    }

    public interface InterstitialListener {
        void onAdDismissed();
    }

    public interface AdRewardCallback {
        void onRewarded();

        void onAdClosed();
    }

    public static void loadAds(Context context) {
        loadAds(context, null);
    }

    /**
     * Fetches the settings on a background thread and writes every field into AdsPrefs, except
     * "isPurchased", which only the billing flow writes. The callback runs on the main thread:
     * onSuccess once all fields are stored, onError for a failed request or bad JSON.
     */
    public static void loadAds(Context context, AdsCallback callback) {
        final Context appContext = context.getApplicationContext();
        final String settingsUrl = context.getString(R.string.settings_url);
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean success;
                try {
                    JSONObject settings = new JSONObject(fetch(settingsUrl));
                    Iterator<String> keys = settings.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        if (key.equals("isPurchased")) {
                            continue;
                        }
                        Object value = settings.get(key);
                        if (value instanceof Boolean) {
                            AdsPrefs.putBoolean(appContext, key, (Boolean) value);
                        } else if (value instanceof Integer) {
                            AdsPrefs.putInt(appContext, key, (Integer) value);
                        } else if (value instanceof Long) {
                            AdsPrefs.putLong(appContext, key, (Long) value);
                        } else {
                            AdsPrefs.putString(appContext, key, String.valueOf(value));
                        }
                    }
                    success = true;
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                    success = false;
                }
                final boolean loaded = success;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback == null) {
                            return;
                        }
                        if (loaded) {
                            callback.onSuccess();
                        } else {
                            callback.onError();
                        }
                    }
                });
            }
        }).start();
    }

    // A plain GET; any answer other than 200 counts as a failed request.
    private static String fetch(String settingsUrl) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(settingsUrl).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("Settings request failed: " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    // Nothing to set up for the stand-in.
    public static void initAds(Context context) {
    }

    public static void init(Context context) {
        initAds(context);
    }

    /**
     * Puts the "Ad" placeholder into the container, 60dp high for "small", 250dp for "big" and
     * 150dp otherwise. Once purchased the container is emptied and hidden. The image view and the
     * flag are not used by the stand-in.
     */
    public static void loadNativeAd(Activity activity, FrameLayout container, ImageView imageView, String size, boolean flag) {
        container.removeAllViews();
        if (AdsPrefs.getBoolean2(activity, "isPurchased")) {
            container.setVisibility(View.GONE);
            return;
        }
        int heightDp = 150;
        if ("small".equals(size)) {
            heightDp = 60;
        } else if ("big".equals(size)) {
            heightDp = 250;
        }
        int heightPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightDp, activity.getResources().getDisplayMetrics());
        TextView placeholder = new TextView(activity);
        placeholder.setText("Ad");
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setTextColor(Color.DKGRAY);
        placeholder.setBackgroundColor(Color.LTGRAY);
        container.addView(placeholder, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, heightPx));
        container.setVisibility(View.VISIBLE);
    }

    public static void showNativeAd(Activity activity, FrameLayout container, ImageView imageView, String size, boolean flag) {
        loadNativeAd(activity, container, imageView, size, flag);
    }

    public static void loadNative(Activity activity, FrameLayout container, ImageView imageView, String size, boolean flag) {
        loadNativeAd(activity, container, imageView, size, flag);
    }

    public static void loadSmallNative(Activity activity, FrameLayout container) {
        loadNativeAd(activity, container, null, "small", false);
    }

    // Nothing to preload for the stand-in.
    public static void loadInterstitialAd(Activity activity) {
    }

    // The stand-in interstitial is dismissed at once.
    public static void showInterstitial(Activity activity, InterstitialListener listener) {
        listener.onAdDismissed();
    }

    // The stand-in rewarded ad reports its reward, then closes.
    public static void showRewardedAd(Activity activity, AdRewardCallback callback) {
        callback.onRewarded();
        callback.onAdClosed();
    }
}
