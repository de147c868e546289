// Stand-in for the Flutter engine's method channel result: the answer to one call from the Dart side.
package unnamed;

public interface ChannelResult {
  void success(Object result);

  void error(String code, String message, Object details);

  void notImplemented();
}
