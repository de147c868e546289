// Stand-in for this machine's window extension component (no device here): keeps the consumers
// per activity and reports a layout to those of one activity.
package androidx.window.extensions.layout;

import android.app.Activity;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

public final class LocalWindowLayoutComponent implements WindowLayoutComponent {
  public final Map<Consumer<WindowLayoutInfo>, Activity> consumers = new HashMap<>();

  @Override
  public void addWindowLayoutInfoListener(Activity activity, Consumer<WindowLayoutInfo> consumer) {
    consumers.put(consumer, activity);
  }

  @Override
  public void removeWindowLayoutInfoListener(Consumer<WindowLayoutInfo> consumer) {
    consumers.remove(consumer);
  }

  public void report(Activity activity, WindowLayoutInfo info) {
    new HashMap<>(consumers).forEach((consumer, owner) -> {
      if (owner == activity) consumer.accept(info);
    });
  }
}
