/*
 * Shows the WebView's loading progress in the hosting Activity's title and progress indicator.
 */
package com.tormeria.whozcallinggdirectory.ui;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.tormeria.whozcallinggdirectory.R;

final class WebChromeProgressClient extends WebChromeClient
{

    final WebViewActivity activity;
    private final Activity activity2;

    public final void onProgressChanged(WebView webview, int i)
    {
        activity2.setTitle(R.string.Loading);
        // The WebView reports progress from 0 to 100, while Activity progress runs from 0 to
        // 10000. So 45 becomes 4500, and 100 becomes 10000 and switches the title back to the app
        // name.
        activity2.setProgress(i * 100);
        if(i == 100)
        {
            activity2.setTitle(R.string.app_name);
        }
    }

    WebChromeProgressClient(WebViewActivity webviewactivity, Activity activity1)
    {
        super();
        activity = webviewactivity;
        activity2 = activity1;
    }
}
