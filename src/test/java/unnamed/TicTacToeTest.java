/*
 * Plays Tic-tac-toe through the menu and the shared helpers. The tests cover: a tapped win by two
 * humans, the Replay path, the start-player option, a full-board draw, a level-2 computer that
 * blocks and can be undone, and two level-0 computers playing to the end.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/** Tic-tac-toe from the title menu, by keys and taps, against humans and the computer. */
public class TicTacToeTest extends AppTestBase
{
  /**
   * Walks all nine cells in order of the array's first index, counting one mark.
   */
  private static int count( TicTacToeBoard board, int mark )
  {
    int n = 0;
    for( int i = 0; i < 9; i++ )
    {
      n += board.cells[i / 3][i % 3] == mark ? 1 : 0;
    }
    return n;
  }

  @Test
  public void twoHumansPlayByTapsToAWinThenReplay() throws Exception
  {
    TicTacToeBoard board = startTicTacToe( 1, 1, 0 );
    // The stats persist across tests, so the check is relative to this value.
    int won = store().stats[6].gamesHumanWon;
    tapCell( 0, 0 );
    tapCell( 1, 0 );
    tapCell( 0, 1 );
    // The cell is already held by a cross, so the counts below stay at two crosses.
    tapCell( 0, 1 ); // taken: nothing happens
    assertEquals( 2, count( board, 0 ) );
    tapCell( 1, 1 );
    tapCell( 0, 2 );
    assertTrue( board.screen.gameOver );
    assertEquals( 0, board.winner );
    // Lets the game-over screen settle before Enter closes it.
    frames( 10 );
    key( '\r' );
    assertTrue( top() instanceof TicTacToeMenu );
    assertEquals( 0, store().stats[6].lastWinner );
    assertEquals( won + 1, store().stats[6].gamesHumanWon );
    key( '\ue006' ); // Replay
    assertTrue( top() instanceof NewGameForm );
    key( '\ue006' ); // Start
    assertEquals( 0, count( (TicTacToeBoard) ((TicTacToeGame) app.ui.forms.get( 1010 )).controller, 0 ) );
  }

  @Test
  public void theWhoStartsOptionGivesNoughtsTheFirstMove() throws Exception
  {
    GameSettingsStore store = store();
    store.players[6].playerTypes[0] = 1;
    store.players[6].playerTypes[1] = 1;
    store.settings.tic.startPlayer = 1;
    store.settings.showSDS = false;
    TicTacToeBoard board = (TicTacToeBoard) startGame( 0 ).controller;
    tapCell( 1, 1 );
    assertEquals( 1, board.cells[1][1] );
  }

  @Test
  public void aDrawEndsWithNoWinner() throws Exception
  {
    TicTacToeBoard board = startTicTacToe( 1, 1, 0 );
    // Crosses take (0,0), (2,0), (0,1), (1,2) and (2,2), and noughts take (1,0), (1,1), (2,1) and
    // (0,2). All nine cells fill with no line of three.
    int[] moves = { 0, 0, 1, 0, 2, 0, 1, 1, 0, 1, 2, 1, 1, 2, 0, 2, 2, 2 };
    for( int i = 0; i < moves.length; i += 2 )
    {
      tapCell( moves[i], moves[i + 1] );
    }
    assertTrue( board.screen.gameOver );
    assertEquals( -1, board.winner );
  }

  @Test
  public void levelTwoBlocksAnOpenTwoAndUndoTakesTheMoveBack() throws Exception
  {
    TicTacToeBoard board = startTicTacToe( 1, 2, 2 );
    // The cursor goes from the centre up and left, so the first cross lands in a corner.
    key( '\ue001' ); // the cursor starts in the centre: up, left, fire
    key( '\ue003' );
    key( '\r' );
    frames( 12 ); // the computer's reply
    assertEquals( 1, count( board, 1 ) );
    int first = board.cells[1][1] == 1 ? 2 : 1;
    // a second cross next to the first: the computer must take the third cell of the line
    key( first == 2 ? '\ue004' : '\ue002' );
    key( '\r' );
    frames( 12 );
    assertEquals( 1, first == 2 ? board.cells[0][2] : board.cells[2][0] );
    // One undo takes back both the second cross and the computer's block, leaving one mark each.
    key( 'u' );
    assertEquals( 1, count( board, 0 ) );
    assertEquals( 1, count( board, 1 ) );
  }

  @Test
  public void levelZeroComputersPlayOnlyFreeCells() throws Exception
  {
    TicTacToeBoard board = startTicTacToe( 2, 2, 0 );
    for( int i = 0; i < 60 && !board.screen.gameOver; i++ )
    {
      frames( 2 );
    }
    assertTrue( board.screen.gameOver );
    int crosses = count( board, 0 ), noughts = count( board, 1 );
    // Crosses move first, so they are either level with noughts or one ahead.
    assertTrue( crosses - noughts == 0 || crosses - noughts == 1 );
    // Slot 0's value is expected to fall from 5 by one for each cross placed.
    assertEquals( 5 - crosses, board.slots[0].value );
  }
}
