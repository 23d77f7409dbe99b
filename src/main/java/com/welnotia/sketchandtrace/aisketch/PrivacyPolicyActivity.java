package com.welnotia.sketchandtrace.aisketch;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welnotia.sketchandtrace.aisketch.AdsData.AdsPrefs;

/**
 * Shows the privacy policy page named by the "policyLink" setting in a WebView, with a back arrow.
 */
public class PrivacyPolicyActivity extends BaseActivity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        webView = findViewById(R.id.webView);
        // Links open inside this WebView rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(AdsPrefs.getString(this, "policyLink"));
    }
}
