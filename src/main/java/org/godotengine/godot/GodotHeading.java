/*
 * Registers a Godot singleton that, once started, listens to the device's default motion and field
 * sensors and reports a compass heading back to the engine. The listener copies accelerometer and
 * magnetic-field readings into shared arrays. It turns the latest pair into a rotation matrix and
 * orientation angles, and sends the azimuth in degrees to the script instance set through
 * setInstanceCallbackId. Registration and unregistration both run on the UI thread, and stopping
 * removes the one listener from every sensor it was registered with.
 */
package org.godotengine.godot;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

public class GodotHeading extends Godot.SingletonBase {

	private static String TAG = "gdHeading";
        /**
         * Id of the engine object that receives on_heading_updated; it stays -1 until the script
         * calls setInstanceCallbackId, so headings sent before then carry -1 as their target.
         */
        private Integer instanceCallbackId = -1;
	private Activity activity = null;
	private SensorManager mSensorManager;
	private Sensor mAccelerometer;
        private Sensor mGravity;
	private Sensor mMagnetometer;
	private Sensor mGyroscope;
	private int mDisplayRotation;

	/**
	 * Latest accelerometer and magnetometer vectors; both start as zero vectors, so until real
	 * readings arrive getRotationMatrix can reject the pair and no heading is sent.
	 */
	private float[] mGravs = new float[3];
	private float[] mGeoMags = new float[3];
	/**
	 * Sized 16 so they hold 4x4 matrices, a size that getRotationMatrix and getOrientation both
	 * accept.
	 */
	private float[] mRotationM = new float[16];
	private float[] mInclinationM = new float[16];
	private float[] mOrientation = new float[3];
	
        public GodotHeading(Activity p_activity) {
    	  // Only these three method names are exposed to scripts.
    	  registerClass("GodotHeading", new String[]{"startUpdatingHeading","stopUpdatingHeading","setInstanceCallbackId"});
    	  activity = p_activity;	
        }

        public void startUpdatingHeading() {
		// Each start fetches the sensor manager and registers the listener again; events are asked
		// for at the game delay rate.
		activity.runOnUiThread(new Runnable() {
                        @Override public void run() {                          	               
                          	mSensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
				mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
				mSensorManager.registerListener(sensorEventListener, mAccelerometer, SensorManager.SENSOR_DELAY_GAME);

				// Gravity and gyroscope events also reach the listener, but they fall to the
				// default branch, which returns without computing a heading.
				mGravity = mSensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
                                mSensorManager.registerListener(sensorEventListener, mGravity, SensorManager.SENSOR_DELAY_GAME);
				
				mMagnetometer = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
				mSensorManager.registerListener(sensorEventListener, mMagnetometer, SensorManager.SENSOR_DELAY_GAME);

				mGyroscope = mSensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
				mSensorManager.registerListener(sensorEventListener, mGyroscope, SensorManager.SENSOR_DELAY_GAME);
			}
                });
	}

        public void setInstanceCallbackId(int id) {
            instanceCallbackId = id;
        }

	public void stopUpdatingHeading() {
		activity.runOnUiThread(new Runnable() {
                        @Override public void run() {
                        	// Nothing is registered until updating has been started
                        	if (mSensorManager != null) {
                        		// One call removes this listener from all four sensors at once.
                        		mSensorManager.unregisterListener(sensorEventListener);
                        	}
			}
                });
	}
	
	// Sensor Event Listener
	private SensorEventListener sensorEventListener = new SensorEventListener() {

		@Override
		public void onSensorChanged(SensorEvent event) {
			// Only accelerometer and magnetic-field events change state; each copy takes exactly
			// the first three values, the x, y and z axes.
			switch (event.sensor.getType()) {
			case Sensor.TYPE_ACCELEROMETER:
				System.arraycopy(event.values, 0, mGravs, 0, 3);
				break;
			case Sensor.TYPE_MAGNETIC_FIELD:
				System.arraycopy(event.values, 0, mGeoMags, 0, 3);
				break;
			default:
				return;
			}

			if (mGravs != null && mGeoMags != null) {
				if (SensorManager.getRotationMatrix(mRotationM,
						mInclinationM, mGravs, mGeoMags)) {

					// getOrientation fills azimuth, pitch and roll in radians, with the azimuth
					// first.
					SensorManager.getOrientation(mRotationM, mOrientation);
                                        // Only the azimuth is sent, as degrees from -180 to 180;
                                        // for example 1.5708 rad arrives as about 90.0.
                                        GodotLib.calldeferred(instanceCallbackId, "on_heading_updated", new Object[] { Math.toDegrees(mOrientation[0]) });
				}
			}
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
			// Accuracy changes are only logged, and only for the two sensors that feed the
			// heading.
			switch (sensor.getType()) {
			case Sensor.TYPE_ACCELEROMETER:
				Log.d(TAG, String.format("TYPE_ACCELEROMETER accuracy changed %d ", accuracy));
				break;
			case Sensor.TYPE_MAGNETIC_FIELD:
				Log.d(TAG, String.format("TYPE_MAGNETIC_FIELD accuracy changed %d ", accuracy));
				break;
			}
		}
	};

	static public Godot.SingletonBase initialize(Activity p_activity) {
    	  return new GodotHeading(p_activity);
	}
}
