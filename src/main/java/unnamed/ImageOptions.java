package unnamed;

/** The Dart side's options for picked images; none are read on this side. */
public final class ImageOptions {}
