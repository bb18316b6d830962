// Stand-in for the Baidu location SDK's LocationClient: hands the fix on to the platform's
// LocationManager (the newest last known location, else one single update) and delivers it to the
// registered listeners on the main thread, or null when no fix can be had.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    /** A single update that has not come by then is reported as no fix. */
    private static final long FIX_TIMEOUT_MS = 15000;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private LocationListener pendingUpdate;

    private final Runnable fixTimeout = new Runnable() {
        @Override
        public void run() {
            cancelUpdate();
            deliver(null);
        }
    };

    public LocationClient(Context context) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public boolean isStarted() {
        return started;
    }

    /** Asks for one fix; a start while an update is still awaited asks for nothing new. */
    public void start() {
        started = true;
        if (pendingUpdate != null) {
            return;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            postDeliver(null);
            return;
        }
        try {
            Location best = null;
            for (String provider : manager.getProviders(true)) {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null && (best == null || last.getTime() > best.getTime())) {
                    best = last;
                }
            }
            if (best != null) {
                postDeliver(new BDLocation(best));
                return;
            }
            String provider = null;
            if (option.openGps && manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                provider = LocationManager.GPS_PROVIDER;
            } else if (manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                provider = LocationManager.NETWORK_PROVIDER;
            }
            if (provider == null) {
                postDeliver(null);
                return;
            }
            pendingUpdate = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    cancelUpdate();
                    deliver(new BDLocation(location));
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            };
            manager.requestSingleUpdate(provider, pendingUpdate, Looper.getMainLooper());
            handler.postDelayed(fixTimeout, FIX_TIMEOUT_MS);
        } catch (SecurityException e) {
            // No location permission: no fix.
            pendingUpdate = null;
            postDeliver(null);
        }
    }

    public void stop() {
        started = false;
        cancelUpdate();
        handler.removeCallbacksAndMessages(null);
    }

    private void cancelUpdate() {
        handler.removeCallbacks(fixTimeout);
        if (pendingUpdate != null) {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (manager != null) {
                manager.removeUpdates(pendingUpdate);
            }
            pendingUpdate = null;
        }
    }

    private void postDeliver(final BDLocation location) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                deliver(location);
            }
        });
    }

    private void deliver(BDLocation location) {
        if (!started) {
            return;
        }
        // A copy: a listener may stop the client or register another listener.
        for (BDLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(location);
        }
    }
}
