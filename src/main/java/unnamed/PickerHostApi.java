package unnamed;

/** The picker's host side, answering the Dart side's retrieve call. */
public interface PickerHostApi {
  Object retrieveLostData();
}
