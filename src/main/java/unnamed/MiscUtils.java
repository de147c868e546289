package unnamed;

import java.util.List;

import kotlin.jvm.internal.TypeIntrinsics;

public final class MiscUtils {
  public static void replyError(ResultReply reply, PickerError error) {
    reply.error(error);
  }

  public static List wrapResult(Object result) {
    return ListUtils.listOf(new Object[]{result});
  }

  // Throws ClassCastException unless the object is a function taking this many arguments.
  public static void checkFunctionArity(int arity, Object function) {
    TypeIntrinsics.beforeCheckcastToFunctionOfArity(function, arity);
  }
}
