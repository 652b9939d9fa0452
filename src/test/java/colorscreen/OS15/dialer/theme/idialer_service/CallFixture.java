package colorscreen.OS15.dialer.theme.idialer_service;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.telecom.Call;
import android.telecom.DisconnectCause;
import android.telecom.InCallAdapter;
import android.telecom.Phone;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * A Telecom call as the host hands it to the InCallService. Every request the app sends to
 * Telecom about it (answerCall, disconnectCall, holdCall, playDtmfTone, ...) is noted in requests.
 */
public final class CallFixture {
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    public final String number;
    public final Call call;

    public CallFixture(String number, int state) {
        this.number = number;
        Class<?> binderType = ReflectionHelpers.loadClass(Call.class.getClassLoader(), "com.android.internal.telecom.IInCallAdapter");
        Object binder = Proxy.newProxyInstance(binderType.getClassLoader(), new Class<?>[]{binderType}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                if (method.getDeclaringClass() == Object.class) {
                    return method.invoke(this, args);
                }
                requests.add(method.getName());
                return null;
            }
        });
        InCallAdapter adapter = ReflectionHelpers.callConstructor(InCallAdapter.class, ClassParameter.from(binderType, binder));
        call = ReflectionHelpers.callConstructor(Call.class, ClassParameter.from(Phone.class, null),
                ClassParameter.from(String.class, "tc@1"), ClassParameter.from(InCallAdapter.class, adapter),
                ClassParameter.from(String.class, "colorscreen.OS15.dialer.theme"), ClassParameter.from(int.class, 29));
        end(null);
        shadowOf(call).setState(state);
    }

    /** Telecom reports a new state; the callbacks run at once. */
    public void state(int state) {
        shadowOf(call).setState(state);
        shadowOf(call).triggerStateChanged(state);
    }

    /** Sets the details Telecom gives with a disconnect cause (null while the call lasts). */
    public void end(DisconnectCause cause) {
        shadowOf(call).setDetails(new Call.Details(call.getState(), "tc@1", Uri.fromParts("tel", number, null), 1, null, 1,
                null, 0, 0, cause, 0L, null, 0, null, new Bundle(), new Bundle(), 0L, null, Call.Details.DIRECTION_INCOMING, 0, null));
    }

    /** Gives the device a proximity sensor that reaches 5 cm; call it before a call screen opens. */
    public static void addProximitySensor(Context context) {
        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
        shadowOf(sensor).setMaximumRange(5);
        shadowOf(context.getSystemService(SensorManager.class)).addSensor(sensor);
    }

    /**
     * The phone goes to the ear and away twice while the call screen is open; checks that this
     * takes no new wake lock and returns the screen's held screen lock.
     */
    public static PowerManager.WakeLock nearAndFar(Context context) {
        PowerManager.WakeLock screenLock = ShadowPowerManager.getLatestWakeLock();
        SensorManager sensors = context.getSystemService(SensorManager.class);
        for (float distance : new float[]{0, 5, 0, 5}) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensors.getDefaultSensor(Sensor.TYPE_PROXIMITY), new float[]{distance}).build());
        }
        assertSame(screenLock, ShadowPowerManager.getLatestWakeLock());
        assertTrue(screenLock.isHeld());
        return screenLock;
    }

    /** A drag from (x0, y0) to (x1, y1) on the shown view, in its own coordinates. */
    public static void drag(View view, float x0, float y0, float x1, float y1) {
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x0, y0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x1, y1, 0));
    }
}
