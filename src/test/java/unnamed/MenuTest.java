package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/** The title menu, the new-game form and leaving a game. */
public class MenuTest extends AppTestBase
{
  @Test
  public void seatsChosenInTheNewGameFormStartTheGameAndBackReturnsToTheTitle() throws Exception
  {
    key( '\ue002' );
    key( '\ue002' );
    key( '\r' ); // Reversi
    assertTrue( top() instanceof NewGameForm );
    key( '\ue002' );
    key( '\ue002' ); // the second seat
    key( '\ue004' ); // computer becomes human
    key( '\ue006' ); // Start
    if( top() instanceof TipsForm )
    {
      key( '\r' );
    }
    BoardScreen game = (BoardScreen) app.ui.forms.get( 1010 );
    // Entry 4 is Reversi's. gamesPlayed already counts the game just started.
    assertEquals( 1, store().players[4].playerTypes[1] );
    assertEquals( 1, store().stats[4].gamesPlayed );
    assertEquals( 2, game.players.size() );
    // The second seat is human now, so it is not a HintPlayer.
    assertFalse( game.players.elementAt( 1 ) instanceof HintPlayer );
    key( '\ue007' ); // back
    assertTrue( top() instanceof MainMenuForm );
    // Back removes the game form, while the persistent store stays.
    assertNull( app.ui.forms.get( 1010 ) );
    assertNotNull( store() );
  }

  @Test
  public void snakesSkipsAnEmptySeatThatWouldLeaveOnePlayer() throws Exception
  {
    // Entry 5 is snakes: human, computer, human, empty.
    System.arraycopy( new int[] { 1, 2, 1, 0 }, 0, store().players[5].playerTypes, 0, 4 );
    key( '\ue002' );
    key( '\r' ); // Snakes and ladders
    key( '\ue003' ); // seat 1: human to empty, two seats still play
    key( '\ue002' );
    key( '\ue002' );
    key( '\ue004' ); // seat 2: computer to empty would leave one, so human
    key( '\ue006' ); // Start
    assertArrayEquals( new int[] { 0, 1, 1, 0 }, store().players[5].playerTypes );
    // Up to three backs, so the next test starts at the title menu.
    for( int i = 0; i < 3 && !(top() instanceof MainMenuForm); i++ )
    {
      key( '\ue007' );
    }
  }
}
