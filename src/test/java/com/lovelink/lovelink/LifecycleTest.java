/*
 * Runs MainActivity through Robolectric's controller and checks that its androidx Lifecycle tracks
 * each step. After setup, the platform fragment manager holds only the lifecycle report fragment
 * and the state is RESUMED. Pause and stop bring it to CREATED, and destroy to DESTROYED.
 */
package com.lovelink.lovelink;

import static org.junit.Assert.assertEquals;

import android.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {
  @Test
  public void theReportFragmentDrivesMainActivitysLifecycle() {
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    MainActivity activity = controller.get();
    FragmentManager fragments = activity.getFragmentManager();
    // Comparing the whole list with the tagged fragment fails if any other platform fragment was
    // added.
    assertEquals(List.of(fragments.findFragmentByTag("androidx.lifecycle.LifecycleDispatcher.report_fragment_tag")),
        fragments.getFragments());
    assertEquals(Lifecycle.State.RESUMED, activity.getLifecycle().getCurrentState());
    controller.pause().stop();
    assertEquals(Lifecycle.State.CREATED, activity.getLifecycle().getCurrentState());
    controller.destroy();
    assertEquals(Lifecycle.State.DESTROYED, activity.getLifecycle().getCurrentState());
  }
}
