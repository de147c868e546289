/*
 * Stores one MIME type, fixed when a subclass calls the protected constructor and never changed
 * afterwards.
 */
package unnamed;

/** The kind of media a photo picker request shows; mimeType null shows images and videos. */
public abstract class VisualMediaType {
  public final String mimeType;

  protected VisualMediaType(String mimeType) {
    this.mimeType = mimeType;
  }
}
