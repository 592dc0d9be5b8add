/*
 * read launches the system image picker through Titanium's activity support, and the picker's
 * result comes back to AlbumResultHandler, which decodes the chosen image and passes what
 * ImageReader reads from it to the listener. Cancel and failure go to the listener's own calls, so
 * the listener must be set before read.
 */
package me.ixberel.barcodesdk.reader.album;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.InputStream;

import me.ixberel.barcodesdk.reader.ReaderListener;

import org.appcelerator.kroll.KrollDict;
import org.appcelerator.titanium.TiApplication;
import org.appcelerator.titanium.util.TiActivityResultHandler;
import org.appcelerator.titanium.util.TiActivitySupport;

/**
 * Lets the user pick an image, decodes it with ImageReader and reports the outcome to the
 * ReaderListener.
 */
public class AlbumReader {

	private static final String TAG = AlbumReader.class.getSimpleName();
	private ReaderListener mReaderListener;

	public void setReaderListener(ReaderListener readerListener) {
		mReaderListener = readerListener;
	}

	public void read(KrollDict args) {
		Activity activity = TiApplication.getAppCurrentActivity();
		// The current Titanium activity must implement TiActivitySupport, as for CaptureReader.
		TiActivitySupport activitySupport = (TiActivitySupport) activity;

		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");

		// The handler takes the listener as it is now, so a later setReaderListener doesn't change
		// where a pending pick reports.
		AlbumResultHandler resultHandler = new AlbumResultHandler();
		resultHandler.mReaderListener = mReaderListener;
		resultHandler.activitySupport = activitySupport;
		resultHandler.intent = intent;
		activity.runOnUiThread(resultHandler);
	}

	protected class AlbumResultHandler implements TiActivityResultHandler, Runnable {

		protected TiActivitySupport activitySupport;
		protected Intent intent;

		private ReaderListener mReaderListener;

		@Override
		public void run() {
			// A fresh result code routes the picker's result back to this handler.
			activitySupport.launchActivityForResult(intent, activitySupport.getUniqueResultCode(), this);
		}

		@Override
		public void onError(Activity activity, int requestCode, Exception e) {
			Log.e(TAG, "error: " + e.getMessage());
			mReaderListener.onReaderError();
		}

		@Override
		public void onResult(Activity activity, int requestCode, int resultCode, Intent data) {
			// Any result other than cancel is taken as a pick.
			if (resultCode == Activity.RESULT_CANCELED) {
				Log.d(TAG, "album canceled");
				mReaderListener.onReaderCancel();
				return;
			}

			Bitmap image = null;
			// The stream is closed when done; a missing intent, or a URI that can't be opened,
			// lands in the catch and leaves image null.
			try (InputStream in = activity.getContentResolver().openInputStream(data.getData())) {
				image = BitmapFactory.decodeStream(in);
			} catch (Exception e) {
				Log.e(TAG, "can't read the picked image: " + e.getMessage());
			}

			// decodeStream also gives null for data that isn't an image.
			if (image == null) {
				mReaderListener.onReaderError();
			} else {
				mReaderListener.onReaderSuccess(new ImageReader().read(image));
			}
		}
	}
}
