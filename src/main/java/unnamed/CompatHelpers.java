package unnamed;

import android.app.Activity;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public final class CompatHelpers {
  public static int maxItems(GeneralOptions options) {
    return options.limit == null ? Integer.MAX_VALUE : options.limit.intValue();
  }

  /** True when asked for and the system has the photo picker. */
  public static boolean shouldUsePhotoPicker(boolean usePhotoPicker) {
    int sdk = Build.VERSION.SDK_INT;
    return usePhotoPicker && (sdk >= Build.VERSION_CODES.TIRAMISU || (sdk >= Build.VERSION_CODES.R && ExtensionVersions.photoPickerVersion() >= 2));
  }

  public static int checkPermission(Activity activity, String permission) {
    return ContextCompat.checkSelfPermission(activity, permission);
  }

  public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
    ActivityCompat.requestPermissions(activity, permissions, requestCode);
  }
}
