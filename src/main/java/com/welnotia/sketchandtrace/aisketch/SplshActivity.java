/*
 * Launch screen: it goes fullscreen and asks the inherited AdManager.loadAds for its data. It then
 * either routes to the first setup screen still pending or closes every activity in the task.
 */
package com.welnotia.sketchandtrace.aisketch;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.welnotia.sketchandtrace.aisketch.AdsData.AdManager;

public class SplshActivity extends AdManager {

    /**
     * Checks run in order: terms first, then language, then intro, then main. Each check is
     * reached only once the earlier ones pass. The splash then closes, so back on the next screen
     * does not return to it.
     */
    private void openNextScreen() {
        PrefManager.init(this);
        if (PrefManager.getFirstTimeFlag(PrefManager.termsConditionKey)) {
            startActivity(new Intent(this, TermActivity.class));
        } else {
            if (!PrefManager.isLanguageSelected()) {
                // The "language" and "from" extras are passed as fixed values for LanguageActivity
                // to read.
                startActivity(new Intent(this, LanguageActivity.class).putExtra("language", "fromsplash").putExtra("from", 1));
            } else {
                if (PrefManager.getFirstTimeFlag(PrefManager.firstTimeLaunchKey)) {
                    startActivity(new Intent(this, IntroActivity.class));
                } else {
                    startActivity(new Intent(this, HomeActivity.class));

                }
            }
        }
        finish();
    }

    private void showDataError() {
        Toast.makeText(this, "Data Not Get Failed", Toast.LENGTH_SHORT).show();
        // finishAffinity closes this activity and all below it in the task, so a failed load
        // leaves nothing open behind the toast.
        finishAffinity();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splsh);

        // FLAG_FULLSCREEN hides the status bar, and the layout flags let content draw where the
        // system bars would be.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView()
                .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // Routing waits for this callback, so no next screen opens until loadAds reports success
        // or error.
        loadAds(this, new AdsCallback() {
            @Override
            public void onError() {
                showDataError();
            }

            @Override
            public void onSuccess() {
                openNextScreen();

            }
        });
    }
}
