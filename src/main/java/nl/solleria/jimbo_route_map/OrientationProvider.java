/*
 * Turns accelerometer and magnetometer readings into a compass heading for an osmdroid orientation
 * consumer. startOrientationProvider stores the consumer and registers for both sensors. Each
 * sensor event updates a stored gravity or magnetic vector, and once both have arrived the
 * rotation matrix yields an azimuth in degrees that is saved and pushed to the consumer.
 * stopOrientationProvider unregisters and drops the consumer. destroy also clears the sensor
 * manager, so the instance cannot be started again.
 */
package nl.solleria.jimbo_route_map;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.lang.ref.WeakReference;

import org.osmdroid.views.overlay.compass.IOrientationConsumer;
import org.osmdroid.views.overlay.compass.IOrientationProvider;

public class OrientationProvider implements SensorEventListener, IOrientationProvider {


    // Orientation
    public static enum Orientation {
        PortraitUp,
        PortraitDown,
        LandscapeLeft,
        LandscapeRight,
        Unknown
    };

    private static final String TAG = "OP";

    // Internals
    private IOrientationConsumer consumer;
    private SensorManager sensorManager;
    private Sensor aSensor;
    private Sensor mSensor;

    /**
     * These hold the latest gravity vector (filtered) and magnetic field vector, three axes each.
     */
    private final float[] g;
    private final float[] m;

    /**
     * Each becomes true on the first reading from its sensor; no heading is computed until both
     * are set.
     */
    private boolean aSet;
    private boolean mSet;

    /**
     * The last azimuth in degrees, from -180 to 180; it stays 0 until the first computation.
     */
    private float angle;

    /**
     * Rotation and inclination matrices as 3x3 arrays, filled by getRotationMatrix and reused on
     * every event.
     */
    private final float[] R;
    private final float[] I;
    private final float[] orientation;

    private final WeakReference<Context> context;


    /**
     * Platform-independent orientation constructor
     */
    @SuppressWarnings("deprecation")
    public OrientationProvider(Context context) {
        g = new float[3];
        m = new float[3];

        aSet = false;
        mSet = false;

        this.R = new float[9];
        this.I = new float[9];

        this.orientation = new float[3];

        this.context = new WeakReference<Context>(context);
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    @Override
    public boolean startOrientationProvider(IOrientationConsumer consumer) {
        this.consumer = consumer;

        this.aSensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        this.mSensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

        // Returns false without registering anything if the device lacks either sensor.
        if (this.aSensor == null || this.mSensor == null) {
            return false;
        }

        // The && short-circuits, so if the accelerometer registration fails the magnetometer is
        // never registered; the magnetometer uses the faster UI rate.
        return this.sensorManager.registerListener(this,
                this.aSensor, SensorManager.SENSOR_DELAY_NORMAL) &&
                this.sensorManager.registerListener(this,
                        this.mSensor, SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    public void stopOrientationProvider() {
        this.consumer = null;

        this.sensorManager.unregisterListener(this, this.aSensor);
        this.sensorManager.unregisterListener(this, this.mSensor);
    }

    @Override
    public float getLastKnownOrientation() {
        return this.angle;
    }

    @Override
    public void destroy() {
        stopOrientationProvider();

        this.consumer = null;
        this.sensorManager = null;
        this.context.clear();
    }

    // SensorEventListener Interface
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor == this.aSensor) {
            if (aSet) {
                // low-pass filter on the accelerometer values
                this.g[0] = this.g[0] * 0.999f + event.values[0] * (1 - 0.999f);
                // Each new sample contributes 0.1%: with a stored 9.80 and a reading of 10.80, the
                // result is 9.80*0.999 + 10.80*0.001 = 9.801, so the value follows changes very
                // slowly.
                this.g[1] = this.g[1] * 0.999f + event.values[1] * (1 - 0.999f);
                this.g[2] = this.g[2] * 0.999f + event.values[2] * (1 - 0.999f);
            } else {
                // The first reading is copied as-is so that the filter does not start from zeros.
                System.arraycopy(event.values, 0, this.g, 0, event.values.length);
            }

            aSet = true;
        } else if (event.sensor == this.mSensor) {
            System.arraycopy(event.values, 0, this.m, 0, event.values.length);
            mSet = true;
        }

        if (aSet && mSet) {
            SensorManager.getRotationMatrix(this.R, this.I, this.g, this.m);
            // orientation[0] is the azimuth in radians; converting it to degrees gives the angle
            // stored and reported.
            SensorManager.getOrientation(R, this.orientation);

            // Output the result
            this.angle = (float)Math.toDegrees(this.orientation[0]);
            // The heading is still stored when no consumer is attached, for example after stop.
            if (this.consumer != null) {
                this.consumer.onOrientationChanged(this.angle, this);
            }
        }
    }
}
