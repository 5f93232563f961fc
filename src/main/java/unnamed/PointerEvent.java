package unnamed;

public final class PointerEvent
{
  public PointerAction action;
  public int x;
  public int y;

  public PointerEvent( PointerAction action, int x, int y )
  {
    this.action = action;
    this.x = x;
    this.y = y;
  }
}
