// Stand-in for the Flutter engine's channel call: a call from the Dart side with its method, its
// arguments and, for a message channel, the callback that hands the answer back to the caller.
package unnamed;

import java.util.Map;
import java.util.function.Consumer;

public final class PlatformCall {
  public final String method;
  public final Object arguments;
  private final Consumer<Object> replier;

  public PlatformCall(String method, Object arguments, Consumer<Object> replier) {
    this.method = method;
    this.arguments = arguments;
    this.replier = replier;
  }

  public Object argument(String key) {
    // Null arguments throw NullPointerException here; Flutter's MethodCall.argument returns null.
    return ((Map) arguments).get(key);
  }

  public void reply(Object value) {
    replier.accept(value);
  }
}
