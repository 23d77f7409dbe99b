/*
 * Gson model that reads a response's request_id and msg JSON fields into public strings.
 */
package com.welnotia.sketchandtrace.aisketch.AITool;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseModal {
    @SerializedName("request_id")
    @Expose
    public String requestId;
    @SerializedName("msg")
    @Expose
    public String msg;
}
