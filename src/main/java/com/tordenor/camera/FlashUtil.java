/*
 * Sets a camera's flash mode by reading its parameters, changing the flash mode and writing them
 * back. A RuntimeException from any step is logged and swallowed.
 */
package com.tordenor.camera;

import android.hardware.Camera;

import com.tordenor.util2.LogUtils;

public class FlashUtil {

    public enum FlashState {
        TORCH,
        AUTO,
        ON,
        OFF,
    }

    public static void setFlashMode(Camera camera, String flashMode) {
        try {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(flashMode);
            camera.setParameters(parameters);
        } catch (RuntimeException e) {
            LogUtils.logWarning("CAMERA-SET-FLASH", "Fail to set flash mode...");
            e.printStackTrace();
        }
    }
}
