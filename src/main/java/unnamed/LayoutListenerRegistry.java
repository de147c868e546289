package unnamed;

import android.content.Context;

public interface LayoutListenerRegistry {
  void addListener(Context context, CallbackExecutor executor, LayoutInfoListener listener);

  void removeListener(LayoutInfoListener listener);
}
