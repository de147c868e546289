package unnamed;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/** Answers the first live fix, unless the timeout answered first, and stops the updates. */
public final class LocationUpdateListener implements LocationListener {
  public final AtomicBoolean answered;
  public final Handler handler;
  public final LocationManager locationManager;
  public final ChannelResult result;

  public LocationUpdateListener(AtomicBoolean answered, Handler handler, LocationManager locationManager,
      ChannelResult result) {
    this.answered = answered;
    this.handler = handler;
    this.locationManager = locationManager;
    this.result = result;
  }

  @Override
  public void onLocationChanged(Location location) {
    if (!answered.compareAndSet(false, true)) {
      return;
    }
    handler.removeCallbacksAndMessages(null);
    locationManager.removeUpdates(this);
    result.success(positionOf(location));
  }

  /** A fix as the Dart side receives it: {lat, lon, accuracy}. */
  public static Map positionOf(Location location) {
    return MapUtils.mapOf(new KeyValue[]{
        new KeyValue("lat", Double.valueOf(location.getLatitude())),
        new KeyValue("lon", Double.valueOf(location.getLongitude())),
        new KeyValue("accuracy", Double.valueOf(location.getAccuracy()))});
  }
}
