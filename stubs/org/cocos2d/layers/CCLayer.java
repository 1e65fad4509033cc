/* Stand-in for the cocos2d-android engine (not served by any registry here); written from the game's calls. */
package org.cocos2d.layers;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.MotionEvent;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGSize;

/**
 * A window-sized node that, while it runs, takes touches (when enabled) from the touch dispatcher
 * and tilt (when enabled) from the activity's accelerometer, in g.
 */
public class CCLayer extends CCNode {
    protected boolean isTouchEnabled, isAccelerometerEnabled;
    private SensorEventListener sensorListener;

    public CCLayer() {
        CGSize win = CCDirector.sharedDirector().winSize();
        contentSize = CGSize.make(win.width, win.height);
    }

    public void setIsTouchEnabled(boolean enabled) {
        isTouchEnabled = enabled;
        if (isRunning) {
            setInputs(true);
        }
    }

    public void setIsAccelerometerEnabled(boolean enabled) {
        // A change made while the layer runs takes effect only when it next enters, unlike
        // setIsTouchEnabled here and unlike the engine's layer.
        isAccelerometerEnabled = enabled;
    }

    public void registerWithTouchDispatcher() {
        CCTouchDispatcher.sharedDispatcher().addDelegate(this, 0);
    }

    public boolean ccTouchesBegan(MotionEvent event) {
        return false;
    }

    public boolean ccTouchesEnded(MotionEvent event) {
        return false;
    }

    public void ccAccelerometerChanged(float accelX, float accelY, float accelZ) {
    }

    /** Gives up touches and tilt, then stops the node. */
    @Override
    public void onExit() {
        setInputs(false);
        super.onExit();
    }

    @Override
    protected void setInputs(boolean on) {
        CCTouchDispatcher.sharedDispatcher().removeDelegate(this);
        if (on && isTouchEnabled) {
            registerWithTouchDispatcher();
        }
        SensorManager sensors = (SensorManager) CCDirector.sharedDirector().getActivity()
                .getSystemService(Context.SENSOR_SERVICE);
        if (sensorListener != null) {
            sensors.unregisterListener(sensorListener);
            sensorListener = null;
        }
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (on && isAccelerometerEnabled && accelerometer != null) {
            sensorListener = new SensorEventListener() {
                @Override
                public void onSensorChanged(SensorEvent event) {
                    ccAccelerometerChanged(event.values[0] / SensorManager.GRAVITY_EARTH,
                            event.values[1] / SensorManager.GRAVITY_EARTH,
                            event.values[2] / SensorManager.GRAVITY_EARTH);
                }

                @Override
                public void onAccuracyChanged(Sensor sensor, int accuracy) {
                }
            };
            sensors.registerListener(sensorListener, accelerometer, SensorManager.SENSOR_DELAY_GAME);
        }
    }
}
