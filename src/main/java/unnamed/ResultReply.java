package unnamed;

/** Answers one picker message: a result as a one-item list, an error as [code, message, null]. */
public final class ResultReply {
  public final PlatformCall call;
  public final int kind;

  public ResultReply(PlatformCall call, int kind) {
    this.call = call;
    this.kind = kind;
  }

  public void success(Object value) {
    call.reply(MiscUtils.wrapResult(value));
  }

  public void error(PickerError error) {
    call.reply(ListUtils.listOf(new Object[]{error.code, error.errorMessage, null}));
  }
}
