/*
 * Keeps one shared controller that lights the camera flash through the legacy Camera API. turnOn
 * opens the camera if needed, sets torch flash mode and starts a preview on a new SurfaceTexture.
 * turnOff also opens it if needed, sets the flash off, stops the preview and releases it. Any
 * exception releases the camera; a failed turnOn leaves the on flag unchanged, while turnOff
 * always clears it.
 */
package com.welrovan.sidebar.torch;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;

public class TorchController {

	private boolean on = false;
	private Camera camera;
	private Camera.Parameters parameters;
	private static TorchController instance = null;

	private TorchController() {
	}

	public static TorchController getInstance() {
		if (instance == null) {
			instance = new TorchController();
		}

		return instance;
	}

	public boolean isOn() {
		return on;
	}

	public void release() {
		if (camera != null) {
			camera.release();
			camera = null;
		}
	}

	public void turnOff() {
		try {
			if (camera == null) {
				camera = Camera.open();
			}
			parameters = camera.getParameters();
			parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
			camera.setParameters(parameters);
			camera.setPreviewCallback(null);
			camera.stopPreview();
			release();
			on = false;
		} catch (Exception ex) {
			on = false;
			release();
		}
	}

	public void turnOn() {
		try {
			if (camera == null) {
				camera = Camera.open();
			}
			parameters = camera.getParameters();
			parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
			camera.setParameters(parameters);
			SurfaceTexture surfaceTexture = new SurfaceTexture(0);
			camera.setPreviewTexture(surfaceTexture);
			camera.startPreview();
			on = true;
		} catch (Exception ex) {
			ex.printStackTrace();
			release();
		}
	}

	public void setOn(boolean on) {
		this.on = on;
	}

}
