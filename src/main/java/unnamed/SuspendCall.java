/*
 * Runs body once as a resumable step, passing itself as the continuation. When resumed, it hands
 * back the resumed value.
 */
package unnamed;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;

public final class SuspendCall extends SuspendStep {
  public int label;
  public final SuspendBody body;

  public SuspendCall(SuspendBody body, Continuation continuation) {
    super(continuation);
    this.body = body;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    if (this.label == 0) {
      this.label = 1;
      ResultKt.throwOnFailure(obj);
      MiscUtils.checkFunctionArity(1, body);
      return body.call(this);
    }
    if (this.label == 1) {
      this.label = 2;
      ResultKt.throwOnFailure(obj);
      return obj;
    }
    // label 0 calls body, label 1 returns the resumed value, and any later resume is rejected.
    Failures.illegalState("This coroutine had already completed");
    return null;
  }
}
