/*
 * Lets the user pick the app language from a fixed list and store the choice. The list position
 * saved in the "Positon" preferences sets which row the adapter marks at start, and
 * onLanguageSelected records each tap in selectedIndex and selectedItem. The done button writes
 * the position, the item's name and code to PrefManager and passes the code to setLocale. When the
 * intent extra "from" is 2, the back button shows, a confirm dialog guards the change, and a yes
 * restarts the app from SplshActivity in a fresh task. For any other value the change applies at
 * once and openNextScreen moves on.
 */
package com.welnotia.sketchandtrace.aisketch;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welnotia.sketchandtrace.aisketch.AdsData.AdManager;
import com.welnotia.sketchandtrace.aisketch.Langu.LanguageAdapter;
import com.welnotia.sketchandtrace.aisketch.Langu.LanguageItem;

import java.util.ArrayList;
import java.util.List;

public class LanguageActivity extends BaseActivity implements LanguageAdapter.LanguageListener {

    private RecyclerView recyclerView;
    private ImageView backButton;
    private LanguageAdapter adapter;
    /**
     * Stays null until the user taps a row. The done handler then falls back to the item at the
     * saved index.
     */
    private LanguageItem selectedItem = null;
    List<LanguageItem> languageList = new ArrayList<>();
    /**
     * Position in languageList, loaded from preferences in onCreate and overwritten by each tap.
     * It is used directly as a list index, so it must stay within 0..9 for the ten entries.
     */
    int selectedIndex;
    SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_language);
        AdManager.initAds(this);

        // Hides the status bar for this screen.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Any exception from loading the native ad is swallowed, so the screen still opens without
        // the ad.
        try {
            FrameLayout adContainer = findViewById(R.id.big_native);
            AdManager.showNativeAd(LanguageActivity.this, adContainer, null, "big", false);
        } catch (Exception e) {
        }


        prefs = getSharedPreferences("Positon", MODE_PRIVATE);
        // A missing key yields 0, the English entry, so English is marked on a first launch.
        selectedIndex = prefs.getInt("pos", 0);
        PrefManager.init(this);

        backButton = findViewById(R.id.back_btn_all);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        recyclerView = findViewById(R.id.recyclerView);
        // A one-column grid lays the rows out as a single vertical list.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tapped item takes the first branch. With no tap, the second branch reads the
                // item at the saved selectedIndex, so pressing done keeps the current language.
                if (selectedItem != null) {
                    // A "from" value of 2 asks for confirmation and a restart before applying. Any
                    // other value, including a missing extra (-1), applies directly.
                    if (getIntent().getIntExtra("from", -1) == 2) {
                        new AlertDialog.Builder(LanguageActivity.this).setMessage("If You Change Language Then Restart Application ?\n Do You Want Change ?")
                                .setPositiveButton("Yes", (dialog, id) -> {
                                    // The position is saved only on yes. Choosing no leaves every
                                    // preference as it was and keeps this screen open.
                                    prefs.edit().putInt("pos", selectedIndex).apply();

                                    PrefManager.init(LanguageActivity.this);

                                    PrefManager.setLanguageCode(selectedItem.name);


                                    setLocale(LanguageActivity.this, selectedItem.code);
                                    PrefManager.setLanguageCode((selectedItem.name));

                                    PrefManager.setLanguageSelected(true);

                                    PrefManager.setLanguageCodeSnip(selectedItem.code);

                                    dialog.dismiss();

                                    // NEW_TASK together with CLEAR_TASK drops every activity in
                                    // the current task, so the app starts over from SplshActivity.
                                    final Intent intent = new Intent(LanguageActivity.this, SplshActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);

                                })
                                .setNegativeButton("No", (dialog, id) -> {
                                    dialog.dismiss();

                                })
                                .create().show();
                    } else {
                        prefs.edit().putInt("pos", selectedIndex).apply();


                        PrefManager.init(LanguageActivity.this);
                        PrefManager.setLanguageCode(selectedItem.name);


                        setLocale(LanguageActivity.this, selectedItem.code);
                        PrefManager.setLanguageCode((selectedItem.name));

                        PrefManager.setLanguageSelected(true);

                        PrefManager.setLanguageCodeSnip(selectedItem.code);


                        // Without the dialog, the new settings apply right away and this screen
                        // stays below the next one.
                        openNextScreen();
                    }
                } else {
                    if (getIntent().getIntExtra("from", -1) == 2) {
                        new AlertDialog.Builder(LanguageActivity.this).setMessage("If You Change Language Then Restart Application ?\n Do You Want Change ?")
                                .setPositiveButton("Yes", (dialog, id) -> {
                                    prefs.edit().putInt("pos", selectedIndex).apply();

                                    // No row was tapped, so the saved position picks the item.
                                    // languageList is already filled, because populateLanguages
                                    // runs in onCreate before any click can arrive.
                                    selectedItem = languageList.get(selectedIndex);

                                    Log.d("devtag", "init: else");
                                    PrefManager.init(LanguageActivity.this);

                                    PrefManager.setLanguageCode(selectedItem.name);


                                    setLocale(LanguageActivity.this, selectedItem.code);
                                    PrefManager.setLanguageCode((selectedItem.name));

                                    PrefManager.setLanguageSelected(true);

                                    PrefManager.setLanguageCodeSnip(selectedItem.code);

                                    dialog.dismiss();

                                    final Intent intent = new Intent(LanguageActivity.this, SplshActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);

                                })
                                .setNegativeButton("No", (dialog, id) -> {

                                    dialog.dismiss();

                                })
                                .create().show();
                    } else {
                        prefs.edit().putInt("pos", selectedIndex).apply();
                        // The same fallback as the dialog branch: the saved position chooses the
                        // item to apply.
                        selectedItem = languageList.get(selectedIndex);

                        Log.d("devtag", "init: else");
                        PrefManager.init(LanguageActivity.this);
                        PrefManager.setLanguageCode(selectedItem.name);


                        setLocale(LanguageActivity.this, selectedItem.code);
                        PrefManager.setLanguageCode((selectedItem.name));

                        PrefManager.setLanguageSelected(true);

                        PrefManager.setLanguageCodeSnip(selectedItem.code);

                        openNextScreen();
                    }
                }


            }
        });

        // The list must be filled before setupAdapter hands it to the adapter.
        populateLanguages();
        setupAdapter();
        // The back button shows only when the screen is opened with "from" 2. On the other path,
        // back stays hidden.
        if (getIntent().getIntExtra("from", -1) == 2) {
            backButton.setVisibility(View.VISIBLE);
        } else {
            backButton.setVisibility(View.GONE);
        }

    }

    /**
     * The first-launch flag chooses IntroActivity or HomeActivity. This activity is not finished
     * here, so it stays below the new screen.
     */
    private void openNextScreen() {
        if (PrefManager.getFirstTimeFlag(PrefManager.firstTimeLaunchKey)) {

            startActivity(new Intent(this, IntroActivity.class));

        } else {

            startActivity(new Intent(this, HomeActivity.class));

        }
    }

    /**
     * The saved "pos" value is an index into this list, so inserting or reordering entries shifts
     * which language a stored position refers to.
     */
    private void populateLanguages() {


        languageList.add(new LanguageItem("en", "English(Default)", R.drawable.english));
        languageList.add(new LanguageItem("hi", "Hindi(हिंदी)", R.drawable.hindi));
        languageList.add(new LanguageItem("pa", "Punjabi(ਪੰਜਾਬੀ)", R.drawable.punjabi_flag));


        languageList.add(new LanguageItem("es", "Spanish(Española)", R.drawable.spanish));

        languageList.add(new LanguageItem("pt", "Portuguese(Português)", R.drawable.portuguege));
        languageList.add(new LanguageItem("fr", "French(Français)", R.drawable.french));
        languageList.add(new LanguageItem("ru", "Russian(Русский)", R.drawable.russian_flag));
        languageList.add(new LanguageItem("de", "German(Deutsch)", R.drawable.german_flag));
        languageList.add(new LanguageItem("ja", "Japanese(日本語)", R.drawable.japaneseflag));
        languageList.add(new LanguageItem("in", "Indonesian(bahasa Indonesia)", R.drawable.indonesianflag));


    }

    private void setupAdapter() {

        // The saved position goes to the adapter so it can mark the current choice. This activity
        // receives the taps as listener.
        adapter = new LanguageAdapter(languageList, this, this, selectedIndex);

        recyclerView.setAdapter(adapter);

    }

    @Override
    public void onLanguageSelected(LanguageItem item, int position) {
        // Handle language selection here
        selectedIndex = position;
        selectedItem = item;
        // Rebinds every row so the mark moves to the new position.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        PrefManager.init(this);
        // Until a language has been stored, back finishes this activity and all activities below
        // it in the task, instead of returning to the previous screen.
        if (!PrefManager.isLanguageSelected()) {
            finishAffinity();


        } else {
            finish();
        }


    }

}
