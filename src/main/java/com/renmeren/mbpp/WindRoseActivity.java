/*
 * Shows a wind rose web page in a WebView with JavaScript enabled. If there is no connection, it
 * shows a toast and closes at once.
 */
package com.renmeren.mbpp;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.widget.Toast;

import com.renmeren.mbpp.util.UtilClass;

import java.util.Locale;

public class WindRoseActivity extends Activity {
	WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d("WEB","smo tle v PodatkiActiviy");
		super.onCreate(savedInstanceState);
		Locale locale = getResources().getConfiguration().locale;

		// finish plus return skips setContentView, so the activity closes without building any
		// view.
		if(!UtilClass.isNetworkConnection(WindRoseActivity.this)){
			Toast.makeText(WindRoseActivity.this,getResources().getString(R.string.internet_connection), Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		setContentView(R.layout.activity_podatki);
		mWebView = (WebView) findViewById(R.id.onlinepodatkiweb);
		// JavaScript is off by default in WebView, so it is turned on here before the page loads.
		mWebView.getSettings().setJavaScriptEnabled(true);

		mWebView.loadUrl("https://www.nib.si/mbp/static/wind.rose/?ml=1");
	}

}
