/*
 * Starts a capture activity for a result and reports the outcome to a ReaderListener. read builds
 * the intent and a CaptureResultHandler, copies the current listener into it and posts it to the
 * current activity's UI thread, where run gets a request code and launches the activity. The
 * activity's callback then lands in onResult or onError. A successful scan adds its code and type
 * to the reader's single Result, which every read shares, and passes that Result to the listener.
 */
package me.ixberel.barcodesdk.reader.capture;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import me.ixberel.barcodesdk.reader.ReaderListener;
import me.ixberel.barcodesdk.reader.result.Result;
import me.ixberel.barcodesdk.reader.result.Symbol;

import org.appcelerator.kroll.KrollDict;
import org.appcelerator.titanium.TiApplication;
import org.appcelerator.titanium.util.TiActivityResultHandler;
import org.appcelerator.titanium.util.TiActivitySupport;
import org.appcelerator.titanium.util.TiIntentWrapper;

public class CaptureReader {
    
    private static final String TAG = CaptureReader.class.getSimpleName();
    /**
     * Created once in the constructor and never replaced, so symbols from earlier successful reads
     * stay in it; the same code and type scanned again is merged into the existing entry rather
     * than added.
     */
    private Result mResult;
    private ReaderListener mReaderListener;
    
    public CaptureReader() {
        mResult = new Result();
    }
    
    public void setReaderListener(ReaderListener readerListener){
        mReaderListener = readerListener;
    }

    public void read(KrollDict args) {
        Activity activity = TiApplication.getAppCurrentActivity();
        // The cast assumes the current activity implements TiActivitySupport; if it does not,
        // ClassCastException is thrown before anything launches.
        TiActivitySupport activitySupport = (TiActivitySupport) activity;
        
        final TiIntentWrapper intent = new TiIntentWrapper(new Intent(activity, CaptureActivity.class));
        intent.setWindowId(TiIntentWrapper.createActivityName("CaptureActivity"));
        
        // The capture activity is launched for a result from the UI thread.
        Log.d(TAG, "new result handler");
        CaptureResultHandler resultHandler = new CaptureResultHandler();
        // The listener is copied now, so calling setReaderListener after read does not change
        // where this read reports.
        resultHandler.mReaderListener = mReaderListener;
        resultHandler.activitySupport = activitySupport;
        resultHandler.intent = intent.getIntent();
        activity.runOnUiThread( resultHandler );
    }

    protected class CaptureResultHandler implements TiActivityResultHandler, Runnable {

        protected TiActivitySupport activitySupport;
        protected Intent intent;
        protected int code;

        private ReaderListener mReaderListener;

        @Override
        public void run() {
            // A fresh unique code for each launch lets the result be routed back to this handler.
            code = activitySupport.getUniqueResultCode();
            activitySupport.launchActivityForResult(intent, code, this);
        }

        @Override
        public void onError(Activity activity, int requestCode, Exception e) {
            String msg = "Problem with customcard; " + e.getMessage();
            Log.e(TAG, "error: " + msg);
            mReaderListener.onReaderError();
        }

        @Override
        public void onResult(Activity activity, int requestCode, int resultCode, Intent data) {
            Log.d(TAG, "onResult() called");
            Log.e(TAG, "requestCode is " + requestCode);

            if (resultCode == Activity.RESULT_CANCELED) {
                Log.d(TAG, "scan() canceled");

                mReaderListener.onReaderCancel();
            }
            else {
                Log.d(TAG, "code ==> " + data.getExtras().getString("code"));
                Log.d(TAG, "type ==> " + data.getExtras().getString("type"));

                mResult.addSymbol(data.getExtras().getString("code"), data.getExtras().getString("type"), Symbol.Scanner.ZXing);

                mReaderListener.onReaderSuccess(mResult);
            }

        }
    }
}
