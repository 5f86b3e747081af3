package com.ralnelia.prayertime.view;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

class CompassSensorListener implements SensorEventListener{

	final CompassView compassView;
	
	CompassSensorListener(CompassView compassView)
	{
		this.compassView = compassView;
	}
	
	/**
	 * Sets the calibrating flag from the reported accuracy; any status not listed leaves it
	 * unchanged.
	 */
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		switch (accuracy) {
		case SensorManager.SENSOR_STATUS_UNRELIABLE:
		case SensorManager.SENSOR_STATUS_ACCURACY_LOW:
			compassView.calibrating = true;
			break;
		case SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM:
		case SensorManager.SENSOR_STATUS_ACCURACY_HIGH:
			compassView.calibrating = false;
			break;
		}
	}

	/**
	 * Uses values[0] as the heading. The rotator is only moved on a change of 10 degrees or more,
	 * or on the first reading.
	 */
	public void onSensorChanged(SensorEvent event) {
		float heading = event.values[0];
		boolean change = false;
		// 400 marks a heading that was never set
		if (compassView.targetAngle == 400.0F) {
			change = true;
		} else {
			float diff = compassView.targetAngle - heading;
			// Absolute difference: stored 350 and new 355 give 5, which is ignored; a new reading
			// of 5 gives 345, which is applied.
			if (diff < 0) {
				diff = heading - compassView.targetAngle;
			}

			// ignore changes smaller than 10 degrees
			if (diff < 10.0F) {
				change = false;
			} else {
				change = true;
			}
		}

		if (change) {
			compassView.targetAngle = heading;
			// The rotation timer turns the drawn angle toward the new heading.
			compassView.scheduleRotation();
		}
	}
}
