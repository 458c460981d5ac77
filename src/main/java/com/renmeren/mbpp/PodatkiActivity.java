/*
 * Shows online readings in a WebView when a Wi-Fi or mobile network is connected; otherwise it
 * shows a short message and closes. The page loaded depends on the locale's country: IT selects
 * one page, and any other country selects the other.
 */
package com.renmeren.mbpp;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.widget.Toast;

import java.util.Locale;

public class PodatkiActivity extends Activity {
	WebView mWebView;
	
    /**
     * Returns true if any network reported as type WIFI or MOBILE is connected; other types are
     * ignored.
     */
    private boolean haveNetworkConnection() {
        boolean haveWifiConn = false;
        boolean haveMobileConn = false;

        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] netInfo = cm.getAllNetworkInfo();
        for (NetworkInfo ni : netInfo) {
            if (ni.getTypeName().equalsIgnoreCase("WIFI"))
                if (ni.isConnected())
                    haveWifiConn = true;
            if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
                    if (ni.isConnected())
                        haveMobileConn = true;
        }
        return haveWifiConn || haveMobileConn;
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d("WEB", "smo tle v PodatkiActiviy");
		super.onCreate(savedInstanceState);

		Locale us = getResources().getConfiguration().locale;
    	
		// finish and return stop onCreate before setContentView, so no layout is set when there is
		// no connection.
		if (! haveNetworkConnection()) {
			Toast.makeText(this, getResources().getString(R.string.internet_connection), Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		
		setContentView(R.layout.activity_podatki);
		
		mWebView = (WebView) findViewById(R.id.onlinepodatkiweb);
	    // JavaScript is enabled before loadUrl, so scripts on the loaded page can run.
	    mWebView.getSettings().setJavaScriptEnabled(true);
	    
    	String country = us.getCountry();

    	Log.d("WEH", "Dežela: " + country);
    	if (country.equalsIgnoreCase("IT"))
    	{
    		mWebView.loadUrl("http://data.marine-station.example/static/buoy.data/last_data_ita.html");
    	}
    	else
    	{
    		mWebView.loadUrl("http://data.marine-station.example/static/buoy.data/last_data_slo.html");
    	}
    	
    	Log.d("WEB", "smo tle");
	}

}
