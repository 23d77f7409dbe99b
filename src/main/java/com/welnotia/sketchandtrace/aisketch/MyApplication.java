package com.welnotia.sketchandtrace.aisketch;

import android.app.Application;

import com.welnotia.sketchandtrace.aisketch.API.Modual_DrawSketch;

import java.util.ArrayList;
import java.util.List;

/**
 * The application class. Its static lists hold the sketch catalogue the screens share: the
 * groups from the server, the first group's items, and the items of the chosen category.
 */
public class MyApplication extends Application {
    public static List<Modual_DrawSketch.Datum> sketchList = new ArrayList<>();
    public static List<Modual_DrawSketch.Datum__1> itemList = new ArrayList<>();
    public static ArrayList<Modual_DrawSketch.Datum__1> drawItems = new ArrayList<>();
    public static ArrayList<Modual_DrawSketch.Datum__1> savedItems = new ArrayList<>();
}
