package unnamed;

import java.util.Collections;
import java.util.Map;

public final class EmptyMapHolder {
  public static final Map value = Collections.emptyMap();
}
