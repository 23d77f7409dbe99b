/*
 * Shows the help layout with a medium native ad slot and a back arrow that behaves like the system
 * back button.
 */
package com.welnotia.sketchandtrace.aisketch;

import android.os.Bundle;
import android.view.View;

import com.welnotia.sketchandtrace.aisketch.AdsData.AdManager;

public class HelpActivity extends BaseActivity {
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        // A failing ad load is caught and ignored, so the help screen still opens.
        try {


            AdManager.loadNativeAd(this,
                    findViewById(R.id.mid_native),
                    null,
                    "medium",
                    false);

        } catch (Exception e) {

        }

        findViewById(R.id.backarrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }
}
