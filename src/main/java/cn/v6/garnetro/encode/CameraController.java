/*
 * Wraps one android.hardware.Camera. openCamera releases any current camera, opens the requested
 * index, sets flash, white balance, scene and focus modes, picks a preview size with
 * PreviewSizeChooser and rotates the display to match the screen. startPreview then attaches a
 * SurfaceTexture. The state field records progress so callers can decide whether to reopen or to
 * start preview, and releaseCamera returns it to 0.
 */
package cn.v6.garnetro.encode;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.Surface;

import java.io.IOException;

public class CameraController {

	private Camera camera;
	/**
	 * Kept across openCamera calls so a reopen can tell whether the chosen size changed.
	 */
	private Camera.Size previewSize = null;
	// 0: 未打开, 1: 已打开未预览, 2: 预览中
	private int state = 0;
	private int cameraIndex;

	public void releaseCamera() {
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		// Reset even when no camera was open.
		state = 0;
	}

	public int getState() {
		return state;
	}

	public int getCameraIndex() {
		return cameraIndex;
	}

	public boolean openCamera(Activity activity, int cameraIndex) throws Exception {
		boolean configured = false;
		// Stored before the open, so getCameraIndex reports the requested index even if
		// Camera.open then throws.
		this.cameraIndex = cameraIndex;
		releaseCamera();
		camera = Camera.open(cameraIndex);

		Camera.Parameters parameters = camera.getParameters();
		// Use the auto parameters, such as focus
		try {
			parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
			parameters.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_AUTO);
			parameters.setSceneMode(Camera.Parameters.SCENE_MODE_AUTO);
			if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
			}
			if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
			}
		} catch (Exception e) {
		}

		// Use the customized preview size chooser
		Camera.Size pre = PreviewSizeChooser.chooseSize(parameters.getSupportedPreviewSizes(), 16.0f / 9, 1280, 640);
		if (pre != null) {
			if (previewSize == null || pre.width != previewSize.width || pre.height != previewSize.height) {
				previewSize = pre;
				// configured is the return value and is true only when the size differs from the
				// previous open.
				configured = true;
			}
			parameters.setPreviewSize(previewSize.width, previewSize.height);
		}else {
			throw new Exception();
		}

		// Rotate the camera image
		android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
		android.hardware.Camera.getCameraInfo(cameraIndex, info);
		// 	Display.getRotation()：Returns the rotation of the screen from its "natural" orientation.
		int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
		int degrees = 0;
		switch (rotation) {
			case Surface.ROTATION_0: degrees = 0; break;// 即旋转0度的自然状态默认值
			case Surface.ROTATION_90: degrees = 90; break;// 即手机向左旋转90的状态，即屏幕向右
			case Surface.ROTATION_180: degrees = 180; break;// 手机旋转180，屏幕向下
			case Surface.ROTATION_270: degrees = 270; break;// 即屏幕向又旋转270，手机向左
		}

		// 计算图像预览的显示方向, 手机屏幕的朝向和摄像头朝向决定了显示方向
		int result;
		// Front camera with sensor orientation 270 on a screen at rotation 90: (270+90)%360 = 0,
		// mirrored to (360-0)%360 = 0. Back camera with orientation 90 at rotation 270:
		// (90-270+360)%360 = 180.
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {// 前置的
			result = (info.orientation + degrees) % 360;
			result = (360 - result) % 360;  // compensate the mirror
		} else {  // back-facing
			result = (info.orientation - degrees + 360) % 360;
		}
		camera.setDisplayOrientation(result);
		camera.setParameters(parameters);
		try {
			camera.cancelAutoFocus();
		} catch (Exception e) {
			// Any cancelAutoFocus failure becomes a plain Exception; state is still 0 from
			// releaseCamera, so the caller sees the camera as not open.
			throw new Exception();
		}

		state = 1;

		return configured;
	}

	/**
	 * 开启摄像头预览，状态置为预览中
	 * @throws IOException
	 */
	public void startPreview(SurfaceTexture st) throws IOException {
		// Requires a successful openCamera, since camera is null otherwise.
		camera.setPreviewTexture(st);
		camera.startPreview();
		state = 2;
	}

}
