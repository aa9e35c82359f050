package com.prirenia.kgl_2020.activity;

import app.golf.AppUtils;
import app.golf.SettingsStore;
import app.golf.StatusBarColorHelper;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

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
        new StatusBarColorHelper().setColor(this, "#135841");
        int screenWidth = new SettingsStore(getApplicationContext()).getDeviceWidth();
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(pageTitle());
        tv_title.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/regular.ttf"));
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setPadding(3 * screenWidth / 100, 0, 0, 0);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(pageUrl());
    }

    protected String pageTitle() {
        return AppUtils.appName;
    }

    protected String pageUrl() {
        return AppUtils.baseUrl;
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }
}
