/*
 * Adds a LifecycleReportFragment under a fixed tag to each newly created activity, at most once
 * per activity. On API 29 and later it also registers an ActivationListener on that activity's
 * lifecycle callbacks.
 */
package unnamed;

import android.app.Activity;
import android.app.FragmentManager;
import android.os.Build;
import android.os.Bundle;

public final class LifecycleDispatcherInitializer extends ActivityCallbacksAdapter {
  @Override
  public void onActivityCreated(Activity activity, Bundle bundle) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      activity.registerActivityLifecycleCallbacks(new LifecycleReportFragment.ActivationListener());
    }
    FragmentManager fragmentManager = activity.getFragmentManager();
    // The tag lookup keeps a second fragment from being added when one with this tag is already
    // attached.
    if (fragmentManager.findFragmentByTag("androidx.lifecycle.LifecycleDispatcher.report_fragment_tag")
        == null) {
      fragmentManager.beginTransaction()
          .add(new LifecycleReportFragment(0), "androidx.lifecycle.LifecycleDispatcher.report_fragment_tag")
          .commit();
      // Runs the commit at once, so a later lookup by the same tag finds the fragment.
      fragmentManager.executePendingTransactions();
    }
  }
}
