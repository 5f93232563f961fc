package unnamed;

/** A point in pixels. */
public final class CanvasOffset
{
  /**
   * There is no constructor, so both start at 0 until set.
   */
  public int x, y;
}
