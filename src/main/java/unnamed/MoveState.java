/*
 * Mutable holder for a move's start cell, start index, count, score and validity.
 */
package unnamed;

public final class MoveState
{
  public byte startCol;
  public byte startRow;
  public int startIndex;
  public int count;
  public int score;
  public boolean isValid;
}
