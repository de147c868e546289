/*
 * Runs SuspendCall with three bodies, one returning a value, one throwing and one suspending, and
 * records what reaches the completion. Failures are unwrapped from Kotlin's Result.Failure so they
 * compare equal to the thrown exception.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.List;
import kotlin.Result;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import org.junit.Test;

/** The Kotlin caller's part: a suspend body started as one coroutine step. */
public class SuspendCallTest {
  private final List<Object> completed = new ArrayList<>();
  private final Continuation<Object> completion = new Continuation<Object>() {
    public CoroutineContext getContext() {
      return EmptyCoroutineContext.INSTANCE;
    }

    public void resumeWith(Object result) {
      completed.add(result instanceof Result.Failure ? ((Result.Failure) result).exception : result);
    }
  };

  @Test
  public void theBodysValueOrFailureOrLaterValueReachesTheCompletionOnce() {
    // Resuming with Unit runs the body at once, and a plain value goes straight to the completion.
    new SuspendCall(continuation -> "done", completion).resumeWith(Unit.INSTANCE);
    IllegalStateException failure = new IllegalStateException("body failed");
    new SuspendCall(continuation -> {
      throw failure;
    }, completion).resumeWith(Unit.INSTANCE);

    List<Continuation> suspended = new ArrayList<>();
    SuspendCall call = new SuspendCall(continuation -> {
      suspended.add(continuation);
      // Returning COROUTINE_SUSPENDED holds the completion back until the call, handed to the body
      // as its continuation, is resumed.
      return IntrinsicsKt.getCOROUTINE_SUSPENDED();
    }, completion);
    call.resumeWith(Unit.INSTANCE);
    assertEquals(List.of("done", failure), completed);
    assertSame(call, suspended.get(0));
    call.resumeWith("later");
    // A second resume reaches the completion as a failure with an already-completed message.
    call.resumeWith("again");
    assertEquals("later", completed.get(2));
    assertEquals("This coroutine had already completed", ((Throwable) completed.get(3)).getMessage());
  }
}
