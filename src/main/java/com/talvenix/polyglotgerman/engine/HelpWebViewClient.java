/*
 * Intercepts link loads in the help WebView: a URL containing "mp3" goes to the owning HtmlHelp
 * for playback and counts as handled, and any other URL gets the default WebViewClient handling.
 */
package com.talvenix.polyglotgerman.engine;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class HelpWebViewClient extends WebViewClient {
	final HtmlHelp owner;

	HelpWebViewClient( HtmlHelp owner ) {
		this.owner = owner;
	}

	@Override
	public boolean shouldOverrideUrlLoading( WebView view, String url ) {
		boolean flag = false;
		if( url.contains( "mp3" ) ) {
			owner.playAudio( url );
			flag = true;
		}
		else {
			flag = super.shouldOverrideUrlLoading( view, url );
		}
		return flag;
	}
}
