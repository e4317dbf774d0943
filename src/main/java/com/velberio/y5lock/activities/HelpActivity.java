/*
 * Shows the help manual in an embedded WebView under a toolbar with an up button. The WebView
 * client shows the loading indicator each time a page starts loading and hides it when the page
 * finishes, so links followed inside the manual show progress too.
 */
package com.velberio.y5lock.activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;

import com.velberio.y5lock.R;

public class HelpActivity extends BaseActivity {

    private static final String TAG = "HelpActivity";
    private WebView wbViewer;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        wbViewer = findViewById(R.id.wbViewer);
        wbViewer.setWebChromeClient(new WebChromeClient() {
        });
        wbViewer.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Runs for every page load, including links followed within the manual, not just
                // the first page.
                showLoading("Loading Help");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideLoading();
            }
        });
        final WebSettings settings;
        settings = wbViewer.getSettings();
        // Lets the loaded pages run scripts and use DOM storage.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        wbViewer.loadUrl("https://www.docs.example/user-manuals/");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow acts like the back button.
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
