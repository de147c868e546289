/*
 * Handles one platform-channel message by starting an image, video or mixed-media pick, or by
 * returning lost data, chosen by kind. Each pick branch unpacks a positional argument list and
 * finds the PickerDelegate through the plugin's activity binding. It records the call with
 * setPendingCall and then either starts an activity for result or asks for camera permission.
 * Launch paths do not reply inside dispatch; the ResultReply wrapping the PlatformCall is handed
 * to the delegate. Error paths and the lost-data path reply at once.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;

import java.util.List;

public final class PickerCallHandler implements ChannelMessageHandler {
  /**
   * Selects the branch: 0 images, 1 videos, 2 mixed media, any other value lost-data retrieval;
   * fixed at construction.
   */
  public final int kind;
  /**
   * Every branch casts this to PickerPlugin, so any other PickerHostApi implementation throws
   * ClassCastException on dispatch.
   */
  public final PickerHostApi plugin;

  public PickerCallHandler(PickerHostApi plugin, int kind) {
    this.kind = kind;
    this.plugin = plugin;
  }

  /**
   * For kinds 0 and 1, arguments holds a SourceSpecification, image or video options and
   * GeneralOptions in that order. For kind 2 it holds a MediaSelection and GeneralOptions. The
   * default branch ignores it.
   */
  @Override
  public final void dispatch(Object arguments, PlatformCall call) {
    ImageAndVideoType imageAndVideo = ImageAndVideoType.INSTANCE;
    switch (kind) {
      case 0: {
        // getClass() throws NullPointerException on null, so a null list or null element fails
        // before any cast, pending call or launch.
        arguments.getClass();
        List args = (List) arguments;
        Object obj0 = args.get(0);
        obj0.getClass();
        SourceSpecification source = (SourceSpecification) obj0;
        Object obj1 = args.get(1);
        obj1.getClass();
        ImageOptions imageOptions = (ImageOptions) obj1;
        Object obj2 = args.get(2);
        obj2.getClass();
        GeneralOptions options = (GeneralOptions) obj2;
        ResultReply reply = new ResultReply(call, 2);
        PickerPlugin picker = (PickerPlugin) plugin;
        PickerTab defaultTab = PickerTab.DEFAULT;
        ActivityBinding binding = picker.binding;
        PickerDelegate delegate = null;
        // A delegate is used only while the binding exists and still holds an activity; otherwise
        // the caller gets a no_activity error and nothing is recorded.
        if (binding != null && binding.activity != null) {
          delegate = binding.delegate;
        }
        if (delegate == null) {
          MiscUtils.replyError(reply, new PickerError("no_activity", "image_picker plugin requires a foreground activity."));
          return;
        }
        Activity activity = delegate.activity;
        CameraDevice camera = source.camera;
        if (camera != null) {
          // Maps the enum ordinal to the delegate's camera code: ordinal 1 gives 2, any other (for
          // example 0) gives 1. The field is left untouched when no camera is given.
          delegate.cameraDevice = camera.ordinal() != 1 ? 1 : 2;
        }
        boolean allowMultiple = options.allowMultiple;
        boolean usePhotoPicker = options.usePhotoPicker;
        ImageOnlyType imageOnly = ImageOnlyType.INSTANCE;
        // Multi-select never looks at source.type, so a camera source combined with allowMultiple
        // still opens a gallery-style picker.
        if (allowMultiple) {
          int limit = CompatHelpers.maxItems(options);
          // The pending call must be accepted before anything is launched; when setPendingCall
          // returns false, the reply is finished through finishWithAlreadyActive and no activity
          // starts.
          if (!delegate.setPendingCall(imageOptions, null, reply)) {
            PickerDelegate.finishWithAlreadyActive(reply);
            return;
          }
          Intent intent;
          // The caller's usePhotoPicker flag goes through shouldUsePhotoPicker, which picks
          // between the system picker contract and a plain GET_CONTENT intent.
          if (CompatHelpers.shouldUsePhotoPicker(usePhotoPicker)) {
            MultiplePickContract contract = new MultiplePickContract(limit);
            int sdk = Build.VERSION.SDK_INT;
            // The system limit is read only on API 33+, or on API 30+ with photo picker extension
            // version 2 or higher. Elsewhere maxItems is Integer.MAX_VALUE; for example, API 31
            // with extension version 1 gets MAX_VALUE.
            int maxItems = (sdk >= Build.VERSION_CODES.TIRAMISU || (sdk >= Build.VERSION_CODES.R && ExtensionVersions.photoPickerVersion() >= 2)) ? MediaStore.getPickImagesMaxLimit() : Integer.MAX_VALUE;
            MediaRequest request = new MediaRequest();
            request.mediaType = imageAndVideo;
            if (sdk >= Build.VERSION_CODES.TIRAMISU || (sdk >= Build.VERSION_CODES.R && ExtensionVersions.photoPickerVersion() >= 2)) {
              MediaStore.getPickImagesMaxLimit();
            }
            // The last assignment wins, so the request goes out as image-only.
            request.mediaType = imageOnly;
            request.maxItems = maxItems;
            request.defaultTab = defaultTab;
            intent = contract.createIntent(activity, request);
          } else {
            // The non-photo-picker path accepts any image MIME type and allows several selections.
            intent = new Intent("android.intent.action.GET_CONTENT");
            intent.setType("image/*");
            intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", true);
          }
          // Each launch path here uses its own request code: 2346 multiple images, 2342 single
          // image, 2348 multiple videos, 2352 single video, 2347 mixed.
          activity.startActivityForResult(intent, 2346);
          return;
        }
        // With single selection, source type ordinal 0 goes to the camera and 1 to a picker. Any
        // other ordinal returns without a reply and without recording a call.
        switch (source.type.ordinal()) {
          case 0:
            PermissionHost permissions = delegate.permissions;
            // The call is recorded before the permission check, so when permission has to be
            // requested it stays stored on the delegate.
            if (!delegate.setPendingCall(imageOptions, null, reply)) {
              PickerDelegate.finishWithAlreadyActive(reply);
              return;
            } else if (delegate.needsCameraPermission() && CompatHelpers.checkPermission(permissions.activity, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
              CompatHelpers.requestPermissions(permissions.activity, new String[]{"android.permission.CAMERA"}, 2345);
              return;
            } else {
              delegate.launchTakeImage();
              return;
            }
          case 1:
            if (!delegate.setPendingCall(imageOptions, null, reply)) {
              PickerDelegate.finishWithAlreadyActive(reply);
              return;
            }
            Intent singleIntent;
            // Same choice as the multi-select path, but with the single-pick contract and no
            // ALLOW_MULTIPLE extra on the fallback intent.
            if (CompatHelpers.shouldUsePhotoPicker(usePhotoPicker)) {
              SinglePickContract contract = new SinglePickContract();
              int sdk = Build.VERSION.SDK_INT;
              int maxItems = (sdk >= Build.VERSION_CODES.TIRAMISU || (sdk >= Build.VERSION_CODES.R && ExtensionVersions.photoPickerVersion() >= 2)) ? MediaStore.getPickImagesMaxLimit() : Integer.MAX_VALUE;
              MediaRequest request = new MediaRequest();
              request.mediaType = imageAndVideo;
              if (sdk >= Build.VERSION_CODES.TIRAMISU || (sdk >= Build.VERSION_CODES.R && ExtensionVersions.photoPickerVersion() >= 2)) {
                MediaStore.getPickImagesMaxLimit();
              }
              request.mediaType = imageOnly;
              request.maxItems = maxItems;
              request.defaultTab = defaultTab;
              singleIntent = contract.createIntent(activity, request);
            } else {
              singleIntent = new Intent("android.intent.action.GET_CONTENT");
              singleIntent.setType("image/*");
            }
            activity.startActivityForResult(singleIntent, 2342);
            return;
          default:
            return;
        }
      }
      // Mirrors the image branch, with VideoOptions passed as setPendingCall's second argument,
      // video MIME types and the video request codes.
      case 1: {
        arguments.getClass();
        List<Object> args = (List<Object>) arguments;
        Object obj0 = args.get(0);
        obj0.getClass();
        SourceSpecification source = (SourceSpecification) obj0;
        Object obj1 = args.get(1);
        obj1.getClass();
        VideoOptions videoOptions = (VideoOptions) obj1;
        Object obj2 = args.get(2);
        obj2.getClass();
        GeneralOptions options = (GeneralOptions) obj2;
        ResultReply reply = new ResultReply(call, 0);
        PickerPlugin picker = (PickerPlugin) plugin;
        PickerTab defaultTab = PickerTab.DEFAULT;
        ActivityBinding binding = picker.binding;
        PickerDelegate delegate = null;
        if (binding != null && binding.activity != null) {
          delegate = binding.delegate;
        }
        if (delegate == null) {
          MiscUtils.replyError(reply, new PickerError("no_activity", "image_picker plugin requires a foreground activity."));
          return;
        }
        Activity activity = delegate.activity;
        CameraDevice camera = source.camera;
        if (camera != null) {
          delegate.cameraDevice = camera.ordinal() != 1 ? 1 : 2;
        }
        boolean allowMultiple = options.allowMultiple;
        boolean usePhotoPicker = options.usePhotoPicker;
        VideoOnlyType videoOnly = VideoOnlyType.INSTANCE;
        if (allowMultiple) {
          int limit = CompatHelpers.maxItems(options);
          // Image options are passed as null here, so only the video options are recorded with the
          // call.
          if (!delegate.setPendingCall(null, videoOptions, reply)) {
            PickerDelegate.finishWithAlreadyActive(reply);
            return;
          }
          Intent intent;
          if (CompatHelpers.shouldUsePhotoPicker(usePhotoPicker)) {
            MultiplePickContract contract = new MultiplePickContract(limit);
            int sdk = Build.VERSION.SDK_INT;
            int maxItems = (sdk >= Build.VERSION_CODES.TIRAMISU || (sdk >= Build.VERSION_CODES.R && ExtensionVersions.photoPickerVersion() >= 2)) ? MediaStore.getPickImagesMaxLimit() : Integer.MAX_VALUE;
            MediaRequest request = new MediaRequest();
            request.mediaType = imageAndVideo;
            if (sdk >= Build.VERSION_CODES.TIRAMISU || (sdk >= Build.VERSION_CODES.R && ExtensionVersions.photoPickerVersion() >= 2)) {
              MediaStore.getPickImagesMaxLimit();
            }
            // The final mediaType is video-only, so the request asks for videos.
            request.mediaType = videoOnly;
            request.maxItems = maxItems;
            request.defaultTab = defaultTab;
            intent = contract.createIntent(activity, request);
          } else {
            intent = new Intent("android.intent.action.GET_CONTENT");
            intent.setType("video/*");
            intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", true);
          }
          activity.startActivityForResult(intent, 2348);
          return;
        }
        switch (source.type.ordinal()) {
          case 0:
            PermissionHost permissions = delegate.permissions;
            if (!delegate.setPendingCall(null, videoOptions, reply)) {
              PickerDelegate.finishWithAlreadyActive(reply);
              return;
            } else if (delegate.needsCameraPermission() && CompatHelpers.checkPermission(permissions.activity, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
              // Video camera permission uses request code 2355, distinct from the image path's
              // 2345, and launchTakeVideo is not called on that path.
              CompatHelpers.requestPermissions(permissions.activity, new String[]{"android.permission.CAMERA"}, 2355);
              return;
            } else {
              delegate.launchTakeVideo();
              return;
            }
          case 1:
            if (!delegate.setPendingCall(null, videoOptions, reply)) {
              PickerDelegate.finishWithAlreadyActive(reply);
              return;
            }
            Intent singleIntent;
            if (CompatHelpers.shouldUsePhotoPicker(usePhotoPicker)) {
              SinglePickContract contract = new SinglePickContract();
              int sdk = Build.VERSION.SDK_INT;
              int maxItems = (sdk >= Build.VERSION_CODES.TIRAMISU || (sdk >= Build.VERSION_CODES.R && ExtensionVersions.photoPickerVersion() >= 2)) ? MediaStore.getPickImagesMaxLimit() : Integer.MAX_VALUE;
              MediaRequest request = new MediaRequest();
              request.mediaType = imageAndVideo;
              if (sdk >= Build.VERSION_CODES.TIRAMISU || (sdk >= Build.VERSION_CODES.R && ExtensionVersions.photoPickerVersion() >= 2)) {
                MediaStore.getPickImagesMaxLimit();
              }
              request.mediaType = videoOnly;
              request.maxItems = maxItems;
              request.defaultTab = defaultTab;
              singleIntent = contract.createIntent(activity, request);
            } else {
              singleIntent = new Intent("android.intent.action.GET_CONTENT");
              singleIntent.setType("video/*");
            }
            activity.startActivityForResult(singleIntent, 2352);
            return;
          default:
            return;
        }
      }
      // Mixed media records the call before building the intent and honours allowMultiple on both
      // the photo picker and GET_CONTENT paths; source type plays no part.
      case 2: {
        arguments.getClass();
        List<Object> args = (List<Object>) arguments;
        Object obj0 = args.get(0);
        obj0.getClass();
        MediaSelection selection = (MediaSelection) obj0;
        Object obj1 = args.get(1);
        obj1.getClass();
        GeneralOptions options = (GeneralOptions) obj1;
        ResultReply reply = new ResultReply(call, 1);
        ActivityBinding binding = ((PickerPlugin) plugin).binding;
        PickerDelegate delegate = null;
        if (binding != null && binding.activity != null) {
          delegate = binding.delegate;
        }
        if (delegate == null) {
          MiscUtils.replyError(reply, new PickerError("no_activity", "image_picker plugin requires a foreground activity."));
          return;
        }
        // Only the MediaSelection's image options are recorded; the video slot is null.
        if (!delegate.setPendingCall(selection.imageOptions, null, reply)) {
          PickerDelegate.finishWithAlreadyActive(reply);
          return;
        }
        Activity activity = delegate.activity;
        PickerTab defaultTab = PickerTab.DEFAULT;
        boolean usePhotoPicker = options.usePhotoPicker;
        boolean allowMultiple = options.allowMultiple;
        Intent intent;
        if (CompatHelpers.shouldUsePhotoPicker(usePhotoPicker)) {
          if (allowMultiple) {
            int limit = CompatHelpers.maxItems(options);
            MultiplePickContract contract = new MultiplePickContract(limit);
            int sdk = Build.VERSION.SDK_INT;
            int maxItems = (sdk >= Build.VERSION_CODES.TIRAMISU || (sdk >= Build.VERSION_CODES.R && ExtensionVersions.photoPickerVersion() >= 2)) ? MediaStore.getPickImagesMaxLimit() : Integer.MAX_VALUE;
            MediaRequest request = new MediaRequest();
            request.mediaType = imageAndVideo;
            if (sdk >= Build.VERSION_CODES.TIRAMISU || (sdk >= Build.VERSION_CODES.R && ExtensionVersions.photoPickerVersion() >= 2)) {
              MediaStore.getPickImagesMaxLimit();
            }
            // Both the single and multiple contracts here end with the combined image-and-video
            // media type.
            request.mediaType = imageAndVideo;
            request.maxItems = maxItems;
            request.defaultTab = defaultTab;
            intent = contract.createIntent(activity, request);
          } else {
            SinglePickContract contract = new SinglePickContract();
            int sdk = Build.VERSION.SDK_INT;
            int maxItems = (sdk >= Build.VERSION_CODES.TIRAMISU || (sdk >= Build.VERSION_CODES.R && ExtensionVersions.photoPickerVersion() >= 2)) ? MediaStore.getPickImagesMaxLimit() : Integer.MAX_VALUE;
            MediaRequest request = new MediaRequest();
            request.mediaType = imageAndVideo;
            if (sdk >= Build.VERSION_CODES.TIRAMISU || (sdk >= Build.VERSION_CODES.R && ExtensionVersions.photoPickerVersion() >= 2)) {
              MediaStore.getPickImagesMaxLimit();
            }
            request.mediaType = imageAndVideo;
            request.maxItems = maxItems;
            request.defaultTab = defaultTab;
            intent = contract.createIntent(activity, request);
          }
        } else {
          intent = new Intent("android.intent.action.GET_CONTENT");
          intent.setType("*/*");
          intent.putExtra("android.intent.extra.MIME_TYPES", new String[]{"video/*", "image/*"});
          intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", allowMultiple);
        }
        // Single and multiple mixed selections share request code 2347.
        activity.startActivityForResult(intent, 2347);
        return;
      }
      // Any kind other than 0, 1 or 2 returns lost data synchronously, and the reply is always a
      // list: the wrapped result, or a three-element error list.
      default:
        List result;
        try {
          result = MiscUtils.wrapResult(((PickerPlugin) plugin).retrieveLostData());
        } catch (Throwable error) {
          // A PickerError becomes [code, errorMessage, null].
          if (error instanceof PickerError) {
            PickerError pickerError = (PickerError) error;
            Object[] values = new Object[3];
            values[0] = pickerError.code;
            values[1] = pickerError.errorMessage;
            values[2] = null;
            result = ListUtils.listOf(values);
          } else {
            // Any other throwable becomes [simple class name, toString(), details]. For example,
            // an IllegalStateException with no cause gives details starting "Cause: null,
            // Stacktrace: ".
            Object[] details = new Object[3];
            details[0] = error.getClass().getSimpleName();
            details[1] = error.toString();
            Throwable cause = error.getCause();
            String stackTraceString = Log.getStackTraceString(error);
            details[2] = "Cause: " + cause + ", Stacktrace: " + stackTraceString;
            result = ListUtils.listOf(details);
          }
        }
        // Reached on both success and failure, so this branch sends exactly one reply.
        call.reply(result);
        return;
    }
  }
}
