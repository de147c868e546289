/*
 * Sends messages on the image picker's channels to MainActivity's messenger as the Dart side
 * would, then plays the system's part. It takes the activity started for a result from
 * Robolectric, hands back a result and reads the replies. Replies pile up in one list in arrival
 * order, so each test indexes them by the order of its sends. Gallery items are fake content URIs
 * whose bytes are their names, so a copied file's contents name the item it came from.
 */
package com.lovelink.lovelink;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import androidx.core.content.FileProvider;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import unnamed.CameraDevice;
import unnamed.ChannelMessenger;
import unnamed.GeneralOptions;
import unnamed.ImageOptions;
import unnamed.MediaSelection;
import unnamed.PickerPlugin;
import unnamed.SourceSpecification;
import unnamed.VideoOptions;

/** The Dart side's messages on the image picker's four channels, through MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class PickerTest {
  /**
   * A gallery source with no camera device.
   */
  private static final SourceSpecification GALLERY = new SourceSpecification(SourceSpecification.Type.GALLERY, null);
  /**
   * Single selection. With the true second flag the tests below get the ACTION_PICK_IMAGES photo
   * picker; with false they get a content picker.
   */
  private static final GeneralOptions ONE = new GeneralOptions(false, true, null);
  private final List<Object> replies = new ArrayList<>();
  private MainActivity activity;

  /** FileProvider keeps its roots per authority, and Robolectric gives each test new folders. */
  static void forgetFileProviderRoots() throws Exception {
    // Reflection reaches FileProvider's private static sCache map; clearing it makes the next URI
    // lookup read the roots again.
    Field cache = FileProvider.class.getDeclaredField("sCache");
    cache.setAccessible(true);
    ((Map<?, ?>) cache.get(null)).clear();
  }

  @Before
  public void start() throws Exception {
    forgetFileProviderRoots();
    activity = Robolectric.buildActivity(MainActivity.class).setup().get();
  }

  private IntentForResult send(String channel, Object... arguments) {
    // Arguments travel as one list, and replies::add keeps each reply.
    activity.messenger.send(PickerPlugin.CHANNEL + channel, Arrays.asList(arguments), replies::add);
    // The started request is taken off Robolectric's queue. It is null when the call started no
    // activity, as with an already-active picker or lost results.
    return shadowOf(activity).getNextStartedActivityForResult();
  }

  private void receive(IntentForResult started, int resultCode, Intent data) {
    // Robolectric matches the result to its request code through the started intent.
    shadowOf(activity).receiveResult(started.intent, resultCode, data);
  }

  /** A gallery item whose bytes are its name. */
  private Uri content(String name) {
    Uri uri = Uri.parse("content://com.example.gallery/" + name);
    // Each call registers a fresh stream, since a ByteArrayInputStream reads to its end only once.
    shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(name.getBytes()));
    return uri;
  }

  /** The contents of the picked files of one reply, each checked to lie in the app's cache. */
  private List<String> picked(int reply) throws Exception {
    List<String> contents = new ArrayList<>();
    // A reply is a list whose first element is the list of copied file paths.
    for (Object path : (List<?>) ((List<?>) replies.get(reply)).get(0)) {
      // Each copy must sit directly in the cache folder, not below it.
      assertEquals(activity.getCacheDir(), new File((String) path).getParentFile());
      contents.add(new String(Files.readAllBytes(new File((String) path).toPath())));
    }
    return contents;
  }

  @Test
  public void pickImagesFromTheGalleryCopiesThemIntoTheCache() throws Exception {
    IntentForResult single = send("pickImages", GALLERY, new ImageOptions(), ONE);
    // 2342 is the single-image request.
    assertEquals(2342, single.requestCode);
    assertEquals(MediaStore.ACTION_PICK_IMAGES, single.intent.getAction());
    assertEquals("image/*", single.intent.getType());
    receive(single, Activity.RESULT_OK, new Intent().setData(content("photo")));
    assertEquals(List.of("photo"), picked(0));

    IntentForResult multiple = send("pickImages", GALLERY, new ImageOptions(), new GeneralOptions(true, true, 3L));
    // Multiple images use 2346, and the limit 3 becomes the picker's maximum.
    assertEquals(2346, multiple.requestCode);
    assertEquals(3, multiple.intent.getIntExtra(MediaStore.EXTRA_PICK_IMAGES_MAX, 0));
    receive(multiple, Activity.RESULT_CANCELED, null);
    // Cancelling answers a reply holding an empty path list, not an error.
    assertEquals(List.of(List.of()), replies.get(1));
  }

  /** The user's answer to the camera request, handed back as the system does. */
  private void answer(IntentForResult request, int grant) {
    // The permission answer comes back as an activity result carrying the requested names and
    // their grant codes (0 granted, -1 denied).
    receive(request, Activity.RESULT_OK, new Intent()
        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{"android.permission.CAMERA"})
        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{grant}));
  }

  @Test
  public void pickImagesWithTheCameraAsksForItFirst() {
    SourceSpecification front = new SourceSpecification(SourceSpecification.Type.CAMERA, CameraDevice.FRONT);
    IntentForResult request = send("pickImages", front, new ImageOptions(), ONE);
    // 2345 is the camera permission request.
    assertEquals(2345, request.requestCode);
    answer(request, -1);
    // A denial answers an error reply of code, message and null details.
    assertEquals(Arrays.asList("camera_access_denied", "The user did not allow camera access.", null), replies.get(0));

    request = send("pickImages", front, new ImageOptions(), ONE);
    // Granting in the app as well keeps later permission checks in line with the answer.
    shadowOf(activity.getApplication()).grantPermissions("android.permission.CAMERA");
    answer(request, 0);
    IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
    // With access granted, the capture itself starts under 2343.
    assertEquals(2343, capture.requestCode);
    assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
    // FRONT puts 1 in CAMERA_FACING.
    assertEquals(1, capture.intent.getIntExtra("android.intent.extras.CAMERA_FACING", 0));
    Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri.class);
    // The camera writes to the output URI and returns no data, so the reply's path is the file
    // named by the URI's last segment. It is reply 1 because reply 0 is the denial.
    receive(capture, Activity.RESULT_OK, null);
    String path = (String) ((List<?>) ((List<?>) replies.get(1)).get(0)).get(0);
    assertEquals(output.getLastPathSegment(), new File(path).getName());
  }

  @Test
  public void pickSeveralVideosFromContent() throws Exception {
    IntentForResult several = send("pickVideos", GALLERY, new VideoOptions(), new GeneralOptions(true, false, null));
    // Several videos go through a content picker under 2348 that allows multiple items.
    assertEquals(2348, several.requestCode);
    assertEquals("video/*", several.intent.getType());
    assertTrue(several.intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
    // Several picked items come as ClipData and are copied in order.
    ClipData clip = ClipData.newRawUri(null, content("first"));
    clip.addItem(new ClipData.Item(content("second")));
    Intent data = new Intent();
    data.setClipData(clip);
    receive(several, Activity.RESULT_OK, data);
    assertEquals(List.of("first", "second"), picked(0));
  }

  @Test
  public void pickMixedMediaShowsImagesAndVideos() {
    MediaSelection selection = new MediaSelection(new ImageOptions());
    IntentForResult picker = send("pickMedia", selection, new GeneralOptions(true, true, 1000L));
    // Mixed media uses 2347, and no type is set, leaving both images and videos.
    assertEquals(2347, picker.requestCode);
    assertEquals(null, picker.intent.getType());
    // The requested 1000 gives way to the system's MediaStore.getPickImagesMaxLimit().
    assertEquals(MediaStore.getPickImagesMaxLimit(), picker.intent.getIntExtra(MediaStore.EXTRA_PICK_IMAGES_MAX, 0));
    // Cancelling frees the pending slot, so the next pickMedia is not refused as already active.
    receive(picker, Activity.RESULT_CANCELED, null);

    Intent content = send("pickMedia", selection, new GeneralOptions(false, false, null)).intent;
    assertEquals("*/*", content.getType());
    assertArrayEquals(new String[]{"video/*", "image/*"}, content.getStringArrayExtra(Intent.EXTRA_MIME_TYPES));
  }

  @Test
  public void pickerErrorsLeaveAPendingCallItsSlot() throws Exception {
    ChannelMessenger unbound = new ChannelMessenger();
    // Built on a fresh messenger with null as its second argument, the plugin answers no_activity.
    new PickerPlugin(unbound, null);
    unbound.send(PickerPlugin.CHANNEL + "pickImages", List.of(GALLERY, new ImageOptions(), ONE), replies::add);
    assertEquals(Arrays.asList("no_activity", "image_picker plugin requires a foreground activity.", null), replies.get(0));

    IntentForResult first = send("pickVideos", GALLERY, new VideoOptions(), ONE);
    // A second request while the first is pending is refused with already_active and starts no
    // activity.
    send("pickMedia", new MediaSelection(new ImageOptions()), ONE);
    assertEquals(Arrays.asList("already_active", "Image picker is already active", null), replies.get(1));
    // The first call kept its slot: its answer still arrives, as reply 2.
    receive(first, Activity.RESULT_OK, new Intent().setData(content("clip")));
    assertEquals(List.of("clip"), picked(2));
  }

  @Test
  public void lostDataIsAnsweredOnce() throws Exception {
    // A result arriving with no pending call gives no reply yet.
    activity.onActivityResult(2342, Activity.RESULT_OK, new Intent().setData(content("lost")));
    assertEquals(List.of(), replies);
    // retrieveLostResults hands the kept result over once; the next call answers a list holding
    // only null.
    send("retrieveLostResults");
    assertEquals(List.of("lost"), picked(0));
    send("retrieveLostResults");
    assertEquals(Arrays.asList((Object) null), replies.get(1));
  }
}
