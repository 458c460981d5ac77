/*
 * Fetches and shows a compass and wind plot covering the last day. The query window is fixed by
 * the field initializers when the activity is created. onCreate then runs DownloadImageTask if a
 * network is available. The task posts the request in the background, strips the data URI header
 * from the first img src, decodes the Base64 image and hands the bitmap to the ImageView. The
 * progress dialog is closed on completion, or by onDestroy when the activity is torn down first.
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

public class CompasWindActivity extends Activity {


    /**
     * Field initializers run top to bottom, so now and yes must precede the strings and url built
     * from them. Formatting uses 24-hour time in the device's default time zone.
     */
    SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private   Date now = new Date();
    private   Date yes = getDayBefore(now);

    String danes = sdfDate.format(now).replace(" ","T");
    String vceraj = sdfDate.format(yes).replace(" ","T");

        /**
         * Covers vceraj to danes, one day back from construction; a long-lived activity keeps the
         * old window.
         */
        String url="http://www.nib.si/mbp/static/buoy.web/gui/scalar?selectPlot=Compass+and+Wind&startDateTime="+vceraj+"&endDateTime="+danes;

    /**
     * Subtracts one calendar day from the current time via Calendar.add.
     */
    public static Date getDayBefore(Date d) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -1);
        return cal.getTime();
    }



    private void showToast(final String toast) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(CompasWindActivity.this, toast, Toast.LENGTH_SHORT).show();
            }
        });
    }




    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compas_wind);

        Log.d("MBP",url);

        if (!UtilClass.isNetworkConnection(this)) {
            Log.d("WEB", "##> NIMATE INTERNET POVEZAVE");
            showToast(getResources().getString(R.string.internet_connection));

        } else {
            ImageView imageView;
            imageView = (ImageView) findViewById(R.id.imageViewCAW);
            // The order setActivity, setUrl, execute matters. The dialog must exist before
            // onPreExecute, and doInBackground fetches the url field, not the execute arguments.
            down = new DownloadImageTask(imageView);
            down.setActivity(this);
            down.setUrl(url);
            down.execute(url);}

    }



    private DownloadImageTask down;

    /**
     * Stops a download that is still running and closes its dialog while this window still
     * exists, as when the screen is rotated or left.
     */
    @Override
    protected void onDestroy() {
        if (down != null) {
            // After cancel, onPostExecute never runs, so this is the only place the dialog is
            // closed.
            down.cancel(true);
            down.dialog.dismiss();
        }
        super.onDestroy();
    }

    class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        ImageView bmImage;
        String url;
        private ProgressDialog dialog;

        public void setActivity(Activity activity) {
            dialog=new ProgressDialog(activity);
        }

        public void setUrl(String url) {

           this.url=url;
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

            Bitmap bmp = null;
            try {
                Log.d("MBP", "Vlečemoooooooo...");
                Connection con = Jsoup.connect(url);
                con.timeout(10000);
                Document doc = null;
                doc = con.post();
                // first() returns null when there is no img, so el.attr throws and the catch
                // returns a null bitmap.
                Element el = doc.select("img").first();

                Log.d("MBP", el.attr("src"));
                // The image is embedded as a data URI; keep only the Base64 part after the comma
                String base64Image = el.attr("src");
                // With no comma, indexOf yields -1 and the +1 makes it 0, keeping the full string.
                base64Image= base64Image.substring(base64Image.indexOf(",")+1);
                byte[] imageBytes = Base64.decode(base64Image.getBytes(), Base64.DEFAULT);
                Log.d("MBP", ""+imageBytes.length );
                // Returns null instead of throwing if the bytes are not a decodable image.
                bmp=BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                Log.d("MBP", "Vlečemoooooooo konec...");
            } catch (Exception e) {
                Log.e("Error", "" + e.getMessage());
                e.printStackTrace();
            }

            return bmp;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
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
