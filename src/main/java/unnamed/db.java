package unnamed;

/** Checkers (game type 1): out of scope, only the game form that processTurn names. */
public final class db extends GameScreen
{
  public int getMaxPlayers()
  {
    return 1;
  }

  protected void endTurn()
  {
  }
}
