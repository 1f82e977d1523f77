/*
 * Shows a web page whose address arrives in the starting intent's "URL" extra, so callers must put
 * the page under that exact key; links stay inside the same view.
 */
package com.elvetro;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class NewsActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news);

		WebView webView = (WebView) findViewById(R.id.newsWebView);
		// Links open in this same view rather than in a browser
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("URL"));
	}
}
