/*
 * Decodes images into bitmaps from files, paths and app assets, and resolves content URIs to
 * file-system paths by querying the _data column through the content resolver or a CursorLoader.
 * The helpers are independent static methods that share no state. The decoding helpers return null
 * when an image cannot be read. getRealPath sends any URI whose host is not the media provider on
 * to getPathFromProvider.
 */
package com.welnotia.sketchandtrace.aisketch;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import androidx.loader.content.CursorLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {
    /**
     * Decodes in two passes. The first pass reads only the image dimensions. The second decodes
     * with a power-of-two sample size, so memory drops while each side stays at or above 340
     * pixels after one more halving. Returns null when either stream fails with an IOException.
     */
    public static Bitmap decodeSampled(File file) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // Each pass opens a fresh stream because the bounds pass has already consumed the
            // first one.
            try (FileInputStream stream = new FileInputStream(file)) {
                BitmapFactory.decodeStream(stream, null, options);
            }
            int sampleSize = 1;
            // Doubles while both halved sides would still reach 340. For 2000×1500: at 1 the
            // halves are 1000×750, so it becomes 2; at 2 they are 500×375, so it becomes 4; at 4
            // they are 250×187, so it stops, and the image decodes to about 500×375.
            while ((options.outWidth / sampleSize) / 2 >= 340 && (options.outHeight / sampleSize) / 2 >= 340) {
                sampleSize *= 2;
            }
            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            decodeOptions.inSampleSize = sampleSize;
            try (FileInputStream stream = new FileInputStream(file)) {
                return BitmapFactory.decodeStream(stream, null, decodeOptions);
            }
        } catch (IOException e) {
            e.toString();
            return null;
        }
    }

    /**
     * Decodes at full resolution with default options and no sampling. BitmapFactory returns null
     * when the file is missing or cannot be decoded.
     */
    public static Bitmap decodeFile(String path) {
        return BitmapFactory.decodeFile(path, new BitmapFactory.Options());
    }

    public static Bitmap decodeAsset(Context context, String assetPath) {
        Bitmap bitmap = null;
        // An IOException while opening or reading the asset leaves the result null.
        try (InputStream stream = context.getAssets().open(assetPath)) {
            bitmap = BitmapFactory.decodeStream(stream);
        } catch (IOException e) {
        }
        return bitmap;
    }

    /**
     * Returns the first row's _data value, or null when the cursor is empty. Any exception also
     * gives null, including the NullPointerException thrown when query returns no cursor.
     */
    public static String getDataColumn(Context context, Uri uri) {
        Cursor cursor;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{"_data"}, null, null, null);
            String result = null;
            if (cursor.moveToFirst()) {
                result = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
            }
            cursor.close();
            return result;
        } catch (Exception e) {
            e.toString();
            return null;
        }
    }

    public static String getPathFromLoader(Context context, Uri uri) {
        // loadInBackground runs the query synchronously on the calling thread. Both a null cursor
        // and an empty one give null.
        Cursor c = new CursorLoader(context, uri, new String[]{"_data"}, null, null, null).loadInBackground();
        if (c == null) {
            return null;
        }
        int columnIndex = c.getColumnIndexOrThrow("_data");
        String path = c.moveToFirst() ? c.getString(columnIndex) : null;
        c.close();
        return path;
    }

    public static String getRealPath(Context context, Uri uri) {
        // Only media-provider document URIs take the MediaStore lookup below; the rest are queried
        // directly. The document ID is split on the colon and its second part is used as the _id,
        // so an ID of image:42 looks up _id 42.
        if (!uri.getHost().contains("com.android.providers.media")) {
            return getPathFromProvider(context, uri);
        }
        String selectedImagePath = "";
        String[] filePathColumn = new String[]{"_data"};
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, filePathColumn, "_id=?", new String[]{DocumentsContract.getDocumentId(uri).split(":")[1]}, null);
        if (cursor.moveToFirst()) {
            selectedImagePath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
        }
        cursor.close();
        return selectedImagePath;
    }

    public static String getPathFromProvider(Context context, Uri selectedImage) {
        String result = null;
        Cursor cursor = context.getContentResolver().query(selectedImage, new String[]{"_data"}, null, null, null);
        int idx = cursor.getColumnIndexOrThrow("_data");
        // An empty cursor yields null rather than throwing.
        if (idx < 0 || !cursor.moveToFirst()) {
            result = null;
        } else {
            result = cursor.getString(idx);
        }
        cursor.close();
        return result;
    }

    /**
     * True on Android 11 (API 30) and later.
     */
    public static boolean isAndroidROrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }
}
