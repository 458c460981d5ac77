/*
 * Downloads a sea temperature and salinity plot covering the 24 hours before the screen opened,
 * and shows it in an image view. Field initializers build the query URL from the current time and
 * the time one day earlier. onCreate checks the connection and, if one exists, starts a
 * DownloadImageTask. The task posts to the URL on a worker thread, reads the first img element's
 * src as a base64 data URI and decodes it into a Bitmap for the UI thread. The task owns a
 * progress dialog, which is closed when the download ends or when the activity is destroyed.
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

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class SeaTemperatureSalinityActivity extends Activity {

    /**
     * The pattern puts a space between date and time, which danes and vceraj replace with T so the
     * query string has no spaces.
     */
    SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private Date now = new Date();
    /**
     * Field initializers run in declaration order, so now is already set here and yes is exactly
     * one calendar day earlier.
     */
    private Date yes = getDayBefore(now);

    /**
     * Calendar.add rolls over month and year boundaries and keeps the time of day, so the first
     * day of March becomes the last day of February at the same hour; a null date counts back from
     * the current time.
     */
    public static Date getDayBefore(Date date)
    {
        Calendar cal = Calendar.getInstance();
        if (date != null) {
            cal.setTime(date);
        }
        cal.add(Calendar.DATE, -1);
        return cal.getTime();
    }

    /**
     * These two initializers still run after sdfDate, now and yes, because instance fields are
     * initialized top to bottom regardless of where methods sit.
     */
    String danes = sdfDate.format(now).replace(" ", "T");
    String vceraj = sdfDate.format(yes).replace(" ", "T");

    /**
     * Built once per activity instance, so the window ends when the activity was created, not when
     * the request is sent.
     */
    String url = "http://www.nib.si/mbp/static/buoy.web/gui/scalar?selectPlot=Sea+Temperature+and+Salinity" + "&startDateTime=" + vceraj + "&endDateTime=" + danes;

    /**
     * Wrapping in runOnUiThread lets this be called from any thread, including a background task.
     */
    private void showToast(final String toast)
    {
        runOnUiThread(new Runnable() {
            public void run()
            {
                Toast.makeText(SeaTemperatureSalinityActivity.this, toast, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sea_temperature_salinity);

        Log.d("MBP", url);
        // With no connection no task is created, downloadTask stays null and onDestroy skips it,
        // leaving the image view empty.
        if (!UtilClass.isNetworkConnection(SeaTemperatureSalinityActivity.this)) {
            // no internet connection available
            Log.d("WEB", "##> NIMATE INTERNET POVEZAVE");
            showToast(getResources().getString(R.string.internet_connection));
        } else {
            // setActivity must run before execute, because onPreExecute shows the dialog it
            // creates; an AsyncTask instance can be executed only once.
            downloadTask = new DownloadImageTask((ImageView) findViewById(R.id.imageViewSTS));
            downloadTask.setActivity(this);
            downloadTask.setUrl(url);
            downloadTask.execute(url);
        }
    }

    private DownloadImageTask downloadTask;

    /**
     * Stops a download that is still running and closes its dialog while this window still
     * exists, as when the screen is rotated or left.
     */
    @Override
    protected void onDestroy() {
        if (downloadTask != null) {
            // cancel(true) interrupts the worker and stops onPostExecute from running, so the
            // dialog has to be dismissed here instead.
            downloadTask.cancel(true);
            downloadTask.dialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker thread;
     * the argument passed to execute is ignored in favour of the url field set by setUrl.
     */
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

        protected void onPreExecute() {
            super.onPreExecute();
            this.dialog.setMessage("Prosim počakaj...");
            this.dialog.show();
        }

        @Override
        protected Bitmap doInBackground(String... urls) {

            Bitmap bitmap = null;
            try {
                Log.d("MBP","Vlečemoooooooo...");

                // Replaces the url field with its URL-decoded form before Jsoup connects to it.
                url = URLDecoder.decode(url,"UTF-8");
                Connection conn = Jsoup.connect(url);
                // 10000 ms is a 10-second limit; a slower response throws and the catch returns
                // null.
                conn.timeout(10000);
                Document doc = conn.post();
                // Only the first img on the page is read; with none, first is null and attr
                // throws, which the catch turns into a null bitmap.
                Elements imgs = doc.select("img");
                Element first = imgs.first();
                Log.d("MBP", first.attr("src"));
                // For a src of the form data:type;base64,payload everything after the first comma
                // is decoded; with no comma indexOf gives -1, so the whole string is decoded.
                String src = first.attr("src");
                // the image is embedded as a base64 data URI
                byte[] decodedBytes = Base64.decode(src.substring(src.indexOf(",") + 1).getBytes(), Base64.DEFAULT);
                Log.d("MBP", "" + decodedBytes.length);
                // decodeByteArray returns null for bytes that are not a supported image, which
                // onPostExecute reports like a network failure.
                bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);

                Log.d("MBP","Vlečemoooooooo konec...");

            } catch (Exception e) {
                // Network, parsing and decoding errors all end here and leave bitmap null.
                Log.e("Error", "" + e.getMessage());
                e.printStackTrace();
            }
            return bitmap;
        }

        /**
         * A null result clears the image and shows the plot error toast.
         */
        protected void onPostExecute(Bitmap result) {

            bmImage.setImageBitmap(result);
            if (result == null) {
                showToast(getResources().getString(R.string.plot_error));
            }
            // isShowing keeps this from dismissing a dialog that was already closed.
            if (this.dialog != null && this.dialog.isShowing()) {
                this.dialog.dismiss();
            }
        }
    }
}
