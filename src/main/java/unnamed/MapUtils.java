package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public final class MapUtils {
  public static Map mapOf(KeyValue[] entries) {
    Map map = new LinkedHashMap();
    for (KeyValue entry : entries) {
      map.put(entry.key, entry.value);
    }
    return map;
  }
}
