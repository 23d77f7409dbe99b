/*
 * Collects a text prompt and, once it is non-blank, sends it to PromptResultActivity as the
 * "prompt" extra. Users whose isPurchased flag is set go straight there. Others first see a dialog
 * whose watch-ad button takes the same step and whose buy button opens BecomeVIPActivity.
 */
package com.welnotia.sketchandtrace.aisketch;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnotia.sketchandtrace.aisketch.AdsData.AdManager;
import com.welnotia.sketchandtrace.aisketch.AdsData.AdsPrefs;

public class PromptToImageAxtivity extends BaseActivity {

    private EditText promptInput;

    private void showPremiumDialog() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so back presses and outside taps leave it open. The close icon, the
        // watch-ad button and the buy button are the ways out.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_ai_primium);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView tx_buyprem = dialog.findViewById(R.id.tx_buyprem);
        TextView txWatchadd = dialog.findViewById(R.id.tx_watchad);
        txWatchadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Goes straight to openResultScreen, the same call a purchased user reaches.
                openResultScreen();
            }
        });
        tx_buyprem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                startActivity(new Intent(PromptToImageAxtivity.this, BecomeVIPActivity.class));
            }
        });
        ImageView closeImage = dialog.findViewById(R.id.ic_close);
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void openResultScreen() {
        // Sends the text as typed; the trim is used only for the emptiness check.
        startActivity(new Intent(PromptToImageAxtivity.this, PromptResultActivity.class).putExtra("prompt", promptInput.getText().toString()));

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prompt_to_image_axtivity);
        // A failure while loading the native ad is ignored, so the prompt screen still works.
        try {
            AdManager.loadNativeAd(this, findViewById(R.id.big_native), null, "big", true);
        } catch (Exception ignored) {
        }

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        promptInput = findViewById(R.id.etInput);
        findViewById(R.id.tv_genrate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Whitespace-only input counts as empty, so "   " gets the error instead of
                // starting a request.
                if (promptInput != null && !promptInput.getText().toString().trim().isEmpty()) {
                    // The purchase flag from AdsPrefs decides between going straight on and
                    // showing the premium dialog.
                    if (AdsPrefs.getBoolean2(PromptToImageAxtivity.this, "isPurchased")) {
                        openResultScreen();
                    } else {
                        showPremiumDialog();
                    }
                } else {
                    promptInput.setError("Enter Something");
                }
            }
        });
    }
}
