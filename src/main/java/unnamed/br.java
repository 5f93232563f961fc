package unnamed;

/** Backgammon (game type 0): out of scope, only the game form that processTurn names. */
public final class br extends GameScreen
{
  public int getMaxPlayers()
  {
    return 0;
  }

  protected void endTurn()
  {
  }
}
