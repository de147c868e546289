package unnamed;

/** The Dart side's options for picked videos; none are read on this side. */
public final class VideoOptions {}
