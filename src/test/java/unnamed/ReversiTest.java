package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/** J6: reversi from the title menu. */
public class ReversiTest extends AppTestBase
{
  private static Board start( int seat1, int level ) throws Exception
  {
    GameSettingsStore store = store();
    store.players[4].playerTypes[0] = 1;
    store.players[4].playerTypes[1] = seat1;
    store.settings.aiLevel = level;
    store.settings.reversi.startPlayer = 0;
    store.settings.reversi.pieceAnimation = false;
    store.settings.showSDS = false;
    return (Board) startGame( 2 ).controller;
  }

  private static void tapCell( int i ) throws Exception
  {
    tap( Board.X + Board.CELL * (i % 8) + 12, Board.Y + Board.CELL * (i / 8) + 12 );
  }

  @Test
  public void aTapFlipsAnIllegalTapDoesNothingAndUndoTakesTheMovesBack() throws Exception
  {
    Board board = start( 2, 2 );
    tapCell( 0 ); // illegal: flips nothing
    assertEquals( 2, Board.count( board.cells, 0 ) );
    tapCell( 19 ); // brackets 27 against 35
    assertEquals( 0, board.cells[27] );
    frames( 14 ); // the computer's reply
    assertEquals( 3, Board.count( board.cells, 1 ) );
    assertEquals( 3, Board.count( board.cells, 0 ) );
    key( 'u' );
    assertEquals( 2, Board.count( board.cells, 0 ) );
    assertEquals( 2, Board.count( board.cells, 1 ) );
    assertEquals( -1, board.cells[19] );
  }

  @Test
  public void flipsRunInEveryDirectionUntilAnOwnPiece() throws Exception
  {
    byte[] c = new byte[64];
    java.util.Arrays.fill( c, (byte) -1 );
    int[] ends = { 9, 11, 13, 25, 29, 41, 43, 45 }; // all eight directions from 27
    for( int i = 0; i < ends.length; i++ )
    {
      c[ends[i]] = 0;
      c[(ends[i] + 27) / 2] = 1;
    }
    c[5] = 1; // not bracketed: stays
    assertEquals( 8, Board.flip( c, 27, 0, true ) );
    assertEquals( 1, Board.count( c, 1 ) );
    assertEquals( 0, Board.flip( c, 63, 0, false ) );
  }

  @Test
  public void aPlayerWithNoMovePassesAndAFullBoardEndsWithTheWinnerByCount() throws Exception
  {
    Board board = start( 1, 0 );
    midlet.setState( 0 ); // the frame loop stops while the position is set
    java.util.Arrays.fill( board.cells, (byte) 0 );
    board.cells[62] = 1;
    board.cells[63] = -1;
    board.setCurrentPlayer( (byte) 1 ); // no move for 1: passes
    assertTrue( ((MenuItem) ((BoardScreen) app.ui.forms.get( 1010 )).players.elementAt( 1 )).isSelectable() );
    board.setCurrentPlayer( (byte) 0 );
    board.placeAt( 7, 7 );
    assertSame( Result.OK, board.commitMove() );
    assertEquals( 0, board.winner );
    assertTrue( ((BoardScreen) app.ui.forms.get( 1010 )).gameOver );
    midlet.setState( AppMidlet.FRAME_STATE );
  }
}
