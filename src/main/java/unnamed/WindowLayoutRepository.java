/*
 * Fans window layout updates out to listeners, with one LayoutInfoBroadcaster per Context, under a
 * single ReentrantLock. The first listener for an Activity subscribes through the ListenerAdapter
 * and keeps the subscription, so it can be undone when that context's last listener leaves.
 * Non-Activity contexts get one empty WindowLayoutInfo instead of a subscription. Two maps link
 * contexts to broadcasters and listeners back to contexts, so removal needs only the listener.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.window.extensions.layout.WindowLayoutComponent;
import androidx.window.extensions.layout.WindowLayoutInfo;

import java.util.LinkedHashMap;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

public final class WindowLayoutRepository implements LayoutListenerRegistry {
  public final WindowLayoutComponent windowLayoutComponent;
  public final ListenerAdapter factory;
  public final ReentrantLock lock;
  /**
   * Context to its LayoutInfoBroadcaster; one entry per context with at least one listener.
   */
  public final LinkedHashMap consumersByContext;
  /**
   * Listener to its Context, so removeListener can find the broadcaster from the listener alone.
   */
  public final LinkedHashMap contextByConsumer;
  /**
   * Broadcaster to the subscription that must be removed when its last listener goes; only
   * Activity contexts get entries.
   */
  public final LinkedHashMap pendingCleanups;

  public WindowLayoutRepository(WindowLayoutComponent windowLayoutComponent, ListenerAdapter factory) {
    this.windowLayoutComponent = windowLayoutComponent;
    this.factory = factory;
    this.lock = new ReentrantLock();
    this.consumersByContext = new LinkedHashMap();
    this.contextByConsumer = new LinkedHashMap();
    this.pendingCleanups = new LinkedHashMap();
  }

  @Override
  public final void addListener(Context context, CallbackExecutor executor, LayoutInfoListener listener) {
    try {
      lock.lock();
      try {
        LinkedHashMap consumers = this.consumersByContext;
        LayoutInfoBroadcaster existing = (LayoutInfoBroadcaster) consumers.get(context);
        LinkedHashMap contexts = this.contextByConsumer;
        // Only the first listener for a context creates a broadcaster and subscribes; later ones
        // just join it.
        if (existing == null) {
          LayoutInfoBroadcaster created = new LayoutInfoBroadcaster(context);
          consumers.put(context, created);
          contexts.put(listener, context);
          created.addListener(listener);
          if (context instanceof Activity) {
            AdapterSubscription subscription = this.factory.subscribe(this.windowLayoutComponent,
                ReflectionSupport.classOf(WindowLayoutInfo.class), (Activity) context,
                new BoundMethodReference(1, created, LayoutInfoBroadcaster.class, "accept",
                    "accept(Landroidx/window/extensions/layout/WindowLayoutInfo;)V", 0, 0));
            this.pendingCleanups.put(created, subscription);
          } else {
            // Non-Activity contexts are never subscribed; their broadcaster is fed one
            // WindowLayoutInfo built from EmptyListHolder.value.
            created.accept(new WindowLayoutInfo(EmptyListHolder.value));
          }
        } else {
          existing.addListener(listener);
          contexts.put(listener, context);
        }
      } finally {
        lock.unlock();
      }
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  @Override
  public final void removeListener(LayoutInfoListener listener) {
    try {
      lock.lock();
      try {
        LinkedHashMap consumers = this.consumersByContext;
        LinkedHashMap contexts = this.contextByConsumer;
        Context context = (Context) contexts.get(listener);
        // An unknown listener, or one whose broadcaster is gone, is ignored.
        if (context == null)
          return;
        LayoutInfoBroadcaster consumer = (LayoutInfoBroadcaster) consumers.get(context);
        if (consumer == null)
          return;
        Set listeners = consumer.listeners;
        ReentrantLock consumerLock = consumer.lock;
        // The broadcaster's own lock guards its listener set while this repository's lock is also
        // held.
        consumerLock.lock();
        try {
          listeners.remove(listener);
        } finally {
          consumerLock.unlock();
        }
        contexts.remove(listener);
        // Once the set is empty, the context entry is dropped and the stored subscription, if any,
        // is removed reflectively through its removeMethod.
        if (listeners.isEmpty()) {
          consumers.remove(context);
          AdapterSubscription subscription = (AdapterSubscription) this.pendingCleanups.remove(consumer);
          if (subscription != null) {
            subscription.removeMethod.invoke(subscription.target, subscription.proxy);
          }
        }
      } finally {
        lock.unlock();
      }
    } catch (Throwable throwable) {
      // A checked exception from the reflective call is rethrown as is, without wrapping.
      throw sneakyThrow(throwable);
    }
  }

  // Rethrows checked exceptions from the reflective calls without declaring them.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
