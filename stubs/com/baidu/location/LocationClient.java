// Stand-in for the Baidu location SDK (com.baidu.location; the real one is JNI-only): a device
// location provider that reports the fix a run or test sets with setDeviceLocation. With no fix set,
// listeners hear nothing, as on a device that cannot locate itself.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class LocationClient {

    private static BDLocation deviceLocation;
    private static final List<LocationClient> running = new ArrayList<>();

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private volatile boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    /** Sets (or, with null, clears) where the device is. Clients started with a scan span of 1000 ms or more get the new fix. */
    public static void setDeviceLocation(BDLocation location) {
        List<LocationClient> clients;
        synchronized (running) {
            deviceLocation = location == null ? null : new BDLocation(location);
            clients = new ArrayList<>(running);
        }
        for (LocationClient client : clients) {
            // In the Baidu SDK, a scan span of 1000 ms or more makes the client locate again on
            // that period. Here there is no timer, so such clients hear only when
            // setDeviceLocation changes the fix.
            if (client.option.getScanSpan() >= 1000) {
                client.report();
            }
        }
    }

    public void registerLocationListener(BDLocationListener listener) {
        synchronized (listeners) {
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option == null ? new LocationClientOption() : option;
    }

    /** Starts locating: the current fix (if any) is delivered on the main thread. */
    public void start() {
        synchronized (running) {
            if (started) {
                return;
            }
            started = true;
            running.add(this);
        }
        report();
    }

    public void stop() {
        synchronized (running) {
            started = false;
            running.remove(this);
        }
    }

    private void report() {
        final BDLocation fix;
        synchronized (running) {
            if (deviceLocation == null) {
                return;
            }
            fix = new BDLocation(deviceLocation);
        }
        // Like the real SDK the answer comes later, shaped by the options in force by then.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                // The loc type here follows only the openGps option, whereas the Baidu SDK reports
                // the real source of the fix or an error code when locating fails.
                fix.setLocType(option.isOpenGps() ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation);
                if (!option.isNeedAddress()) {
                    fix.setAddress(null, null, null, null);
                }
                List<BDLocationListener> copy;
                synchronized (listeners) {
                    copy = new ArrayList<>(listeners);
                }
                for (BDLocationListener l : copy) {
                    l.onReceiveLocation(new BDLocation(fix));
                }
            }
        });
    }
}
