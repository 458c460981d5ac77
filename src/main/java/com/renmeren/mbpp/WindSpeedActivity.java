/*
 * Downloads a wind speed and gusts plot for the 24 hours before the screen opened and shows it in
 * the image view of the activity_waves layout. Field initializers put the current time and the
 * time one day earlier into the query URL. If a connection exists, onCreate starts a
 * DownloadImageTask. The task posts to the URL on a worker thread, turns the first img element's
 * base64 data URI into a Bitmap and shows it on the UI thread. The task's progress dialog is
 * closed at the end of the download or in onDestroy.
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
import org.jsoup.select.Elements;

public class WindSpeedActivity extends Activity {

    /**
     * The space in this pattern is replaced by T in danes and vceraj, giving query values without
     * spaces.
     */
    SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private Date now = new Date();
    /**
     * Relies on now being initialized first; yes is one calendar day earlier at the same time of
     * day.
     */
    private Date yes = getDayBefore(now);

    /**
     * Calendar.add crosses month and year edges, so the first day of January yields the last day
     * of December of the previous year; a null argument counts back from the current time.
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

    String danes = sdfDate.format(now).replace(" ", "T");
    String vceraj = sdfDate.format(yes).replace(" ", "T");

    /**
     * Computed once per instance, so the 24-hour range ends at the activity's creation time.
     */
    String url = "http://www.nib.si/mbp/static/buoy.web/gui/scalar?selectPlot=Wind+Speed+and+Gusts" + "&startDateTime=" + vceraj + "&endDateTime=" + danes;

    /**
     * Can be called from the worker thread because the toast is posted to the UI thread.
     */
    private void showToast(final String toast)
    {
        runOnUiThread(new Runnable() {
            public void run()
            {
                Toast.makeText(WindSpeedActivity.this, toast, Toast.LENGTH_SHORT).show();
            }
        });
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_waves);
        Log.d("MBP",url);
        // Without a connection the task is never created, so onDestroy sees a null downloadTask
        // and skips it.
        if (!UtilClass.isNetworkConnection(WindSpeedActivity.this)) {
            // no internet connection available
            Log.d("WEB", "##> NIMATE INTERNET POVEZAVE");
            showToast(getResources().getString(R.string.internet_connection));
        } else {
            downloadTask = new DownloadImageTask((ImageView) findViewById(R.id.imageViewWAVES));
            // setActivity has to precede execute because onPreExecute shows the dialog made there;
            // an AsyncTask instance executes only once.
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
            // A cancelled task never reaches onPostExecute, so the dialog is dismissed here
            // instead.
            downloadTask.cancel(true);
            downloadTask.dialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * The UI thread runs onPreExecute and onPostExecute, a worker thread runs doInBackground; the
     * value given to execute is unused and the url field from setUrl is fetched.
     */
    class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        ImageView bmImage;
        private ProgressDialog dialog;
        String url;

        /**
         * Without this call dialog is null and onPreExecute fails.
         */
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
                Log.d("MBP", "Vlečemoooooooo...");

                Connection conn = Jsoup.connect(url);
                // 10000 ms, i.e. 10 seconds, after which the request throws and the method returns
                // null.
                conn.timeout(10000);
                Document doc = conn.post();
                Elements imgs = doc.select("img");
                // Takes the first img only; a page without images gives null here and attr throws
                // into the catch.
                Element first = imgs.first();
                Log.d("MBP", first.attr("src"));
                // Only the part after the first comma of the data URI is base64-decoded; with no
                // comma indexOf gives -1 and the full value is decoded.
                String src = first.attr("src");
                // the image is embedded as a base64 data URI
                byte[] decodedBytes = Base64.decode(src.substring(src.indexOf(",") + 1).getBytes(), Base64.DEFAULT);
                Log.d("MBP", "" + decodedBytes.length);
                // A null return means the bytes were not a decodable image.
                bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
                Log.d("MBP", "Vlečemoooooooo konec...");
            } catch (Exception e) {
                // Every failure path ends with bitmap still null.
                Log.e("Error", "" + e.getMessage());
                e.printStackTrace();
            }
            return bitmap;
        }

        /**
         * A null result empties the image view and shows the plot error message.
         */
        protected void onPostExecute(Bitmap result) {

            bmImage.setImageBitmap(result);
            if (result == null) {
                showToast(getResources().getString(R.string.plot_error));
            }
            // Skips the dismiss when the dialog is already closed.
            if (this.dialog != null && this.dialog.isShowing()) {
                this.dialog.dismiss();
            }
        }
    }

}
