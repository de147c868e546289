// Stand-in for the Flutter engine's messenger: keeps the handlers by channel name, and lets a
// caller standing in for the Dart side reach them. No codec: arguments pass as they are.
package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

public final class ChannelMessenger {
  private final Map<String, ChannelCallHandler> callHandlers = new HashMap<>();
  private final Map<String, ChannelMessageHandler> messageHandlers = new HashMap<>();

  public void setCallHandler(String channel, ChannelCallHandler handler) {
    callHandlers.put(channel, handler);
  }

  public void setMessageHandler(String channel, ChannelMessageHandler handler) {
    messageHandlers.put(channel, handler);
  }

  /** The Dart side invokes a method on a method channel. */
  public void invokeMethod(String channel, String method, Object arguments, ChannelResult result) {
    // A channel without a handler throws NullPointerException here, whereas Flutter answers the
    // Dart caller with a missing-plugin error.
    callHandlers.get(channel).handle(new PlatformCall(method, arguments, null), result);
  }

  /** The Dart side sends a message on a message channel; reply receives the answer. */
  public void send(String channel, Object arguments, Consumer<Object> reply) {
    messageHandlers.get(channel).dispatch(arguments, new PlatformCall(null, arguments, reply));
  }
}
