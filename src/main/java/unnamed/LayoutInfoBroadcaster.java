package unnamed;

import android.content.Context;

import androidx.window.extensions.layout.WindowLayoutInfo;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

/** Hands each window layout of one context to all its listeners; a late listener gets the last. */
public final class LayoutInfoBroadcaster {
  public final Context context;
  public final ReentrantLock lock = new ReentrantLock();
  public final Set<LayoutInfoListener> listeners = new LinkedHashSet<>();
  private WindowLayoutInfo lastInfo;

  public LayoutInfoBroadcaster(Context context) {
    this.context = context;
  }

  public void accept(WindowLayoutInfo info) {
    lock.lock();
    try {
      lastInfo = info;
      for (LayoutInfoListener listener : listeners) {
        listener.accept(info);
      }
    } finally {
      lock.unlock();
    }
  }

  public void addListener(LayoutInfoListener listener) {
    lock.lock();
    try {
      if (lastInfo != null) {
        listener.accept(lastInfo);
      }
      listeners.add(listener);
    } finally {
      lock.unlock();
    }
  }
}
