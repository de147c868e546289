package unnamed;

import android.location.LocationManager;

import java.util.concurrent.atomic.AtomicBoolean;

/** Answers null when no live fix came in time, and stops the updates. */
public final class LocationTimeoutTask implements Runnable {
  public final AtomicBoolean answered;
  public final LocationManager locationManager;
  public final LocationUpdateListener listener;
  public final ChannelResult result;

  public LocationTimeoutTask(AtomicBoolean answered, LocationManager locationManager,
      LocationUpdateListener listener, ChannelResult result) {
    this.answered = answered;
    this.locationManager = locationManager;
    this.listener = listener;
    this.result = result;
  }

  @Override
  public void run() {
    if (answered.compareAndSet(false, true)) {
      locationManager.removeUpdates(listener);
      result.success(null);
    }
  }
}
