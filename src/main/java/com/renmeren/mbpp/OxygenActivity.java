/*
 * Fetches one plot covering the day up to when the activity object was constructed, then shows it.
 * onCreate starts a DownloadImageTask when a connection exists. The task posts the query with
 * Jsoup, takes the base64 data from the first img tag and decodes it into a Bitmap. A
 * ProgressDialog shows from onPreExecute until onPostExecute or onDestroy.
 */
package com.renmeren.mbpp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.renmeren.mbpp.util.UtilClass;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class OxygenActivity extends Activity {
	/**
	 * Field initializers run in declaration order at construction, so url must stay below danes
	 * and vceraj; the times are fixed then, and a recreated activity gets a fresh window.
	 * Replacing the space gives the form yyyy-MM-ddTHH:mm:ss.
	 */
	SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private Date now = new Date();
	private Date yes = getDayBefore(now);
	String danes = sdfDate.format(now).replace(" ", "T");
	String vceraj = sdfDate.format(yes).replace(" ", "T");
	String url = "http://www.marine-institute.example/mbp/static/buoy.web/gui/scalar?selectPlot=Dissolved+Oxygen+and+Temperature+at+Sea+Bottom&startDateTime=" + vceraj + "&endDateTime="
			+ danes;

	/**
	 * Subtracts one calendar day from the clock time read by Calendar.getInstance().
	 */
	public static Date getDayBefore(Date todayDate) {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE, -1);
		return cal.getTime();
	}

	private void showToast(final String toast) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(OxygenActivity.this, toast, Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_oxygen);
		Log.d("MBP", url);
		// When offline, the layout stays empty and downloadTask stays null, which onDestroy relies
		// on to skip cancelling.
		if (!UtilClass.isNetworkConnection(this)) {
			Log.d("WEB", "##> NIMATE INTERNET POVEZAVE");
			showToast(getResources().getString(R.string.internet_connection));
			return;
		}

		downloadTask = new DownloadImageTask((ImageView) findViewById(R.id.imageViewDOTB));
		// setActivity must run before execute, since onPreExecute shows the dialog that
		// setActivity creates.
		downloadTask.setActivity(this);
		downloadTask.setUrl(url);
		downloadTask.execute(url);
	}

	private DownloadImageTask downloadTask;

	/**
	 * Stops a download that is still running and closes its dialog while this window still
	 * exists, as when the screen is rotated or left.
	 */
	@Override
	protected void onDestroy() {
		if (downloadTask != null) {
			downloadTask.cancel(true);
			downloadTask.dialog.dismiss();
		}
		super.onDestroy();
	}

	class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
		ImageView bmImage;
		private ProgressDialog dialog;
		String url;

		public void setActivity(Activity activity) {
			dialog = new ProgressDialog(activity);
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public DownloadImageTask(ImageView bmImage) {
			this.bmImage = bmImage;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog.setMessage("Prosim počakaj...");
			dialog.show();
		}

		@Override
		protected Bitmap doInBackground(String... urls) {
			Bitmap mIcon11 = null;
			try {
				Log.d("MBP", "Vlečemoooooooo...");
				int TIME_OUT = 10 * 1000; // Milliseconds
				Connection connection = Jsoup.connect(url);
				connection.timeout(TIME_OUT);
				Document doc = connection.post();
				Element graph = doc.select("img").first();
				Log.d("MBP", graph.attr("src"));
				// The image comes as a base64 data URI; decode the part after the comma
				String imgSource = graph.attr("src");
				// With no comma, indexOf returns -1, so substring(0) keeps the whole attribute for
				// decoding.
				imgSource = imgSource.substring(imgSource.indexOf(",") + 1);
				byte[] decodedString = Base64.decode(imgSource.getBytes(), Base64.DEFAULT);
				Log.d("MBP", "" + decodedString.length);
				mIcon11 = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
				Log.d("MBP", "Vlečemoooooooo konec...");
			} catch (Exception e) {
				Log.e("Error", "" + e.getMessage());
				e.printStackTrace();
				mIcon11 = null;
			}
			return mIcon11;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// A null result clears the image view and shows the plot_error message.
			bmImage.setImageBitmap(result);
			if (result == null) {
				showToast(getResources().getString(R.string.plot_error));
			}
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}
}
