package unnamed;

/** A pointer event: one the canvas queues, or one a form passes to onTouch. */
public final class PointerEvent
{
  public PointerAction action;
  public int x;
  public int y;

  /**
   * This leaves action null and the position at 0,0 until the fields are filled in.
   */
  public PointerEvent()
  {
  }

  public PointerEvent( PointerAction action, int x, int y )
  {
    this.action = action;
    this.x = x;
    this.y = y;
  }
}
