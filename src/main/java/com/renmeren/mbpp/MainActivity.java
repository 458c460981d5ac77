/*
 * Sets up the app's home screen: onCreate inflates activity_main, looks up each menu button by
 * view id and gives it a click listener. Most listeners build an explicit intent for an activity
 * inside the app, while the two web buttons hand an http address to whatever app handles
 * ACTION_VIEW. The four picture buttons share one target, BuoyCamActivity, and differ only in the
 * "picture" extra. The listeners share no state beyond the activity reference captured as context.
 */
package com.renmeren.mbpp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

public class MainActivity extends Activity {
	/**
	 * Each field holds one button from activity_main and is assigned once in onCreate; the names
	 * follow no order of the view ids, for example b_roza is button0, b_podatki is button1 and
	 * b_plimovanje is button4.
	 */
	private Button b_podatki;
	private Button b_mbp;
	private Button b_roza;
	private Button b_video;
	private Button b_plimovanje;
	private Button b_hf;
	private Button b_wsg;
	private Button b_ath;
	private Button b_sts;
	private Button b_waves;
	private Button b_oxygen;
	private Button b_ast;
	private Button b_caw;
	private Button b_pado;
	private Button b_pic1;
	private Button b_pic2;
	private Button b_pic3;
	private Button b_pic4;
	private Button b_skalar;
	private Button b_test;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be inflated before the findViewById calls below, which would otherwise
		// return null and make the setOnClickListener calls throw NullPointerException.
		setContentView(R.layout.activity_main);
		b_podatki = (Button) findViewById(R.id.button1);
		b_mbp = (Button) findViewById(R.id.button2);
		b_roza = (Button) findViewById(R.id.button0);
		b_video = (Button) findViewById(R.id.button5);
		b_plimovanje = (Button) findViewById(R.id.button4);
		b_hf = (Button) findViewById(R.id.button6);
		b_wsg = (Button) findViewById(R.id.button10);
		b_ath = (Button) findViewById(R.id.button11);
		b_sts = (Button) findViewById(R.id.button12);
		b_waves = (Button) findViewById(R.id.button13);
		b_oxygen = (Button) findViewById(R.id.button14);
		b_ast = (Button) findViewById(R.id.button15);
		b_caw = (Button) findViewById(R.id.button16);
		b_pado = (Button) findViewById(R.id.button17);
		b_pic1 = (Button) findViewById(R.id.buttonK1);
		b_pic2 = (Button) findViewById(R.id.buttonK2);
		b_pic3 = (Button) findViewById(R.id.buttonK3);
		b_pic4 = (Button) findViewById(R.id.buttonK4);
		// Inside the anonymous listeners, this refers to the listener, so the activity is kept
		// here as a final local for building explicit intents.
		final Context context = MainActivity.this;
		// The four picture buttons open the same BuoyCamActivity; only the "picture" extra, "1" to
		// "4", tells it which image was chosen.
		b_pic1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d("WEB", "PIC1");
				Intent intent = new Intent(context, BuoyCamActivity.class);
				// The number is stored as a String extra, so the receiver gets it through
				// getStringExtra; getIntExtra would return its default value instead.
				intent.putExtra("picture", "1");
				startActivity(intent);
			}
		});
		b_pic2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d("WEB", "PIC2");
				Intent intent = new Intent(context, BuoyCamActivity.class);
				intent.putExtra("picture", "2");
				startActivity(intent);
			}
		});
		b_pic3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d("WEB", "PIC3");
				Intent intent = new Intent(context, BuoyCamActivity.class);
				intent.putExtra("picture", "3");
				startActivity(intent);
			}
		});
		b_pic4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d("WEB", "PIC4");
				Intent intent = new Intent(context, BuoyCamActivity.class);
				intent.putExtra("picture", "4");
				startActivity(intent);
			}
		});
		// This is an implicit view intent, so the page opens in whatever external app handles http
		// links, and startActivity throws ActivityNotFoundException if no such app is installed.
		b_hf.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d("WEB", "HF valovanje");
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.marine-institute.example/mbp/apps/wera.rest/?ml=1&iframe=1"));
				startActivity(i);
			}
		});
		// b_pado opens DisolvedOxygenActivity, a different screen from the OxygenActivity that
		// b_oxygen opens below.
		b_pado.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d("WEB", "smo tle v kliku za prikaz oxygen por");
				Intent intent = new Intent(context, DisolvedOxygenActivity.class);
				startActivity(intent);
			}
		});
		b_caw.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d("WEB", "smo tle v kliku za prikaz kompas");
				Intent intent = new Intent(context, CompasWindActivity.class);
				startActivity(intent);
			}
		});
		b_ast.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d("WEB", "smo tle v kliku za prikaz zrak/morje");
				Intent intent = new Intent(context, AirSeaActivity.class);
				startActivity(intent);
			}
		});
		// OxygenActivity downloads its plot only when UtilClass reports a connection.
		b_oxygen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d("WEB", "smo tle v kliku za prikaz kisika");
				Intent intent = new Intent(context, OxygenActivity.class);
				startActivity(intent);
			}
		});
		b_waves.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d("WEB", "smo tle v kliku za prikaz valovanja");
				Intent intent = new Intent(context, WavesActivity.class);
				startActivity(intent);
			}
		});
		b_sts.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d("WEB", "smo tle v kliku za prikaz sea temperature and salinity");
				Intent intent = new Intent(context, SeaTemperatureSalinityActivity.class);
				startActivity(intent);
			}
		});
		b_ath.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d("WEB", "smo tle v kliku za prikaz wind speed and gusts");
				Intent intent = new Intent(context, AirTempHumidityActivity.class);
				startActivity(intent);
			}
		});
		b_wsg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d("WEB", "smo tle v kliku za prikaz wind speed and gusts");
				Intent intent = new Intent(context, WindSpeedActivity.class);
				startActivity(intent);
			}
		});
		b_roza.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d("WEB", "smo tle v kliku za prikaz rože");
				Intent intent = new Intent(context, WindRoseActivity.class);
				startActivity(intent);
			}
		});
		b_podatki.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d("WEB", "smo tle v kliku za prikaz podatkov");
				Intent intent = new Intent(context, PodatkiActivity.class);
				startActivity(intent);
			}
		});
		// MbpActivity checks connectivity itself and closes at once with a toast when offline.
		b_mbp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d("WEB", "smo tle v kliku za prikaz podatkov");
				Intent intent = new Intent(context, MbpActivity.class);
				startActivity(intent);
			}
		});
		b_plimovanje.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d("WEB", "smo tle v kliku za prikaz plimovanja");
				Intent intent = new Intent(context, PlimovanjeActivity.class);
				startActivity(intent);
			}
		});
		// This takes the same external-app path as b_hf, with no connectivity check before leaving
		// the app.
		b_video.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d("WEB", "smo tle v kliku za prikaz video");
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.marine-institute.example/mbp/static/piran.uw.webcam/"));
				startActivity(i);
			}
		});
	}

	/**
	 * Only forwards to the superclass; the activity adds nothing after onCreate completes.
	 */
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
	    super.onPostCreate(savedInstanceState);
	}
}
