package com.tordenor.util2;

import android.app.Activity;
import android.hardware.Camera;

import java.util.List;

public class CameraHelper {

    private static final CameraHelper INSTANCE = new CameraHelper();

    public static CameraHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Turns the preview upright for the screen's current rotation (mirrored for a front camera).
     */
    public void setCameraDisplayOrientation(Activity activity, int cameraId, Camera camera) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int degrees = activity.getWindowManager().getDefaultDisplay().getRotation() * 90;
        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (360 - (info.orientation + degrees) % 360) % 360;
        } else {
            result = (info.orientation - degrees + 360) % 360;
        }
        camera.setDisplayOrientation(result);
    }

    /**
     * The size whose width is nearest to targetWidth (the first of equals); the list must not be
     * empty.
     */
    public Camera.Size getBestPictureSize(List<Camera.Size> sizes, int targetWidth) {
        Camera.Size best = sizes.get(0);
        for (Camera.Size size : sizes) {
            if (Math.abs(size.width - targetWidth) < Math.abs(best.width - targetWidth)) {
                best = size;
            }
        }
        return best;
    }
}
