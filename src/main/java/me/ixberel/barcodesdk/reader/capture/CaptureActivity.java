/*
 * Scans codes from the camera preview: onCreate narrows the reader to the configured formats and
 * builds the screen, onResume opens the camera and feeds each preview frame to onPreviewFrame, and
 * onPause releases it. Each frame is decoded on its own; a frame with no code is dropped, and the
 * first decoded code is returned with the result set and the activity finished. One reader serves
 * all frames and is reset after each.
 */
package me.ixberel.barcodesdk.reader.capture;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import me.ixberel.barcodesdk.common.Config;
import me.ixberel.barcodesdk.common.Type;

/**
 * The camera scan screen: shows the preview with the scan frame, the title and the tip of the
 * configured style, and finishes with the "code" and "type" of the first code a preview frame
 * holds. Backing out finishes it with RESULT_CANCELED.
 */
public class CaptureActivity extends Activity implements Camera.PreviewCallback {

    private static final String TAG = CaptureActivity.class.getSimpleName();

    private final MultiFormatReader mReader = new MultiFormatReader();
    private SurfaceView mSurfaceView;
    private Camera mCamera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Style style = Config.getInstance().style;

        // Only the types that are set to scan are decoded; with none set, every format is.
        List<BarcodeFormat> formats = new ArrayList<BarcodeFormat>();
        // A type is kept only when it is set to scan and its type maps to a ZXing format.
        for (Type type : Config.getInstance().types) {
            BarcodeFormat format = Type.formatByType(type.getType());
            if (type.isScan() && format != null) {
                formats.add(format);
            }
        }
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        if (!formats.isEmpty()) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        }
        // decodeWithState reuses the hints set here rather than taking its own.
        mReader.setHints(hints);

        // Layers from bottom to top: the camera surface, the shaded scan frame, then the title and
        // tip.
        FrameLayout root = new FrameLayout(this);
        mSurfaceView = new SurfaceView(this);
        root.addView(mSurfaceView);
        root.addView(new FrameView(this, style.square), new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        LinearLayout texts = new LinearLayout(this);
        texts.setOrientation(LinearLayout.VERTICAL);
        TextView title = text(style.titleText, style.titleTextSize);
        // The gradient is drawn only when both colors are given; Color.parseColor throws on a
        // string it can't parse.
        if (style.gradientBegin != null && style.gradientEnd != null) {
            title.setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[] { Color.parseColor(style.gradientBegin), Color.parseColor(style.gradientEnd) }));
        }
        texts.addView(title);
        TextView tip = text(style.tipText, style.tipTextSize);
        // With height 0 and weight 1 the tip takes the height left under the title, and bottom
        // gravity puts its text at the foot of the screen.
        texts.addView(tip, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        tip.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        root.addView(texts);

        setContentView(root);
    }

    private TextView text(String text, int size) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        // A size of zero or less keeps the TextView's default size.
        if (size > 0) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        }
        return view;
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Camera.open gives the first back-facing camera, or null when there is none; the null
            // then fails on setPreviewDisplay and is caught below.
            mCamera = Camera.open();
            mCamera.setPreviewDisplay(mSurfaceView.getHolder());
            mCamera.setPreviewCallback(this);
            mCamera.startPreview();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "can't open the camera: " + e.getMessage());
            releaseCamera();
        }
    }

    @Override
    protected void onPause() {
        // The camera is freed on every pause so other apps can open it; onResume opens it again.
        releaseCamera();
        super.onPause();
    }

    private void releaseCamera() {
        if (mCamera != null) {
            // The callback is removed first so no frame arrives for a released camera.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Frames that arrive after finish are ignored, so the result is set once.
        if (isFinishing()) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The first width * height bytes of a preview frame are its luminance plane in the default
        // NV21 format; the whole frame is read, not just the drawn scan frame, and it is not
        // mirrored.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        com.google.zxing.Result result;
        try {
            result = mReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (NotFoundException e) {
            // No code in this frame: wait for the next one.
            return;
        } finally {
            // Runs on success and on failure, clearing the reader's state before the next frame.
            mReader.reset();
        }

        Log.i(TAG, "code ==> " + result.getText() + " [" + result.getBarcodeFormat() + "]");
        Intent scanned = new Intent();
        scanned.putExtra("code", result.getText());
        scanned.putExtra("type", Type.typeByFormat(result.getBarcodeFormat()));
        setResult(RESULT_OK, scanned);
        finish();
    }

    /** Darkens the preview around the scan frame and draws the frame's border. */
    private static class FrameView extends View {
        private final Paint mShade = new Paint();
        private final Paint mBorder = new Paint();
        private final boolean mSquare;

        FrameView(Context context, boolean square) {
            super(context);
            mSquare = square;
            mShade.setColor(0x99000000);
            mBorder.setColor(Color.GREEN);
            mBorder.setStyle(Paint.Style.STROKE);
            mBorder.setStrokeWidth(Id.STROKEWIDTH * context.getResources().getDisplayMetrics().density);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float density = getResources().getDisplayMetrics().density;
            // The frame is centered: if the scan width were 250 at density 2 in a 1080-pixel-wide
            // view, width would be 500 and left (1080 - 500) / 2 = 290. A square frame uses the
            // scan width for its height as well.
            float width = Id.SCANWIDTH * density;
            float height = (mSquare ? Id.SCANWIDTH : Id.SCANHEIGHT) * density;
            float left = (getWidth() - width) / 2, top = (getHeight() - height) / 2;
            // The four shade bands surround the frame without overlapping, as in the crop overlay.
            canvas.drawRect(0, 0, getWidth(), top, mShade);
            canvas.drawRect(0, top + height, getWidth(), getHeight(), mShade);
            canvas.drawRect(0, top, left, top + height, mShade);
            canvas.drawRect(left + width, top, getWidth(), top + height, mShade);
            canvas.drawRect(left, top, left + width, top + height, mBorder);
        }
    }
}
