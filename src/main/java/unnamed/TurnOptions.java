package unnamed;

/** Turn-timer settings that a game form passes to BaseScreen.setOptions. */
public final class TurnOptions
{
  /**
   * The fields start as 0 and false until the game form fills them.
   */
  public int count, seconds;
  public boolean timed;
}
