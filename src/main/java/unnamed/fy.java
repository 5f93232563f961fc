package unnamed;

/** Ludo (game type 3): out of scope, only the game form that processTurn names. */
public final class fy extends GameScreen
{
  public int getMaxPlayers()
  {
    return 3;
  }

  protected void endTurn()
  {
  }
}
