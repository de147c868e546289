package unnamed;

/** One photo picker request: what it shows, how many items at most, and its first tab. */
public final class MediaRequest {
  public VisualMediaType mediaType;
  public int maxItems;
  public PickerTab defaultTab;
}
