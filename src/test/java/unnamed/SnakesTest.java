/*
 * Plays Snakes and ladders through the menu. The first test pauses the frame loop, places the
 * checkers near the finish, and then steers the human by keys until the win screen shows. The
 * second test moves one checker with a chosen roll while the loop is paused and ticks the board by
 * hand. It checks a ladder, a snake, and an overshoot of 100 with and without a sticky finish.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/** Snakes and ladders from the title menu. */
public class SnakesTest extends AppTestBase
{
  private static PlayerSetupForm start( int[] seats ) throws Exception
  {
    GameSettingsStore store = store();
    System.arraycopy( seats, 0, store.players[5].playerTypes, 0, 4 );
    store.settings.fastCPU = true;
    store.settings.showSDS = false;
    return (PlayerSetupForm) startGame( 1 );
  }

  @Test
  public void oneHumanAndTwoComputersPlayToTheWinScreenByKeys() throws Exception
  {
    PlayerSetupForm form = start( new int[] { 1, 2, 2, 0 } );
    store().settings.snakes.stickyFinish = true;
    LudoGame board = (LudoGame) form.controller;
    // Seat 3 is empty (type 0), so its checker is hidden.
    assertFalse( board.getChecker( (byte) 3 ).isVisible() );
    // near the end, with a sticky finish: the human finishes on 2 or more, the computers not in their first turn
    midlet.setState( 0 );
    int[] squares = { 98, 93, 93 };
    for( byte colour = 0; colour < 3; colour++ )
    {
      BoardSquare square = board.squareAt( squares[colour] );
      // Position, square membership and pixel position are all set, so the board's views of each
      // checker agree.
      board.getChecker( colour ).setPosition( (byte) squares[colour] );
      square.addChecker( colour );
      board.getChecker( colour ).setPixelPosition( square.getCheckerX(), square.getCheckerY(), false, false );
    }
    midlet.setState( AppMidlet.FRAME_STATE );
    int row = 0, col = 0; // the board's key cursor
    // The loop acts for the human only when the human's item has state 1 and the board reports
    // done.
    java.lang.reflect.Field state = PlayerItem.class.getDeclaredField( "state" );
    state.setAccessible( true );
    for( int i = 0; i < 3000 && !(top() instanceof WinFrame); i++ )
    {
      Checker human = board.getChecker( (byte) 0 );
      if( !(top() instanceof PlayerSetupForm) )
      {
        key( '\r' ); // start roll, dice
      }
      else if( form.currentPlayer == form.players.elementAt( 0 ) && state.getByte( form.currentPlayer ) == 1 && board.isDone() )
      {
        // fire on the checker's own square walks it; from off the board, on the square it reaches
        int n = (human.getPosition() > 0 ? human.getPosition() : board.getDiceValue()) - 1;
        // Rows run from the top and alternate direction. Square 98 gives n 97 and r 0, which is
        // even, so c is 9 - 7 = 2. Square 11 gives n 10 and r 8, so c is 9.
        int r = 9 - n / 10, c = r % 2 == 0 ? 9 - n % 10 : n % 10;
        // The cursor keys are modelled as only moving forward and wrapping at 10, so reaching a
        // row takes (r - row) mod 10 presses.
        for( ; row != r; row = (row + 1) % 10 )
        {
          key( '\ue002' );
        }
        for( ; col != c; col = (col + 1) % 10 )
        {
          key( '\ue004' );
        }
        key( '\r' );
      }
      else
      {
        frames( 1 );
      }
    }
    assertTrue( top() instanceof WinFrame );
    // The empty seat's checker never left the start.
    assertEquals( 0, board.getChecker( (byte) 3 ).getPosition() );
  }

  /** With the frame loop paused, one checker is moved the way a computer's turn moves it. */
  private static int move( LudoGame board, int from, int roll ) throws InterruptedException
  {
    byte colour = 0;
    board.setCurColour( colour );
    board.getChecker( colour ).setPosition( (byte) from );
    board.squareAt( from ).addChecker( colour );
    do
    {
      // Rolls until the die shows the wanted value, so the move is fixed.
      board.rollDice( true, 0 );
    }
    while( board.getDiceValue() != roll );
    board.moveCurrentChecker();
    // The frame loop is paused, so the animation is ticked here, for up to 500 ticks.
    for( int i = 0; i < 500 && !board.isDone(); i++ )
    {
      board.tick();
      Thread.sleep( 10 );
    }
    board.squareAt( board.getChecker( colour ).getPosition() ).layoutCheckers();
    return board.getChecker( colour ).getPosition();
  }

  @Test
  public void laddersClimbSnakesSlideAndTheFinishBouncesOrSticks() throws Exception
  {
    PlayerSetupForm form = start( new int[] { 1, 1, 0, 0 } );
    frames( 4 );
    if( top() instanceof GameStartFrame )
    {
      key( '\r' );
    }
    LudoGame board = (LudoGame) form.controller;
    midlet.setState( 0 );
    // 4 + 6 lands on 10, and the result is 29.
    assertEquals( 29, move( board, 4, 6 ) );
    // 11 + 6 lands on 17, and the result is 2.
    assertEquals( 2, move( board, 11, 6 ) );
    store().settings.snakes.stickyFinish = false;
    // 97 + 6 overshoots 100. Without a sticky finish the checker stays at 97, and with one it ends
    // on 100.
    assertEquals( 97, move( board, 97, 6 ) );
    store().settings.snakes.stickyFinish = true;
    assertEquals( 100, move( board, 97, 6 ) );
    midlet.setState( AppMidlet.FRAME_STATE );
  }
}
