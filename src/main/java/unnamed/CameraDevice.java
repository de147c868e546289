package unnamed;

public enum CameraDevice {
  REAR,
  FRONT
}
