// Stand-in for the Flutter engine's method call handler type.
package unnamed;

public interface ChannelCallHandler {
  void handle(PlatformCall call, ChannelResult result);
}
