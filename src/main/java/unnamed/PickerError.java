package unnamed;

/** A picker failure that the Dart side receives as [code, message, null]. */
public final class PickerError extends RuntimeException {
  public final String code;
  public final String errorMessage;

  public PickerError(String code, String errorMessage) {
    super(errorMessage);
    this.code = code;
    this.errorMessage = errorMessage;
  }
}
