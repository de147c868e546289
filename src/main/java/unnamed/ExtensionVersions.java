package unnamed;

import android.os.Build;
import android.os.ext.SdkExtensions;

public final class ExtensionVersions {
  /** The photo picker's extension version; call from API 30 only. */
  public static int photoPickerVersion() {
    return SdkExtensions.getExtensionVersion(Build.VERSION_CODES.R);
  }
}
