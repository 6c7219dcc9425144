/*
 * Shows a Twitter authorization page in a WebView inside a titled dialog whose size comes from
 * fixed values scaled by density and chosen by orientation. TwitterDialog$TwitterWebViewClient
 * intercepts navigation and writes back into the shared fields webView, titleView and pageLoading,
 * and results reach the caller through the listener. The pageLoading flag stops the back key from
 * closing the dialog while a page is loading.
 */
package com.tormeria.whozcallinggdirectory.twitter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Display;
import android.view.Window;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormeria.whozcallinggdirectory.R;

public final class TwitterDialog extends Dialog {
	/**
	 * Width and height in dp, scaled by display density in onCreate; the portrait pair is narrower
	 * and taller.
	 */
	static final float[] DIMENSIONS_DIFF_LANDSCAPE = { 460.0F, 260.0F };
	static final float[] DIMENSIONS_DIFF_PORTRAIT = { 345.0F, 500.0F };
	/**
	 * Both -1 values mean MATCH_PARENT, so the WebView fills the rest of the vertical layout below
	 * the title.
	 */
	static final FrameLayout.LayoutParams MATCH = new FrameLayout.LayoutParams(-1, -1);
    private final String url;
    final TwitterAuthCallback listener;
    
    WebView webView;
    boolean pageLoading = false;
    private LinearLayout contentLayout;
    TextView titleView;

    public TwitterDialog(Context context, String url, TwitterAuthCallback listener) {
        super(context);
        this.url = url;
        this.listener = listener;
    }

    @Override
    protected final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        
        contentLayout = new LinearLayout(getContext());
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        // Must run before content is added to the window, which happens with addContentView at the
        // end.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        Drawable icon = getContext().getResources().getDrawable(R.drawable.twitter_share_icon);

        titleView = new TextView(getContext());
        titleView.setText("Twitter");
        titleView.setTextColor(Color.WHITE);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setBackgroundColor(0xFFBBD7E9);
        titleView.setPadding(6, 4, 4, 4);
        titleView.setCompoundDrawablePadding(6);
        titleView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        contentLayout.addView(titleView);
        
        webView = new WebView(getContext());
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setWebViewClient(new TwitterDialog$TwitterWebViewClient(this));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
        webView.setLayoutParams(MATCH);
        contentLayout.addView(webView);
        
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        float density = getContext().getResources().getDisplayMetrics().density;
        // Portrait is chosen only when width is less than height, so a square display gets the
        // landscape pair.
        float[] dimens = (display.getWidth() < display.getHeight()) ? DIMENSIONS_DIFF_PORTRAIT : DIMENSIONS_DIFF_LANDSCAPE;

        // Adding 0.5 before the int cast rounds to the nearest pixel; for example, 345 dp at
        // density 1.5 gives 517.5 + 0.5 = 518.
        addContentView(contentLayout, new FrameLayout.LayoutParams(
                (int) (dimens[0] * density + 0.5f), (int) (dimens[1] * density + 0.5f)));
    }
    
    @Override
    protected final void onStop() {
    	// Cleared so that a stopped dialog never leaves the back key blocked.
    	pageLoading = false;
		super.onStop();
    }
    
    @Override
    public final void onBackPressed() {
    	// back is ignored while a page is loading
    	if (!pageLoading) {
    		dismiss();
    	}
    }
}
