package unnamed;

public final class VideoOnlyType extends VisualMediaType {
  public static final VideoOnlyType INSTANCE = new VideoOnlyType();

  private VideoOnlyType() {
    super("video/*");
  }
}
