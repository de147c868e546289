package unnamed;

import android.app.Activity;
import android.app.Fragment;
import android.os.Build;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

/**
 * Reports its activity's lifecycle events to the activity's LifecycleRegistry. From API 29 the
 * ActivationListener reports them instead, so the fragment's own callbacks dispatch only below.
 */
public final class LifecycleReportFragment extends Fragment {
  public LifecycleReportFragment(int flags) {}

  public static void dispatch(Activity activity, Lifecycle.Event event) {
    if (activity instanceof LifecycleOwner) {
      Lifecycle lifecycle = ((LifecycleOwner) activity).getLifecycle();
      if (lifecycle instanceof LifecycleRegistry) {
        ((LifecycleRegistry) lifecycle).handleLifecycleEvent(event);
      }
    }
  }

  private void dispatch(Lifecycle.Event event) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
      dispatch(getActivity(), event);
    }
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    dispatch(Lifecycle.Event.ON_CREATE);
  }

  @Override
  public void onStart() {
    super.onStart();
    dispatch(Lifecycle.Event.ON_START);
  }

  @Override
  public void onResume() {
    super.onResume();
    dispatch(Lifecycle.Event.ON_RESUME);
  }

  @Override
  public void onPause() {
    super.onPause();
    dispatch(Lifecycle.Event.ON_PAUSE);
  }

  @Override
  public void onStop() {
    super.onStop();
    dispatch(Lifecycle.Event.ON_STOP);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    dispatch(Lifecycle.Event.ON_DESTROY);
  }

  /** Registered on each activity from API 29: reports after create, start, resume and before pause, stop, destroy. */
  public static final class ActivationListener extends ActivityCallbacksAdapter {
    @Override
    public void onActivityPostCreated(Activity activity, Bundle bundle) {
      dispatch(activity, Lifecycle.Event.ON_CREATE);
    }

    @Override
    public void onActivityPostStarted(Activity activity) {
      dispatch(activity, Lifecycle.Event.ON_START);
    }

    @Override
    public void onActivityPostResumed(Activity activity) {
      dispatch(activity, Lifecycle.Event.ON_RESUME);
    }

    @Override
    public void onActivityPrePaused(Activity activity) {
      dispatch(activity, Lifecycle.Event.ON_PAUSE);
    }

    @Override
    public void onActivityPreStopped(Activity activity) {
      dispatch(activity, Lifecycle.Event.ON_STOP);
    }

    @Override
    public void onActivityPreDestroyed(Activity activity) {
      dispatch(activity, Lifecycle.Event.ON_DESTROY);
    }
  }
}
