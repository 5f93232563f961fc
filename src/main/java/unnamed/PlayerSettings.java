package unnamed;

// The seats of one game type for one user; type 0 is an empty seat, 1 a human, 2 the computer.
public class PlayerSettings
{
  public int totalPlayers;
  public int[] playerTypes = new int[ 4 ];
  /**
   * Names start empty, not null, so a new seat shows no "null" text.
   */
  public String[] playerNames = { "", "", "", "" };

  public PlayerSettings( GameSettingsStore store )
  {
  }
}
