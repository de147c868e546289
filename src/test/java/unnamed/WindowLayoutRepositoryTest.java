/*
 * Registers layout listeners with WindowLayoutRepository over a local window layout component,
 * then checks what the listeners receive and what stays registered with the component. JUnit
 * builds a new instance per test, so each test starts with an empty component and repository. An
 * activity gets one consumer shared by all its listeners, removed with the last of them. Any other
 * context is answered once without registering.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import androidx.window.extensions.layout.LocalWindowLayoutComponent;
import androidx.window.extensions.layout.WindowLayoutInfo;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Flutter view's part: listeners of window layouts, per context. */
@RunWith(RobolectricTestRunner.class)
public class WindowLayoutRepositoryTest {
  private final LocalWindowLayoutComponent component = new LocalWindowLayoutComponent();
  private final WindowLayoutRepository repository = new WindowLayoutRepository(component, new ListenerAdapter());
  private final List<String> received = new ArrayList<>();

  private LayoutInfoListener listener(String name) {
    // Each listener records its name and the features, so "first" and [fold] give "first[fold]".
    return info -> received.add(name + info.getDisplayFeatures());
  }

  @Test
  public void layoutsOfAnActivityReachAllItsListeners() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    LayoutInfoListener first = listener("first");
    LayoutInfoListener second = listener("second");
    // Runnable::run runs callbacks on the calling thread, so received is filled before the next
    // line.
    repository.addListener(activity, Runnable::run, first);
    // The first listener of an activity registers one consumer.
    assertEquals(1, component.consumers.size());
    component.report(activity, new WindowLayoutInfo(List.of("fold")));
    // A later listener of the same activity receives the last layout on adding, with no new
    // report.
    repository.addListener(activity, Runnable::run, second);
    assertEquals(List.of("first[fold]", "second[fold]"), received);

    // Removing an unknown listener changes nothing.
    repository.removeListener(listener("unknown"));
    repository.removeListener(first);
    // The consumer stays while the activity still has a listener.
    assertEquals(1, component.consumers.size());
    repository.removeListener(second);
    assertTrue(component.consumers.isEmpty());
  }

  @Test
  public void anyOtherContextGetsOneEmptyLayoutAtOnce() {
    // The application context is no activity: one empty layout arrives at once and no consumer is
    // registered.
    repository.addListener(RuntimeEnvironment.getApplication(), Runnable::run, listener("app"));
    assertEquals(List.of("app[]"), received);
    assertTrue(component.consumers.isEmpty());
  }
}
