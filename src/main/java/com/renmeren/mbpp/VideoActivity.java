/*
 * Prepares a MediaMetadataRetriever on an RTSP stream in the background and releases it when the
 * screen closes. onCreate inflates the video layout, creates the retriever and starts a plain
 * thread that calls setDataSource. onDestroy releases that same retriever. The three media
 * listeners only show toasts: one for end of playback, one for the duration in milliseconds and
 * one for errors.
 */
package com.renmeren.mbpp;

import android.app.Activity;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import java.io.IOException;
import java.net.URL;
import java.util.HashMap;

public class VideoActivity extends Activity  {
	private URL url;
	private String urlStream = "rtsp://fms2.arnes.si/mbss/_definst_/CH001.stream";
	
	private VideoView myVideoView;

	MediaController myMediaController;
	MediaPlayer.OnCompletionListener myVideoViewCompletionListener = new MediaPlayer.OnCompletionListener() {

		@Override
		public void onCompletion(MediaPlayer mp) {
			// A long toast marks the end of playback.
			Toast.makeText(VideoActivity.this, "End of Video",
					Toast.LENGTH_LONG).show();
	
		}

	};
	MediaPlayer.OnPreparedListener MyVideoViewPreparedListener = new MediaPlayer.OnPreparedListener() {

		@Override
		public void onPrepared(MediaPlayer mp) {
			// VideoView reports the duration in milliseconds.
			long duration = myVideoView.getDuration();
			Toast.makeText(VideoActivity.this,
					"Duration: " + duration + " (ms)",
					Toast.LENGTH_LONG).show();
	
		}
	};
	MediaPlayer.OnErrorListener myVideoViewErrorListener = new MediaPlayer.OnErrorListener() {

		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			Toast.makeText(VideoActivity.this, "Error!!!", Toast.LENGTH_LONG)
					.show();

			// Returning true marks the error as handled, so MediaPlayer does not go on to call the
			// completion listener.
			return true;
		}
	};

	MediaMetadataRetriever mediaMetadataRetriever;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video);
		final Button capture = (Button) findViewById(R.id.capture);
		Log.d("MBP","smo v Video Activity");
		mediaMetadataRetriever = new MediaMetadataRetriever();
		// The stream is opened by URL on its own thread, so onCreate does not wait for it, and a
		// stream that cannot be opened leaves the screen open.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The form with a headers map is the one that accepts network URLs; a
					// RuntimeException from a stream that cannot be opened is only logged.
					mediaMetadataRetriever.setDataSource(urlStream, new HashMap<String, String>());
				} catch (RuntimeException e) {
					Log.e("MBP", "" + e);
				}
			}
		}).start();
		
	}

	@Override
	protected void onDestroy() {
		try {
			// Once released, the retriever cannot be used again; a new one is created on the next
			// onCreate.
			mediaMetadataRetriever.release();
		} catch (IOException e) {
			Log.e("MBP", "" + e);
		}
		super.onDestroy();
	}

	
}
