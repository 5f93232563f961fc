package unnamed;

/** One seat of a new game: type (0 empty, 1 human, 2 computer), name and colour. */
public final class PlayerSlot
{
  public int playerType;
  public String name;
  /**
   * The constructor sets nothing, so fields start as 0 and null.
   */
  public int colour;

  public PlayerSlot( PlayerInit init )
  {
  }
}
