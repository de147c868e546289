package unnamed;

public final class MediaSelection {
  public final ImageOptions imageOptions;

  public MediaSelection(ImageOptions imageOptions) {
    this.imageOptions = imageOptions;
  }
}
