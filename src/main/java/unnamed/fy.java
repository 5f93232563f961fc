package unnamed;

/** Ludo (game type 3): this build holds only the game form that processTurn names. */
public final class fy extends GameScreen
{
  /**
   * Fixed at 3; the four game forms here return 0 to 3, one number each.
   */
  public int getGameType()
  {
    return 3;
  }

  /**
   * Left empty: ending a turn takes no extra step in this form.
   */
  protected void endTurn()
  {
  }
}
