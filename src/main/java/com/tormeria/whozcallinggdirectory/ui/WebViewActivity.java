/*
 * Shows the page named by the intent's "URL" extra in a WebView with JavaScript and built-in zoom
 * enabled. Load progress is reported through the window's progress feature by
 * WebChromeProgressClient.
 */
package com.tormeria.whozcallinggdirectory.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.tormeria.whozcallinggdirectory.R;

public class WebViewActivity extends Activity{
	
	private WebView webView;
	private String url;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Window features have to be requested before setContentView; requesting one afterwards
		// throws, so this call comes first.
		getWindow().requestFeature(Window.FEATURE_PROGRESS);
		setTitle(R.string.Loading);
		
		Intent intent = getIntent();
		url = intent.getStringExtra("URL");
		
		// Turns the title-bar progress indicator on. From then on the chrome client reports
		// loading progress through it.
		getWindow().setFeatureInt(Window.FEATURE_PROGRESS, Window.PROGRESS_VISIBILITY_ON);
		
		setContentView(R.layout.activity_web_view);
		
		webView = (WebView) findViewById(R.id.WebView);
		webView.setWebChromeClient(new WebChromeProgressClient(this, WebViewActivity.this));
		WebSettings webSettings = webView.getSettings();
		// JavaScript is enabled for every URL this screen is given.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(true);

		webView.requestFocus(View.FOCUS_DOWN);
		
		webView.loadUrl(url);
		
		webView.requestFocus(View.FOCUS_DOWN);
	}

}
