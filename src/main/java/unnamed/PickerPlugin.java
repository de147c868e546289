package unnamed;

import android.app.Activity;

/** The image picker: registers its four message channels and binds its activity's delegate. */
public final class PickerPlugin implements PickerHostApi {
  public static final String CHANNEL = "image_picker/";
  public final ActivityBinding binding;

  public PickerPlugin(ChannelMessenger messenger, Activity activity) {
    messenger.setMessageHandler(CHANNEL + "pickImages", new PickerCallHandler(this, 0));
    messenger.setMessageHandler(CHANNEL + "pickVideos", new PickerCallHandler(this, 1));
    messenger.setMessageHandler(CHANNEL + "pickMedia", new PickerCallHandler(this, 2));
    messenger.setMessageHandler(CHANNEL + "retrieveLostResults", new PickerCallHandler(this, 3));
    this.binding = new ActivityBinding(activity, new PickerDelegate(activity));
  }

  @Override
  public Object retrieveLostData() {
    return binding.delegate.retrieveLostData();
  }
}
