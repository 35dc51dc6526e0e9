package com.normelor.bingo.discover;

import static com.normelor.bingo.AppTestSupport.backend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;

import com.normelor.bingo.AppTestSupport;
import com.normelor.bingo.R;
import com.normelor.bingo.ui.discover.view.ShakeActivity;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/**
 * A shake starts a round and asks the server for a match. Nothing in the built app starts
 * ShakeActivity, so the test opens it itself. The match it shows is first stored in ObjectBox,
 * whose native library Linux Arm lacks, so the test stops once the server has made the match.
 */
@RunWith(RobolectricTestRunner.class)
public class ShakeTest {

    @Before
    public void setUp() {
        backend();
        AppTestSupport.resetApp();
    }

    private ActivityController<ShakeActivity> controller;
    private ShakeActivity shake;
    private ShadowSensorManager sensors;
    private Sensor accelerometer;

    private void open() {
        controller = Robolectric.buildActivity(ShakeActivity.class).create();
        shake = controller.get();
        sensors = shadowOf((SensorManager) shake.getSystemService(Context.SENSOR_SERVICE));
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors.addSensor(accelerometer);
        controller.start().resume().visible();
    }

    /** Shakes hard and runs the main looper one task at a time until the round has started. */
    private void shakeUntilTheRoundStarts(long timestamp) throws InterruptedException {
        View tip = shake.findViewById(R.id.tv_tip);
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setValues(new float[] {0, 0, 25}).setTimestamp(timestamp).build());
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long deadline = System.currentTimeMillis() + 5000;
        // one task at a time, up to START_SHAKE: the match's answer is left unhandled
        while (tip.getVisibility() != View.VISIBLE && System.currentTimeMillis() < deadline) {
            if (main.isIdle()) {
                Thread.sleep(10);
            } else {
                main.runOneTask();
            }
        }
        assertEquals(View.VISIBLE, tip.getVisibility());
    }

    @Test
    public void strongShakeVibratesAndAsksForAMatch() throws InterruptedException {
        int me = AppTestSupport.signIn("13600000901", "2", "Sam九");
        backend().addUser("13600000902", "pw", "1", "Ivy九");
        open();
        View tip = shake.findViewById(R.id.tv_tip);

        // a movement below the threshold is no shake
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setValues(new float[] {9, 9, 9}).setTimestamp(1).build());
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, tip.getVisibility());

        shakeUntilTheRoundStarts(2);
        assertEquals(300L, shadowOf((Vibrator) shake.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        assertEquals(View.GONE, shake.findViewById(R.id.ll_btn).getVisibility());
        assertNotNull(shake.findViewById(R.id.iv_shake).getAnimation());

        long deadline = System.currentTimeMillis() + 5000;
        List<Map<String, String>> log = backend().logged("shake");
        while (log.isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
            log = backend().logged("shake");
        }
        assertEquals(String.valueOf(me), log.get(log.size() - 1).get("uid"));
        assertNotEquals(String.valueOf(me), log.get(log.size() - 1).get("match"));
    }

    @Test
    public void shakesAreStillDetectedAfterAPauseWithoutAStop() {
        AppTestSupport.signIn("13600000903", "2", "Tom九");
        open();
        controller.pause().resume();   // a dialog or the notification shade came and went
        assertTrue(sensors.hasListener(shake, accelerometer));
    }

    @Test
    public void roundWhoseSearchFailedShowsNoCallButtons() throws InterruptedException {
        int me = AppTestSupport.signIn("13600000904", "2", "Kim九");
        backend().expireSessions(me);   // the search is refused
        open();
        shakeUntilTheRoundStarts(1);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);   // past END_SHAKE

        assertEquals(View.GONE, shake.findViewById(R.id.tv_tip).getVisibility());
        assertEquals(View.GONE, shake.findViewById(R.id.ll_btn).getVisibility());
        assertEquals(View.GONE, shake.findViewById(R.id.iv_find).getVisibility());
    }
}
