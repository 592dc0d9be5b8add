/*
 * Hosts a SurfaceView and shows the given camera's preview on it: setCamera attaches and starts
 * the camera, and the surface callbacks attach it again when the surface is created and stop its
 * preview when the surface is destroyed.
 */
package com.ixnebex.takepicture;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.ixnebex.common.Utils;

import java.io.IOException;

/**
 * The camera preview: a surface that shows the frames of the camera it is given.
 */
public class Preview extends FrameLayout implements SurfaceHolder.Callback {

	private static final String TAG = Preview.class.getSimpleName();

	private final SurfaceView mSurfaceView;
	private Camera mCamera;

	public Preview(Context context, AttributeSet attrs) {
		super(context, attrs);
		mSurfaceView = new SurfaceView(context);
		addView(mSurfaceView);
		mSurfaceView.getHolder().addCallback(this);
	}

	public SurfaceView getSurfaceView() {
		return mSurfaceView;
	}

	/**
	 * Shows the camera's preview; null detaches the camera held before, stopping its preview.
	 */
	public void setCamera(Camera camera) {
		// Changing cameras stops the old one's preview; passing the same camera again only
		// attaches and restarts it.
		if (mCamera != null && camera != mCamera) {
			mCamera.stopPreview();
		}
		mCamera = camera;
		if (mCamera != null) {
			attach(mSurfaceView.getHolder());
			mCamera.startPreview();
		}
	}

	private void attach(SurfaceHolder holder) {
		try {
			mCamera.setPreviewDisplay(holder);
		} catch (IOException e) {
			// Failure is only logged; setCamera still starts the preview.
			Utils.logger("error", TAG, "attach", "setPreviewDisplay failed: " + e.getMessage());
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (mCamera != null) {
			attach(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The camera stays held after the surface goes, so a new surface attaches it again.
		if (mCamera != null) {
			mCamera.stopPreview();
		}
	}
}
