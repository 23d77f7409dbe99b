package com.welnotia.sketchandtrace.aisketch.API;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Retrofit endpoint that form-encodes the package name as the "package" field, POSTs it to
 * api/v2/drawsketch and parses the reply as Modual_DrawSketch.
 */
public interface SketchApi {
    @FormUrlEncoded
    @POST("api/v2/drawsketch")
    Call<Modual_DrawSketch> drawSketch(@Field("package") String packName);
}
