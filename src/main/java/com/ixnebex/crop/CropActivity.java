/*
 * Shows the bitmap held in the shared CustomCardContext singleton in a CropView and lets the user
 * rotate it, frame a crop rectangle, and then finish or leave. Opening crop mode first snapshots
 * the image matrix, so that cancelling crop mode can put the image back where it was. Confirming
 * crop mode stores the chosen rectangle in the context. The done action crops on a worker thread,
 * then stores the cropped bitmap and a thumbnail of at most about 10 KB in the context before
 * finishing with RESULT_OK. Labels, fonts and colours come from maps supplied by the same context.
 */
package com.ixnebex.crop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.TypedValue;
import android.view.Display;
import android.view.GestureDetector;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnebex.common.CommonActivity;
import com.ixnebex.common.CropContext;
import com.ixnebex.common.CustomCardContext;
import com.ixnebex.common.Utils;
import com.ixnebex.crop.util.R;
import com.ixnebex.takepicture.AlbumActivity;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import me.ixberel.cardimage.RHelper;

/**
 * The three CropViewListener callbacks near the end are empty, so dragging the crop rectangle does
 * not change this screen.
 */
public class CropActivity extends CommonActivity implements CropViewListener {

    /**
     * LOG TAG
     */
    private final static String TAG = CropActivity.class.getSimpleName();

    /**
     * UI Component: done button
     */
    private Button doneBtn;

    /**
     * UI Component: cancel button
     */
    private Button editCancelBtn;

    /**
     * UI Component: crop button
     */
    private Button cropBtn;

    /**
     * UI Component: rotate button
     */
    private Button rotationBtn;

    /**
     * UI Component: crop confirm button
     */
    private Button cropConfirmBtn;

    /**
     * UI Component: crop cancel button
     */
    private Button cropCancelBtn;

    /**
     * UI Component: retake button
     */
    private Button retakeBtn;

    /**
     * UI Component: the view for showing interest bitmap
     */
    private CropView cropview;

    /**
     * UI Component:  the title shown in this activity
     */
    private TextView titleText;

    /**
     * Cropped bitmap
     */
    private Bitmap croppedImage;

    /**
     * Bitmap Source
     */
    private Bitmap source;

    private GestureDetector gestureClick;

    /**
     * Null until the first crop click, when backupCropState fills it. restoreCropState hands it
     * back to the image view on crop cancel.
     */
    private CropContext backupCropContext;

    // Set Typeface
    private Typeface myTypeFace;

    /**
     * Used by initButton and initTextView when a style map names the "Melbourne-Bold" family; the
     * next field covers "Melbourne".
     */
    private Typeface MelbourneBoldTypeFace;

    private Typeface MelbourneTypeFace;

    /*
   * (non-Javadoc)
   * 
   * @see com.ixnebex.common.CommonActivity#onCreate(android.os.Bundle)
   */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.logger("debug", TAG, "onCreate", "onCreate");
        // Keeps the screen on for as long as this window is shown.
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Utils.logger("error", TAG, "onCreate", "The AppBaseTheme id is " + R.style.AppBaseTheme);

        WindowManager manage = getWindowManager();
        Display display = manage.getDefaultDisplay();

        // The screen size is used below to give the crop view the full height and the width left
        // over beside the tool area.
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();

        // Get Bitmap
        source = CustomCardContext.getInstance().getInterestBitmap();

        Utils.logger("error", TAG, "onCreate", "the InterestBitmap3 is " + source);

        // Read Layout
        setContentView(RHelper.getLayout("crop"));

        // Get Style
        myTypeFace = Typeface.createFromAsset(getAssets(), "fonts/Melbourne-Bold.otf");
        // These must be loaded before the initButton calls below, because those calls apply them.
        MelbourneBoldTypeFace = Typeface.createFromAsset(getAssets(), "fonts/Melbourne-Bold.otf");
        MelbourneTypeFace = Typeface.createFromAsset(getAssets(), "fonts/Melbourne.otf");

        // Get Components
        titleText = (TextView)findViewById(RHelper.getId("title"));
        // RHelper resolves each id by its resource name rather than through a generated R
        // constant.
        doneBtn = (Button)findViewById(RHelper.getId("done"));
        retakeBtn = (Button)findViewById(RHelper.getId("retake"));
        cropBtn = (Button)findViewById(RHelper.getId("crop"));
        cropConfirmBtn = (Button)findViewById(RHelper.getId("confirmCrop"));
        cropCancelBtn = (Button)findViewById(RHelper.getId("cropCancel"));
        rotationBtn = (Button)findViewById(RHelper.getId("rotation"));
        editCancelBtn = (Button)findViewById(RHelper.getId("cancel"));

        // Set Text
        initButton(CustomCardContext.getInstance().get_i18n_crop(), cropConfirmBtn);
        // Each map comes from the shared context. A null map leaves that control with its layout
        // text and style.
        initButton(CustomCardContext.getInstance().get_i18n_cancel(), cropCancelBtn);
        initButton(CustomCardContext.getInstance().get_i18n_done(), doneBtn);
        initButton(CustomCardContext.getInstance().get_i18n_retake(), retakeBtn);
        initTextView(CustomCardContext.getInstance().get_i18n_move_scale(), titleText);

        // Set Position

        int top = (display.getHeight() / 2 - 44) / 2;
        int bottom = display.getHeight() - top - 44;
        retakeBtn.layout(0, top, 0, bottom);

        // For a picture taken from the album, the retake button gets the reselect label instead.
        if (CustomCardContext.SourceType.Album == CustomCardContext.getInstance().getSourceType()) {
            initButton(CustomCardContext.getInstance().get_i18n_reselect(), retakeBtn);
        }

        // For the Crop action the retake button starts hidden; resetBtn(false) keeps the same rule
        // when crop mode closes.
        if (CustomCardContext.getInstance().getAction() == CustomCardContext.Action.Crop) {
            retakeBtn.setVisibility(View.GONE);
        }

        // For example, a 1080 px wide screen with a tool width of 200 gives the crop view 880 px.
        int toolWidth = CustomCardContext.getInstance().getToolWidth();
        RelativeLayout.LayoutParams layouParams = new RelativeLayout.LayoutParams(screenWidth - toolWidth, screenHeight);
        layouParams.setMargins(0, 0, 0, 0);

        // Initialize Interest View
        cropview = (CropView)findViewById(RHelper.getId("cropview"));
        cropview.setLayoutParams(layouParams);

        // With no source bitmap the view is left empty, and the only trace is a log line.
        if (null == source) {
            Utils.logger("debug", TAG, "onCreate", "bitmap为空！");
        } else {
            cropview.setImageBitmap(source);
        }
        cropview.setCropViewListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Expects the keys "text", "color" and optionally "font". The "font" map must hold an Integer
     * "fontSize", because a missing one makes intValue throw. The "color" value must be a string
     * Color.parseColor accepts, or it throws. A fontFamily other than the two known names keeps
     * the button's current typeface.
     */
    public void initButton(HashMap<Object, Object> buttonHashMap, Button button) {
        if (null != buttonHashMap) {
            String doneText = (String)buttonHashMap.get("text");
            button.setText(doneText);
            HashMap<Object, Object> fontStyleMap = (HashMap<Object, Object>)buttonHashMap.get("font");
            if (null != fontStyleMap) {
                button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ((Integer)fontStyleMap.get("fontSize")).intValue());
                if ("Melbourne-Bold".equals(fontStyleMap.get("fontFamily"))) {
                    button.setTypeface(MelbourneBoldTypeFace);
                } else if ("Melbourne".equals(fontStyleMap.get("fontFamily"))) {
                    button.setTypeface(MelbourneTypeFace);
                }
            }
            String colorStr = (String)buttonHashMap.get("color");
            button.setTextColor(Color.parseColor(colorStr));
        }
    }

    /**
     * Same map format and rules as initButton, applied to a TextView.
     */
    public void initTextView(HashMap<Object, Object> buttonHashMap, TextView textView) {
        if (null != buttonHashMap) {
            String doneText = (String)buttonHashMap.get("text");
            textView.setText(doneText);
            HashMap<Object, Object> fontStyleMap = (HashMap<Object, Object>)buttonHashMap.get("font");
            if (null != fontStyleMap) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ((Integer)fontStyleMap.get("fontSize")).intValue());
                if ("Melbourne-Bold".equals(fontStyleMap.get("fontFamily"))) {
                    textView.setTypeface(MelbourneBoldTypeFace);
                } else if ("Melbourne".equals(fontStyleMap.get("fontFamily"))) {
                    textView.setTypeface(MelbourneTypeFace);
                }
            }
            String colorStr = (String)buttonHashMap.get("color");
            textView.setTextColor(Color.parseColor(colorStr));
        }
    }

    /**
     * After the normal back handling, broadcasts the "ExitApp" action so that any receiver
     * registered for it is notified, and finishes this activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent();
        intent.setAction("ExitApp");
        sendBroadcast(intent);
        super.finish();
    }

    /**
     * Returns RESULT_OK with the same "result" extra as the done path, but crops nothing and
     * leaves the crop bitmap in the context untouched.
     */
    public void prevActivity(View v) {
        Intent intent = new Intent();
        intent.putExtra("result", "Finish Edit.");
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * For an album source this starts AlbumActivity while this activity stays open. For a camera
     * source it returns its own launch intent with RESULT_OK. Any other source type does nothing.
     */
    public void repick(View v) {
        if (CustomCardContext.SourceType.Album == CustomCardContext.getInstance().getSourceType()) {
            Intent intent = new Intent();
            intent.setClass(this, AlbumActivity.class);
            startActivity(intent);
        } else if (CustomCardContext.SourceType.Camera == CustomCardContext.getInstance().getSourceType()) {
            Intent intent = getIntent();
            setResult(RESULT_OK, intent);
            finish();

        }

    }

    /**
     * Does what onBackPressed does, but without calling the default back handling first.
     */
    public void back(View v) {
        Intent intent = new Intent();
        intent.setAction("ExitApp");
        sendBroadcast(intent);
        super.finish();
    }

    /**
     * Only request code 0 ends this activity, with RESULT_OK and an empty intent; every other code
     * is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 0:
                Intent dataIntent = new Intent();
                setResult(RESULT_OK, dataIntent);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Resets the crop rectangle to the standard crop before returning, so the next picture starts
     * from the default frame.
     */
    public void onRetakeClick(View v) {
        CustomCardContext.getInstance().setCropRect(CustomCardContext.getInstance().getStandardCrop());
        Intent intent = new Intent();
        Utils.logger("errro", TAG, "onRetakeClick", "GET THEME IS " + R.style.AppTheme);
        setResult(RESULT_OK, intent);
        finish();
    }

    public void onDoneClick(View v) {
        Utils.logger("error", TAG, "onCreate", "The AppBaseTheme id is " + R.style.AppBaseTheme);

        // onPreExecute and onPostExecute run on the UI thread and doInBackground runs on a worker
        // thread. Cropping therefore happens off the UI thread while the loading animation plays.
        class UpdateTask extends AsyncTask<String, Integer, String> {

            @Override
            protected void onPreExecute() {
                // The start call is posted to the image view so it runs on a later pass of the UI
                // message queue, after the loading panel has been made visible.
                findViewById(RHelper.getId("loadingPanel")).setVisibility(View.VISIBLE);
                ImageView imageView = (ImageView)findViewById(RHelper.getId("loadingGif"));
                final AnimationDrawable ob = (AnimationDrawable)imageView.getBackground();
                imageView.post(new Runnable() {
                    @Override
                    public void run() {
                        ob.start();
                    }
                });
                // The running drawable is handed to the shared context.
                CustomCardContext.getInstance().setAnim(ob);
            }

            @Override
            protected String doInBackground(String... params) {
                Utils.logger("error", TAG, "onDoneClick", "Thread start.");
                // 获取截取的区域
                Rect cropRect = cropview.getImageViewCroppedRect();
                // The image's placement is kept as the crop context, which the result hands back as cropCoord.
                CustomCardContext.getInstance().setCropContext(cropview.mImageView.dumpMatrixValue());
                // 截取生成新的 Bitmap
                croppedImage = cropview.getImageViewCroppedImage(cropRect);
                // croppedImage is written here on the worker thread and read in onPostExecute.
                // AsyncTask makes writes in doInBackground visible to onPostExecute.
                Utils.logger("debug", TAG, "doInBackground", "croppedImage is " + croppedImage);
                Utils.logger("error", TAG, "onDoneClick", "Thread end.");
                return null;
            }

            @Override
            protected void onPostExecute(String result) {
                Utils.logger("error", TAG, "onDoneClick", "onPostExecute start.");
                // The context always receives the result, so a null crop sets its crop bitmap to
                // null. The thumbnail, however, is replaced only when a bitmap exists.
                CustomCardContext.getInstance().setCropBitmap(croppedImage);
                if (null != croppedImage) {
                    Bitmap toThumbImage = croppedImage;
                    // The size of 10 asks getThumbImage for a JPEG of at most 10 * 1024 = 10240
                    // bytes.
                    Bitmap thumbImage = getThumbImage(toThumbImage, 10);
                    CustomCardContext.getInstance().setThumbImage(thumbImage);
                }

                Intent intent = new Intent();
                intent.putExtra("result", "Finish Edit.");
                setResult(RESULT_OK, intent);
                Utils.logger("error", TAG, "onDoneClick", "EditActivity.this.finish()");
                finish();
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                ImageView imageView = (ImageView)findViewById(RHelper.getId("loadingGif"));
                final AnimationDrawable ob = (AnimationDrawable)imageView.getBackground();
                imageView.post(new Runnable() {
                    @Override
                    public void run() {
                        ob.start();
                    }
                });
                CustomCardContext.getInstance().setAnim(ob);
            }
        }
        // The string argument is ignored by doInBackground.
        UpdateTask task = new UpdateTask();
        task.execute("");
    }

    /**
     * The matrix is backed up before the overlay appears, so cropCancelClick can return the image
     * to its state from before crop mode. The overlay rectangle is then set from the bitmap before
     * it is shown.
     */
    public void onCropClick(View v) {
        resetBtn(true);
        backupCropState();
        cropview.setOverlayViewBitmapRect();
        cropview.setOverlayVisible(true);
    }

    /**
     * true switches to crop mode, where only the confirm and cancel buttons and no title show.
     * false brings back the edit controls.
     */
    public void resetBtn(boolean hiden) {

        if (hiden) {
            cropConfirmBtn.setVisibility(View.VISIBLE);
            cropCancelBtn.setVisibility(View.VISIBLE);

            retakeBtn.setVisibility(View.GONE);
            editCancelBtn.setVisibility(View.GONE);
            doneBtn.setVisibility(View.GONE);
            cropBtn.setVisibility(View.GONE);
            rotationBtn.setVisibility(View.GONE);
            titleText.setVisibility(View.GONE);

        } else {

            cropConfirmBtn.setVisibility(View.GONE);
            cropCancelBtn.setVisibility(View.GONE);

            if (CustomCardContext.getInstance().getAction() == CustomCardContext.Action.Crop) {
                retakeBtn.setVisibility(View.GONE);
            } else {
                retakeBtn.setVisibility(View.VISIBLE);
            }
            editCancelBtn.setVisibility(View.VISIBLE);
            doneBtn.setVisibility(View.VISIBLE);
            cropBtn.setVisibility(View.VISIBLE);
            rotationBtn.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Overwrites any earlier snapshot, so only the state from the latest crop click can be
     * restored.
     */
    public void backupCropState() {
        backupCropContext = cropview.mImageView.dumpMatrixValue();
    }

    public void restoreCropState() {
        cropview.mImageView.reset(backupCropContext);
    }

    /**
     * Each tap turns the image by another 90 degrees.
     */
    public void onRotationClick(View v) {
        cropview.rotateImage(90);
    }

    /**
     * Stores the rectangle now framed by the crop view in the shared context, returns to edit mode
     * and resets the image scale. Unlike cancel, it does not restore the backed-up matrix.
     */
    public void confirmCropClick(View v) {
        Rect rect = cropview.getCropViewRect();
        CustomCardContext.getInstance().setCropRect(rect);
        resetBtn(false);

        cropview.setOverlayVisible(false);
        cropview.resetImageScale();
    }

    /**
     * Returns the image to the snapshot taken in onCropClick and discards the framed rectangle.
     */
    public void cropCancelClick(View v) {
        resetBtn(false);
        restoreCropState();
        cropview.setOverlayVisible(false);
    }

    /**
     * Puts the standard crop back in the context and ends with RESULT_CANCELED.
     */
    public void onCancelClick(View v) {
        Utils.logger("debug", TAG, "onCancelClick", "cancel click");
        CustomCardContext.getInstance().setCropRect(CustomCardContext.getInstance().getStandardCrop());
        Intent intent = new Intent();
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    /**
     * These three callbacks exist only to satisfy CropViewListener and do nothing.
     */
    @Override
    public void onCropRectStartMove() {

    }

    @Override
    public void onCropRectMoving() {

    }

    @Override
    public void onCropRectStopMove() {

    }

    /**
     * Returns a scaled copy whose JPEG encoding at quality 85 fits within size KB. JPEG size grows
     * roughly with pixel area, so each side is first scaled by the square root of target bytes
     * divided by current bytes. Example: 163840 bytes against a 10240 byte target gives
     * sqrt(0.0625) = 0.25. An encoding already under the target gives a zoom above 1, which
     * enlarges the image.
     */
    private Bitmap getThumbImage(Bitmap sourceBitmap, int size) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        sourceBitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        // The target is computed in int arithmetic: size * 1024.
        float zoom = (float)Math.sqrt(size * 1024 / (float)out.toByteArray().length);

        Matrix matrix = new Matrix();
        matrix.setScale(zoom, zoom);

        Bitmap result = Bitmap.createBitmap(
                sourceBitmap,
                0,
                0,
                sourceBitmap.getWidth(),
                sourceBitmap.getHeight(),
                matrix,
                true
        );

        // The stream is cleared before each re-encode, so its length measures only the newest
        // JPEG.
        out.reset();
        result.compress(Bitmap.CompressFormat.JPEG, 85, out);

        // Each pass shrinks both sides to 0.9 of their size, about 0.81 of the area, until the
        // encoding fits.
        while (out.toByteArray().length > size * 1024) {// 循环判断压缩后图片是否大于 size KB,大于继续压缩
            // Each oversize length is printed to standard output.
            System.out.println(out.toByteArray().length);
            matrix.setScale(0.9f, 0.9f);// 每次缩小0.9
            result = Bitmap.createBitmap(result, 0, 0, result.getWidth(), result.getHeight(), matrix, true);
            out.reset();
            result.compress(Bitmap.CompressFormat.JPEG, 85, out);
        }

        return result;
    }

    /**
     * 保存 bitmap 到手机文件中
     *
     * @param bm 图片的 bitmap
     */
    public void saveJpeg(Bitmap bm) {
        // 确认路径
        File picDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // Files go into a "perkCustomCard" folder inside the public DCIM directory.
        String savePath = picDir.getPath() + File.separator + "perkCustomCard" + File.separator;
        File folder = new File(savePath);
        if (!folder.exists())
        // if directory not exists, then make the directory
        {
            folder.mkdir();
        }
        // 确定文件名
        long dataTake = System.currentTimeMillis();
        // The file is named by the current time in milliseconds, so two saves in the same
        // millisecond write to the same path.
        String jpegName = savePath + dataTake + ".jpg";

        Utils.logger("info", TAG, "saveJpeg", "saveJpeg:jpegName--" + jpegName);

        // try-with-resources closes the stream on both paths. An IOException, including a failure
        // to open the file, is logged and not rethrown, so the caller is not told of the failure.
        try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(jpegName))) {
            // Saved at full JPEG quality of 100, unlike the quality of 85 used for thumbnails.
            bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            Utils.logger("info", TAG, "saveJpeg", "saveJpeg：finish to save the image");
        } catch (IOException e) {
            Utils.logger("error", TAG, "saveJpeg", "saveJpeg:failed to save the image");
            e.printStackTrace();
        }
    }
}
