/*
 * Shows one of four buoy camera images in a WebView, chosen by the picture extra of the starting
 * intent. Without a network it shows a toast and closes at once.
 */
package com.renmeren.mbpp;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.widget.Toast;

import com.renmeren.mbpp.util.UtilClass;

import java.util.Locale;

public class BuoyCamActivity extends Activity {
  WebView mWebView;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d("WEB","smo tle v PodatkiActiviy" );
        super.onCreate(savedInstanceState);
        Locale locale = getResources().getConfiguration().locale;
        // finish and return come before setContentView, so none of the code below runs without a
        // connection.
        if (!UtilClass.isNetworkConnection(this)) {
            Toast.makeText(this, getResources().getString(R.string.internet_connection), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
                setContentView(R.layout.activity_podatki);

        mWebView = (WebView) findViewById(R.id.onlinepodatkiweb);

        mWebView.getSettings().setJavaScriptEnabled(true);
         String picture = getIntent().getStringExtra("picture");

       String url;
        // Only 1, 2 and 3 are matched; any other value opens the fourth image.
        if (picture.equalsIgnoreCase("1")){
            url ="https://www.nib.si/mbp/static/buoy.cams/ctrl_img1.jpg";
        }  else if (picture.equalsIgnoreCase("2")){
            url ="https://www.nib.si/mbp/static/buoy.cams/ctrl_img2.jpg";
        }  else if (picture.equalsIgnoreCase("3")){
            url ="https://www.nib.si/mbp/static/buoy.cams/ctrl_img3.jpg";
        }  else {
            url ="https://www.nib.si/mbp/static/buoy.cams/ctrl_img4.jpg";
        }

        mWebView.loadUrl(url);
    }
}
