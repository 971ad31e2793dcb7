/*
 * Shows a camera preview on a SurfaceView and tracks whether a picture may be taken. When the
 * surface is created, it opens the camera if none was supplied and stops any running preview. It
 * then applies focus mode and preview and picture sizes, resizes itself to the screen width,
 * starts the preview and sets safeTakePicture. When the surface is destroyed, the flag is cleared
 * and a camera opened here is released, while a camera passed in is left running.
 */
package com.tordenor.camera;

import android.app.Activity;
import android.hardware.Camera;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.tordenor.util2.CameraHelper;
import com.tordenor.util2.LogUtils;

import java.io.IOException;
import java.util.List;

public class DocCameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    public static final String TAG = DocCameraPreview.class.getSimpleName();

    private Camera camera;
    private int cameraId;
    private Camera.Parameters parameters;
    private SurfaceHolder holder;
    private Activity activity;
    /**
     * True while the camera is one this preview opened itself (none was handed in); the preview
     * frees it when its surface goes and opens it again when the surface comes back.
     */
    private boolean openedHere = false;

    /**
     * Volatile so that a change made on one thread is seen by another calling isSafeTakePicture.
     * It is true only from a successful startPreview until openCamera or surface destruction
     * clears it.
     */
    private volatile boolean safeTakePicture = false;

    public DocCameraPreview(Activity context, Camera camera, int cameraId) {
        super(context);
        this.activity = context;
        bindCamera(camera, cameraId);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        safeTakePicture = false;
        if (openedHere) {
            camera.stopPreview();
            camera.release();
            camera = null;
            openedHere = false;
        }
    }

    private void bindCamera(Camera camera, int cameraId) {
        this.camera = camera;
        this.cameraId = cameraId;

        holder = getHolder();
        holder.addCallback(this);
    }

    /**
     * Does nothing if openCamera returns false. A failure while setting parameters is logged, and
     * the preview still starts with the camera's current settings. A failure in the display steps
     * leaves safeTakePicture false.
     */
    public void startPreview() {
        if (openCamera()) {
            try {
                setCameraParameters();
            } catch (RuntimeException e) {
                LogUtils.logWarning(TAG, "Fail to set camera params...");
                e.printStackTrace();
            }

            try {
                camera.setPreviewDisplay(holder);
                if (activity != null) {
                    // Without an activity to work out the display rotation from, a fixed 90-degree
                    // orientation is used.
                    CameraHelper.getInstance().setCameraDisplayOrientation(activity, cameraId, camera);
                } else {
                    camera.setDisplayOrientation(90);
                }
                camera.startPreview();
                safeTakePicture = true;
            } catch (RuntimeException | IOException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isSafeTakePicture() {
        return safeTakePicture;
    }

    public void setSafeTakePicture(boolean safeTakePicture) {
        this.safeTakePicture = safeTakePicture;
    }

    /**
     * Reuses an existing camera and opens one only when none is held. Returns false if Camera.open
     * throws. It also returns false if cancelling autofocus or stopping the preview throws,
     * because opened is set only after both succeed. On the normal path, safeTakePicture is
     * cleared first, so startPreview restarts from a stopped preview.
     */
    private boolean openCamera() {
        boolean opened = false;
        try {
            if (camera == null) {
                camera = Camera.open(cameraId);
                openedHere = true;
                LogUtils.logWarning(TAG, "initCamera");
            }
        } catch (RuntimeException e) {
            LogUtils.logWarning(TAG, "Fail to open camera...");
            e.printStackTrace();
            return opened;
        }

        try {
            if (camera != null) {
                safeTakePicture = false;
                camera.cancelAutoFocus();
                camera.stopPreview();
            }
            opened = true;
        } catch (RuntimeException e) {
            e.printStackTrace();
        }

        return opened;
    }

    /**
     * Continuous-picture focus is set only when the camera lists it. Preview and picture sizes are
     * chosen by CameraHelper.getBestPictureSize from the supported lists.
     */
    private void setCameraParameters() {
        parameters = camera.getParameters();

        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE))
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);

        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        Camera.Size preSize = CameraHelper.getInstance().getBestPictureSize(sizes, 800);
        parameters.setPreviewSize(preSize.width, preSize.height);

        List<Camera.Size> sizeList = parameters.getSupportedPictureSizes();
        Camera.Size picSize = CameraHelper.getInstance().getBestPictureSize(sizeList, 600);
        parameters.setPictureSize(picSize.width, picSize.height);
        camera.setParameters(parameters);

        // The view keeps the preview's aspect ratio at full screen width. For example, a 1280x720
        // preview on a 1080 px wide screen gives a height of 1080 * 1280 / 720 = 1920 px, using
        // integer division.
        int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenWidth, screenWidth * preSize.width / preSize.height);
        layoutParams.gravity = Gravity.CENTER;
        this.setLayoutParams(layoutParams);
    }
}
