package unnamed;

/**
 * Form life cycle: INIT once added, EXIT once removed, CLOSE when the form above it closed and it
 * is on top again. The registry does not send RESUME.
 */
public final class ActionType
{
  public static final ActionType INIT = new ActionType();
  public static final ActionType EXIT = new ActionType();
  public static final ActionType CLOSE = new ActionType();
  public static final ActionType RESUME = new ActionType();

  /**
   * Private, so the four constants are the only values and == compares them.
   */
  private ActionType()
  {
  }
}
