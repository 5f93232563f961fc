package unnamed;

/** One board of the search pool: a flat array of cells. */
public class BoardState
{
  public byte[] cells;
  public boolean taken;

  public BoardState( int size )
  {
    cells = new byte[size];
  }

  public final int length()
  {
    return cells.length;
  }

  /** Copies src into this board's cells. */
  public final void copyFrom( byte[] src )
  {
    // src must hold at least length() bytes; any bytes beyond that are ignored.
    System.arraycopy( src, 0, cells, 0, cells.length );
  }
}
