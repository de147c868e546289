package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

/** Opens the photo picker for several items, at most limit and at most the request's maximum. */
public final class MultiplePickContract extends SinglePickContract {
  public final int limit;

  public MultiplePickContract(int limit) {
    this.limit = limit;
  }

  @Override
  public Intent createIntent(Activity activity, MediaRequest request) {
    return super.createIntent(activity, request)
        .putExtra(MediaStore.EXTRA_PICK_IMAGES_MAX, Math.min(limit, request.maxItems));
  }
}
