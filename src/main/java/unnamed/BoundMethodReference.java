package unnamed;

import androidx.window.extensions.layout.WindowLayoutInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

/** A reference to accept(WindowLayoutInfo) bound to its receiver broadcaster. */
public final class BoundMethodReference extends FunctionReferenceImpl implements Function1 {
  public BoundMethodReference(int arity, Object receiver, Class owner, String name, String signature,
      int flags, int kind) {
    super(arity, receiver, owner, name, signature, flags);
  }

  @Override
  public Object invoke(Object info) {
    ((LayoutInfoBroadcaster) this.receiver).accept((WindowLayoutInfo) info);
    return Unit.INSTANCE;
  }
}
