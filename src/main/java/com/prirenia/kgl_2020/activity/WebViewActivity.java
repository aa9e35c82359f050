/*
 * Shows a web page in a WebView with JavaScript on, taking the title and URL from two overridable
 * methods that default to AppUtils' static appName and baseUrl, so a caller sets both before
 * startActivity.
 */
package com.prirenia.kgl_2020.activity;

import app.golf.AppUtils;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.FragmentActivity;

import com.prirenia.kgl_2020.R;

/**
 * Shows the page of AppUtils.baseUrl under the title AppUtils.appName; callers set both before
 * starting it.
 */
public class WebViewActivity extends FragmentActivity {
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        AppUtils.showHeader(this, pageTitle());
        webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // With a WebViewClient set, links the page opens load inside this view instead of being
        // handed to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(pageUrl());
    }

    /**
     * Overridden by ShowChartActivity, which supplies its own title and URL.
     */
    protected String pageTitle() {
        return AppUtils.appName;
    }

    protected String pageUrl() {
        return AppUtils.baseUrl;
    }
}
