/*
 * Runs a camera screen that previews, shoots and hands a card photo to a cropping screen. onCreate
 * builds the layout and styles the retake button from CustomCardContext. onResume opens the camera
 * and attaches it to the Preview, and onPause releases it. The accelerometer drives both the level
 * overlay and a motion-triggered AutoFocusManager, gated by mAutoFocus. The shutter callback
 * decodes, compresses and crops the picture, stores the results in the shared CustomCardContext
 * singleton and starts CropActivity for request 0; onActivityResult turns that result into this
 * screen's own result.
 */
package com.ixnebex.takepicture;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Debug;
import android.os.Environment;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;

import com.ixnebex.common.CommonActivity;
import com.ixnebex.common.CropContext;
import com.ixnebex.common.CustomCardContext;
import com.ixnebex.common.Size;
import com.ixnebex.common.Utils;
import com.ixnebex.crop.CropActivity;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.ixberel.cardimage.RHelper;

import org.appcelerator.titanium.TiApplication;

/**
 * Registers itself as the accelerometer listener, so the same object receives sensor events
 * between the register calls in onCreate and onResume and the unregister calls in onPause,
 * resetTimer and resetBtn(false).
 */
public final class CaptureImageActivity extends CommonActivity
    implements SensorEventListener
{
    private static final String TAG = CaptureImageActivity.class.getSimpleName();

    public static String PACKAGE_NAME = "com.ixnebex.cardimage.android";
    /**
     * Both values are read only by createTimer's schedule call, and both are static, so every
     * instance shares them.
     */
    private static int delay = 20000;  // delay for 20 sec.
    private static int period = 20000; // repeat every 20 sec.
    /**
     * Set by setTakePicture and cleared by resetTakePicture. Being static, it keeps its value
     * across instances of this screen; the shutter listener only logs it and does not branch on
     * it.
     */
    private static boolean canTake = false ;
    /**
     * Memory baseline for showMemoryStats: first records whether initavail still needs setting,
     * and lastavail holds the previous reading and is 0 until the first call.
     */
    static boolean first = true;
    static double initavail;
    static double lastavail;

    /**
     * Set in onCreate to the most recently created instance and never cleared here, so getInstance
     * returns null only before the first onCreate.
     */
    private static CaptureImageActivity _instance;

    public static CaptureImageActivity getInstance()
    {
        return _instance;
    }

    private Preview preview;
    private CaptureOverlayView overlay;
    private Button takePicture, usePhoto, retake;
    private Button torchSwitch;
    
    private Typeface MelbourneBoldTypeFace, MelbourneTypeFace;
    /**
     * Opened with Camera.open() in onResume or resetBtn(true) when null, and released and nulled
     * in onPause so the next resume opens a fresh one.
     */
    public Camera mCamera;

    private Typeface myTypeFace;

    private SensorManager sm;
    private Sensor mAccel;
    private FrameLayout _layout;
    /**
     * Replaced by a new instance on each retake, preview tap or motion trigger, and stopped and
     * nulled by onPause, resetTimer and resetBtn(false).
     */
    private AutoFocusManager autoFocusManager;

    /**
     * Gates the shutter: cleared when a picture is requested, set again by onResume once the
     * preview has a camera and by the picture callback after it finishes, so a second tap cannot
     * start another takePicture while one is in flight.
     */
    private boolean safeToTakePicture = false;
    private boolean focusFinish= false;

    /**
     * Created by createTimer and cleared either by the task itself or by resetTimer and
     * resetBtn(false); onResume recreates them only when both are null.
     */
    private Timer mTimer = null;
    private TimerTask mTimerTask = null;

    public int numberOfCameras;
    public int cameraCurrentlyLocked;
    public int defaultCameraId;

    /**
     * Gate for motion-triggered autofocus: autofocusBySensorChanged builds an AutoFocusManager
     * only while this is true and then clears it. The shutter listener and a successful focus
     * callback set it back to true.
     */
    private boolean mAutoFocus = true;
    private boolean mInvalidate = false;
    /**
     * False until the first accelerometer event, which seeds mLastX, mLastY and mLastZ so that the
     * first computed deltas are zero.
     */
    private boolean mInitialized = false;

    private float mLastX = 0;
    private float mLastY = 0;
    private float mLastZ = 0;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){

        }else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){

        }
    }


    /**
     * Builds the view tree, styles the retake button, finds the back camera id, starts
     * accelerometer updates and arms the timer. The camera itself is opened later, in onResume.
     */
    @Override
    public void onCreate(Bundle icicle)
    {
        CustomCardContext.getInstance().Point(TAG, "CaptureImageActivity onCreate");
        super.onCreate(icicle);

        // get typeface
        myTypeFace = Typeface.createFromAsset(this.getAssets(),"fonts/Melbourne-Bold.otf");
        MelbourneBoldTypeFace = Typeface.createFromAsset(getAssets(),"fonts/Melbourne-Bold.otf");
        MelbourneTypeFace = Typeface.createFromAsset(getAssets(), "fonts/Melbourne.otf");

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        WindowManager manage = getWindowManager();
        Display display = manage.getDefaultDisplay();

        // Published before any view lookups, so getInstance returns this screen from here on.
        _instance = this;

        _layout = (FrameLayout) View.inflate(this, RHelper.getLayout("captureimage"), null);
        setContentView(_layout);

        preview = (Preview) findViewById(RHelper.getId("preview"));
        overlay = (CaptureOverlayView)findViewById(RHelper.getId("overlay"));
        
        torchSwitch = (Button)findViewById(RHelper.getId("torchSwitch"));
        torchSwitch.setBackgroundResource(RHelper.getDrawable("off"));
        
        takePicture = (Button)findViewById(RHelper.getId("takePicture"));
        takePicture.setOnClickListener(new PhotoOnClickListener());

        usePhoto = (Button)findViewById(RHelper.getId("usePhoto"));
        usePhoto.setTypeface(myTypeFace);

        retake = (Button)findViewById(RHelper.getId("retake"));
        //should adjust the location of retake btn here;
        int retakey = ((display.getHeight()/2) - 44)/2 ;
        int usePhotoy = display.getHeight() - retakey - 44;
        retake.layout(0, retakey, 0, usePhotoy);

        // Optional localisation map. When it is present, "text" and "color" are read
        // unconditionally, and "font" may be absent. Color.parseColor throws
        // IllegalArgumentException for a colour string it does not recognise.
        if(CustomCardContext.getInstance().get_i18n_retake() != null){
            String text = (String)CustomCardContext.getInstance().get_i18n_retake().get("text");
            retake.setText(text);
            HashMap<Object,Object> fontStyleMap = (HashMap<Object, Object>) CustomCardContext.getInstance().get_i18n_retake().get("font");
            Utils.logger("error", TAG,"onCreate", "fontStyleMap is "+fontStyleMap);
            if(fontStyleMap != null){
                // fontSize must be stored as an Integer, or the cast fails. It is applied in dip
                // units. Only the two Melbourne families switch the typeface; any other family
                // leaves the button's default.
                int fontSize = ((Integer)fontStyleMap.get("fontSize")).intValue();
                retake.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
                if("Melbourne-Bold".equals(fontStyleMap.get("fontFamily"))){
                    retake.setTypeface(MelbourneBoldTypeFace);
                }else if("Melbourne".equals(fontStyleMap.get("fontFamily"))){
                    retake.setTypeface(MelbourneTypeFace);
                }
            }
            
            //set color of retake btn
            String colorStr = (String)CustomCardContext.getInstance().get_i18n_retake().get("color");
            retake.setTextColor(Color.parseColor(colorStr));
        }

        // Find the total number of cameras available
        numberOfCameras = Camera.getNumberOfCameras();

        // Find the ID of the default camera
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();

        // Keeps the last back-facing camera in the list. If no camera faces back, defaultCameraId
        // stays at its initial 0.
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                defaultCameraId = i;
            }
        }

        sm = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        mAccel = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sm.registerListener(this, sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);

        List<Sensor> sensors = sm.getSensorList(Sensor.TYPE_ACCELEROMETER);

        Utils.logger("debug", TAG,"onCreate", "size of sensor is " + sensors.size());
        // The level overlay draws only when the device reports at least one accelerometer.
        if (sensors.size() > 0) {
            overlay.setDraw(true);
        }
        else {
            overlay.setDraw(false);
        }
        createTimer();
    }

    /**
     * Marks the shutter as ready by setting canTake and switching the button to the green
     * drawable; resetTakePicture undoes both.
     */
    public void setTakePicture() {
        canTake = true;
        takePicture.setBackgroundResource(RHelper.getDrawable("camera_green3"));
    }

    public void resetTakePicture() {
        canTake = false;
        takePicture.setBackgroundResource(RHelper.getDrawable("camera_white3"));
    }

    /**
     * Creates the timer and task only if they are missing, then schedules the task. After the
     * first delay the task cancels the timer and itself and nulls both fields. The timer is
     * cancelled inside that first run, so the task never repeats even though a period is given,
     * and onResume can then create a fresh pair.
     */
    public void createTimer(){
        if(mTimer == null){
            mTimer = new Timer();
        }

        if(mTimerTask == null){
            mTimerTask = new TimerTask()
            {
                @Override
                public void run()
                {
                    if(mTimer != null){
                        mTimer.cancel();
                        mTimer = null;
                    }

                    if(mTimerTask != null){
                        mTimerTask.cancel();
                        mTimerTask = null;
                    }
                }
            };
        }

        // Scheduling an already scheduled TimerTask throws IllegalStateException. createTimer
        // reuses a non-null mTimerTask, so the fields must have been cleared (by the task,
        // resetTimer or resetBtn(false)) before it is called again.
        if(mTimer != null && mTimerTask !=null )
            mTimer.schedule(mTimerTask, delay, period);

    }

    /**
     * Reopens the camera if onPause released it, hands it to the preview and then marks the
     * shutter usable. Tapping the preview starts focusing. Ends by switching the buttons to
     * capture mode.
     */
    @Override
    public void onResume()
    {
        CustomCardContext.getInstance().Point(TAG, "CaptureImageActivity onResume");
        super.onResume();

        sm.registerListener(this, mAccel, SensorManager.SENSOR_DELAY_UI);

        if (mCamera == null)
        {
            Utils.logger("debug", TAG,"onResume", "Camera.open()");
            mCamera = Camera.open();
        }
        cameraCurrentlyLocked = defaultCameraId;

        // safeToTakePicture becomes true only when a preview exists to show the camera; otherwise
        // the shutter stays disabled.
        if (preview != null)
        {
            Utils.logger("debug", TAG,"onResume", "preview != null");
            preview.setCamera(mCamera);
            safeToTakePicture = true;
            preview.setOnClickListener(new OnTorchClickListener());
        }

        sm.registerListener(this, sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);

        List<Sensor> sensors = sm.getSensorList(Sensor.TYPE_ACCELEROMETER);

        if (sensors.size() > 0) {
            overlay.setDraw(true);
        }
        else {
            overlay.setDraw(false);
        }
        // The torch icon is reset to off, because the camera opened here starts with its default
        // flash mode.
        torchSwitch.setBackgroundResource(RHelper.getDrawable("off"));
        // Both fields are null only after the timer task has run or after resetTimer or
        // resetBtn(false) cleared them. Otherwise the existing schedule is kept.
        if(mTimer == null && mTimerTask == null){
            createTimer();
        }
        resetBtn(true);
    }
    
    /**
     * Releases the camera for other apps. The sensor listener and autofocus manager are stopped
     * first, and the preview is detached before release(). The field is nulled so onResume and
     * resetBtn open a new camera.
     */
    @Override
    protected void onPause()
    {
        CustomCardContext.getInstance().Point(TAG, "CaptureImageActivity onPause");
        super.onPause();
        sm.unregisterListener(this);
        if (autoFocusManager != null){
            autoFocusManager.stop();
            autoFocusManager = null;
            Utils.logger("error", TAG,"resetTimer", "resetTimer::autoFocusManager.stop().");
        }
        if (mCamera != null)
        {
            if (preview != null)
            {
                preview.setCamera(null);
            }
            mCamera.release();
            mCamera = null;
        }

    }

    @Override
    protected void onStop()
    {
        CustomCardContext.getInstance().Point(TAG, "CaptureImageActivity onStop");
        super.onStop();
    }

    @Override
    protected void onDestroy()
    {
        CustomCardContext.getInstance().Point(TAG, "CaptureImageActivity onDestroy");
        super.onDestroy();
    }

    /**
     * RESULT_CANCELED leaves this screen. A result for request 0 with extras
     * finishes with RESULT_OK; without extras the screen stays open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        /* Handle dismiss vs. return data */
        if (resultCode == RESULT_CANCELED)
            onBackPressed();
        else {
            // Request 0 is CropActivity, started from the picture callback and from
            // onUsePhotoClick.
            switch (requestCode) {
                case 0:
                    Bundle dataBuddle = data.getExtras();
                    if (dataBuddle != null)
                    {
                        Intent intent = new Intent();
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                    break;
                default:
                   onBackPressed();
            }
        }
    }

    /**
     * Runs after takePicture with the JPEG bytes. It decodes them (halving the resolution when
     * memory is short), recompresses the result to at most about 300 KB and crops the card's
     * interest area from it. Both bitmaps, the compressed bytes and a fresh CropContext are stored
     * in CustomCardContext, and CropActivity is opened to continue from there.
     */
    Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
        public void onPictureTaken(byte[] data, Camera camera) {
            // Freezes the preview on the captured frame. The preview is restarted only by
            // onRetakeClick or by a later onResume.
            mCamera.stopPreview();
            Utils.logger("info", TAG, "onPictureTaken", "myJpegCallback:onPictureTaken...");
            Utils.logger("info", TAG, "onPictureTaken", "camera is "+camera);

            Bitmap originalBitmap = null ;
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;

            // decode bounds only
            BitmapFactory.decodeByteArray(data, 0, data.length, o);

            //get Options size
            int width = o.outWidth;
            int height = o.outHeight;
            Utils.logger("info", TAG, "onPictureTaken", "bitmap size is "+ width +"*"+""+height);

            //set decode length
            o.inPreferredConfig = Bitmap.Config.RGB_565;
            o.inJustDecodeBounds = false;
            o.inPurgeable = true;
            o.inInputShareable = true;

    //============= set options, sample_size
            Utils.logger("error", TAG, "onPictureTaken", "Runtime.getRuntime().maxMemory();: " + Runtime.getRuntime().maxMemory());
            Utils.logger("error", TAG, "onPictureTaken", "Runtime.getRuntime().totalMemory();: " + Runtime.getRuntime().totalMemory());
            Utils.logger("error", TAG, "onPictureTaken", "Runtime.getRuntime().freeMemory();: " + Runtime.getRuntime().freeMemory());
            Utils.logger("error", TAG, "onPictureTaken", "data.length;: " + data.length);
            // Decode at half resolution when the heap's room to grow is no larger than the decoded
            // RGB_565 pixels, two bytes each. A sample size of 2 halves each side and quarters the
            // pixel count. Example: maxMemory 64 MB, totalMemory 62 MB and a 2000x1500 picture
            // (6 MB of pixels) give 2 MB <= 6 MB, so sample size 2.
            if(Runtime.getRuntime().maxMemory() - Runtime.getRuntime().totalMemory() <= (long) width * height * 2){
                // setting sample size =2 to cut picture
                o.inSampleSize = 2;
            }else{
                o.inSampleSize = 1;
            }
            if(data != null){

                Utils.logger("error", TAG, "onPictureTaken", "o.inSampleSize;: " + o.inSampleSize);
                originalBitmap = BitmapFactory.decodeByteArray(data, 0, data.length, o);
            }


            CustomCardContext cardContext = CustomCardContext.getInstance();

            // From here on, every size refers to the recompressed bitmap, not the camera's raw
            // JPEG.
            Bitmap originalBitmapThumb = compressImage(originalBitmap, 300, cardContext) ;

            int originalWidth = originalBitmapThumb.getWidth();
            int originalHeight = originalBitmapThumb.getHeight();
            Utils.logger("info", TAG, "onPictureTaken", "originalBitmapThumb size is "+ originalWidth+" X "+ originalHeight);

            // Current Surface Size;
            int surfaceWidth = preview.getSurfaceView().getWidth();
            int surfaceHeight = preview.getSurfaceView().getHeight();

            Utils.logger("info", TAG, "onPictureTaken", "surface size is "+ surfaceWidth+" X "+ surfaceHeight);

            Rect crop = CustomCardContext.getInstance().getScreenRect();
            Utils.logger("info", TAG, "onPictureTaken", "interest on screen is "+ crop);

            Size imageSize = new Size(originalWidth,originalHeight);

            // The interest rectangle is computed for the recompressed bitmap's size, so
            // createBitmap's bounds stay in that bitmap's coordinates.
            Rect interestRect = cardContext.getInterestRect(imageSize);

        //==================show bitmap size in the logger=================
            showBitmapSize(originalBitmapThumb);
            showMemoryStats("");
            Bitmap interestBitmap = Bitmap
                    .createBitmap(originalBitmapThumb, interestRect.left, interestRect.top, interestRect.width(),
                            interestRect.height());

            Utils.logger("info", TAG, "onPictureTaken", "crop on original bitmap is "+ interestRect);
            Utils.logger("info", TAG, "onPictureTaken", "width : "+originalBitmapThumb.getWidth() +" height : "+originalBitmapThumb.getHeight());
            Utils.logger("info", TAG, "onPictureTaken", "x : "+interestRect.left +" y : "+interestRect.top +" w : "+interestRect.width() +" h : "+interestRect.height());

            // These are the bitmaps that recyleBitmap later recycles.
            cardContext.setOriginalBitmap(originalBitmapThumb);
            cardContext.setInterestBitmap(interestBitmap);
            cardContext.setSourceType(CustomCardContext.SourceType.Camera);

        //======================================================================
            CropContext cropContext = new CropContext();
            cropContext.cropRect = cardContext.getStandardCrop();
            Utils.logger("info", TAG, "onPictureTaken", "cropRect is "+ cropContext.cropRect);
            Utils.logger("info", TAG, "onPictureTaken", "cropRect x : "+cropContext.cropRect.left +"cropRect y : "+cropContext.cropRect.top +"cropRect w : "+cropContext.cropRect.width() +"cropRect h : "+cropContext.cropRect.height());
 
            // The crop starts with no offset and no rotation. Its scale maps the bitmap width to
            // the on-screen interest width.
            cropContext.offset = new Point(0,0);

            cropContext.scale = cardContext.getScreenRect().width() / imageSize.getWidth();
            cropContext.rotate = 0.0f;

            cardContext.setCropContext(cropContext);

            // Re-enables the shutter for when the user returns from cropping.
            safeToTakePicture = true;

            Intent next = new Intent();
            next.setClass(CaptureImageActivity.this, CropActivity.class);

            startActivityForResult(next, 0);
        }
    };

    /**
     * Passed to takePicture so a key-click sound effect plays at the moment the shutter fires.
     */
    private final Camera.ShutterCallback shutterCallback = new Camera.ShutterCallback()
    {
        public void onShutter()
        {
            AudioManager mgr = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
            mgr.playSoundEffect(AudioManager.FX_KEY_CLICK);
        }

    };

    /**
     * Re-encodes the bitmap as JPEG, dropping the quality by 10 from 100 until the size in whole
     * kilobytes is at most reqSize. It stores those bytes as the card's original data and returns
     * them decoded. Example with reqSize 300: 308,224 bytes gives 301 KB and another pass, while
     * 307,199 bytes gives 299 KB and stops. The returned bitmap has the same dimensions as the
     * input but carries the compression loss.
     */
    private Bitmap compressImage(Bitmap image, int reqSize, CustomCardContext cardContext) {

        Utils.logger("error", TAG, "compressImage", "reqSize size is "+ reqSize);

        int quality = 100;

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, quality, baos);

        Utils.logger("error", TAG, "compressImage", "baos.toByteArray().length is "+ baos.toByteArray().length);
        // lower the JPEG quality until the data fits into reqSize kilobytes
        while ( (baos.toByteArray().length / 1024)> reqSize) {
            quality -= 10;

            baos.reset();
            image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }

        cardContext.setOriginalData(baos.toByteArray());

        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        return BitmapFactory.decodeStream(isBm, null, null);

    }

    /**
     * Writes the bitmap at quality 100 to a fixed subfolder of the public DCIM directory, named by
     * the current time in milliseconds. mkdir creates only the last folder level. A write failure
     * is logged and not rethrown.
     */
    public void saveJpeg(Bitmap bm){
        File picDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);

        String savePath =  picDir.getPath() +File.separator +"perkCustomCard"+ File.separator ;
        File folder = new File(savePath);
        if (!folder.exists())
        {
            folder.mkdir();
        }
        long dataTake = System.currentTimeMillis();
        String jpegName = savePath + dataTake +".jpg";
        Utils.logger("info", TAG, "saveJpeg", "saveJpeg:jpegName--" + jpegName);
        try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(jpegName))) {
            bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            Utils.logger("info", TAG, "saveJpeg", "saveJpeg：finish to save the image");
        } catch (IOException e) {
            Utils.logger("error", TAG, "saveJpeg", "saveJpeg:failed to save the image");
            e.printStackTrace();
        }
    }

    /**
     * Stops everything that drives capture: the timer, sensor updates, the preview and the
     * autofocus manager. It calls stopPreview without a null check, so the camera must be open.
     */
    public void resetTimer(){
        if(mTimer != null){
            mTimer.cancel();
            mTimer = null;
        }

        if(mTimerTask != null){
            mTimerTask.cancel();
            mTimerTask = null;
        }
        sm.unregisterListener(this);
        mCamera.stopPreview();
        Utils.logger("error", TAG, "resetTimer", "resetTimer::autoFocusManager.stop()??");
        if(autoFocusManager != null){
            autoFocusManager.stop();
            autoFocusManager = null;
            Utils.logger("error",TAG,"resetTimer","resetTimer::autoFocusManager.stop().");
        }
    }

    /**
     * true switches to capture mode. It opens a camera if none is held and shows the torch button
     * only when the camera reports supported flash modes. false switches to review mode: it hides
     * the capture buttons, shows use-photo and retake, and stops the timer, sensor, preview and
     * autofocus as resetTimer does.
     */
    public void resetBtn(boolean isres){
        if(isres){
            takePicture.setVisibility(View.VISIBLE);
            if(mCamera == null){
                mCamera = Camera.open();
            }
            // for checking whether the camera support flash. 

            if(mCamera != null){
                Camera.Parameters parameters = mCamera.getParameters();
                if(parameters != null){
                    List<String> flashModes = parameters.getSupportedFlashModes();
                    Utils.logger("error", TAG, "resetBtn", "flashModes1 is "+flashModes);
                    if(flashModes == null){
                        Utils.logger("error", TAG, "resetBtn", "flashModes2 is "+flashModes);
                        torchSwitch.setVisibility(View.GONE);
                    }else{
                        torchSwitch.setVisibility(View.VISIBLE);
                    }

                }
            }
            usePhoto.setVisibility(View.GONE);
            retake.setVisibility(View.GONE);
        }else{
            takePicture.setVisibility(View.GONE);
            torchSwitch.setVisibility(View.GONE);
            usePhoto.setVisibility(View.VISIBLE);
            retake.setVisibility(View.VISIBLE);
            if(mTimer != null){
                mTimer.cancel();
                mTimer = null;
            }

            if(mTimerTask != null){
                mTimerTask.cancel();
                mTimerTask = null;
            }
            sm.unregisterListener(this);
            mCamera.stopPreview();
            if(autoFocusManager != null){
                autoFocusManager.stop();
                autoFocusManager = null;
            }
            // Redraws the overlay once, because sensor events no longer trigger redraws after the
            // listener is removed.
            overlay.invalidate();

        }

    }

    /**
     * Returns from review to capture: it re-arms the timer, restores the capture buttons, restarts
     * the preview and immediately starts a new AutoFocusManager. The sensor listener is not
     * registered again here.
     */
    public void onRetakeClick(View v){
        createTimer();
        resetBtn(true);
        mCamera.startPreview();

        if(mCamera != null && mCamera.getParameters() != null){
            autoFocusManager = new AutoFocusManager(TiApplication.getInstance().getApplicationContext(), mCamera);
        }else
            autoFocusManager = null;
    }

    /**
     * Opens cropping on the data already stored by the picture callback, using the same request
     * code 0 as the callback.
     */
    public void onUsePhotoClick(View v){
        Intent next = new Intent();
        next.setClass(this, CropActivity.class);
        startActivityForResult(next, 0);

    } 
    /**
     * The caller sees RESULT_CANCELED with no data.
     */
    public void onCancelClick(View v){
        setResult(RESULT_CANCELED);
        finish();
    } 

    /**
     * Toggles between torch and off, and only when the camera lists the target mode. The button
     * drawable changes only when the parameters were actually applied, so the icon follows the
     * camera's flash state.
     */
    public void onTorchClick(View v)
    {
        Utils.logger("debug", TAG,"onTorchClick", "try to switch torch statuss");
        if(mCamera != null){
            Camera.Parameters parameters = mCamera.getParameters();
            if(parameters != null){
                List<String> flashModes = parameters.getSupportedFlashModes();
                if(flashModes != null){
                    String flashMode = parameters.getFlashMode();
                    if(!Camera.Parameters.FLASH_MODE_TORCH.equals(flashMode)){
                        if(flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)){
                            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                            mCamera.setParameters(parameters);
                            torchSwitch.setBackgroundResource(RHelper.getDrawable("on"));
                        }
                    }else{
                        if(flashModes.contains(Camera.Parameters.FLASH_MODE_OFF)){
                            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                            mCamera.setParameters(parameters);
                            torchSwitch.setBackgroundResource(RHelper.getDrawable("off"));
                        }

                    }
                }
            }
        }
    }

    /**
     * Shutter button handler.
     */
    public class PhotoOnClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            Log.e(TAG, "PhotoOnClickListener mAutoFocus ==> " + mAutoFocus);
            // mAutoFocus is held false while takePicture is requested, so sensor motion cannot
            // start autofocus in that window. It is set back to true before the picture callback
            // arrives.
            mAutoFocus = false;
            Log.e(TAG, "PhotoOnClickListener safeToTakePicture ==> " + safeToTakePicture);
            Log.e(TAG, "PhotoOnClickListener canTake ==> " + canTake);

            if(safeToTakePicture )
            {
                safeToTakePicture = false;
                Utils.logger("debug", TAG,"PhotoOnClickListener onClick", "try to takePicture");
                if (mCamera != null) {
                    Utils.logger("debug", TAG,"PhotoOnClickListener onClick", "Camera is "+mCamera);
                  mCamera.takePicture(shutterCallback, null, pictureCallback);
                }
                mAutoFocus = true;
            }
        }

    }


    /**
     * Attached to the preview in onResume. A tap starts a new AutoFocusManager on the open camera,
     * replacing the field, and does not change the flash mode.
     */
    public class OnTorchClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            Utils.logger("error", TAG, "OnTorchClickListener onclick", "mAutoFocus is "+ismAutoFocus());
            Utils.logger("error", TAG, "OnTorchClickListener onclick", "isFocusFinish is "+isFocusFinish());

            Utils.logger("error",TAG,"OnTorchClickListener onClick", "try to on torch");
            if(mCamera != null && mCamera.getParameters() != null){
                autoFocusManager = new AutoFocusManager(TiApplication.getInstance().getApplicationContext(), mCamera);
            }else
                autoFocusManager = null;

            Utils.logger("error",TAG,"OnTorchClickListener onClick", "mAutoFocus is "+ismAutoFocus());
        }

    }

    /**
     * Also called from onActivityResult for cancelled or unknown results, which closes this
     * screen.
     */
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy)
    {
    }

    /**
     * Converts gravity components to tilt angles in degrees: atan2 of one axis against the length
     * of the other two. Example: (0, 0, 9.81) flat on a table gives 0 and 0, and (9.81, 0, 0)
     * gives xLevel 90. The int cast truncates toward zero, so 12.7 becomes 12. The overlay redraws
     * with the new levels on each event.
     */
    @Override
    public void onSensorChanged(SensorEvent event)
    {
        if (Sensor.TYPE_ACCELEROMETER == event.sensor.getType())
        {
            float[] values = event.values;
            float x = values[0];
            float y = values[1];
            float z = values[2];
            double xLevel = Math.atan2(x, Math.sqrt(Math.pow(y, 2) + Math.pow(z, 2))) / Math.PI * 180;
            double yLevel = Math.atan2(y, Math.sqrt(Math.pow(x, 2) + Math.pow(z, 2))) / Math.PI * 180;
            CustomCardContext.getInstance().setxLevel((int)xLevel);
            CustomCardContext.getInstance().setyLevel((int)yLevel);
            overlay.invalidate();
            autofocusBySensorChanged(event);
        }
    }

    /**
     * Starts autofocus when the device moves. A change of more than 0.5 on any axis since the
     * previous event counts, but only while mAutoFocus is true. Example: last (0.1, 9.7, 0.3) and
     * now (0.8, 9.6, 0.3) give deltaX 0.7, so a new AutoFocusManager is created and mAutoFocus is
     * cleared, which blocks further triggers until something sets it again.
     */
    public void autofocusBySensorChanged(SensorEvent event){
      if (mInvalidate) {
           mInvalidate = false;
      }

      // Get the current x, y, and z values from the event
      float x = event.values[0];
      float y = event.values[1];
      float z = event.values[2];

      // Save the current x, y and z values the first time through the
      // onSensorChanged method, since we have no previous values to
      // compare them with. This ensures a graceful startup.
      if (!mInitialized) {
           mLastX = x;
           mLastY = y;
           mLastZ = z;
           mInitialized = true;
      }

      // Calculate how much each of the x, y, z values have changed since
      // the last update
      float deltaX = Math.abs(mLastX - x);
      float deltaY = Math.abs(mLastY - y);
      float deltaZ = Math.abs(mLastZ - z);

      // Start autofocus once the movement on any axis exceeds the threshold
           if (deltaX > .5 ||
               deltaY > .5 ||
               deltaZ > .5) {

               if(mAutoFocus){
                    mAutoFocus = false;
                    if(mCamera != null && mCamera.getParameters() != null){
                        autoFocusManager = new AutoFocusManager(TiApplication.getInstance().getApplicationContext(), mCamera);
                    }else
                        autoFocusManager = null;
                }
            }

        // Update the saved x, y and z values regardless of what has
        // happened, so that changes in x, y, or z direction getting smaller
        // are still tracked and do not result in jerky performance from
        // the event listener.
        mLastX = x;
        mLastY = y;
        mLastZ = z;

    }

    /**
     * On success it re-enables motion autofocus and turns the shutter green. On failure it keeps
     * motion autofocus off and turns the shutter white.
     */
    private Camera.AutoFocusCallback myAutoFocusCallback = new Camera.AutoFocusCallback(){

        @Override
        public void onAutoFocus(boolean autoFocusSuccess, Camera camera) {
            if (autoFocusSuccess) {
                mAutoFocus = true;

                setTakePicture();
                Wait.manySec(2);

            } else {
                mAutoFocus = false;
                resetTakePicture();
            }

        }
    };

    /**
     * take a screen shot.
     * 
     * @return view's Bitmap
     */
    public Bitmap screenShot(View v) {

        // Captures the whole window's decor view through its drawing cache rather than a single
        // view. Drawing caching stays enabled on the decor view after the call.
        View view = getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    /**
     * Recycles the four bitmaps held by CustomCardContext. Each is recycled only if it is non-null
     * and not already recycled, so repeated calls are harmless.
     */
    public static void recyleBitmap(){
        Bitmap originB = CustomCardContext.getInstance().getOriginalBitmap();
        Bitmap cropB = CustomCardContext.getInstance().getCropBitmap();
        Bitmap interB = CustomCardContext.getInstance().getInterestBitmap();
        Bitmap thumbB = CustomCardContext.getInstance().getThumbImage();

        if(originB != null && ! originB.isRecycled()){
            Utils.logger("error", TAG,"onCreate", "originB is recycle");
            originB.recycle();
        }

        if(cropB != null && ! cropB.isRecycled()){
        
            Utils.logger("error", TAG,"onCreate", "cropB is recycle");
            cropB.recycle();
        }

        if(interB != null && ! interB.isRecycled()){
            Utils.logger("error", TAG,"onCreate", "interB is recycle");
            interB.recycle();
        }

        if(thumbB != null && ! thumbB.isRecycled()){
            Utils.logger("error", TAG,"onCreate", "thumbB is recycle");
            thumbB.recycle();
        }

    }

    /**
     * Logs the bitmap's pixel memory as rowBytes times height in MB. Example: 1000x750 in RGB_565
     * has 2000 row bytes, so 1,500,000 bytes, about 1.43 MB.
     */
    public static void showBitmapSize(Bitmap bitmap) {
        Utils.logger("error", TAG,"showBitmapSize", "bitmap dimensions: w:" + bitmap.getWidth()
            + ", h:" + bitmap.getHeight() + " memory: "
            + (bitmap.getRowBytes() * bitmap.getHeight() / 1048576.0));
    }


    // First time you call this, will show the current memory. Every other
    // call, will show the delta between lastavail and current mem.
    public static void showMemoryStats(String message) {
        Utils.logger("error", TAG,"showMemoryStats", 
            message + "----------------------------------------------------------------------------------------");
        double nativeUsage = Debug.getNativeHeapAllocatedSize();
        Utils.logger("error", TAG,"showMemoryStats", "memory nativeUsage: " + nativeUsage / 1048576);

        double heapSize = Runtime.getRuntime().totalMemory();
        Utils.logger("error", TAG,"showMemoryStats", "memory heapSize: " + heapSize / 1048576);

        double heapRemaining = Runtime.getRuntime().freeMemory();
        Utils.logger("error", TAG,"showMemoryStats", "memory heapRemaining: " + heapRemaining / 1048576);

        // Available memory is the max heap minus the heap in use minus the native allocations.
        // Example: max 64 MB, total 40 MB, free 10 MB and native 6 MB give 64 - 30 - 6 = 28 MB.
        double memoryAvailable = Runtime.getRuntime().maxMemory() - (heapSize - heapRemaining) - nativeUsage;
        Utils.logger("error", TAG,"showMemoryStats", "memory memoryAvailable: " + memoryAvailable / 1048576);

        if (first) {
            initavail = memoryAvailable;
            first = false;
        }
        if (lastavail > 0) {
            Utils.logger("error", TAG,"showMemoryStats", "memory consumed since last: " + (lastavail - memoryAvailable)
                    / 1048576);
        }

        Utils.logger("error", TAG,"showMemoryStats", "memory consumed total: " + (initavail - memoryAvailable) / 1048576);
        lastavail = memoryAvailable;

        Log.i("memory",
            "-----------------------------------------------------------------------------------------------");
        Utils.logger("error", TAG,"showMemoryStats", 
            "memory-----------------------------------------------------------------------------------------------");
    }

    /**
     * Read by OnTorchClickListener for logging. The motion and shutter logic uses the field
     * directly.
     */
    public boolean ismAutoFocus() {
        return mAutoFocus;
    }

    public void setmAutoFocus(boolean mAutoFocus) {
        this.mAutoFocus = mAutoFocus;
    }

    /**
     * focusFinish is only read through this getter and changed through setFocusFinish.
     */
    public boolean isFocusFinish() {
        return focusFinish;
    }

    public void setFocusFinish(boolean focusFinish) {
        this.focusFinish = focusFinish;
    }
}
