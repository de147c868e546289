package unnamed;

import androidx.window.extensions.layout.WindowLayoutInfo;

public interface LayoutInfoListener {
  void accept(WindowLayoutInfo info);
}
