/*
 * Shows a live preview for a camera that is already open. The view registers for its own surface
 * callbacks, and only the creation callback acts on the camera. Size changes and destruction leave
 * the camera alone.
 */
package com.selvavel.oizcam;

import java.io.IOException;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

// The view that shows the camera preview: when its surface is created it hands its holder
// to the camera and starts the preview.
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
	private Camera mCamera;

	public CameraPreview(Context context, Camera camera) {
		super(context);
		mCamera = camera;
		// Registering here means surfaceCreated runs once the surface exists, so mCamera must be
		// open before then.
		getHolder().addCallback(this);
	}

	public void surfaceCreated(SurfaceHolder holder) {
		try {
			// The display has to be bound before startPreview. If setPreviewDisplay throws
			// IOException, the preview is not started.
			mCamera.setPreviewDisplay(holder);
			mCamera.startPreview();
		} catch (IOException e) {
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	// The activity releases the camera itself.
	public void surfaceDestroyed(SurfaceHolder holder) {
	}
}
