package unnamed;

/** Backgammon (game type 0): this build holds only the game form that processTurn names. */
public final class br extends GameScreen
{
  /**
   * Fixed at 0; the four game forms here return 0 to 3, one number each.
   */
  public int getGameType()
  {
    return 0;
  }

  /**
   * Left empty: ending a turn takes no extra step in this form.
   */
  protected void endTurn()
  {
  }
}
