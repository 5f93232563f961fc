package unnamed;

/**
 * Outcome of an engine call. Each constant is a single instance, so results are compared with ==.
 */
public final class Result
{
  public static final Result OK = new Result(0);
  public static final Result HANDLED = new Result(1);
  public static final Result IGNORED = new Result(2);
  public static final Result EXIT = new Result(3);
  public static final Result ERROR = new Result(-1);
  public static final Result FATAL = new Result(-2);
  public static final Result STORAGE_ERROR = new Result(-3);
  public static final Result NO_MEMORY = new Result(-4);
  public static final Result NOT_FOUND = new Result(-5);

  /** Reported in the error alert; negative codes are errors. */
  public final int code;

  private Result( int code )
  {
    this.code = code;
  }

  public final boolean isError()
  {
    // OK, HANDLED, IGNORED and EXIT are not errors; ERROR through NOT_FOUND are.
    return code < 0;
  }
}
