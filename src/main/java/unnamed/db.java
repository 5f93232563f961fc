package unnamed;

/** Checkers (game type 1): this build holds only the game form that processTurn names. */
public final class db extends GameScreen
{
  /**
   * Fixed at 1; the four game forms here return 0 to 3, one number each.
   */
  public int getGameType()
  {
    return 1;
  }

  /**
   * Left empty: ending a turn takes no extra step in this form.
   */
  protected void endTurn()
  {
  }
}
