package com.ixnebex.takepicture;

import android.content.Context;
import android.hardware.Camera;

import com.ixnebex.common.Utils;

/**
 * Runs one autofocus pass on the camera as soon as it is made, and tells the capture screen
 * whether it focused: success lets the picture be taken, failure holds it back. After stop the
 * outcome is dropped.
 */
public class AutoFocusManager implements Camera.AutoFocusCallback {

	private static final String TAG = AutoFocusManager.class.getSimpleName();

	private final Camera camera;
	private boolean stopped;

	public AutoFocusManager(Context context, Camera camera) {
		this.camera = camera;
		try {
			camera.autoFocus(this);
		} catch (RuntimeException e) {
			Utils.logger("error", TAG, "AutoFocusManager", "autofocus failed: " + e.getMessage());
		}
	}

	@Override
	public void onAutoFocus(boolean success, Camera camera) {
		CaptureImageActivity screen = CaptureImageActivity.getInstance();
		if (stopped || screen == null) {
			return;
		}
		if (success) {
			screen.setTakePicture();
		} else {
			screen.resetTakePicture();
		}
	}

	public void stop() {
		stopped = true;
		try {
			camera.cancelAutoFocus();
		} catch (RuntimeException e) {
			Utils.logger("error", TAG, "stop", "cancelAutoFocus failed: " + e.getMessage());
		}
	}
}
