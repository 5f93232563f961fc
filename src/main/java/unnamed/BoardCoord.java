/*
 * Mutable column-and-row pair used to remember one board cell.
 */
package unnamed;

public final class BoardCoord
{
  public int col;
  public int row;
}
