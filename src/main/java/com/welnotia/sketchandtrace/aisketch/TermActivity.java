/*
 * Shows the terms screen and lets the user continue only once the terms checkbox is ticked;
 * otherwise a toast asks them to accept. On acceptance it stores the terms key as false and routes
 * onward. It goes to language selection when no language has been chosen, otherwise to the intro
 * on a first launch or to the home screen after that. PrefManager is initialised in onCreate
 * before any of these reads, and a back press opens an exit confirmation instead of leaving.
 */
package com.welnotia.sketchandtrace.aisketch;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

public class TermActivity extends BaseActivity {
    private TextView acceptView;
    private CheckBox termsCheckBox;

    public void showExitDialog() {
        final Dialog dialog = new Dialog(this);
        // The feature must be requested before setContentView, or the call throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_exit);
        // Not cancelable, so neither back nor an outside tap closes it; only the two buttons do.
        dialog.setCancelable(false);
        dialog.findViewById(R.id.txtExitNo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.txtExitYes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // finishAffinity finishes this activity together with the activities below it in
                // the task that share its affinity, so the whole flow closes, not just this
                // screen.
                TermActivity.this.finishAffinity();
            }
        });
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_term);
        PrefManager.init(this);
        this.acceptView = findViewById(R.id.tvAccept);
        this.termsCheckBox = findViewById(R.id.cbTerms);
        this.acceptView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TermActivity.this.termsCheckBox.isChecked()) {
                    // Stored as false before routing, so a later getFirstTimeFlag check of this
                    // key reads false.
                    PrefManager.setFlagByKey(false, PrefManager.termsConditionKey);
                    if (!PrefManager.isLanguageSelected()) {
                        // LanguageActivity receives the two fixed extras. The return stops the
                        // intro and home routing below from also running.
                        TermActivity.this.startActivity(new Intent(TermActivity.this, LanguageActivity.class).putExtra("language", "fromsplash").putExtra("from", 1));
                        return;
                    }
                    // The first-launch key defaults to true, so a fresh install goes to the intro.
                    if (PrefManager.getFirstTimeFlag(PrefManager.firstTimeLaunchKey)) {
                        Intent intent = new Intent(TermActivity.this, IntroActivity.class);
                        startActivity(intent);
                        return;
                    } else {
                        Intent intent = new Intent(TermActivity.this, HomeActivity.class);
                        startActivity(intent);
                        return;
                    }
                }
                Toast.makeText(TermActivity.this, "Please Accept to Terms and Policy Used First and Age Restriction.", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
