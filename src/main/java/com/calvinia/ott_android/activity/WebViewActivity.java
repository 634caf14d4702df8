/*
 * Opens the address passed in the intent under the URL key in a WebView with JavaScript and
 * automatic image loading turned on. MainWebView keeps every followed link inside that same view.
 */
package com.calvinia.ott_android.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.calvinia.ott_android.R;

public class WebViewActivity extends AppCompatActivity {
    public WebView gluuooWebView;
    public static final String URL = "url";

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        gluuooWebView = findViewById(R.id.gluuooWebView);
        gluuooWebView.setWebViewClient(new MainWebView());
        gluuooWebView.getSettings().setLoadsImagesAutomatically(true);
        gluuooWebView.getSettings().setJavaScriptEnabled(true);
        gluuooWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        // Nothing is loaded when the extra is missing or empty, so the page stays blank.
        if (getIntent().getStringExtra(URL) != null && !getIntent().getStringExtra(URL).isEmpty()) {
            gluuooWebView.loadUrl(getIntent().getStringExtra(URL));
        }
    }

    public class MainWebView extends WebViewClient {
        private MainWebView() {}

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }
}
