/*
 * Gson model for the drawsketch response: a top-level status plus a nested Data whose list holds
 * categories (Datum). Each category carries a name, a LearntoDraw string and its own list of file
 * entries (Datum__1). Data and Datum are inner, non-static classes, while Datum__1 is static. File
 * entries also carry favorite and selected flags that no annotation ties to a JSON key and that
 * start false.
 */
package com.welnotia.sketchandtrace.aisketch.API;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Modual_DrawSketch {
    @SerializedName("status")
    @Expose
    public Integer status;
    @SerializedName("data")
    @Expose
    public Data data;

    public class Data {

        @SerializedName("data")
        @Expose
        public List<Datum> data;
        @SerializedName("status")
        @Expose
        public Integer status;

    }

    public class Datum {

        @SerializedName("CatName")
        @Expose
        public String catName;
        @SerializedName("LearntoDraw")
        @Expose
        public String learntoDraw;
        @SerializedName("data")
        @Expose
        public List<Datum__1> data;

    }


    public static class Datum__1 {

        @SerializedName("file_name")
        @Expose
        public String fileName;
        @SerializedName("trending")
        @Expose
        public Boolean trending;
        @SerializedName("filesize")
        @Expose
        public String filesize;

        public boolean favorite = false;


        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        /**
         * Package-private backing field for isSelected and setSelected; it starts false.
         */
        boolean selected;

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }
    }
}
