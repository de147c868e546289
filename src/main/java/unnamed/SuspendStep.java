package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.jvm.internal.BaseContinuationImpl;

/** One step of a coroutine; it runs in the context of the continuation that it completes. */
public abstract class SuspendStep extends BaseContinuationImpl {
  public SuspendStep(Continuation completion) {
    super(completion);
  }

  @Override
  public CoroutineContext getContext() {
    return getCompletion().getContext();
  }
}
