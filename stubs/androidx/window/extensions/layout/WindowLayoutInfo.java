// Stand-in for the device's window extension (not served): one window layout, a list of display
// features such as folds and hinges.
package androidx.window.extensions.layout;

import java.util.List;

public final class WindowLayoutInfo {
  private final List<?> displayFeatures;

  /**
   * Takes any list; the extension's class takes DisplayFeature objects.
   */
  public WindowLayoutInfo(List<?> displayFeatures) {
    this.displayFeatures = displayFeatures;
  }

  public List<?> getDisplayFeatures() {
    return displayFeatures;
  }
}
