package unnamed;

import org.junit.BeforeClass;

/**
 * Starts the MIDlet in MicroEmulator (headless, record stores in memory) once per test class, and
 * feeds it keys and taps through the canvas the way the device does.
 */
public abstract class AppTestBase
{
  /**
   * Static, so every test in a class shares one running MIDlet and whatever state earlier tests
   * left in it.
   */
  protected static AppMidlet midlet;
  protected static com.drarolix.boardgames2.GameScreen app;

  @BeforeClass
  public static void startMidlet() throws Exception
  {
    launch( new String[0] );
  }

  protected static void launch( String[] options ) throws Exception
  {
    // The caller's options go first so that the main class stays the last argument. The five fixed
    // ones are the flags, a 240 by 320 screen and the class.
    String[] args = new String[options.length + 5];
    System.arraycopy( options, 0, args, 0, options.length );
    System.arraycopy( new String[] { "--usesystemclassloader", "--resizableDevice", "240", "320",
        "com.drarolix.boardgames2.JMEMain" }, 0, args, options.length, 5 );
    org.microemu.app.Headless.main( args );
    // Waits at most 400 × 25 ms = 10 s for the MIDlet to exist and leave state 0.
    for( int i = 0; i < 400 && (BoardGameMidlet.instance == null || BoardGameMidlet.instance.state == 0); i++ )
    {
      Thread.sleep( 25 );
    }
    midlet = (AppMidlet) BoardGameMidlet.instance;
    app = (com.drarolix.boardgames2.GameScreen) midlet.app;
    frames( 4 );
  }

  protected static void frames( int n ) throws InterruptedException
  {
    // Waits n × FRAME_STATE × 10 ms plus a 20 ms margin.
    Thread.sleep( n * AppMidlet.FRAME_STATE * 10 + 20 );
  }

  /** A key as the canvas delivers it, then two frames. */
  protected static void key( char c ) throws InterruptedException
  {
    // The char is set before the flag, because the frame loop may take the key as soon as it sees
    // pendingKey.
    midlet.pendingChar = c;
    midlet.pendingKey = true;
    // No timeout: the frame loop clears the flag when it takes the key, so it must be running when
    // key is called.
    while( midlet.pendingKey )
    {
      Thread.sleep( 5 );
    }
    frames( 2 );
  }

  protected static void tap( int x, int y ) throws InterruptedException
  {
    // Press and release come a frame apart, so the app sees them as two separate events.
    midlet.canvas.pointerPressed( x, y );
    frames( 1 );
    midlet.canvas.pointerReleased( x, y );
    frames( 2 );
  }

  /** From the title menu, the game of that menu row through the new-game form's Start, past the tips. */
  protected static GameScreen startGame( int row ) throws Exception
  {
    // A single back key only, so the caller must be at most one form away from the title menu.
    if( !(top() instanceof MainMenuForm) )
    {
      key( '\ue007' );
    }
    // Row 0 is the top entry and needs no key.
    for( int i = 0; i < row; i++ )
    {
      key( '\ue002' );
    }
    key( '\r' );
    key( '\ue006' ); // Start
    if( top() instanceof TipsForm )
    {
      key( '\r' );
    }
    // The game form always has id 1010, whichever game was chosen.
    return (GameScreen) app.ui.forms.get( 1010 );
  }

  /** Tic-tac-toe with the given seats (1 human, 2 computer) and level; crosses start, no intro band. */
  protected static TicTacToeBoard startTicTacToe( int seat0, int seat1, int level ) throws Exception
  {
    GameSettingsStore store = store();
    // Entry 6 holds tic-tac-toe's seats. These are set before startGame, which reads them when the
    // game starts.
    store.players[6].playerTypes[0] = seat0;
    store.players[6].playerTypes[1] = seat1;
    store.settings.aiLevel = level;
    store.settings.tic.startPlayer = 0;
    store.settings.showSDS = false;
    return (TicTacToeBoard) startGame( 0 ).controller;
  }

  protected static void tapCell( int col, int row ) throws Exception
  {
    // Cells are 56 px squares starting at (20, 86), and +28 hits the centre. Cell (1, 2) is tapped
    // at 20 + 56 + 28 = 104, 86 + 112 + 28 = 226.
    tap( 20 + 56 * col + 28, 86 + 56 * row + 28 );
  }

  /** Crosses take the left column by taps, noughts the middle one. */
  protected static void crossesTakeTheLeftColumn() throws Exception
  {
    // Column and row pairs, crosses first: crosses play (0,0), (0,1), (0,2) and noughts (1,0),
    // (1,1), so the fifth tap wins.
    int[] moves = { 0, 0, 1, 0, 0, 1, 1, 1, 0, 2 };
    for( int i = 0; i < moves.length; i += 2 )
    {
      tapCell( moves[i], moves[i + 1] );
    }
  }

  /** Crosses take the left column, then the press of a tap on an empty cell leaves the game-over screen. */
  protected static void crossesWinByTaps() throws Exception
  {
    crossesTakeTheLeftColumn();
    // Ten frames let the game-over screen appear before the tap. Cell (2, 2) is still empty after
    // those moves.
    frames( 10 );
    tapCell( 2, 2 );
  }

  protected static Form top()
  {
    return app.ui.forms.top();
  }

  protected static GameSettingsStore store()
  {
    return (GameSettingsStore) app.ui.forms.get( 1190 );
  }
}
