package unnamed;

import android.app.Activity;

/** The picker's tie to its foreground activity and the delegate that works for it. */
public final class ActivityBinding {
  public final Activity activity;
  public final PickerDelegate delegate;

  public ActivityBinding(Activity activity, PickerDelegate delegate) {
    this.activity = activity;
    this.delegate = delegate;
  }
}
