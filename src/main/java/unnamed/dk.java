package unnamed;

/** Chess (game type 2): out of scope, only the game form that processTurn names. */
public final class dk extends GameScreen
{
  public int getMaxPlayers()
  {
    return 2;
  }

  protected void endTurn()
  {
  }
}
