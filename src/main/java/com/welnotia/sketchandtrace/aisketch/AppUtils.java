/*
 * Static helpers shared across screens: one full-screen loading dialog, cache and picture-folder
 * paths, recursive cache deletion, a fixed swatch palette and a connectivity check. The loading
 * dialog is held in a single static field, so each showLoading replaces the earlier reference and
 * hideLoading can only dismiss the most recent one. The public static bitmap and the camera and
 * gallery flags are shared state that no method here reads or sets.
 */
package com.welnotia.sketchandtrace.aisketch;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.Log;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

public class AppUtils {
    public static Bitmap bitmap;
    public static boolean isGallery;
    public static boolean isCamera;
    private static Dialog loadingDialog;

    /**
     * Builds a new non-cancelable dialog on every call from the dailog_ads_loader layout over a
     * translucent background, and puts message in its tvLoadingText view. Calling it twice without
     * hideLoading overwrites the field, so the first dialog can no longer be dismissed through
     * this class. The context has to be able to host a dialog window, such as an Activity.
     */
    public static void showLoading(Context activity, String message) {
        loadingDialog = new Dialog(activity, R.style.AppTheme_FullScreenDialog);
        loadingDialog.setContentView(R.layout.dailog_ads_loader);
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.transparentlight)));
        loadingDialog.setCancelable(false);
        TextView tvLoadingText = loadingDialog.findViewById(R.id.tvLoadingText);
        tvLoadingText.setText(message);
        loadingDialog.show();
    }

    /**
     * Does nothing if no dialog was ever created or the current one is already hidden; the field
     * still refers to the dialog after it is dismissed.
     */
    public static void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Returns the app cache directory path. mkdirs is tried only when the directory is missing,
     * and a failure is only logged, so the path is returned either way.
     */
    public static String getCachePath(Context activity) {
        File file = new File(activity.getCacheDir().getAbsolutePath());
        if (!file.exists()) {
            if (!file.mkdirs()) {
                Log.e("getReceiveFilePath :: ", "Problem creating Image folder");

            }
        }

        return file.getAbsolutePath();
    }

    /**
     * Makes sure the public Pictures directory exists. Only when the storage state is
     * MEDIA_MOUNTED does it create and return the Draw_Sketch_Video subfolder; otherwise it
     * returns null, which callers must handle. The results of mkdirs are ignored, so a returned
     * path may not exist.
     */
    public static String getVideoFolderPath() {
        File path = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);
        if (!path.exists()) {
            path.mkdirs();
        }
        File file = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

            file = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES), "Draw_Sketch_Video");

            if (!file.exists()) {
                file.mkdirs();
            }
        }
        if (file != null) {
            return file.getAbsolutePath();
        } else {
            return null;
        }

    }

    /**
     * Deletes the cache directory together with its contents, and any exception is printed and
     * swallowed. The directory itself is deleted as well; getCachePath creates it again when it is
     * missing.
     */
    public static void clearCache(Context context) {
        try {

            deleteRecursive(context.getCacheDir());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes depth first, removing children before their directory. The first child that fails to
     * delete stops the walk and returns false, leaving the remaining entries in place. It returns
     * false for null and for a path that is neither a directory nor a file, such as one that does
     * not exist.
     */
    public static boolean deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory != null && fileOrDirectory.isDirectory()) {


            for (String child : fileOrDirectory.list()) {
                File f = new File(fileOrDirectory, child);
                if (!(deleteRecursive(f)))
                    return false;
            }

            return fileOrDirectory.delete();
        } else if (fileOrDirectory != null && fileOrDirectory.isFile()) {
            return fileOrDirectory.delete();
        }

        return false;

    }

    /**
     * Builds a new list of 40 fixed hex swatches on each call, so callers can change their copy
     * without affecting anyone else. Each string must stay in a form Color.parseColor accepts,
     * because ColorAdapter parses it when binding.
     */
    public static ArrayList<ColorItem> getColorList() {
        ArrayList<ColorItem> arrayList = new ArrayList<>();

        arrayList.add(new ColorItem("#ffffff", false));

        arrayList.add(new ColorItem("#000000", true));

        arrayList.add(new ColorItem("#FF8A80", false));

        arrayList.add(new ColorItem("#B388FF", false));

        arrayList.add(new ColorItem("#1E88E5", false));

        arrayList.add(new ColorItem("#03A9F4", false));

        arrayList.add(new ColorItem("#00BCD4", false));

        arrayList.add(new ColorItem("#009688", false));

        arrayList.add(new ColorItem("#69F0AE", false));

        arrayList.add(new ColorItem("#B2FF59", false));

        arrayList.add(new ColorItem("#FFD180", false));

        arrayList.add(new ColorItem("#9E9E9E", false));

        arrayList.add(new ColorItem("#B0BEC5", false));

        arrayList.add(new ColorItem("#808000", false));

        arrayList.add(new ColorItem("#00FF00", false));

        arrayList.add(new ColorItem("#00FFFF", false));

        arrayList.add(new ColorItem("#FF00FF", false));

        arrayList.add(new ColorItem("#000080", false));

        arrayList.add(new ColorItem("#303242", false));

        arrayList.add(new ColorItem("#394359", false));

        arrayList.add(new ColorItem("#F2BE8D", false));

        arrayList.add(new ColorItem("#BA6C65", false));

        arrayList.add(new ColorItem("#A45FBE", false));

        arrayList.add(new ColorItem("#485188", false));

        arrayList.add(new ColorItem("#3E3636", false));

        arrayList.add(new ColorItem("#D72323", false));

        arrayList.add(new ColorItem("#F5EDED", false));

        arrayList.add(new ColorItem("#611A26", false));

        arrayList.add(new ColorItem("#6486A1", false));

        arrayList.add(new ColorItem("#3A4750", false));

        arrayList.add(new ColorItem("#D45ADA", false));

        arrayList.add(new ColorItem("#DD4747", false));

        arrayList.add(new ColorItem("#ED6D54", false));

        arrayList.add(new ColorItem("#FFBE5B", false));

        arrayList.add(new ColorItem("#FFE559", false));

        arrayList.add(new ColorItem("#FF6D3F", false));

        arrayList.add(new ColorItem("#2CDEC7", false));

        arrayList.add(new ColorItem("#83C7D4", false));

        arrayList.add(new ColorItem("#87C97F", false));

        arrayList.add(new ColorItem("#FA3A9D", false));

        return arrayList;

    }

    /**
     * True only when an active network exists and reports itself connected; null from
     * getActiveNetworkInfo, meaning no network, gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

        return networkInfo != null && networkInfo.isConnected();
    }
}
