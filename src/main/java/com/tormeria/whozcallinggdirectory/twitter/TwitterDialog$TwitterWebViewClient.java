/*
 * Steers the authorization dialog's WebView: it catches the app callback URL, lets only
 * authorization pages load, and keeps the dialog's loading flag and title in step with page loads.
 */
package com.tormeria.whozcallinggdirectory.twitter;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class TwitterDialog$TwitterWebViewClient extends WebViewClient {
	final TwitterDialog dialog;

	TwitterDialog$TwitterWebViewClient(TwitterDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
    public boolean shouldOverrideUrlLoading(WebView view, final String url) {
        // Returning true stops the WebView from loading, so only URLs containing "authorize" load;
        // any other link is dropped without effect.
        boolean override = true;
        if (url.startsWith("twitterapp://connect")) {
            dialog.listener.onCallbackUrl(url);
            // The dialog closes once the callback URL has been handed on, which ends the flow.
            dialog.dismiss();
        } else if (url.contains("authorize")) {
            override = false;
        }
        return override;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // Any load error reports the WebView's description and closes the dialog.
        dialog.listener.onError(description);
        dialog.dismiss();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        dialog.pageLoading = true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        String title = dialog.webView.getTitle();
        if (title != null && title.length() > 0) {
        	dialog.titleView.setText(title);
        }
        dialog.pageLoading = false;
    }
}
