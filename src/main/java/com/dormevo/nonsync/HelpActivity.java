/*
 * Shows help passed in the launching intent: an int "title" extra, used as the title's string
 * resource ID, and a "content" extra, rendered as HTML in a WebView.
 */
package com.dormevo.nonsync;

import android.os.Bundle;
import android.webkit.WebView;

import com.dormevo.lite.renbebex.R;

import activity.BaseActivity;

/**
 * An activity for showing help information.
 */
public class HelpActivity extends BaseActivity {

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_help);

        // get passed in data
        Bundle data = getIntent().getExtras();
        this.setTitle(data.getInt("title"));

        String helpContent = data.getString("content");
        WebView webView = (WebView) findViewById(R.id.msgContent);
        // Color value 0 is fully transparent, so the background behind the WebView shows through
        // the page.
        webView.setBackgroundColor(0);
        webView.loadDataWithBaseURL(null, helpContent, "text/html", "UTF-8", null);
    }
}
