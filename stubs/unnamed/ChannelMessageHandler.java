// Stand-in for the Flutter engine's message handler type (a message channel of the Dart side).
package unnamed;

public interface ChannelMessageHandler {
  void dispatch(Object arguments, PlatformCall call);
}
