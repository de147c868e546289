package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

/** A suspend body: a function of the continuation that may answer COROUTINE_SUSPENDED. */
public interface SuspendBody extends Function1<Continuation, Object> {
  Object call(Continuation continuation);

  @Override
  default Object invoke(Continuation continuation) {
    return call(continuation);
  }
}
