/*
 * Answers platform-channel calls for one activity, picking a method family by kind. Kind 0 returns
 * system accent and neutral colours as RGB ints. Kind 1 handles location: ensuring permission,
 * reverse geocoding on a worker thread, and the current position, taken from last-known fixes or
 * from a live request. A live request shares an AtomicBoolean between the update listener and a
 * 5-second timeout task on the main looper. Any other kind installs an APK from a given path.
 * Unknown method names get notImplemented.
 */
package unnamed;

import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.lovelink.lovelink.MainActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public final class PlatformChannelHandler implements ChannelCallHandler {
  /**
   * 0 serves palette, 1 serves ensure/geocode/current, and any other value serves installApk.
   */
  public final int kind;
  public final MainActivity activity;

  public PlatformChannelHandler(MainActivity activity, int kind) {
    this.kind = kind;
    this.activity = activity;
  }

  @Override
  public final void handle(PlatformCall call, ChannelResult result) {
    switch (kind) {
      case 0:
        if (call.method.equals("palette")) {
          Object colors;
          // Below API 31 the reply is the EmptyMapHolder value instead of colour entries.
          if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            colors = EmptyMapHolder.value;
          } else {
            Map map = MapUtils.mapOf(new KeyValue[]{
                new KeyValue("primary", android.R.color.system_accent1_500),
                new KeyValue("primaryContainer", android.R.color.system_accent1_200),
                new KeyValue("secondary", android.R.color.system_accent2_500),
                new KeyValue("tertiary", android.R.color.system_accent3_500),
                new KeyValue("neutral", android.R.color.system_neutral1_500)});
            HashMap hashMap = new HashMap();
            for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
              // Masking with 0xFFFFFF drops the alpha byte: 0xFF3366CC becomes 0x3366CC, which is
              // 3368652.
              hashMap.put(
                  entry.getKey(),
                  activity.getColor(((Number) entry.getValue()).intValue()) & 0xFFFFFF);
            }
            colors = hashMap;
          }
          result.success(colors);
          return;
        }
        result.notImplemented();
        return;
      case 1:
        String method = call.method;
        // Each branch matches on the method name's hash and then confirms with equals, so a
        // colliding name that fails equals falls through to notImplemented.
        int hashCode = method.hashCode();
        if (hashCode == -1298293698) {
          if (method.equals("ensure")) {
            if (activity.hasLocationPermission()) {
              result.success(Boolean.TRUE);
              return;
            }
            // The result is not answered here; it is left on the activity for the permission
            // request sent with code 1001.
            activity.pendingLocationResult = result;
            CompatHelpers.requestPermissions(activity, new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"}, 1001);
            return;
          }
        } else if (hashCode == -79287106) {
          if (method.equals("geocode")) {
            Double lat = (Double) call.argument("lat");
            Double lon = (Double) call.argument("lon");
            // Missing lat or lon yields a null success, not an error; a non-Double argument would
            // fail on the cast above.
            if (lat != null && lon != null) {
              double latValue = lat.doubleValue();
              double lonValue = lon.doubleValue();
              if (!Geocoder.isPresent()) {
                result.success(null);
                return;
              }
              // Geocoding uses a fixed Locale.CHINA and runs on a new thread; GeocodeTask receives
              // the result to answer.
              Geocoder geocoder = new Geocoder(activity, Locale.CHINA);
              new Thread(new GeocodeTask(geocoder, latValue, lonValue, activity, result)).start();
              return;
            }
            result.success(null);
            return;
          }
        } else if (hashCode == 1126940025 && method.equals("current")) {
          Map lastPosition = null;
          if (activity.hasLocationPermission()) {
            Object systemService = activity.getSystemService("location");
            LocationManager locationManager = null;
            if (systemService instanceof LocationManager) {
              locationManager = (LocationManager) systemService;
            }
            if (locationManager != null) {
              // Providers are queried in the order gps, network, passive.
              List<String> providers = (List<String>) ListUtils.listOf(new String[]{"gps", "network", "passive"});
              Location lastKnownLocation = null;
              for (String provider : providers) {
                try {
                  // A provider that throws IllegalArgumentException or SecurityException is
                  // skipped, and the loop moves on to the next.
                  Location candidate = locationManager.getLastKnownLocation(provider);
                  if (candidate == null) {
                    continue;
                  }
                  // Keep only the most recent fix across providers.
                  if (lastKnownLocation != null && candidate.getTime() <= lastKnownLocation.getTime()) {
                    // Ties keep the earlier provider: gps at 1000 then network at 1000 keeps gps,
                    // while network at 1500 would replace it.
                    continue;
                  }
                  lastKnownLocation = candidate;
                } catch (IllegalArgumentException ignored) {
                } catch (SecurityException ignored) {
                }
              }
              if (lastKnownLocation != null) {
                lastPosition = LocationUpdateListener.positionOf(lastKnownLocation);
              }
            }
          }
          if (lastPosition != null) {
            result.success(lastPosition);
            return;
          }
          // Permission is checked again; without it the answer is null, not a live request.
          if (!activity.hasLocationPermission()) {
            result.success(null);
            return;
          }
          Object systemService2 = activity.getSystemService("location");
          LocationManager locationManager2 = null;
          if (systemService2 instanceof LocationManager) {
            locationManager2 = (LocationManager) systemService2;
          }
          if (locationManager2 == null) {
            result.success(null);
            return;
          }
          // answered is shared by the listener and the timeout task, both on the main looper.
          AtomicBoolean answered = new AtomicBoolean(false);
          Handler handler = new Handler(Looper.getMainLooper());
          LocationUpdateListener listener = new LocationUpdateListener(answered, handler, locationManager2, result);
          try {
            // Updates come only from enabled providers, with zero minimum time and distance. If
            // neither provider is enabled, only the timeout is posted.
            if (locationManager2.isProviderEnabled("gps")) {
              locationManager2.requestLocationUpdates("gps", 0L, 0.0f, listener, Looper.getMainLooper());
            }
            if (locationManager2.isProviderEnabled("network")) {
              locationManager2.requestLocationUpdates("network", 0L, 0.0f, listener, Looper.getMainLooper());
            }
            // The 5000 ms timeout is posted whenever registration does not throw.
            handler.postDelayed(new LocationTimeoutTask(answered, locationManager2, listener, result), 5000L);
            return;
          } catch (SecurityException ignored) {
            result.success(null);
            return;
          }
        }
        result.notImplemented();
        return;
      default:
        if (call.method.equals("installApk")) {
          String path = (String) call.argument("path");
          // A null or empty path gets INVALID_PATH without calling installApk.
          if (path != null && path.length() != 0) {
            try {
              activity.installApk(path);
              result.success(Boolean.TRUE);
              return;
            } catch (Exception e) {
              String message = e.getMessage();
              // An exception with no message falls back to a fixed text, so the error message is
              // never null.
              if (message == null) {
                message = "启动安装失败";
              }
              result.error("INSTALL_FAILED", message, null);
              return;
            }
          }
          result.error("INVALID_PATH", "安装包路径为空", null);
          return;
        }
        result.notImplemented();
        return;
    }
  }
}
