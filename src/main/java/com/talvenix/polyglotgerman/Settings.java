/*
 * Settings shows the preferences from R.xml.settings in a PreferenceActivity. It routes content
 * views, the menu inflater and lifecycle calls through an AppCompatDelegate, so the screen gets
 * the app-compat action bar and theming. The delegate is created lazily and must see
 * installViewFactory and onCreate before super.onCreate. A change to the theme preference restarts
 * Main with CLEAR_TOP, which clears the activities above it so Main applies its theme again when
 * it is recreated.
 */
package com.talvenix.polyglotgerman;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatDelegate;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.talvenix.polyglotgerman.tools.ThemeUtils;

public class Settings extends PreferenceActivity
		implements SharedPreferences.OnSharedPreferenceChangeListener {

	private AppCompatDelegate delegate;

	private AppCompatDelegate getDelegate() {
		// Created on first use with a null callback; every override below shares this one
		// instance.
		if (delegate == null)
			delegate = AppCompatDelegate.create(this, null);
		return delegate;
	}

	public void addContentView(View view, ViewGroup.LayoutParams params) {
		getDelegate().addContentView(view, params);
	}


	public MenuInflater getMenuInflater() {
		return getDelegate().getMenuInflater();
	}

	public void invalidateOptionsMenu() {
		getDelegate().invalidateOptionsMenu();
	}

	@Override
	protected boolean isValidFragment(String fragmentName) {
		// Accepts any fragment name.
		return true;
	}


	@Override
	protected void onApplyThemeResource(Resources.Theme theme, int resid, boolean first) {
		// Applying with force true lets the style override attributes already set on the theme.
		theme.applyStyle(resid, true);
	}

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		getDelegate().onConfigurationChanged(newConfig);
	}

	protected void onCreate(Bundle savedInstanceState) {
		// The theme is applied and the delegate's view factory installed before any view is
		// inflated, which requires calling them before super.onCreate.
		ThemeUtils.applyTheme(this);
		getDelegate().installViewFactory();
		getDelegate().onCreate(savedInstanceState);
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);
		PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);
	}

	protected void onDestroy() {
		// The listener is removed before teardown, so no preference change reaches a destroyed
		// activity.
		PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
		getDelegate().onDestroy();
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		switch (item.getItemId()) {
			// The action bar's home arrow behaves like the back key.
			case android.R.id.home:
				onBackPressed();
				result = true;
				break;
			default:
				result = super.onOptionsItemSelected(item);
				break;
		}
		return result;
	}

	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		getDelegate().onPostCreate(savedInstanceState);
	}

	protected void onPostResume() {
		super.onPostResume();
		getDelegate().onPostResume();
	}

	protected void onStop() {
		super.onStop();
		getDelegate().onStop();
	}

	protected void onTitleChanged(CharSequence title, int color) {
		super.onTitleChanged(title, color);
		getDelegate().setTitle(title);
	}

	public void setContentView(int resId) {
		getDelegate().setContentView(resId);
	}

	public void setContentView(View view) {
		getDelegate().setContentView(view);
	}

	public void setContentView(View view, ViewGroup.LayoutParams params) {
		getDelegate().setContentView(view, params);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
		// Only the theme key reacts; other preference changes are ignored here.
		if (key.equals("pref_key_theme")) {
			Intent i = new Intent(this, Main.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
		}
	}
}
