/*
 * Shows an HTML string taken from the "html" intent extra in the help WebView. The theme is
 * applied before super.onCreate so that it is in effect when the activity is created.
 */
package com.talvenix.polyglotgerman.engine;

import android.os.Bundle;
import android.webkit.WebView;

import com.talvenix.polyglotgerman.R;
import com.talvenix.polyglotgerman.tools.ThemeUtils;

public class HintActivity extends android.support.v7.app.AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ThemeUtils.applyTheme(this);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.html_help);

		String html = getIntent().getStringExtra("html");

		WebView webView = (WebView) findViewById(R.id.helpWebView);
		// With a null base URL, relative links in the passed HTML have no base to resolve against.
		webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
	}

}
