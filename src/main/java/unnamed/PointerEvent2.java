package unnamed;

/** A queued pointer event of the canvas. */
public final class PointerEvent2
{
  public PointerAction action;
  public int x, y;

  public PointerEvent2( GameCanvas c )
  {
  }
}
