package unnamed;

/**
 * A board form of 8 by 8 squares of 24 pixels, one PieceSprite per square (index row * 8 + column),
 * empty at first; each frame steps their flash and draws them. The board is seen from one side, so
 * square coordinates are kept as given.
 */
public class BoardRenderer extends BaseScreen implements RenderLayer
{
  public static final class Settings
  {
    public boolean showMoveHighlights = true;
  }

  public final Settings settings = new Settings();
  public final PieceSprite[] squares = new PieceSprite[64];

  public BoardRenderer()
  {
    for( int i = 0; i < 64; i++ )
    {
      squares[i] = new PieceSprite( this );
      // Every square starts with piece 0 at its own column and row.
      squares[i].place( (byte)0, (byte)0, i % 8, i / 8 );
    }
  }

  // piece 1.. shows blob 810 + piece, its reflection 820 + piece
  public static void getPieceBlobs( byte piece, PieceCoords out )
  {
    out.blobId = 810 + piece;
    out.reflectionBlobId = 820 + piece;
  }

  public final int squareToScreenX( int x )
  {
    // Square 0 is at 24, 48; column 7 is at 24 + 168 = 192.
    return 24 + x * 24;
  }

  public final int squareToScreenY( int y )
  {
    return 48 + y * 24;
  }

  public final int toSquareX( int x )
  {
    return x;
  }

  public final int toSquareY( int y )
  {
    return y;
  }

  public final void drawBlob( int id, int x, int y, int z, int alpha )
  {
    app.graphics.drawImage( id, x, y, 0, alpha );
  }

  public final boolean isVisible( int x, int y, int w, int h )
  {
    // True when any part overlaps the screen; a rectangle starting exactly at x = width does not.
    return x < app.graphics.getWidth() && y < app.graphics.getHeight() && x + w > 0 && y + h > 0;
  }

  public Result update()
  {
    for( int i = 0; i < 64; i++ )
    {
      squares[i].tickFlash();
    }
    // Flashes step before the base update runs.
    return super.update();
  }

  // row by row from the top, so a raised piece covers the row above it
  protected Result paintBackground()
  {
    for( int i = 0; i < 64; i++ )
    {
      squares[i].paintPiece();
      squares[i].paintHighlights();
    }
    return Result.OK;
  }
}
