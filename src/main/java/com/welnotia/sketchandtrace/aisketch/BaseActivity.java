package com.welnotia.sketchandtrace.aisketch;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

/**
 * Parent of the app's screens. Each screen opens in the language stored under
 * PrefManager.languageCodeSnipKey ("en" until one is chosen).
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * The base context is wrapped in a configuration whose locale is the stored code, so the
     * screen's resources resolve in that language from the start.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        PrefManager.init(newBase);
        Locale locale = new Locale(PrefManager.getLanguageCodeSnip());
        Locale.setDefault(locale);
        Configuration config = new Configuration(newBase.getResources().getConfiguration());
        config.setLocale(locale);
        super.attachBaseContext(newBase.createConfigurationContext(config));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLocale(this, PrefManager.getLanguageCodeSnip());
    }

    /**
     * Applies the language code, such as "hi", to the given context's resources and makes it the
     * default locale.
     */
    public void setLocale(Context context, String code) {
        Locale locale = new Locale(code);
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
