package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/** Reversi from the title menu. */
public class ReversiTest extends AppTestBase
{
  private static Board start( int seat1, int level ) throws Exception
  {
    GameSettingsStore store = store();
    // Seat 0 is always human; seat 1 and the level come from the caller.
    store.players[4].playerTypes[0] = 1;
    store.players[4].playerTypes[1] = seat1;
    store.settings.aiLevel = level;
    store.settings.reversi.startPlayer = 0;
    // With piece animation off, flips land at once.
    store.settings.reversi.pieceAnimation = false;
    store.settings.showSDS = false;
    return (Board) startGame( 2 ).controller;
  }

  private static void tapCell( int i ) throws Exception
  {
    // Cell i is row i / 8, column i % 8; the tap lands 12 px in from the cell's corner.
    tap( Board.X + Board.CELL * (i % 8) + 12, Board.Y + Board.CELL * (i / 8) + 12 );
  }

  /** With the frame loop held, the board from rows of 'x' (the human, 0), 'o' (the computer, 1) and '.'; the rest empty. */
  private static void setCells( Board board, String rows )
  {
    // The loop is held so that no frame sees a half-written board.
    midlet.setState( 0 );
    // -1 is empty. Rows fill from cell 0, so an 8-char string sets only the top row.
    java.util.Arrays.fill( board.cells, (byte) -1 );
    for( int i = 0; i < rows.length(); i++ )
    {
      // '.' gives -1, 'x' 0 and 'o' 1.
      board.cells[i] = (byte) (".xo".indexOf( rows.charAt( i ) ) - 1);
    }
    midlet.setState( AppMidlet.FRAME_STATE );
  }

  @Test
  public void theComputerTakesTheCornerItsSearchPrefersToAnEdgeThatFlipsMore() throws Exception
  {
    Board board = start( 2, 2 );
    setCells( board, "...oxox." );
    tapCell( 2 ); // "..xxxox.": the edge at 1 flips three, but then the human's corner at 0 takes the row
    GameScreen screen = (GameScreen) app.ui.forms.get( 1010 );
    // Waits at most 5 s for the computer to finish the game.
    for( int i = 0; i < 500 && !screen.gameOver; i++ )
    {
      Thread.sleep( 10 );
    }
    // the corner at 7 flips one; the human has no move, and the computer's 1 then takes the row
    assertEquals( "the corner", 1, board.cells[7] );
    assertTrue( screen.gameOver );
    assertEquals( 1, board.winner );
    // Cells 1 to 7 of the top row; cell 0 stays empty.
    assertEquals( 7, Board.count( board.cells, 1 ) );
  }

  @Test
  public void aComputerWithNoMovePassesAndTheTurnComesBackToTheHuman() throws Exception
  {
    Board board = start( 2, 2 );
    setCells( board, ".xo.....oxo" );
    tapCell( 3 ); // flips 2; then the computer's 8 and 10 bracket nothing, while the human has 11
    BoardScreen screen = (BoardScreen) app.ui.forms.get( 1010 );
    MenuItem human = (MenuItem) screen.players.elementAt( 0 );
    // Waits at most 2 s for cell 3 to be the human's, on a fresh human turn.
    for( int i = 0; i < 200 && (board.cells[3] != 0 || screen.currentPlayer != human || human.hasPlayedPiece()); i++ )
    {
      Thread.sleep( 10 );
    }
    assertSame( human, screen.currentPlayer ); // a fresh turn, the computer placed nothing
    assertFalse( human.hasPlayedPiece() );
    assertEquals( 0, board.currentPlayer );
    assertEquals( 2, Board.count( board.cells, 1 ) );
    // Held so the search runs on a position the loop cannot change.
    midlet.setState( 0 );
    BoardState position = new BoardState( 64 ), reply = new BoardState( 64 );
    board.copyCellsTo( position.cells );
    // asked for the computer's move, the search passes too: its one reply is the position itself
    assertSame( Result.OK, screen.searcher.searchBest( 2, position, reply, 1 ) );
    assertArrayEquals( position.cells, reply.cells );
    midlet.setState( AppMidlet.FRAME_STATE );
  }

  @Test
  public void aTapFlipsAnIllegalTapDoesNothingAndUndoTakesTheMovesBack() throws Exception
  {
    Board board = start( 2, 2 );
    tapCell( 0 ); // illegal: flips nothing
    // Still only the two starting pieces.
    assertEquals( 2, Board.count( board.cells, 0 ) );
    tapCell( 19 ); // brackets 27 against 35
    assertEquals( 0, board.cells[27] );
    frames( 14 ); // the computer's reply
    // Three each: every move placed one piece and flipped one.
    assertEquals( 3, Board.count( board.cells, 1 ) );
    assertEquals( 3, Board.count( board.cells, 0 ) );
    // Undo takes back the computer's reply and the human's move together, back to two each.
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
      // The midpoint between 27 and an end is the cell between them: (27 + 9) / 2 = 18.
      c[(ends[i] + 27) / 2] = 1;
    }
    c[5] = 1; // not bracketed: stays
    // One flip in each of the eight directions.
    assertEquals( 8, Board.flip( c, 27, 0, true ) );
    // Only cell 5 is left with 1, so the flips were applied.
    assertEquals( 1, Board.count( c, 1 ) );
    // Corner 63 brackets nothing.
    assertEquals( 0, Board.flip( c, 63, 0, false ) );
  }

  @Test
  public void aPlayerWithNoMovePassesAndAFullBoardEndsWithTheWinnerByCount() throws Exception
  {
    Board board = start( 1, 0 );
    midlet.setState( 0 ); // the frame loop stops while the position is set
    // A full board of 0 except cell 62 (player 1) and cell 63 (empty).
    java.util.Arrays.fill( board.cells, (byte) 0 );
    board.cells[62] = 1;
    board.cells[63] = -1;
    board.setCurrentPlayer( (byte) 1 ); // no move for 1: passes
    // A pass counts as the seat having played.
    assertTrue( ((MenuItem) ((BoardScreen) app.ui.forms.get( 1010 )).players.elementAt( 1 )).hasPlayedPiece() );
    board.setCurrentPlayer( (byte) 0 );
    // Column 7, row 7 is cell 63. It flips 62 and fills the board, all 0, so player 0 wins.
    board.placeAt( 7, 7 );
    assertSame( Result.OK, board.commitMove() );
    assertEquals( 0, board.winner );
    assertTrue( ((BoardScreen) app.ui.forms.get( 1010 )).gameOver );
    midlet.setState( AppMidlet.FRAME_STATE );
  }
}
