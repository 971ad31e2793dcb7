/*
 * Tracks device orientation from the accelerometer and magnetometer for subclasses to use.
 * Listeners for both sensors are registered in onResume and removed in onPause. Each event is
 * copied into that sensor's buffer, and then the azimuth, pitch and roll in orientationAngles are
 * recomputed. sensorsAvailable reports whether both registrations succeeded.
 */
package com.tordenor.fragment;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.cootek.business.base.BBaseFragment;
import com.tordenor.util2.LogUtils;
import com.tordenor.util2.ToastUtils;
import com.document.pdf.scanner.docscan.R;

public class SensorFragment extends BBaseFragment implements SensorEventListener {

    /**
     * Starts true and is overwritten on each onResume.
     */
    protected boolean sensorsAvailable;

    private final float[] accelerometerValues = new float[3];
    private final float[] magnetometerValues = new float[3];
    private final float[] rotationMatrix = new float[9];
    /**
     * Filled by SensorManager.getOrientation with azimuth, pitch and roll in radians.
     */
    protected final float[] orientationAngles = new float[3];

    private SensorManager sensorManager;

    public SensorFragment() {
        sensorsAvailable = true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Fetched in onAttach, so it exists before onResume registers the listeners.
        sensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
    }

    @Override
    public void onResume() {
        super.onResume();
		boolean sensorReg = sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
        boolean magneReg = sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), SensorManager.SENSOR_DELAY_NORMAL);
        // registerListener returns false when the device has no such default sensor, and a false
        // from either sensor marks both as unavailable.
        this.sensorsAvailable = sensorReg && magneReg;

        if (!sensorsAvailable) {
            ToastUtils.showToast(getContext(), getString(R.string.device_sensor_unavailable));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // A single call removes this listener from both sensors.
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) { }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // Exactly three values are copied, so event.values must hold at least three entries.
            System.arraycopy(event.values, 0, accelerometerValues, 0, accelerometerValues.length);
            LogUtils.logWarning("TAG", accelerometerValues[0] + " " + accelerometerValues[1] + " " + accelerometerValues[2]);
        } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            System.arraycopy(event.values, 0, magnetometerValues, 0, magnetometerValues.length);
            LogUtils.logWarning("TAG", magnetometerValues[0] + " " + magnetometerValues[1] + " " + magnetometerValues[2]);
        }

        // Runs after every event of either type, so the angles refresh at the combined rate of
        // both sensors.
        updateOrientation();
    }

    protected void updateOrientation() {
        // Without both readings, or in free fall, there is no rotation matrix and the angles keep
        // their last values.
        if (SensorManager.getRotationMatrix(rotationMatrix, null, accelerometerValues, magnetometerValues)) {
            SensorManager.getOrientation(rotationMatrix, orientationAngles);
        }
    }
}
