/*
 * Home screen that leads to the drawing tools, a right-side settings drawer and a picture source
 * for tracing. The gallery and camera buttons first make sure the needed runtime permissions are
 * held. onRequestPermissionsResult resumes the same picker once a grant arrives, and
 * onActivityResult turns the picked or captured image into extras for PreviewActivity. A captured
 * picture is handed over through the static AppUtils.bitmap, isCamera and isGallery, so those
 * shared fields are set before PreviewActivity starts. When PrefManager's showcase flag is still
 * true, onCreate also runs a chained tutorial over the home buttons.
 */
package com.welnotia.sketchandtrace.aisketch;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.welnotia.sketchandtrace.aisketch.AdsData.AdManager;
import com.airbnb.lottie.LottieAnimationView;
import com.github.dhaval2404.imagepicker.ImagePicker;

import java.io.IOException;
import java.io.InputStream;

import smartdevelop.ir.eram.showcaseviewlib.GuideView;
import smartdevelop.ir.eram.showcaseviewlib.config.DismissType;
import smartdevelop.ir.eram.showcaseviewlib.config.Gravity;
import smartdevelop.ir.eram.showcaseviewlib.listener.GuideListener;

public class HomeActivity extends BaseActivity {
    private ImageView moreButton;
    /**
     * Assigned in onCreate and read by onBackPressed and by the drawer rows' click handlers, which
     * only run after onCreate has returned.
     */
    private DrawerLayout drawerLayout;

    /**
     * Animated VIP banner bound to ll_vip; tapping it opens BecomeVIPActivity, and it is also the
     * last tutorial target.
     */
    private LottieAnimationView vipLayout;
    /**
     * Rows inside the drawer; language, videos, policy and share close the drawer before acting.
     */
    private LinearLayout languageLayout,myVideoLayout,policyLayout,rateLayout,shareLayout;
    /**
     * Sent as the ImagePath extra: a fixed string after a camera capture, or the path BitmapUtils
     * resolves from the gallery Uri.
     */
    private String imagePath;

    // Walks the user through the home screen buttons, one guide after another.
    private void showTutorial() {
        // Eight guides run in a fixed order: sketch, letter, pad, AI tool, gallery, camera,
        // how-to, VIP. Each one is built inside the previous guide's onDismiss, so only one
        // overlay is on screen at a time, and DismissType.anywhere lets a tap anywhere advance the
        // chain. Every target is looked up with findViewById when its guide is built, so each of
        // these ids must stay in activity_home.
        new GuideView.Builder(this)
                .setDismissType(DismissType.anywhere)
                .setGravity(Gravity.auto)
                .setTitle(getResources().getString(R.string.drawsketch))
                .setContentText(getResources().getString(R.string.lang_create_sketch_desc))
                .setTargetView(findViewById(R.id.btnsketch))
                .setGuideListener(new GuideListener() {
                    @Override
                    public void onDismiss(View view) {
                        new GuideView.Builder(HomeActivity.this)
                                .setDismissType(DismissType.anywhere)
                                .setGravity(Gravity.auto)
                                .setTitle(getResources().getString(R.string.draw_letter))
                                .setContentText(getResources().getString(R.string.lang_draw_txt_desc))
                                .setTargetView(findViewById(R.id.btn_drawlatter))
                                .setGuideListener(new GuideListener() {
                                    @Override
                                    public void onDismiss(View view) {
                                        new GuideView.Builder(HomeActivity.this)
                                                .setDismissType(DismissType.anywhere)
                                                .setGravity(Gravity.auto)
                                                .setTitle(getResources().getString(R.string.draw_pad))
                                                .setContentText(getResources().getString(R.string.lang_padbtntxt_desc))
                                                .setTargetView(findViewById(R.id.btn_draw_pad))
                                                .setGuideListener(new GuideListener() {
                                                    @Override
                                                    public void onDismiss(View view) {
                                                        new GuideView.Builder(HomeActivity.this)
                                                                .setDismissType(DismissType.anywhere)
                                                                .setGravity(Gravity.auto)
                                                                .setTitle(getResources().getString(R.string.ai_tool))
                                                                .setContentText(getResources().getString(R.string.lang_aitoolbtntxt_desc))
                                                                .setTargetView(findViewById(R.id.btnaitool))
                                                                .setGuideListener(new GuideListener() {
                                                                    @Override
                                                                    public void onDismiss(View view) {
                                                                        new GuideView.Builder(HomeActivity.this)
                                                                                .setDismissType(DismissType.anywhere)
                                                                                .setGravity(Gravity.auto)
                                                                                .setTitle(getResources().getString(R.string.lang_gallerybtn_txt))
                                                                                .setContentText(getResources().getString(R.string.lang_gallerybtn_txt_desc))
                                                                                .setTargetView(findViewById(R.id.gallerybtn))
                                                                                .setGuideListener(new GuideListener() {
                                                                                    @Override
                                                                                    public void onDismiss(View view) {
                                                                                        new GuideView.Builder(HomeActivity.this)
                                                                                                .setDismissType(DismissType.anywhere)
                                                                                                .setGravity(Gravity.auto)
                                                                                                .setTitle(getResources().getString(R.string.lang_camerabtn_txt))
                                                                                                .setContentText(getResources().getString(R.string.lang_camerabtntxt_desc))
                                                                                                .setTargetView(findViewById(R.id.camerabtn))
                                                                                                .setGuideListener(new GuideListener() {
                                                                                                    @Override
                                                                                                    public void onDismiss(View view) {
                                                                                                        new GuideView.Builder(HomeActivity.this)
                                                                                                                .setDismissType(DismissType.anywhere)
                                                                                                                .setGravity(Gravity.auto)
                                                                                                                .setTitle(getResources().getString(R.string.howtotitle))
                                                                                                                .setContentText(getResources().getString(R.string.howtodesc))
                                                                                                                .setTargetView(findViewById(R.id.tv_how))
                                                                                                                .setGuideListener(new GuideListener() {
                                                                                                                    @Override
                                                                                                                    public void onDismiss(View view) {
                                                                                                                        new GuideView.Builder(HomeActivity.this)
                                                                                                                                .setDismissType(DismissType.anywhere)
                                                                                                                                .setGravity(Gravity.auto)
                                                                                                                                .setTitle(getResources().getString(R.string.viptitle))
                                                                                                                                .setContentText(getResources().getString(R.string.vipdesc))
                                                                                                                                .setTargetView(findViewById(R.id.ll_vip))
                                                                                                                                .setGuideListener(new GuideListener() {
                                                                                                                                    // This last listener starts nothing, which ends the
                                                                                                                                    // chain at the VIP banner.
                                                                                                                                    @Override
                                                                                                                                    public void onDismiss(View view) {
                                                                                                                                    }
                                                                                                                                }).build().show();
                                                                                                                    }
                                                                                                                }).build().show();
                                                                                                    }
                                                                                                }).build().show();
                                                                                    }
                                                                                }).build().show();
                                                                    }
                                                                }).build().show();
                                                    }
                                                })
                                                .build().show();
                                    }
                                }).build().show();
                    }
                }).build().show();
    }
    /**
     * Asks for the storage permission that fits the API level, under request code 1234:
     * READ_MEDIA_IMAGES from Android 13 (API 33) on, READ and WRITE external storage before it.
     * The method itself opens nothing; onRequestPermissionsResult opens the gallery picker after a
     * grant.
     */
    public void requestStoragePermission()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ActivityCompat.requestPermissions(HomeActivity.this, new String[]{Manifest.permission.READ_MEDIA_IMAGES}, 1234);
        } else {
            ActivityCompat.requestPermissions(HomeActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1234);
        }
    }
    // Request code 103 is the camera capture; any other result comes from the gallery picker.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled or failed pick starts nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == 103) {
                // A failed decode must not leave an earlier picture in the shared slot.
                AppUtils.bitmap = null;
                try {
                    // First decode attempt goes through MediaStore; an IOException is only logged
                    // and leaves the bitmap null, so the stream decode below gets a try.
                    AppUtils.bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), intent.getData());

                } catch (IOException e) {
                    e.printStackTrace();
                }
                // isCamera and isGallery are sent below as the "IsCamera" and "IsGallry" extras.
                // The camera branch sets them true/false and the gallery branch false/true.
                AppUtils.isCamera = true;

                AppUtils.isGallery = false;
                // The camera path sends a fixed ImagePath value; the picture itself travels in
                // AppUtils.bitmap, which the intent does not carry.
                imagePath = "abc";
                // Fallback when getBitmap failed: decode the same Uri from a raw stream.
                // try-with-resources closes the stream even when the read throws.
                if (AppUtils.bitmap == null) {
                    try (InputStream stream = getContentResolver().openInputStream(intent.getData())) {
                        AppUtils.bitmap = BitmapFactory.decodeStream(stream);
                        AppUtils.isCamera = true;
                        AppUtils.isGallery = false;
                        imagePath = "abc";
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                }
            }

            else {
                AppUtils.isCamera = false;
                AppUtils.isGallery = true;
                // Gallery picks are passed by file path rather than by bitmap; this branch does
                // not touch AppUtils.bitmap.
                imagePath= BitmapUtils.getRealPath(this, intent.getData());
            }
            // Both branches reach here, so every RESULT_OK result this activity receives opens
            // PreviewActivity with the three extras; the gallery key is spelled IsGallry, and a
            // reader must use that exact string.
            Intent previewIntent = new Intent(this, PreviewActivity.class);
            previewIntent.putExtra("ImagePath", imagePath);
            previewIntent.putExtra("IsCamera", AppUtils.isCamera);
            previewIntent.putExtra("IsGallry", AppUtils.isGallery);
            startActivity(previewIntent);

        }
        }
    @Override
    public void onBackPressed() {
        // The drawer opens at END; an open drawer is closed instead of leaving the screen.
        if (this.drawerLayout.isDrawerOpen(GravityCompat.END)) {
            this.drawerLayout.closeDrawer(GravityCompat.END);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Binds every button and drawer row, then shows the tutorial if the showcase flag is still
     * set. Listeners may use fields assigned later in this method, because clicks are only handled
     * after onCreate has finished.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        try {
            // Ad loading is wrapped so that any exception is swallowed and the rest of the screen
            // is still set up; an exception in the first call also skips the second one.
            AdManager.loadNativeAd(this, findViewById(R.id.small_native), null, "small", true);
            AdManager.loadNativeAd(this, findViewById(R.id.big_native), findViewById(R.id.iv_img), "big", true);
        }catch (Exception e)
        {
        }
        vipLayout=findViewById(R.id.ll_vip);
        vipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(HomeActivity.this, BecomeVIPActivity.class));
            }
        });
        // iv_primum leads to the same VIP screen as the animated banner.
        findViewById(R.id.iv_primum).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(HomeActivity.this, BecomeVIPActivity.class));
            }
        });
        languageLayout=findViewById(R.id.ll_language);
        myVideoLayout=findViewById(R.id.ll_mycollation);
        policyLayout=findViewById(R.id.ll_policy);
        rateLayout=findViewById(R.id.ll_rate);
        shareLayout=findViewById(R.id.ll_share);
        languageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.closeDrawer(GravityCompat.END);
                startActivity(new Intent(HomeActivity.this, LanguageActivity.class).putExtra("language", "fromsetting").putExtra("from", 2));
            }
        });
        myVideoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.closeDrawer(GravityCompat.END);
                startActivity(new Intent(HomeActivity.this, MyVideoActivity.class));
            }
        });
        policyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.closeDrawer(GravityCompat.END);
                startActivity(new Intent(HomeActivity.this, PrivacyPolicyActivity.class));
            }
        });
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.closeDrawer(GravityCompat.END);
                // Any failure while building or launching the share chooser is swallowed, so the
                // click then only closes the drawer.
                try {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                    // The shared text ends with this app's store page, built from
                    // getPackageName(), so it follows the running package id.
                    intent.putExtra(Intent.EXTRA_TEXT, "\nLet me recommend you this application\n\n" + "https://play.google.com/store/apps/details?id=" + getPackageName());
                    startActivity(Intent.createChooser(intent, "choose one"));
                } catch (Exception unused) {
                }
            }
        });
        rateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // Opens the same store URL as the share text, using ACTION_VIEW so whichever
                    // app handles the link shows the page.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));

            }
        });
        // Bound after the drawer rows' listeners that use it; this works because those listeners
        // only read the field when clicked.
        drawerLayout=findViewById(R.id.drawerLayout);
        moreButton=findViewById(R.id.btnmore);
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.openDrawer(android.view.Gravity.RIGHT);
            }
        });
        // The three drawing buttons, and further down how-to and AI tool, each open one screen
        // with no extras.
        findViewById(R.id.btnsketch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(HomeActivity.this, DrawSketchDataListActivity.class));
            }
        });
        findViewById(R.id.btn_drawlatter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(HomeActivity.this, DrawLatterActivity.class));
            }
        });
        findViewById(R.id.btn_draw_pad).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(HomeActivity.this, DrawPadActivity.class));
            }
        });
        // With the permission held, the picker opens at once. Otherwise only the request is made,
        // and onRequestPermissionsResult opens the picker after a grant, so the user does not have
        // to tap again. start() with no code uses ImagePicker's own request code, which
        // onActivityResult treats as a gallery result because it is not 103.
        findViewById(R.id.gallerybtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (ContextCompat.checkSelfPermission(HomeActivity.this, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                        requestStoragePermission();
                    } else {
                        ImagePicker.with(HomeActivity.this)
                                .galleryOnly()
                                .start();
                    }
                } else {
                    // Below API 33 the check is on WRITE_EXTERNAL_STORAGE, while
                    // requestStoragePermission asks for both READ and WRITE.
                    if (ContextCompat.checkSelfPermission(HomeActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        requestStoragePermission();
                    } else {
                        ImagePicker.with(HomeActivity.this)
                                .galleryOnly()
                                .start();
                    }
                }
            }
        });
        // Capture needs both CAMERA and RECORD_AUDIO. They are requested one at a time, under
        // codes 3002 and then 3003, and onRequestPermissionsResult continues the chain until both
        // are held.
        findViewById(R.id.camerabtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ContextCompat.checkSelfPermission(HomeActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(HomeActivity.this, new String[]{Manifest.permission.CAMERA}, 3002);
                } else {
                    if (ContextCompat.checkSelfPermission(HomeActivity.this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(HomeActivity.this, new String[]{Manifest.permission.RECORD_AUDIO}, 3003);

                    } else {
                        // Request code 103 marks the result as a camera capture in
                        // onActivityResult; saveDir keeps captured files in this app's external
                        // DCIM folder.
                        ImagePicker.with(HomeActivity.this)
                                .cameraOnly()
                                .saveDir(getExternalFilesDir(Environment.DIRECTORY_DCIM))
                                .start(103);
                    }
                }
            }
        });
        findViewById(R.id.tv_how).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HomeActivity.this, LearnListActivity.class);
                startActivity(intent);

            }
        });
        findViewById(R.id.btnaitool).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HomeActivity.this, PromptToImageAxtivity.class);
                startActivity(intent);
            }
        });
        // PrefManager is initialised before any of its flags are read. The flag is written false
        // before showTutorial runs, so that write does not depend on the user finishing the
        // guides.
        PrefManager.init(this);
        if (PrefManager.getFirstTimeFlag(PrefManager.showCaseKey)) {
            PrefManager.setFlagByKey(false,PrefManager.showCaseKey);
            showTutorial();
        }


    }


    /**
     * Each branch resumes the action whose permission request was answered. An empty grantResults
     * array, as after an interrupted request, counts as a denial and shows a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
         // 3003 is only requested once CAMERA is held, so an audio grant alone is enough to start
         // the capture.
         if (requestCode==3003){
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ImagePicker.with(HomeActivity.this)
                        .cameraOnly()
                        .saveDir(getExternalFilesDir(Environment.DIRECTORY_DCIM))
                        .start(103);
            } else {
                Toast.makeText(HomeActivity.this, "Camera Permission Denied", Toast.LENGTH_SHORT).show();
            }
        }
        if (requestCode==1234){
            // On devices below API 33 two permissions were requested, and grantResults[0] holds the
            // READ_EXTERNAL_STORAGE result.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    ImagePicker.with(HomeActivity.this)
                            .galleryOnly()
                            .start();

            } else {
                Toast.makeText(HomeActivity.this, "Storage Permission Denied", Toast.LENGTH_SHORT).show();
            }
        }
         if (requestCode==3002){
            // A camera grant moves on to the audio request when that permission is still missing,
            // and starts the capture when audio is already held.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (ContextCompat.checkSelfPermission(HomeActivity.this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(HomeActivity.this, new String[]{Manifest.permission.RECORD_AUDIO}, 3003);

                } else {
                    ImagePicker.with(HomeActivity.this)
                            .cameraOnly()
                            .saveDir(getExternalFilesDir(Environment.DIRECTORY_DCIM))
                            .start(103);
                } }
            else {
                Toast.makeText(HomeActivity.this, "Camera Permission Denied", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
