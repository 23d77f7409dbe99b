/*
 * Shows a picture the user picked or captured and lets them go on to sketching or tracing it.
 * onCreate reads three extras and draws one of two things: a 512-wide copy of AppUtils.bitmap when
 * IsCamera is set, or a bitmap decoded from ImagePath when it is not. It then wires the two action
 * buttons to pass those same three extras on unchanged. A preference flag makes the two-step guide
 * over the buttons appear only on the first visit.
 */
package com.welnotia.sketchandtrace.aisketch;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.welnotia.sketchandtrace.aisketch.AdsData.AdManager;

import smartdevelop.ir.eram.showcaseviewlib.GuideView;
import smartdevelop.ir.eram.showcaseviewlib.config.DismissType;
import smartdevelop.ir.eram.showcaseviewlib.config.Gravity;
import smartdevelop.ir.eram.showcaseviewlib.listener.GuideListener;

public class PreviewActivity extends BaseActivity {

    /**
     * Path from the launching intent. It is read for display only when isCamera is false, but both
     * buttons always forward it.
     */
    private String imagePath;
    /**
     * Chooses the preview source: true means the shared AppUtils.bitmap, false means the file at
     * imagePath.
     */
    private boolean isCamera;
    private boolean isGallery;
    private ImageView previewImage;
    private LinearLayout traceButton;
    private LinearLayout sketchButton;

    // Highlights the sketch button first, then the trace button once that guide is dismissed.
    private void showTutorial() {
        // The second guide is built inside the first one's onDismiss, so the two overlays are
        // never on screen together. DismissType.anywhere lets a tap anywhere close each one.
        new GuideView.Builder(this)
                .setDismissType(DismissType.anywhere)
                .setGravity(Gravity.auto)
                .setTitle(getResources().getString(R.string.lang_btn_txt1))
                .setContentText(getResources().getString(R.string.lang_btn_txt2))
                .setTargetView(findViewById(R.id.btnSketch))
                .setGuideListener(new GuideListener() {
                    @Override
                    public void onDismiss(View view) {

                        new GuideView.Builder(PreviewActivity.this)
                                .setDismissType(DismissType.anywhere)
                                .setGravity(Gravity.auto)
                                .setTitle(getResources().getString(R.string.lang_tracebtn_txt1))
                                .setContentText(getResources().getString(R.string.lang_tracebtn_txt2))
                                .setTargetView(findViewById(R.id.btnTrace))
                                .setGuideListener(new GuideListener() {
                                    // The last guide's dismiss does nothing, which ends the chain.
                                    @Override
                                    public void onDismiss(View view) {

                                    }
                                })
                                .build()
                                .show();

                    }
                })
                .build()
                .show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        // Any exception from ad loading is swallowed, so a failed ad never stops the preview from
        // opening.
        try {
            AdManager.loadNativeAd(this, findViewById(R.id.mid_native), null, "medium", false);
        } catch (Exception e) {
        }

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // getExtras() is used directly, so this screen must be started with an intent that carries
        // extras; PromptResultActivity, for one, supplies ImagePath, IsCamera and IsGallry. A
        // missing boolean reads as false.
        imagePath = getIntent().getExtras().getString("ImagePath");
        isCamera = getIntent().getExtras().getBoolean("IsCamera");
        isGallery = getIntent().getExtras().getBoolean("IsGallry");

        previewImage = findViewById(R.id.iv_preview);
        traceButton = findViewById(R.id.btnTrace);
        sketchButton = findViewById(R.id.btnSketch);
        if (isCamera) {
            // With no stored bitmap the preview stays empty and only a toast appears; the buttons
            // are still wired below.
            if (AppUtils.bitmap != null) {
                Bitmap scaledBitmap;
                int width = 512;
                // Scale to a width of 512 while keeping the aspect ratio.
                double scale = width / (double) AppUtils.bitmap.getWidth();
                // Example: a 1024 x 768 bitmap gives scale = 0.5, so it is scaled to 512 x 384.
                int height = (int) (AppUtils.bitmap.getHeight() * scale);
                // The filter flag asks for smoothed scaling. A source narrower than 512 is
                // enlarged, e.g. 256 x 100 gives scale 2 and becomes 512 x 200.
                scaledBitmap = Bitmap.createScaledBitmap(AppUtils.bitmap, width, height, true);
                previewImage.setImageBitmap(scaledBitmap);
            } else {
                Toast.makeText(PreviewActivity.this, R.string.some_issue, Toast.LENGTH_SHORT).show();
            }
        } else {
            // On the non-camera path the file is decoded directly, and a null result leads to the
            // same toast as the camera case.
            Bitmap bitmap = BitmapUtils.decodeFile(imagePath);
            if (bitmap != null)
                previewImage.setImageBitmap(bitmap);
            else {
                Toast.makeText(PreviewActivity.this, R.string.some_issue, Toast.LENGTH_SHORT).show();
            }
        }
        // Both buttons pass the three received values through untouched, so the next screen
        // receives exactly what this one did.
        sketchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PreviewActivity.this, CameraActivity.class);
                intent.putExtra("ImagePath", imagePath);
                intent.putExtra("IsCamera", isCamera);
                intent.putExtra("IsGallry", isGallery);
                startActivity(intent);
            }
        });
        traceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PreviewActivity.this, TracePaperActivity.class);
                intent.putExtra("ImagePath", imagePath);
                intent.putExtra("IsCamera", isCamera);
                intent.putExtra("IsGallry", isGallery);
                startActivity(intent);
            }
        });
        findViewById(R.id.iv_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PreviewActivity.this, HelpActivity.class);
                startActivity(intent);

            }
        });
        // PrefManager must be initialised before its flags are read. The flag is cleared before
        // the guide is shown, so leaving mid-guide still counts as having seen it.
        PrefManager.init(PreviewActivity.this);
        if (PrefManager.getFirstTimeFlag(PrefManager.showCase1Key)) {
            PrefManager.setFlagByKey(false, PrefManager.showCase1Key);
            showTutorial();
        }

    }
}
