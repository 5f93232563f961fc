package unnamed;

/** Turns on the debug keys of the game forms. */
public final class DebugFlags
{
  /**
   * False by default; nothing here sets it.
   */
  public static boolean enabled = false;
}
