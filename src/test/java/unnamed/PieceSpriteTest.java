/*
 * Checks PieceSprites on a BoardRenderer: where a placed piece is drawn, the flash alpha sequence,
 * and that the 18-byte writeTo/readFrom round trip keeps a sprite's state.
 */
package unnamed;

import static org.junit.Assert.*;

import java.lang.reflect.Field;

import org.junit.Test;

/** PieceSprites on a BoardRenderer form. */
public class PieceSpriteTest extends AppTestBase
{
  @Test
  public void aPlacedPieceIsDrawnWhereItsSquareIsAlsoOnceReadBack() throws Exception
  {
    BoardRenderer board = new BoardRenderer();
    // Index 2 * 8 + 3 is row 2, column 3 of the 8-wide squares array, matching the column 3, row 2
    // passed to place.
    PieceSprite sprite = board.squares[2 * 8 + 3];
    sprite.place( (byte) 1, (byte) 1, 3, 2 );
    app.ui.forms.addForm( 1500, board, null );
    frames( 2 );
    int[] argb = new int[1];
    // One pixel 2 right and 22 down from the square's screen position, read after two frames have
    // drawn the form.
    midlet.getBuffer().getImage().getRGB( argb, 0, 1, board.squareToScreenX( 3 ) + 2, board.squareToScreenY( 2 ) + 22, 1, 1 );
    assertEquals( 0xc8c8c8, argb[0] & 0xf8f8f8 ); // scene 800 (player 1), 0xce59 in RGB565
    // written out, emptied, and read back into a square drawn after it: still player 1's scene
    byte[] buf = new byte[18];
    sprite.writeTo( buf, 0 );
    sprite.place( (byte) 0, (byte) 0, 3, 2 );
    // The bytes carry the column and row, so square 63 draws the piece at column 3, row 2 even
    // though its own slot is elsewhere.
    board.squares[63].readFrom( buf, 0 );
    frames( 2 );
    midlet.getBuffer().getImage().getRGB( argb, 0, 1, board.squareToScreenX( 3 ) + 2, board.squareToScreenY( 2 ) + 22, 1, 1 );
    assertEquals( 0xc8c8c8, argb[0] & 0xf8f8f8 );
    board.close();
  }

  @Test
  public void flashStepsTheAlphaDownAndBackUp() throws Exception
  {
    PieceSprite sprite = new BoardRenderer().squares[0];
    Field alpha = PieceSprite.class.getDeclaredField( "m_flashIndex" );
    alpha.setAccessible( true );
    sprite.enableFlash( true );
    // Steps of 40: 255 down to 55, then back up through 255 to 215. After flash is disabled, one
    // more tick leaves 215 unchanged.
    int[] expected = { 215, 175, 135, 95, 55, 95, 135, 175, 215, 255, 215 };
    for( int i = 0; i < expected.length; i++ )
    {
      // The ticks are spaced 120 ms apart, and each spacing is expected to give exactly one step.
      Thread.sleep( 120 );
      sprite.tickFlash();
      assertEquals( expected[i], alpha.getInt( sprite ) );
    }
    sprite.enableFlash( false );
    Thread.sleep( 120 );
    sprite.tickFlash();
    assertEquals( 215, alpha.getInt( sprite ) );
  }

  @Test
  public void writeToThenReadFromRestoresTheState() throws Exception
  {
    BoardRenderer board = new BoardRenderer();
    PieceSprite a = board.squares[9];
    a.place( (byte) 3, (byte) 1, 5, 6 );
    a.setShowHighlight( true );
    a.enableFlash( true );
    byte[] buf = new byte[18];
    // The sprite fills the 18-byte buffer exactly.
    assertEquals( 18, a.writeTo( buf, 0 ) );
    PieceSprite b = board.squares[10];
    b.readFrom( buf, 0 );
    byte[] again = new byte[18];
    b.writeTo( again, 0 );
    // Reading into another square and writing again must give the same bytes.
    assertArrayEquals( buf, again );
    assertEquals( 3, b.getPiece() );
    assertTrue( b.isShowHighlight() );
  }
}
