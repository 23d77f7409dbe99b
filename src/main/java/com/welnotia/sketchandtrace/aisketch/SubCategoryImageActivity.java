/*
 * Shows one drawing picked from a list and starts LearnDrawActivity for it. The path extra is
 * treated as a URL: Glide loads it into the view, and a separate background download decodes the
 * same URL into loadedBitmap and records the outcome in imageLoaded. The start button forwards the
 * four received extras without waiting for either load.
 */
package com.welnotia.sketchandtrace.aisketch;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnotia.sketchandtrace.aisketch.AdsData.AdManager;
import com.bumptech.glide.Glide;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class SubCategoryImageActivity extends BaseActivity {

    private TextView startButton;
    private ImageView imageView;
    private String topName;
    private String fileSize;
    private String imagePath;
    private TextView headerText;
    /**
     * Written on the background thread, and read only after the download ends, by the UI-thread
     * check posted at its end.
     */
    private Bitmap loadedBitmap;
    private String sourceActivity;
    /**
     * True when the background decode produced a bitmap; it is set on the UI thread.
     */
    private boolean imageLoaded;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_category_image);
        AdManager.loadInterstitialAd(this);
        try {
            AdManager.loadNativeAd(SubCategoryImageActivity.this, findViewById(R.id.mid_native), null, "medium", false);
        } catch (Exception e) {
        }
        imageView = findViewById(R.id.imgDraw);
        headerText = findViewById(R.id.headerSelectList);
        startButton = findViewById(R.id.btnStartDraw);

        findViewById(R.id.backsketchlist).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        imagePath = getIntent().getStringExtra("path");
        topName = getIntent().getStringExtra("topName");
        fileSize = getIntent().getStringExtra("fileSize");
        sourceActivity = getIntent().getStringExtra("activity");
        // AsyncTask.execute runs the Runnable on AsyncTask's serial executor, which keeps the
        // network read off the UI thread.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL(imagePath);
                    // try-with-resources closes the stream. decodeStream returns null when the
                    // bytes are not an image.
                    try (InputStream stream = url.openConnection().getInputStream()) {
                        loadedBitmap = BitmapFactory.decodeStream(stream);
                    }
                    Log.d("TAG", "onCreate:22 " + loadedBitmap + "::" + imagePath);
                } catch (IOException e) {
                    Log.d("TAG", "onCreate:22 " + e.getMessage());
                }
                // Reached after success or a caught IOException, so the flag reflects whichever
                // happened.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (loadedBitmap != null) {
                            imageLoaded = true;
                        } else {
                            imageLoaded = false;
                        }
                    }
                });
            }
        });
        // Glide does its own loading for display, separate from the download above.
        Glide.with(this).load(imagePath).into(imageView);
        headerText.setText(topName);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SubCategoryImageActivity.this, LearnDrawActivity.class);
                intent.putExtra("topName", topName);
                intent.putExtra("fileSize", fileSize);
                intent.putExtra("path", imagePath);
                intent.putExtra("activity", sourceActivity);
                startActivity(intent);
            }

        });

    }
}
