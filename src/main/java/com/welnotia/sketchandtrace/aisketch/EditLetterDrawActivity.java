/*
 * Lets the user style a block of text and save it as an image, using the font from the launching
 * intent plus chosen text and background colours, size, line spacing and alignment. onCreate wires
 * each control straight to the EditText or to its container inputLayout. The save button snapshots
 * inputLayout into renderedBitmap and only then starts SaveBitmapTask. That task writes
 * renderedBitmap as a PNG on a background thread and, on success, opens PreviewActivity with the
 * file's path.
 */
package com.welnotia.sketchandtrace.aisketch;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.welnotia.sketchandtrace.aisketch.AdsData.AdManager;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;

import java.io.File;
import java.io.FileOutputStream;

public class EditLetterDrawActivity extends BaseActivity {
    private EditText inputEditText;
    private LinearLayout inputLayout;
    private TextView saveButton;

    private ImageView selectedBgColorView;
    private ImageView selectedTextColorView;
    /**
     * Also the background picker's starting colour.
     */
    public int backgroundColor = Color.WHITE;

    /**
     * Also the text picker's starting colour.
     */
    public int textColor = Color.BLACK;
    private SeekBar textSizeSeekBar;
    private SeekBar lineSpacingSeekBar;
    private ImageView alignLeftView;
    private ImageView alignCenterView;
    private ImageView alignRightView;

    private Bitmap renderedBitmap;
    private File[] savedFiles;

    /**
     * Restyles the three alignment buttons so exactly one looks selected, with a white tint on
     * click_effect while the other two get black on unclick_effect. Index 1 picks left and 2 picks
     * centre; any other value, not just 3, falls to the last branch and picks right. It changes
     * only the buttons, so callers set the EditText gravity themselves.
     */
    public void updateAlignment(int index) {
        if (index == 1) {
            alignLeftView.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white)));
            alignCenterView.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.black)));
            alignRightView.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.black)));

            alignLeftView.setBackground(getResources().getDrawable(R.drawable.click_effect));
            alignCenterView.setBackground(getResources().getDrawable(R.drawable.unclick_effect));
            alignRightView.setBackground(getResources().getDrawable(R.drawable.unclick_effect));


        } else if (index == 2) {
            alignLeftView.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.black)));
            alignCenterView.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white)));
            alignRightView.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.black)));

            alignLeftView.setBackground(getResources().getDrawable(R.drawable.unclick_effect));
            alignCenterView.setBackground(getResources().getDrawable(R.drawable.click_effect));
            alignRightView.setBackground(getResources().getDrawable(R.drawable.unclick_effect));
        } else {
            alignLeftView.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.black)));
            alignCenterView.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.black)));
            alignRightView.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white)));

            alignLeftView.setBackground(getResources().getDrawable(R.drawable.unclick_effect));
            alignCenterView.setBackground(getResources().getDrawable(R.drawable.unclick_effect));
            alignRightView.setBackground(getResources().getDrawable(R.drawable.click_effect));
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_letter_draw);
        AdManager.init(this);

        // Any exception from the ad load is swallowed, so a failed ad never stops the rest of the
        // screen from being set up.
        try {

            AdManager.loadNativeAd(this,
                    findViewById(R.id.mid_native),
                    null,
                    "medium",
                    false);

        } catch (Exception e) {

        }
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        this.inputEditText = findViewById(R.id.etInput);

        this.inputLayout = findViewById(R.id.llInput);

        this.saveButton = findViewById(R.id.btnSave);

        this.lineSpacingSeekBar = findViewById(R.id.sbTextSpace);

        this.textSizeSeekBar = findViewById(R.id.sbTextSize);

        this.alignLeftView = findViewById(R.id.btnLeft);
        this.alignCenterView = findViewById(R.id.btnCenter);
        this.alignRightView = findViewById(R.id.btnRight);

        this.selectedTextColorView = findViewById(R.id.ivSelectedColor);
        this.selectedBgColorView = findViewById(R.id.ivSelectedBGColor);


        // The font and starting text are applied only when fontPath is present; the font is read
        // from the app's assets at that relative path, and without the extra the EditText keeps
        // its layout defaults.
        Intent intent = getIntent();
        if (intent.hasExtra("fontPath")) {
            String fontPath = intent.getStringExtra("fontPath");
            String fontText = intent.getStringExtra("fontText");

            Typeface tf = Typeface.createFromAsset(getAssets(), fontPath);

            inputEditText.setText(fontText);
            inputEditText.setTypeface(tf);
        }
        getApplicationContext().getExternalFilesDir(null);


        // Only the ok button applies a colour. Live wheel selections and cancel do nothing, so
        // dismissing the dialog leaves the previous colour in place. On ok, both the EditText and
        // the swatch take the new value.
        this.selectedTextColorView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ColorPickerDialogBuilder.with(EditLetterDrawActivity.this).setTitle("Choose color").initialColor(textColor).wheelType(ColorPickerView.WHEEL_TYPE.FLOWER).density(12).setOnColorSelectedListener(new OnColorSelectedListener() {
                    public void onColorSelected(int selectedColor) {
                    }
                }).setPositiveButton("ok", new ColorPickerClickListener() {
                    public void onClick(DialogInterface dialogInterface, int selectedColor, Integer[] allColors) {
                        textColor = selectedColor;
                        inputEditText.setTextColor(selectedColor);
                        selectedTextColorView.setBackgroundColor(textColor);
                    }
                }).setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int which) {
                    }
                }).build().show();
            }
        });
        // The background colour goes on inputLayout rather than the EditText, because inputLayout
        // is the view later captured into the saved bitmap.
        this.selectedBgColorView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ColorPickerDialogBuilder.with(EditLetterDrawActivity.this).setTitle("Choose color").initialColor(backgroundColor).wheelType(ColorPickerView.WHEEL_TYPE.FLOWER).density(12).setOnColorSelectedListener(new OnColorSelectedListener() {
                    public void onColorSelected(int selectedColor) {
                    }
                }).setPositiveButton("ok", new ColorPickerClickListener() {
                    public void onClick(DialogInterface dialogInterface, int selectedColor, Integer[] allColors) {
                        backgroundColor = selectedColor;
                        inputLayout.setBackgroundColor(selectedColor);
                        selectedBgColorView.setBackgroundColor(backgroundColor);
                    }
                }).setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int which) {
                    }
                }).build().show();
            }
        });
        // Progress is passed as extra spacing in pixels with a multiplier of 1.0, so progress 0
        // gives the font's normal spacing and progress 20 adds 20 px between lines.
        this.lineSpacingSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                inputEditText.setLineSpacing(progress, 1.0f);
            }
        });
        // setTextSize(float) takes scaled pixels, so progress 24 gives 24 sp text and progress 0
        // gives zero-size text.
        this.textSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                inputEditText.setTextSize((float) progress);
            }
        });

        this.alignLeftView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Each gravity must match the index passed to updateAlignment.
                inputEditText.setGravity(Gravity.LEFT);
                updateAlignment(1);

            }
        });
        this.alignCenterView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                inputEditText.setGravity(Gravity.CENTER);
                updateAlignment(2);
            }
        });
        this.alignRightView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                inputEditText.setGravity(Gravity.RIGHT);
                updateAlignment(3);
            }
        });
        // Only the centre button is highlighted at start; the EditText's gravity is not set here
        // and keeps its layout value until an alignment button is tapped.
        this.updateAlignment(2);
        this.saveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The snapshot must be copied while the drawing cache is enabled, because turning
                // the cache off discards the cached bitmap that getDrawingCache returned.
                inputLayout.setFocusable(false);
                inputLayout.setDrawingCacheEnabled(true);
                renderedBitmap = Bitmap.createBitmap(inputLayout.getDrawingCache());
                inputLayout.setDrawingCacheEnabled(false);
                inputLayout.performClick();
                // The task reads renderedBitmap when it runs, so it is started only after that
                // field has been set on the line above.
                new SaveBitmapTask().execute();
            }
        });
    }



    /**
     * Up navigation behaves the same as back, and returning true marks the event as handled.
     */
    @Override
    public boolean onSupportNavigateUp() {onBackPressed();
        return true;
    }


    // Writes the rendered text bitmap as a PNG and then opens the preview screen.
    private class SaveBitmapTask extends AsyncTask<String, Void, String> {
        /**
         * Runs on the UI thread before the background save. onPostExecute hides this loading
         * dialog on both the success and the failure path.
         */
        public void onPreExecute() {
            super.onPreExecute();
            AppUtils.showLoading(EditLetterDrawActivity.this, "Saving Image");
        }

        protected String doInBackground(String... params) {
            // savedFiles is reassigned on every run, so onPostExecute opens the path returned here,
            // or nothing when the save failed ("").
            savedFiles = new File[1];
            Bitmap bitmap = renderedBitmap;
            try {
                // Files go into a DrawLetters folder under the path from AppUtils.getCachePath;
                // the leading slash in the child name still resolves inside that directory.
                File dir = new File(AppUtils.getCachePath(EditLetterDrawActivity.this), "/DrawLetters");
                // A failed directory creation is only logged and retried once. If the folder is
                // still missing, opening the output stream throws and the inner catch leads to
                // returning "".
                if (!dir.exists() && !dir.mkdirs()) {
                    Log.d("App", "failed to create directory");
                }
                dir.mkdirs();
                // The name is TextFont_ followed by the current time in milliseconds, so a second
                // save in the same millisecond hits the delete below and replaces the earlier
                // file.
                savedFiles[0] = new File(dir, "TextFont_" + Long.toString(System.currentTimeMillis()) + ".png");
                if (savedFiles[0].exists()) {
                    savedFiles[0].delete();
                }
                try (FileOutputStream fileOutputStream = new FileOutputStream(savedFiles[0])) {
                    // PNG is lossless, so the quality value of 100 has no effect on the output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                    fileOutputStream.flush();
                    fileOutputStream.close();
                    // The scan makes the new file visible to media apps. Its callback is null, so
                    // the path is returned without waiting for the scan to finish.
                    MediaScannerConnection.scanFile(EditLetterDrawActivity.this, new String[]{savedFiles[0].getAbsolutePath()}, new String[]{"image/png"}, null);
                    return savedFiles[0].getAbsolutePath();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            return "";
        }

        public void onPostExecute(String path) {
            super.onPostExecute(path);
            AppUtils.hideLoading();
            // An empty path marks a failed save; the user sees a toast and stays on this screen.
            if (path.isEmpty()) {
                Toast.makeText(EditLetterDrawActivity.this, "Image Not Saved", Toast.LENGTH_SHORT).show();
                return;
            }
            // The source flags are set on AppUtils as shared static state and also copied into the
            // intent alongside the image path.
            AppUtils.isCamera = false;
            AppUtils.isGallery = true;

            Intent intent = new Intent(EditLetterDrawActivity.this, PreviewActivity.class);
            intent.putExtra("ImagePath", path);
            intent.putExtra("IsCamera", AppUtils.isCamera);
            intent.putExtra("IsGallry", AppUtils.isGallery);
            startActivity(intent);
        }
    }

}
