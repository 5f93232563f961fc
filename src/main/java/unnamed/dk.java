package unnamed;

/** Chess (game type 2): this build holds only the game form that processTurn names. */
public final class dk extends GameScreen
{
  /**
   * Fixed at 2; the four game forms here return 0 to 3, one number each.
   */
  public int getGameType()
  {
    return 2;
  }

  /**
   * Left empty: ending a turn takes no extra step in this form.
   */
  protected void endTurn()
  {
  }
}
