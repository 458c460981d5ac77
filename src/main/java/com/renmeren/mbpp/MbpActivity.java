/*
 * Shows a web page inside the app once a network check passes. onCreate calls
 * haveNetworkConnection, and on false it toasts and finishes before any layout is set; otherwise
 * it loads the it or sl page into a WebView, chosen by the locale's country.
 */
package com.renmeren.mbpp;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.widget.Toast;

import java.util.Locale;

public class MbpActivity extends Activity {
	WebView mWebView;

	/**
	 * Returns true if any network whose type name is WIFI or MOBILE, ignoring case, reports
	 * connected; other types never count.
	 */
	private boolean haveNetworkConnection() {
		boolean w = false;
		boolean m = false;
		NetworkInfo[] netInfo;
		ConnectivityManager cm = (ConnectivityManager) getSystemService(MbpActivity.this.CONNECTIVITY_SERVICE);
		netInfo = cm.getAllNetworkInfo();
		for (NetworkInfo ni : netInfo) {
			if (ni.getTypeName().equalsIgnoreCase("WIFI"))
				if (ni.isConnected())
					w = true;
			if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
				if (ni.isConnected())
					m = true;
		}
		if (w || m)
			return true;
		else
			return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d("WEB", "smo tle v MbpActiviy");
		super.onCreate(savedInstanceState);
		if (!haveNetworkConnection()) {

			Toast toast = Toast.makeText(MbpActivity.this, "Nimate internet povezave!", Toast.LENGTH_SHORT);
			toast.show();
			finish();
			return;
		}
		Locale locale = getResources().getConfiguration().locale;
		setContentView(R.layout.activity_mbp);
		mWebView = (WebView) findViewById(R.id.mbpweb);

		mWebView.getSettings().setJavaScriptEnabled(true);
		// Only the country is read, so an Italian-language device set to another country gets the
		// sl page.
		if (locale.getCountry().equalsIgnoreCase("IT")) {
			mWebView.loadUrl("http://www.marine-institute.example/mbp/it/");
		} else {
			mWebView.loadUrl("http://www.marine-institute.example/mbp/sl/");
		}
	}
}
