package com.welnotia.sketchandtrace.aisketch.API;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.welnotia.sketchandtrace.aisketch.AITool.ResponseModal;
import com.welnotia.sketchandtrace.aisketch.AdsData.AdsPrefs;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Retrofit clients on the base URLs the settings hand out (each ends in "/"). Callbacks are
 * posted to the main thread.
 */
public class ApiClient {

    /**
     * The AI tool's request. The url is relative to AITool_BaseURL, such as "txt2img?token=…".
     */
    public interface AIService {
        @POST
        Call<ResponseModal> generateImage(@Url String url, @Body JsonObject body);
    }

    // Retrofit for SketchApi on the "BaseURL" setting.
    public static Retrofit getClient(Context context) {
        return new Retrofit.Builder()
                .baseUrl(AdsPrefs.getString(context, "BaseURL"))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(runnable -> new Handler(Looper.getMainLooper()).post(runnable))
                .build();
    }

    /**
     * The AI tool's service on the "AITool_BaseURL" setting. HTML escaping is off and nulls are
     * kept, so the body sent is the same text as the JsonObject's toString(), which the request
     * token signs.
     */
    public static AIService getService(Context context) {
        return new Retrofit.Builder()
                .baseUrl(AdsPrefs.getString(context, "AITool_BaseURL"))
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().disableHtmlEscaping().serializeNulls().create()))
                .callbackExecutor(runnable -> new Handler(Looper.getMainLooper()).post(runnable))
                .build()
                .create(AIService.class);
    }
}
