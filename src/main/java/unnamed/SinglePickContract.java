package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

/** Opens the photo picker for one item. */
public class SinglePickContract {
  public Intent createIntent(Activity activity, MediaRequest request) {
    Intent intent = new Intent(MediaStore.ACTION_PICK_IMAGES);
    if (request.mediaType.mimeType != null) {
      intent.setType(request.mediaType.mimeType);
    }
    return intent;
  }
}
