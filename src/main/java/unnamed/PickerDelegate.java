package unnamed;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Starts the picker's gallery and camera intents for one pending call at a time and answers that
 * call with the paths of the picked files. A result that finds no pending call (the app was
 * restarted meanwhile) is kept as lost data until it is retrieved.
 */
public final class PickerDelegate {
  private static final String PREFERENCES = "image_picker";
  private static final String CAMERA_PATH = "camera_path";
  private static final String LOST_PATHS = "lost_paths";

  public final Activity activity;
  public final PermissionHost permissions;
  /** 1 for the rear camera, 2 for the front one. */
  public int cameraDevice = 1;
  private ResultReply pendingReply;

  public PickerDelegate(Activity activity) {
    this.activity = activity;
    this.permissions = new PermissionHost(activity);
  }

  /** Parks the reply for the coming result; false while another call is still pending. */
  public boolean setPendingCall(ImageOptions imageOptions, VideoOptions videoOptions, ResultReply reply) {
    if (pendingReply != null) {
      return false;
    }
    pendingReply = reply;
    return true;
  }

  public static void finishWithAlreadyActive(ResultReply reply) {
    reply.error(new PickerError("already_active", "Image picker is already active"));
  }

  /** True when the manifest declares CAMERA, which then must be granted before a capture. */
  public boolean needsCameraPermission() {
    try {
      String[] requested = activity.getPackageManager()
          .getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
      return requested != null && Arrays.asList(requested).contains("android.permission.CAMERA");
    } catch (PackageManager.NameNotFoundException e) {
      return false;
    }
  }

  public void launchTakeImage() {
    launchCapture(MediaStore.ACTION_IMAGE_CAPTURE, ".jpg", 2343);
  }

  public void launchTakeVideo() {
    launchCapture(MediaStore.ACTION_VIDEO_CAPTURE, ".mp4", 2353);
  }

  private void launchCapture(String action, String suffix, int requestCode) {
    File file;
    try {
      file = File.createTempFile("image_picker", suffix, activity.getCacheDir());
    } catch (IOException e) {
      finishWithError("create_file_failed", e.getMessage());
      return;
    }
    // Kept in preferences so that a result after a restart still finds the file.
    preferences().edit().putString(CAMERA_PATH, file.getPath()).apply();
    Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
    Intent intent = new Intent(action).putExtra(MediaStore.EXTRA_OUTPUT, uri)
        .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
    if (cameraDevice == 2) {
      intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
      intent.putExtra("android.intent.extra.USE_FRONT_CAMERA", true);
    }
    activity.startActivityForResult(intent, requestCode);
  }

  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    boolean ok = resultCode == Activity.RESULT_OK;
    switch (requestCode) {
      case 2342:
      case 2346:
      case 2347:
      case 2348:
      case 2352:
        try {
          finishWithPaths(ok && data != null ? copyToCache(data) : new ArrayList<>());
        } catch (IOException e) {
          finishWithError("copy_failed", e.getMessage());
        }
        return;
      case 2343:
      case 2353:
        String path = preferences().getString(CAMERA_PATH, null);
        finishWithPaths(ok && path != null ? ListUtils.listOf(new String[]{path}) : new ArrayList<>());
        return;
    }
  }

  public void onRequestPermissionsResult(int requestCode, int[] grantResults) {
    if (requestCode != 2345 && requestCode != 2355) {
      return;
    }
    if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
      finishWithError("camera_access_denied", "The user did not allow camera access.");
    } else if (requestCode == 2345) {
      launchTakeImage();
    } else {
      launchTakeVideo();
    }
  }

  /** The paths kept from a result that found no pending call, once; then null. */
  public List<String> retrieveLostData() {
    String saved = preferences().getString(LOST_PATHS, null);
    if (saved == null) {
      return null;
    }
    preferences().edit().remove(LOST_PATHS).apply();
    return saved.isEmpty() ? new ArrayList<>() : Arrays.asList(saved.split("\n"));
  }

  private List<String> copyToCache(Intent data) throws IOException {
    List<Uri> uris = new ArrayList<>();
    ClipData clip = data.getClipData();
    if (clip != null) {
      for (int i = 0; i < clip.getItemCount(); i++) {
        uris.add(clip.getItemAt(i).getUri());
      }
    } else if (data.getData() != null) {
      uris.add(data.getData());
    }
    List<String> paths = new ArrayList<>();
    for (Uri uri : uris) {
      String extension = MimeTypeMap.getSingleton()
          .getExtensionFromMimeType(activity.getContentResolver().getType(uri));
      File file = File.createTempFile("image_picker", extension == null ? null : "." + extension,
          activity.getCacheDir());
      try (InputStream in = activity.getContentResolver().openInputStream(uri);
          OutputStream out = new FileOutputStream(file)) {
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
          out.write(buffer, 0, n);
        }
      }
      paths.add(file.getPath());
    }
    return paths;
  }

  private void finishWithPaths(List<String> paths) {
    if (pendingReply == null) {
      preferences().edit().putString(LOST_PATHS, TextUtils.join("\n", paths)).apply();
      return;
    }
    ResultReply reply = pendingReply;
    pendingReply = null;
    reply.success(paths);
  }

  private void finishWithError(String code, String message) {
    ResultReply reply = pendingReply;
    pendingReply = null;
    if (reply != null) {
      reply.error(new PickerError(code, message));
    }
  }

  private SharedPreferences preferences() {
    return activity.getSharedPreferences(PREFERENCES, Activity.MODE_PRIVATE);
  }
}
