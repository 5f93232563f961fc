package unnamed;

/**
 * One user's game settings: the general options and the rules of each game type. GameSettingsStore
 * sets the defaults and keeps them in the user's prefs.
 */
public class GameOptions
{
  public int aiLevel;
  public boolean hintsAvailable, validMoveHints, oneClickControls, fastCPU, showSDS, autoRoll;

  public Backgammon backgammon = new Backgammon();
  public Checkers checkers = new Checkers();
  public Chess chess = new Chess();
  public Ludo ludo = new Ludo();
  public Reversi reversi = new Reversi();
  public Snakes snakes = new Snakes();
  public Tic tic = new Tic();

  /**
   * The store is not kept; the fields hold Java defaults (0, false) until the store sets them.
   */
  public GameOptions( GameSettingsStore store )
  {
  }

  /**
   * The rule classes are static, so each can be built without a GameOptions.
   */
  public static class Backgammon
  {
    public boolean doublingCube, crawford;
    public int pointsToWin;
  }

  public static class Checkers
  {
    public int startPlayer, huffing;
  }

  public static class Chess
  {
    public boolean enPassant, castling;
    public int startPlayer;
  }

  public static class Ludo
  {
    public int enterRollValue, breakoutRollValue;
    public boolean multiStartOn, safeColoursOn, bonusSteps, alwaysRunHome;
  }

  public static class Reversi
  {
    public int startPlayer;
    public boolean pieceAnimation;
  }

  // Snakes and ladders; moveAgainCount is the roll that gives another roll, 0 for none.
  public static class Snakes
  {
    public int moveAgainCount, boardSize, ladderDensity, ladderLength, snakeDensity, snakeLength;
    public boolean stickyFinish, waitForAll;
  }

  // Tic-tac-toe; startPlayer 2 is the loser of the last game, 255 a random player.
  public static class Tic
  {
    public int startPlayer;
  }
}
