package unnamed;

/** Where to pick from, and for the camera, which one. */
public final class SourceSpecification {
  public enum Type {
    CAMERA,
    GALLERY
  }

  public final Type type;
  public final CameraDevice camera;

  public SourceSpecification(Type type, CameraDevice camera) {
    this.type = type;
    this.camera = camera;
  }
}
