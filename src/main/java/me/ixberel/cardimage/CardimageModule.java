/*
 * Exposes two JavaScript methods, customcard and crop, that share their state through the object
 * returned by CustomCardContext.getInstance(). Each one first recycles the bitmaps held there. It
 * then stores the callbacks, an action value and the i18n text tables in that context. Finally it
 * queues a result handler on the UI thread, and the handler launches a capture, album or crop
 * activity. When the activity returns, the handler calls the cancel callback for RESULT_CANCELED.
 * For any other result it calls the success callback with a dictionary of blobs read back from the
 * context, and launch failures go to the error callback. Callbacks are read from the top level of
 * the options, and every other setting is read from a nested "configure" map.
 */
package me.ixberel.cardimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;

import com.ixnebex.common.CropContext;
import com.ixnebex.common.CustomCardContext;
import com.ixnebex.common.Utils;
import com.ixnebex.crop.CropActivity;
import com.ixnebex.crop.util.R;
import com.ixnebex.takepicture.AlbumActivity;
import com.ixnebex.takepicture.CaptureImageActivity;

import java.util.HashMap;
import java.util.Map;

import org.appcelerator.kroll.KrollDict;
import org.appcelerator.kroll.KrollFunction;
import org.appcelerator.kroll.KrollModule;
import org.appcelerator.kroll.KrollObject;
import org.appcelerator.kroll.annotations.Kroll;
import org.appcelerator.titanium.TiApplication;
import org.appcelerator.titanium.TiBlob;
import org.appcelerator.titanium.util.TiActivityResultHandler;
import org.appcelerator.titanium.util.TiActivitySupport;
import org.appcelerator.titanium.util.TiIntentWrapper;

@Kroll.module
public class CardimageModule extends KrollModule
{

    /**
     * Tag given to both Utils.logger and Log.e for every log line in this class.
     */
    private static final String TAG = "CardimageModule";
    /**
     * Static reference replaced by each constructor call, so it holds the most recently created
     * module.
     */
    static private CardimageModule _instance;

    public CardimageModule()
    {
        super();
        // A second module instance overwrites the first here, so getInstance returns the newest
        // one.
        _instance = this;
    }

    /**
     * Returns the module created last; the log line also reads the crop library's
     * R.style.AppTheme.
     */
    public static CardimageModule getInstance()
    {
        Utils.logger("error", TAG, "getInstance", "R.style.AppTheme is " + R.style.AppTheme);
        return _instance;
    }

    /**
     * Recycles the original, crop, interest and thumb bitmaps held by the context, each only when
     * non-null. The context keeps its references afterwards, so it can go on holding recycled
     * bitmaps until new ones are set. crop checks isRecycled on the interest bitmap for this
     * reason.
     */
    public void recyleBitmap()
    {
        Bitmap originB = CustomCardContext.getInstance().getOriginalBitmap();
        Bitmap cropB = CustomCardContext.getInstance().getCropBitmap();
        Bitmap interB = CustomCardContext.getInstance().getInterestBitmap();
        Bitmap thumbB = CustomCardContext.getInstance().getThumbImage();

        if (originB != null)
        {
            Utils.logger("error", TAG, "recyleBitmap", "originB is recycle");
            Log.e(TAG, "recyleBitmap : originB is recycle");
            // After recycle() the bitmap's pixels are released, and isRecycled() returns true from
            // then on.
            originB.recycle();
        }
        if (cropB != null)
        {
            Utils.logger("error", TAG, "recyleBitmap", "cropB is recycle");
            Log.e(TAG, "recyleBitmap : cropB is recycle");
            cropB.recycle();
        }
        if (interB != null)
        {
            Utils.logger("error", TAG, "recyleBitmap", "interB is recycle");
            Log.e(TAG, "recyleBitmap : cropB is recycle");
            interB.recycle();
        }
        if (thumbB != null)
        {
            Utils.logger("error", TAG, "recyleBitmap", "thumbB is recycle");
            Log.e(TAG, "recyleBitmap : thumbB is recycle");
            thumbB.recycle();
        }
    }

    // Methods
    @Kroll.method
    public void customcard(KrollDict options)
    {
        // Frees any bitmaps left from an earlier session before a new capture begins.
        recyleBitmap();

        // Dropping the crop context makes the standard crop rectangle the one used for this
        // capture, so coordinates from an earlier crop call are not reused.
        CustomCardContext.getInstance().setCropContext(null);
        CustomCardContext.getInstance().setCropRect(CustomCardContext.getInstance().getStandardCrop());

        CustomCardContext.getInstance().StartPoint();

        // Each callback is read from the top level of options, not from "configure". A missing one
        // becomes null, and only the error and cancel paths check for null.
        final KrollFunction successCallback = getCallback(options, "success");
        final KrollFunction cancelCallback = getCallback(options, "cancel");
        final KrollFunction errorCallback = getCallback(options, "error");

        // The callbacks are stored in the context as well as copied into the result handler below.
        CustomCardContext.getInstance().setSuccessCallback(successCallback);
        CustomCardContext.getInstance().setCancelCallback(cancelCallback);
        CustomCardContext.getInstance().setErrorCallback(errorCallback);
        // Marks the context for a CustomCard session; crop stores Action.Crop instead.
        CustomCardContext.getInstance().setAction(CustomCardContext.Action.CustomCard);
        Utils.logger("debug", TAG, "customcard", "launch CaptureActivity called");
        // Read from options.configure. For example {configure:{sourceType:"album"}} yields
        // "album", which the case-insensitive checks below accept.
        String sourceType = (String) getConfigration(options, "sourceType");

        // Each i18n entry is copied into the context by its key. A key that is absent from the map,
        // or every key when there is no map, is stored as null.
        HashMap<String, HashMap<Object, Object>> i18n = (HashMap<String, HashMap<Object, Object>>) getConfigration(options, "i18n");
        Utils.logger("error", TAG, "customcard", "i18n is " + i18n);
        if (i18n == null)
        {
            i18n = new HashMap<>();
        }
        // Each value is cast to HashMap as it is assigned, so an i18n entry that is not a map
        // throws ClassCastException here.
        HashMap<Object, Object> cropHashMap = i18n.get("_i18n_crop");
        Utils.logger("error", TAG, "customcard", "cropHashMap is " + cropHashMap);
        CustomCardContext.getInstance().set_i18n_crop(cropHashMap);

        HashMap<Object, Object> moveScaleHashMap = i18n.get("_i18n_move_scale");
        Utils.logger("error", TAG, "customcard", "moveScaleHashMap is " + moveScaleHashMap);
        CustomCardContext.getInstance().set_i18n_move_scale(moveScaleHashMap);

        HashMap<Object, Object> doneHashMap = i18n.get("_i18n_done");
        Utils.logger("error", TAG, "customcard", "doneHashMap is " + doneHashMap);
        CustomCardContext.getInstance().set_i18n_done(doneHashMap);

        HashMap<Object, Object> retakeHashMap = i18n.get("_i18n_retake");
        Utils.logger("error", TAG, "customcard", "retakeHashMap is " + retakeHashMap);
        CustomCardContext.getInstance().set_i18n_retake(retakeHashMap);

        HashMap<Object, Object> cancelHashMap = i18n.get("_i18n_cancel");
        Utils.logger("error", TAG, "customcard", "cancelHashMap is " + cancelHashMap);
        CustomCardContext.getInstance().set_i18n_cancel(cancelHashMap);

        HashMap<Object, Object> reselectHashMap = i18n.get("_i18n_reselect");
        Utils.logger("error", TAG, "customcard", "reselectHashMap is " + reselectHashMap);
        CustomCardContext.getInstance().set_i18n_reselect(reselectHashMap);

        HashMap<Object, Object> tip1HashMap = i18n.get("_i18n_error_tip1");
        Utils.logger("error", TAG, "customcard", "tip1HashMap is " + tip1HashMap);
        CustomCardContext.getInstance().set_i18n_error_tip1(tip1HashMap);

        HashMap<Object, Object> tip2HashMap = i18n.get("_i18n_error_tip2");
        Utils.logger("error", TAG, "customcard", "tip2HashMap is " + tip2HashMap);
        CustomCardContext.getInstance().set_i18n_error_tip2(tip2HashMap);

        HashMap<Object, Object> tip3HashMap = i18n.get("_i18n_error_tip3");
        Utils.logger("error", TAG, "customcard", "tip3HashMap is " + tip3HashMap);
        CustomCardContext.getInstance().set_i18n_error_tip3(tip3HashMap);

        // The current Titanium activity must implement TiActivitySupport, or the cast on the next
        // line throws ClassCastException.
        Activity activity = TiApplication.getAppCurrentActivity();

        TiActivitySupport activitySupport = (TiActivitySupport) activity;

        TiIntentWrapper customcardIntent = null;

        // "Camera" opens CaptureImageActivity and "Album" opens AlbumActivity, ignoring case. A
        // null or any other value leaves the intent null.
        if (sourceType != null && "Camera".equalsIgnoreCase(sourceType))
        {
            customcardIntent = new TiIntentWrapper(new Intent(activity, CaptureImageActivity.class));
        }

        if (sourceType != null && "Album".equalsIgnoreCase(sourceType))
        {
            customcardIntent = new TiIntentWrapper(new Intent(activity, AlbumActivity.class));
        }

        // An unknown source type stops here, after the bitmaps were already recycled and the
        // context already holds the new callbacks and texts. The error callback gets code 0, and
        // without one the call ends silently.
        if (customcardIntent == null)
        {
            if (errorCallback != null)
            {
                errorCallback.callAsync((KrollObject) errorCallback, createErrorResponse(0, "Unknown sourceType: " + sourceType));
            }
            return;
        }

        // Names the launched window from "CUSTOMCARD" through createActivityName.
        customcardIntent.setWindowId(TiIntentWrapper.createActivityName("CUSTOMCARD"));

        Utils.logger("debug", TAG, "customcard", "new result handler");

        // One object does both jobs: as a Runnable it launches the activity, and as a
        // TiActivityResultHandler it receives that launch's result.
        CustomcardResultHandler resultHandler = new CustomcardResultHandler();
        resultHandler.successCallback = successCallback;
        resultHandler.cancelCallback = cancelCallback;
        resultHandler.errorCallback = errorCallback;
        resultHandler.activitySupport = activitySupport;
        resultHandler.customcardIntent = customcardIntent.getIntent();

        // runOnUiThread runs the handler at once if already on the UI thread and otherwise posts
        // it. customcard can therefore return before the activity starts, and results arrive later
        // through onResult.
        activity.runOnUiThread(resultHandler);

        Utils.logger("debug", TAG, "customcard", "customcard() leave" + String.valueOf(System.currentTimeMillis()));

        CustomCardContext.getInstance().Point(TAG, "finish create activity");
    }

    /**
     * Holds the callbacks and intent for one customcard launch. It launches in run and reports the
     * outcome in onError or onResult.
     */
    protected class CustomcardResultHandler implements TiActivityResultHandler, Runnable
    {
        protected Intent customcardIntent;
        protected KrollFunction successCallback;
        protected KrollFunction cancelCallback;
        protected KrollFunction errorCallback;
        protected TiActivitySupport activitySupport;
        /**
         * Request code assigned in run; the same value comes back to onResult as requestCode.
         */
        protected int code;

        public void run()
        {
            // A unique code keeps this launch's result apart from other results routed through the
            // same TiActivitySupport.
            code = activitySupport.getUniqueResultCode();
            activitySupport.launchActivityForResult(customcardIntent, code, this);
        }

        /**
         * Sends code 0 and the exception text to the error callback. For example, message "x"
         * becomes "Problem with customcard; x".
         */
        @Override
        public void onError(Activity activity, int requestCode, Exception e)
        {
            String msg = "Problem with customcard; " + e.getMessage();
            Utils.logger("error", TAG, "onError", "error: " + msg);
            if (errorCallback != null)
            {
                errorCallback.callAsync((KrollObject) errorCallback, createErrorResponse(0, msg));
            }
        }

        /**
         * Only RESULT_CANCELED counts as a cancel. RESULT_OK and any custom result code take the
         * success branch.
         */
        @Override
        public void onResult(Activity activity, int requestCode, int resultCode, Intent data)
        {
            Utils.logger("debug", TAG, "onResult", "onResult() called");
            Utils.logger("debug", TAG, "onResult", "requestCode is " + requestCode);

            if (resultCode == Activity.RESULT_CANCELED)
            {
                Utils.logger("debug", TAG, "onResult", "scan() canceled");

                if (cancelCallback != null)
                {
                    cancelCallback.callAsync((KrollObject) cancelCallback, new KrollDict());
                }
            }
            else
            {
                Utils.logger("error", TAG, "onResult", "CustomcardResultHandler customcard() successful");
                CustomCardContext.getInstance().getAnim().start();
                // The result dictionary is built from the context at callback time, so it holds
                // whatever the launched activity left there.
                successCallback.callAsync((KrollObject) successCallback, resultForCustomcard(CustomCardContext.getInstance()));

            }
        }
    }

    /**
     * Opens CropActivity on an image passed as configure.source, or on the interest bitmap already
     * in the context. It also takes optional starting coordinates from configure.cropCoord.
     */
    @Kroll.method
    public void crop(KrollDict options)
    {
        // Runs before the source is read, so a new source replaces the interest bitmap only after
        // the old bitmaps are freed.
        recyleBitmap();

        CustomCardContext customCardcontext = CustomCardContext.getInstance();

        Utils.logger("debug", TAG, "crop", "try to crop image" + options);

        final KrollFunction successCallback = getCallback(options, "success");
        final KrollFunction cancelCallback = getCallback(options, "cancel");
        final KrollFunction errorCallback = getCallback(options, "error");

        customCardcontext.setSuccessCallback(successCallback);
        customCardcontext.setCancelCallback(cancelCallback);
        customCardcontext.setErrorCallback(errorCallback);
        // Marks the context for a Crop session, unlike Action.CustomCard in customcard.
        customCardcontext.setAction(CustomCardContext.Action.Crop);

        HashMap<String, HashMap<Object, Object>> i18n = (HashMap<String, HashMap<Object, Object>>) getConfigration(options, "i18n");
        Utils.logger("error", TAG, "customcard", "i18n is " + i18n);
        // A missing i18n map is handled as in customcard: every text key is stored as null.
        if (i18n == null)
        {
            i18n = new HashMap<>();
        }
        HashMap<Object, Object> cropHashMap = i18n.get("_i18n_crop");
        Utils.logger("error", TAG, "customcard", "cropHashMap is " + cropHashMap);
        customCardcontext.set_i18n_crop(cropHashMap);

        HashMap<Object, Object> moveScaleHashMap = i18n.get("_i18n_move_scale");
        Utils.logger("error", TAG, "customcard", "moveScaleHashMap is " + moveScaleHashMap);
        customCardcontext.set_i18n_move_scale(moveScaleHashMap);

        HashMap<Object, Object> doneHashMap = i18n.get("_i18n_done");
        Utils.logger("error", TAG, "customcard", "doneHashMap is " + doneHashMap);
        customCardcontext.set_i18n_done(doneHashMap);

        HashMap<Object, Object> retakeHashMap = i18n.get("_i18n_retake");
        Utils.logger("error", TAG, "customcard", "retakeHashMap is " + retakeHashMap);
        customCardcontext.set_i18n_retake(retakeHashMap);

        HashMap<Object, Object> cancelHashMap = i18n.get("_i18n_cancel");
        Utils.logger("error", TAG, "customcard", "cancelHashMap is " + cancelHashMap);
        customCardcontext.set_i18n_cancel(cancelHashMap);

        HashMap<Object, Object> reselectHashMap = i18n.get("_i18n_reselect");
        Utils.logger("error", TAG, "customcard", "reselectHashMap is " + reselectHashMap);
        customCardcontext.set_i18n_reselect(reselectHashMap);

        HashMap<Object, Object> tip1HashMap = i18n.get("_i18n_error_tip1");
        Utils.logger("error", TAG, "customcard", "tip1HashMap is " + tip1HashMap);
        customCardcontext.set_i18n_error_tip1(tip1HashMap);

        HashMap<Object, Object> tip2HashMap = i18n.get("_i18n_error_tip2");
        Utils.logger("error", TAG, "customcard", "tip2HashMap is " + tip2HashMap);
        customCardcontext.set_i18n_error_tip2(tip2HashMap);

        HashMap<Object, Object> tip3HashMap = i18n.get("_i18n_error_tip3");
        Utils.logger("error", TAG, "customcard", "tip3HashMap is " + tip3HashMap);
        customCardcontext.set_i18n_error_tip3(tip3HashMap);

        Activity activity = TiApplication.getAppCurrentActivity();
        // The translucent theme is applied to the current Titanium activity, not to the
        // CropActivity intent built below.
        activity.setTheme(android.R.style.Theme_Translucent);

        TiActivitySupport activitySupport = (TiActivitySupport) activity;

        // The crop screen's window is named from "Edit" through createActivityName.
        TiIntentWrapper intent = new TiIntentWrapper(new Intent(activity, CropActivity.class));
        intent.setWindowId(TiIntentWrapper.createActivityName("Edit"));

        Utils.logger("error", TAG, "crop", "options " + options);
        // The source is a TiBlob under configure.source. If it is absent, or getImage returns
        // null, the context's interest bitmap is left as it was.
        TiBlob source = (TiBlob) getConfigration(options, "source");
        Utils.logger("error", TAG, "crop", "the InterestBitmap1 is " + customCardcontext.getInterestBitmap());
        if (source != null)
        {
            Bitmap sou = source.getImage();
            if (sou != null)
            {
                customCardcontext.setInterestBitmap(sou);
                Utils.logger("error", TAG, "crop", "the source1 is " + sou);
            }

            Utils.logger("error", TAG, "crop", "the source2 is " + sou);
        }

        // Otherwise there is no image to crop but the one recycled above, so the error callback
        // gets the call and no crop screen opens.
        Bitmap interest = customCardcontext.getInterestBitmap();
        if (interest == null || interest.isRecycled())
        {
            if (errorCallback != null)
            {
                errorCallback.callAsync((KrollObject) errorCallback, createErrorResponse(0, "crop needs a source image"));
            }
            return;
        }

        Utils.logger("error", TAG, "crop", "the InterestBitmap2 is " + customCardcontext.getInterestBitmap());

        // Optional coordinates under configure.cropCoord; a null map is still passed to the
        // CropContext constructor below.
        HashMap<String, Object> cropCoord = (HashMap<String, Object>) getConfigration(options, "cropCoord");
        System.out.println(cropCoord);

        Utils.logger("info", TAG, "crop", "cropCoord is " + cropCoord);

        // On success the new CropContext and its cropRect replace the context's values.
        // ContextConsturctException resets them to null and the standard crop. Any other exception
        // is only logged, and nothing is reset.
        try
        {
            CustomCardContext.getInstance().setCropContext(new CropContext(cropCoord));
            CustomCardContext.getInstance().setCropRect(CustomCardContext.getInstance().getCropContext().cropRect);
        }
        catch (CropContext.ContextConsturctException e)
        {
            e.printStackTrace();
            Utils.logger("debug", TAG, "crop", "constuct cropcontext failed");

            CustomCardContext.getInstance().setCropContext(null);
            CustomCardContext.getInstance().setCropRect(CustomCardContext.getInstance().getStandardCrop());
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Utils.logger("error", TAG, "crop", "constuct cropcontext failed");
        }

        Utils.logger("info", TAG, "crop", "new result handler");

        // Built the same way as in customcard, but it launches CropActivity and builds its result
        // with resultForCrop.
        CropResultHandler resultHandler = new CropResultHandler();
        resultHandler.successCallback = successCallback;
        resultHandler.cancelCallback = cancelCallback;
        resultHandler.errorCallback = errorCallback;
        resultHandler.activitySupport = activitySupport;
        resultHandler.intent = intent.getIntent();

        activity.runOnUiThread(resultHandler);

        Utils.logger("info", TAG, "crop", "crop() leave" + String.valueOf(System.currentTimeMillis()));
    }

    /**
     * Handles one crop launch the same way CustomcardResultHandler does, but it builds its success
     * result with resultForCrop and does not start the context's animation.
     */
    protected class CropResultHandler implements TiActivityResultHandler, Runnable
    {
        protected Intent intent;
        protected KrollFunction successCallback;
        protected KrollFunction cancelCallback;
        protected KrollFunction errorCallback;
        protected TiActivitySupport activitySupport;
        protected int code;

        public void run()
        {
            code = activitySupport.getUniqueResultCode();
            activitySupport.launchActivityForResult(intent, code, this);
        }

        @Override
        public void onError(Activity activity, int requestCode, Exception e)
        {
            // Uses the same message format and code 0 as the customcard handler.
            String msg = "Problem with customcard; " + e.getMessage();
            Utils.logger("error", TAG, "onError", "error: " + msg);
            if (errorCallback != null)
            {
                errorCallback.callAsync((KrollObject) errorCallback, createErrorResponse(0, msg));
            }
        }

        @Override
        public void onResult(Activity activity, int requestCode, int resultCode, Intent data)
        {
            // Applies the translucent theme again, this time to the activity that receives the
            // result.
            activity.setTheme(android.R.style.Theme_Translucent);
            Utils.logger("debug", TAG, "onResult", "onResult() called");
            Utils.logger("debug", TAG, "onResult", "requestCode is " + requestCode);
            if (resultCode == Activity.RESULT_CANCELED)
            {
                Utils.logger("debug", TAG, "onResult", "scan() canceled");

                if (cancelCallback != null)
                {
                    cancelCallback.callAsync((KrollObject) cancelCallback, new KrollDict());
                }
            }
            else
            {
                Utils.logger("error", TAG, "onResult", "CropResultHandler customcard() successful");
                // Any result other than RESULT_CANCELED reaches here, and the result is read from
                // the context at this moment.
                successCallback.callAsync((KrollObject) successCallback, resultForCrop(CustomCardContext.getInstance()));
            }
        }
    }

    /**
     * Packs the capture results for JavaScript. originalImage comes from the raw original data,
     * cropImage from the interest bitmap, frontImage from the crop bitmap and thumbImage from the
     * thumb image. cropCoord comes from the crop context's format().
     */
    private KrollDict resultForCustomcard(CustomCardContext context)
    {
        // convert the native results into a dictionary of TiBlobs for JS

        KrollDict dict = new KrollDict();
        // Reading .length requires getOriginalData() to be non-null here, or a
        // NullPointerException is thrown.
        Utils.logger("error", TAG, "resultForCustomcard", "context.getOriginalData() is " + context.getOriginalData().length);
        // The original is wrapped from raw bytes with MIME type "image/bitmap", whereas the other
        // images are wrapped from Bitmap objects.
        TiBlob originalBlob = TiBlob.blobFromData(context.getOriginalData(), "image/bitmap");
        Utils.logger("error", TAG, "resultForCustomcard", "originalBlob.getImage() is " + originalBlob.getImage());
        dict.put("originalImage", originalBlob);
        dict.put("cropImage", TiBlob.blobFromImage(context.getInterestBitmap()));
        dict.put("frontImage", TiBlob.blobFromImage(context.getCropBitmap()));
        dict.put("thumbImage", TiBlob.blobFromImage(context.getThumbImage()));
        // customcard set the crop context to null before launching, so format() throws
        // NullPointerException unless a crop context was set again afterwards.
        dict.put("cropCoord", context.getCropContext().format());
        return dict;
    }

    /**
     * Same dictionary as resultForCustomcard, but without originalImage.
     */
    private KrollDict resultForCrop(CustomCardContext context)
    {
        // convert the native results into a dictionary of TiBlobs for JS

        KrollDict dict = new KrollDict();
        dict.put("cropImage", TiBlob.blobFromImage(context.getInterestBitmap()));
        dict.put("frontImage", TiBlob.blobFromImage(context.getCropBitmap()));
        dict.put("thumbImage", TiBlob.blobFromImage(context.getThumbImage()));
        dict.put("cropCoord", context.getCropContext().format());
        return dict;
    }

    /**
     * Looks the callback up at the top level of options. A missing key returns null and logs at
     * debug level, and a value that is not a KrollFunction throws ClassCastException.
     */
    private KrollFunction getCallback(KrollDict options, String name)
    {
        KrollFunction cb = null;
        if (options.containsKey(name))
        {
            cb = (KrollFunction) options.get(name);
        }
        else
        {
            Utils.logger("debug", TAG, "getCallback", "Callback not found: " + name);
        }

        return cb;
    }

    /**
     * Returns options.configure[name]. For example {configure:{sourceType:"Camera"}} with name
     * "sourceType" gives "Camera". A missing configure map or key returns null and logs at error
     * level, and a key present with a null value also returns null.
     */
    private Object getConfigration(KrollDict options, String name)
    {
        Object value = null;

        Utils.logger("debug", TAG, "getConfigration", "options is " + options.toString());
        Utils.logger("debug", TAG, "getConfigration", "options is " + options);
        if (options.containsKey("configure"))
        {
            // The configure value must be a HashMap, or this cast throws ClassCastException.
            Map<String, Object> paramMap = (HashMap<String, Object>) options.get("configure");
            Utils.logger("debug", TAG, "getConfigration", "paramMap is " + paramMap);
            if (paramMap.containsKey(name))
            {
                value = (paramMap.get(name));
            }
            else
            {
                Utils.logger("error", TAG, "getConfigration", "item  not found: " + name);
            }
        }
        else
        {
            Utils.logger("error", TAG, "getConfigration", "configure not found: " + name);
        }

        return value;
    }
}
