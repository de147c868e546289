package unnamed;

/** The photo picker's tab to open on; DEFAULT leaves the choice to the picker. */
public enum PickerTab {
  DEFAULT
}
