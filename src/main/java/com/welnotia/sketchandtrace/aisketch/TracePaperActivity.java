/*
 * Shows a chosen image over a full-screen background so the user can trace it. Controls flip the
 * image, lock it in place, change its opacity, set the screen brightness and pick a background
 * colour. When the intent carries a path, a camera launch takes the static AppUtils.bitmap scaled
 * to 512 pixels wide; any other launch decodes the file at that path. The bitmap field then holds
 * the current image, so successive flips build on each other. Brightness goes through the window
 * attributes, not the system setting, and a four-step guide tour runs once, on the first open,
 * before collapsing the control sheet.
 */
package com.welnotia.sketchandtrace.aisketch;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.welnotia.sketchandtrace.aisketch.AdsData.AdManager;
import com.welnotia.sketchandtrace.aisketch.TouchView.ImageTouchListener;
import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.thebluealliance.spectrum.SpectrumDialog;

import smartdevelop.ir.eram.showcaseviewlib.GuideView;
import smartdevelop.ir.eram.showcaseviewlib.config.DismissType;
import smartdevelop.ir.eram.showcaseviewlib.config.Gravity;
import smartdevelop.ir.eram.showcaseviewlib.listener.GuideListener;

public class TracePaperActivity extends BaseActivity {
    /**
     * One shared press animation, started on each control button when it is tapped.
     */
    Animation pushAnimation;
    private RelativeLayout mainLayout;
    private ImageView objectImage;
    private LottieAnimationView animationView;
    private ImageView lockButton;
    private ImageView flipButton;
    private SeekBar alphaSeek;
    private ImageView editRoundButton;
    String imagePath;
    private boolean isFromCamera, isFromGallery;
    Bitmap bitmap;
    boolean imageLoadedFlag = false;
    boolean isLocked = false;
    /**
     * Holds the system brightness read in onCreate, then the clamped slider value once the slider
     * moves.
     */
    int savedBrightness;
    private SeekBar brightnessSeek;
    private long lastTapTime = 0;
    CountDownTimer countDownTimer;
    private LinearLayout bottomSheetLayout;
    /**
     * Starts expanded, collapses to the _80dp peek height and cannot be hidden.
     */
    private BottomSheetBehavior<LinearLayout> bottomSheet;


    /**
     * Chains four guide overlays, each built and shown from the previous one's onDismiss so they
     * appear strictly in order: background-colour button, traced image, opacity row, brightness
     * row. A tap anywhere dismisses a step. The sheet stays expanded through the tour and
     * collapses only when the last step is dismissed.
     */
    private void showTutorial() {
        new GuideView.Builder(this)
                .setDismissType(DismissType.anywhere)
                .setGravity(Gravity.auto)
                .setTitle(getResources().getString(R.string.changebg))
                .setContentText(getResources().getString(R.string.changebgdesc))
                .setTargetView(findViewById(R.id.rel_edit_round))
                .setGuideListener(new GuideListener() {
                    @Override
                    public void onDismiss(View view) {
                        new GuideView.Builder(TracePaperActivity.this)
                                .setDismissType(DismissType.anywhere)
                                .setGravity(Gravity.auto)
                                .setTitle(getResources().getString(R.string.drwobjtitle))
                                .setContentText(getResources().getString(R.string.drawobjdesc))
                                .setTargetView(findViewById(R.id.objImage))
                                .setGuideListener(new GuideListener() {
                                    @Override
                                    public void onDismiss(View view) {
                                        new GuideView.Builder(TracePaperActivity.this)
                                                .setDismissType(DismissType.anywhere)
                                                .setGravity(Gravity.auto)
                                                .setTitle(getResources().getString(R.string.opocity))
                                                .setContentText(getResources().getString(R.string.opocitydesc))
                                                .setTargetView(findViewById(R.id.llOpacity))
                                                .setGuideListener(new GuideListener() {
                                                    @Override
                                                    public void onDismiss(View view) {
                                                        new GuideView.Builder(TracePaperActivity.this)
                                                                .setDismissType(DismissType.anywhere)
                                                                .setGravity(Gravity.auto)
                                                                .setTitle(getResources().getString(R.string.briteness))
                                                                .setContentText(getResources().getString(R.string.britenessdesc))
                                                                .setTargetView(findViewById(R.id.llbriteness))
                                                                .setGuideListener(new GuideListener() {
                                                                    @Override
                                                                    public void onDismiss(View view) {
                                                                        bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                                                                    }
                                                                })
                                                                .build()
                                                                .show();
                                                    }
                                                })
                                                .build()
                                                .show();
                                    }
                                })
                                .build()
                                .show();
                    }
                })
                .build()
                .show();
    }

    // type 1 flips vertically, type 2 horizontally; any other type yields null
    public static Bitmap flipBitmap(Bitmap source, int type) {
        // A null source is returned as is, so callers can pass the field before any image has
        // loaded.
        if (source == null) {
            return source;
        } else {
            Matrix matrix = new Matrix();
            switch (type) {
                case 1:
                    matrix.preScale(1.0F, -1.0F);
                    break;
                case 2:
                    matrix.preScale(-1.0F, 1.0F);
                    break;
                default:
                    return null;
            }
            // Builds a new bitmap of the same size, drawn through the mirror matrix with filtering
            // on. Applying type 2 twice restores the original orientation.
            return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        }
    }

    /**
     * Offers the demo_colors palette in four columns with black preselected. Picking a colour
     * closes the dialog and paints the main layout; a cancelled dialog (positiveResult false)
     * leaves the background unchanged.
     */
    public void showColorPicker() {
        new SpectrumDialog.Builder(this)
                .setColors(R.array.demo_colors)
                .setSelectedColorRes(R.color.black)
                .setDismissOnColorSelected(true)
                .setOutlineWidth(2)
                .setFixedColumnCount(4)
                .setOnColorSelectedListener(new SpectrumDialog.OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(boolean positiveResult, int color) {
                        if (positiveResult) {
                            mainLayout.setBackgroundColor(color);
                        }
                    }
                })
                .build()
                .show(getSupportFragmentManager(), "color");
    }

    /**
     * Asks for confirmation before leaving, and the on-screen back arrow routes here too. Yes
     * finishes only this activity, cancel just closes the dialog, and nothing else can dismiss it.
     */
    @Override
    public void onBackPressed() {
        final Dialog dialog = new Dialog(TracePaperActivity.this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = dialog.getWindow();
        // Full width and wrapped height, with the full-screen flag so the status bar stays hidden
        // while the dialog shows.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        dialog.setContentView(dialog.getLayoutInflater().inflate(R.layout.dialog_conform_exit, null));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        // Ad-loading exceptions are swallowed, so the dialog still appears without the ad.
        try {
            AdManager.loadNativeAd(TracePaperActivity.this, dialog.findViewById(R.id.mid_native), null, "medium", true);
        } catch (Exception ae) {

        }

        TextView txtyes = dialog.findViewById(R.id.txtyes);
        txtyes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });

        TextView txtcancle = dialog.findViewById(R.id.txtcancle);
        txtcancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trace_paper);

        try {
            AdManager.loadNativeAd(TracePaperActivity.this, findViewById(R.id.small_native), null, "small", true);
        } catch (Exception ae) {

        }
        pushAnimation = AnimationUtils.loadAnimation(this, R.anim.view_push);
        // The launching intent must carry extras, because getExtras is dereferenced directly. A
        // missing boolean extra reads as false, which sends the path to the decode branch.
        imagePath = getIntent().getExtras().getString("ImagePath");
        isFromCamera = getIntent().getExtras().getBoolean("IsCamera");
        isFromGallery = getIntent().getExtras().getBoolean("IsGallry");
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        // Starts the window at full brightness, matching the slider's initial progress of 255. The
        // override applies only while this window is in front.
        params.screenBrightness = 1f;
        getWindow().setAttributes(params);
        animationView = findViewById(R.id.animation_view);
        lockButton = findViewById(R.id.rel_lock);
        flipButton = findViewById(R.id.rel_flip);
        alphaSeek = findViewById(R.id.alpha_seek);
        editRoundButton = findViewById(R.id.rel_edit_round);
        objectImage = findViewById(R.id.objImage);
        objectImage.setOnTouchListener(new ImageTouchListener());

        mainLayout = findViewById(R.id.main_layout);
        mainLayout.setBackgroundColor(getResources().getColor(R.color.main_color_light));
        // The second call replaces the first, so the canvas starts black.
        mainLayout.setBackgroundColor(Color.BLACK);
        brightnessSeek = findViewById(R.id.brightness_seek);
        // The 0 to 255 range maps onto the window's 0 to 1 brightness scale by dividing by 255.
        brightnessSeek.setMax(255);
        brightnessSeek.setProgress(255);
        brightnessSeek.setKeyProgressIncrement(1);
        try {
            // If the setting is not found, the exception is logged and the field stays 0 until the
            // slider moves.
            savedBrightness = Settings.System.getInt(this.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            Log.e("Error", "Cannot access system brightness");
            e.printStackTrace();
        }

        findViewById(R.id.backpreview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        brightnessSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // keep the screen from going fully dark
                if (progress <= 20) {
                    savedBrightness = 20;
                } else {
                    savedBrightness = progress;
                }
                WindowManager.LayoutParams params = getWindow().getAttributes();
                // For example, progress 128 gives about 0.50, and any progress of 20 or less gives
                // 20/255, about 0.078.
                params.screenBrightness = savedBrightness / 255.0f;
                getWindow().setAttributes(params);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // With no path, neither branch runs and the image view stays empty. A flip then gets null
        // back from flipBitmap and leaves the view unchanged.
        if (imagePath != null) {
            if (isFromCamera) {
                // Camera launches read the bitmap held in the static AppUtils.bitmap rather than
                // the file at imagePath.
                bitmap = AppUtils.bitmap;
                if (bitmap != null) {
                    int width = 512;
                    double aspectRatio = (double) width / bitmap.getWidth();
                    // Scales to a width of 512 while keeping the aspect ratio. For example,
                    // 1024×768 gives a ratio of 0.5 and becomes 512×384; the height is truncated.
                    // The bitmap field keeps the scaled image, so a flip keeps the shown size.
                    int height = (int) (bitmap.getHeight() * aspectRatio);
                    bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
                    objectImage.setImageBitmap(bitmap);
                    imageLoadedFlag = false;
                } else {
                    Toast.makeText(TracePaperActivity.this, R.string.some_issue, Toast.LENGTH_SHORT).show();
                }
            } else {
                // Every non-camera launch decodes the file at full resolution. A null result shows
                // the error toast and leaves the view empty.
                bitmap = BitmapUtils.decodeFile(imagePath);
                if (bitmap != null) {
                    objectImage.setImageBitmap(bitmap);
                    imageLoadedFlag = false;
                } else {
                    Toast.makeText(TracePaperActivity.this, R.string.some_issue, Toast.LENGTH_SHORT).show();
                }
            }
        }


        animationView.setVisibility(View.VISIBLE);
        // Handler() binds to the looper of the calling thread, which in onCreate is the main
        // thread. The hint animation therefore hides on the UI thread after three seconds.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                animationView.setVisibility(View.INVISIBLE);
            }
        }, 3000);


        flipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(pushAnimation);
                // The mirrored copy replaces the field, so each tap flips the current state and
                // two taps restore the original.
                bitmap = flipBitmap(bitmap, 2);
                if (bitmap != null)
                    objectImage.setImageBitmap(bitmap);
            }
        });
        editRoundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(pushAnimation);
                showColorPicker();
            }
        });
        lockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(pushAnimation);
                if (!isLocked) {
                    // A disabled view no longer passes touches to its OnTouchListener, so
                    // ImageTouchListener cannot move the image while locked. The button icon shows
                    // the lock state.
                    objectImage.setEnabled(false);
                    isLocked = true;
                    lockButton.setImageResource(R.drawable.lock_press);
                } else {
                    objectImage.setEnabled(true);
                    isLocked = false;
                    lockButton.setImageResource(R.drawable.lock_unpress);
                }
            }
        });

        alphaSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Opacity falls as progress rises: alpha is the distance from progress to the
                // maximum, divided by 10. With a maximum of 10, progress 0 is fully opaque and
                // progress 3 gives 0.7.
                objectImage.setAlpha((float) (alphaSeek.getMax() - progress) / 10f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        bottomSheetLayout = findViewById(R.id.bottomSheetLayout);
        bottomSheet = BottomSheetBehavior.from(bottomSheetLayout);
        // Starts expanded so the controls are in view; only the end of the tutorial collapses it.
        bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
        int peekHeight = (int) getResources().getDimension(R.dimen._80dp);
        bottomSheet.setPeekHeight(peekHeight);

        bottomSheet.setHideable(false);

        PrefManager.init(this);
        // The key reads true until it is stored, and it is set false before the tour starts, so
        // the tour runs only on the first open of this screen.
        if (PrefManager.getFirstTimeFlag(PrefManager.showCase3Key)) {
            PrefManager.setFlagByKey(false, PrefManager.showCase3Key);
            showTutorial();
        }
    }
}
