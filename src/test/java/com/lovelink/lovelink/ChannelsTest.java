/*
 * Drives MainActivity's method channels the way the Dart side would, calling handlers through the
 * activity's messenger and collecting every answer in one shared list. Each test starts a fresh
 * activity after clearing FileProvider's cached roots, then steers permissions, the geocoder and
 * location providers through Robolectric shadows. Most answers arrive within call() itself. The
 * permission answer and the live location fix arrive later and are read from the list directly,
 * and geocoding is waited for by polling the main looper.
 */
package com.lovelink.lovelink;

import static com.lovelink.lovelink.MainActivity.INSTALL_CHANNEL;
import static com.lovelink.lovelink.MainActivity.LOCATION_CHANNEL;
import static com.lovelink.lovelink.MainActivity.PALETTE_CHANNEL;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;
import unnamed.ChannelResult;

/** The Dart side's calls on the palette, location and install channels, through MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class ChannelsTest {
  private static final String FINE = "android.permission.ACCESS_FINE_LOCATION";
  private static final String COARSE = "android.permission.ACCESS_COARSE_LOCATION";
  /**
   * One-element list holding null, the expected answer of a null success; List.of rejects null
   * elements, hence singletonList.
   */
  private static final List<Object> NULL = Collections.singletonList(null);
  private final List<Object> answers = new ArrayList<>();
  /**
   * Records each answer as a plain value so tests can compare lists. A success delivered off the
   * main looper is recorded as a marker string instead, so it matches no expected value. An error
   * is flattened to "code: message" with its details dropped.
   */
  private final ChannelResult result = new ChannelResult() {
    public void success(Object value) {
      answers.add(Looper.myLooper() == Looper.getMainLooper() ? value : "off the main thread");
    }

    public void error(String code, String message, Object details) {
      answers.add(code + ": " + message);
    }

    public void notImplemented() {
      answers.add("not implemented");
    }
  };
  private MainActivity activity;

  @Before
  public void start() throws Exception {
    // Clearing FileProvider's static root cache makes installApk build its content URI against
    // this test's cache folder, not one remembered from an earlier test.
    PickerTest.forgetFileProviderRoots();
    activity = Robolectric.buildActivity(MainActivity.class).setup().get();
  }

  private List<Object> call(String channel, String method, Object arguments) throws Exception {
    // The list is shared with the result above, so it is emptied first and copied on return; later
    // answers, such as a permission result, are read from the field itself.
    answers.clear();
    activity.messenger.invokeMethod(channel, method, arguments, result);
    // Only geocode answers asynchronously: up to 200 rounds of a 10 ms sleep plus running
    // main-looper tasks, about two seconds, stopping at the first answer.
    for (int i = 0; i < 200 && answers.isEmpty() && method.equals("geocode"); i++) {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }
    return new ArrayList<>(answers);
  }

  @Test
  public void paletteAnswersTheSystemColoursWithoutAlpha() throws Exception {
    // The palette method answers one map from colour names to ints.
    Map colors = (Map) call(PALETTE_CHANNEL, "palette", null).get(0);
    System.out.println("palette channel answered: " + colors);
    assertEquals(Set.of("primary", "primaryContainer", "secondary", "tertiary", "neutral"), colors.keySet());
    // Masking with 0xFFFFFF keeps only the RGB bits, so a system colour 0xFF336699 is expected as
    // 0x336699.
    assertEquals(activity.getColor(android.R.color.system_accent3_500) & 0xFFFFFF, colors.get("tertiary"));
    // An unknown method on the channel answers notImplemented.
    assertEquals(List.of("not implemented"), call(PALETTE_CHANNEL, "colors", null));
  }

  @Test
  public void ensureAsksWithCode1001AndAnswersTheUsersChoice() throws Exception {
    // Without location permission, ensure answers nothing yet; the answer waits for the permission
    // request it starts.
    assertEquals(List.of(), call(LOCATION_CHANNEL, "ensure", null));
    assertEquals(1001, shadowOf(activity).getLastRequestedPermission().requestCode);
    // Both permissions denied (-1 is PERMISSION_DENIED) answers false into the same list.
    activity.onRequestPermissionsResult(1001, new String[]{FINE, COARSE}, new int[]{-1, -1});
    assertEquals(List.of(false), answers);

    // With coarse permission alone already held, ensure answers true at once.
    shadowOf(activity.getApplication()).grantPermissions(COARSE);
    assertEquals(List.of(true), call(LOCATION_CHANNEL, "ensure", null));
  }

  /** The device's geocoder: one address line naming the coordinates, none at latitude 0. */
  @Implements(Geocoder.class)
  public static class DeviceGeocoder {
    /**
     * Reported present, so the geocoder counts as available.
     */
    @Implementation
    protected static boolean isPresent() {
      return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double lat, double lon, int maxResults) {
      Address address = new Address(Locale.CHINA);
      // The single line is the coordinates joined, so (31.2, 121.5) gives "31.2, 121.5".
      address.setAddressLine(0, lat + ", " + lon);
      // Latitude 0 yields no address, which lets a test reach the empty-result case.
      return lat == 0 ? List.of() : List.of(address);
    }
  }

  @Test
  @Config(shadows = DeviceGeocoder.class)
  public void geocodeAnswersTheFirstAddressLineOnTheMainThread() throws Exception {
    // The first address line is answered, while no address or a missing lon both answer a null
    // success rather than an error.
    assertEquals(List.of("31.2, 121.5"),
        call(LOCATION_CHANNEL, "geocode", Map.of("lat", 31.2, "lon", 121.5)));
    assertEquals(NULL, call(LOCATION_CHANNEL, "geocode", Map.of("lat", 0.0, "lon", 1.0)));
    assertEquals(NULL, call(LOCATION_CHANNEL, "geocode", Map.of("lat", 31.2)));
  }

  /**
   * Longitude 2 and accuracy 5 are fixed, so expected maps differ only in latitude; the time
   * decides which fix is newest.
   */
  private static Location fix(String provider, double lat, long time) {
    Location location = new Location(provider);
    location.setLatitude(lat);
    location.setLongitude(2);
    location.setAccuracy(5);
    location.setTime(time);
    return location;
  }

  @Test
  public void currentAnswersTheNewestFixElseALiveUpdateElseNull() throws Exception {
    assertEquals(NULL, call(LOCATION_CHANNEL, "current", null));

    shadowOf(activity.getApplication()).grantPermissions(FINE);
    LocationManager manager = activity.getSystemService(LocationManager.class);
    ShadowLocationManager location = shadowOf(manager);
    // Only gps is enabled, so a live request has one provider to listen to.
    location.setProviderEnabled("gps", true);
    location.setProviderEnabled("network", false);
    // No last-known fix exists yet, so nothing is answered until a live fix arrives or the wait
    // ends.
    assertEquals(List.of(), call(LOCATION_CHANNEL, "current", null));
    // After five seconds of main-looper time with no fix, the call answers null and its listener
    // is gone.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    assertEquals(NULL, answers);
    assertTrue(location.getLocationUpdateListeners().isEmpty());

    call(LOCATION_CHANNEL, "current", null);
    // A live gps fix is answered as lat, lon and accuracy doubles, here 10.0, 2.0 and 5.0, and the
    // listener is removed.
    location.simulateLocation(fix("gps", 10, 1000));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(List.of(Map.of("lat", 10.0, "lon", 2.0, "accuracy", 5.0)), answers);
    assertTrue(location.getLocationUpdateListeners().isEmpty());

    // The network fix at time 2000 is newer than the passive one at 500, so latitude 20 is
    // answered even though the network provider is disabled.
    location.setLastKnownLocation("network", fix("network", 20, 2000));
    location.setLastKnownLocation("passive", fix("passive", 30, 500));
    assertEquals(List.of(Map.of("lat", 20.0, "lon", 2.0, "accuracy", 5.0)),
        call(LOCATION_CHANNEL, "current", null));
  }

  @Test
  public void installApkOpensThePackageInstallerOnAContentUri() throws Exception {
    // The file lies in the cache folder, so its content URI path starts with the cache root's
    // name.
    File apk = new File(activity.getCacheDir(), "update.apk");
    assertTrue(apk.createNewFile());
    assertEquals(List.of(true), call(INSTALL_CHANNEL, "installApk", Map.of("path", apk.getPath())));
    Intent intent = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, intent.getAction());
    // update.apk in the cache folder maps to cache/update.apk under the app's fileprovider
    // authority.
    assertEquals("content://com.lovelink.lovelink.fileprovider/cache/update.apk", intent.getDataString());
    assertEquals("application/vnd.android.package-archive", intent.getType());
    assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags());

    // An empty path answers an INVALID_PATH error.
    assertEquals(List.of("INVALID_PATH: 安装包路径为空"),
        call(INSTALL_CHANNEL, "installApk", Map.of("path", "")));
    // A file outside every configured root makes FileProvider fail, and its message comes back
    // under INSTALL_FAILED.
    String failure = (String) call(INSTALL_CHANNEL, "installApk", Map.of("path", "/opt/x.apk")).get(0);
    assertTrue(failure, failure.startsWith("INSTALL_FAILED: Failed to find configured root"));
  }
}
