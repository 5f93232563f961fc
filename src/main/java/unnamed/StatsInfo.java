package unnamed;

// The counters of one game type for one user.
public class StatsInfo
{
  public int gamesPlayed;
  /**
   * This is kept as a long, unlike the int counters.
   */
  public long timePlayed;
  // 65535 when no game has been won yet.
  public int lastWinner;
  public int gamesHumanWon;

  public StatsInfo( GameSettingsStore store )
  {
  }
}
