package com.taltadex.downloader;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the "storeUrl" page; "Copy link" returns the page the user has reached as "copied".
 */
public class WebViewActivity extends AppCompatActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        // getSupportActionBar returns null under a theme without an action bar, so this line needs
        // one.
        getSupportActionBar().hide();
        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside this view, so its URL follows the user's navigation.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("storeUrl"));
        findViewById(R.id.copyLink).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent data = new Intent();
                // getUrl is the page shown now, which can differ from storeUrl after navigation or
                // redirects.
                data.putExtra("copied", webView.getUrl());
                // Leaving with Back instead keeps the default cancelled result, with no "copied"
                // extra.
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
