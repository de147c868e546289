package unnamed;

public final class GeneralOptions {
  public final boolean allowMultiple;
  public final boolean usePhotoPicker;
  /** The most items to pick, or null for no limit. */
  public final Long limit;

  public GeneralOptions(boolean allowMultiple, boolean usePhotoPicker, Long limit) {
    this.allowMultiple = allowMultiple;
    this.usePhotoPicker = usePhotoPicker;
    this.limit = limit;
  }
}
