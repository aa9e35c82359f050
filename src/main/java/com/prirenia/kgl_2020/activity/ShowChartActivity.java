/*
 * Shows the web page named in the starting intent's Web_link extra under the fixed title Score
 * Card, using the parent's web view setup instead of its static fields.
 */
package com.prirenia.kgl_2020.activity;

/**
 * Shows the page of the extra Web_link (a game's score card or a score-sheet row's history).
 */
public class ShowChartActivity extends WebViewActivity {

    @Override
    protected String pageTitle() {
        return "Score Card";
    }

    @Override
    protected String pageUrl() {
        String link = getIntent().getStringExtra("Web_link");
        // Without the extra, a blank page is loaded instead of passing null to loadUrl.
        return link != null ? link : "about:blank";
    }
}
