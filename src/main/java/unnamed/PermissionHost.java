package unnamed;

import android.app.Activity;

/** The activity that checks and requests the picker's permissions. */
public final class PermissionHost {
  public final Activity activity;

  public PermissionHost(Activity activity) {
    this.activity = activity;
  }
}
