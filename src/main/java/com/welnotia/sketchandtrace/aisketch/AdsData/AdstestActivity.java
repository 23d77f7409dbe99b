/*
 * Screen that exercises AdManager's ad calls. On creation it initializes ads, then loads a small
 * native ad and two larger native ads into views from the layout. It also wires three buttons: one
 * for a rewarded ad, one for an interstitial and one that moves on to HomeActivity. initAds runs
 * before the native loads and before any button can be tapped.
 */
package com.welnotia.sketchandtrace.aisketch.AdsData;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.welnotia.sketchandtrace.aisketch.HomeActivity;
import com.welnotia.sketchandtrace.aisketch.R;

public class AdstestActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adstest);

        AdManager.initAds(this);
        AdManager.loadSmallNative(this, findViewById(R.id.small_native));

        findViewById(R.id.btnreward).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // Both reward callbacks only log, so a rewarded view and a plain close leave no
                // other trace here.
                AdManager.showRewardedAd(AdstestActivity.this, new AdManager.AdRewardCallback() {
                    @Override
                    public void onRewarded() {

                        Log.e("Home", "onReward: ");
                    }

                    @Override
                    public void onAdClosed() {
                        Log.e("Home", "OnDismiss: ");

                    }
                });
            }
        });

        // The big ad also receives the iv_big image view, while the medium one at the next call
        // receives null; the two calls also differ in their final flag.
        AdManager.loadNative(
                this,
                findViewById(R.id.big_native),
                findViewById(R.id.iv_big),
                "big",
                false
        );
        AdManager.loadNative(
                this,
                findViewById(R.id.mid_native),
                null,
                "medium",
                true
        );

        findViewById(R.id.btn).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // The toast appears only when the listener reports that the interstitial was
                // dismissed, not when the button is tapped.
                AdManager.showInterstitial(AdstestActivity.this, new AdManager.InterstitialListener() {
                    @Override
                    public void onAdDismissed() {
                        Toast.makeText(AdstestActivity.this, "Click", Toast.LENGTH_SHORT).show();

                    }
                });
            }
        });
        findViewById(R.id.btnnext).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // Starts HomeActivity without finishing this screen, so pressing back returns
                // here.
                startActivity(new Intent(AdstestActivity.this, HomeActivity.class));
            }
        });

    }
}
