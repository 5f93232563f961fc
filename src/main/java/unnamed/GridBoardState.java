package unnamed;

/** A search board that also keeps its cells as columns and rows. */
public final class GridBoardState extends BoardState
{
  public byte[][] grid;

  public GridBoardState( int width, int height )
  {
    super( width * height );
    // This array is separate from cells, indexed [x][y]; a change to one does not show in the
    // other.
    grid = new byte[width][height];
  }
}
