package unnamed;

import android.app.Activity;
import android.location.Address;
import android.location.Geocoder;

import java.io.IOException;
import java.util.List;

/** Looks the coordinates up off the main thread and answers the first address line on it. */
public final class GeocodeTask implements Runnable {
  public final Geocoder geocoder;
  public final double lat;
  public final double lon;
  public final Activity activity;
  public final ChannelResult result;

  public GeocodeTask(Geocoder geocoder, double lat, double lon, Activity activity, ChannelResult result) {
    this.geocoder = geocoder;
    this.lat = lat;
    this.lon = lon;
    this.activity = activity;
    this.result = result;
  }

  @Override
  public void run() {
    String line = null;
    try {
      List<Address> addresses = geocoder.getFromLocation(lat, lon, 1);
      if (addresses != null && !addresses.isEmpty()) {
        line = addresses.get(0).getAddressLine(0);
      }
    } catch (IOException ignored) {
      // No address is answered as null.
    }
    String answer = line;
    activity.runOnUiThread(() -> result.success(answer));
  }
}
