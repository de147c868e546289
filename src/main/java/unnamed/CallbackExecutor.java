package unnamed;

import java.util.concurrent.Executor;

/** The executor that a listener's caller names for its callbacks. */
public interface CallbackExecutor extends Executor {}
