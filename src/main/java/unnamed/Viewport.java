/*
 * A rectangle whose origin is a final CanvasOffset, changed in place. The copy constructor copies
 * the coordinates into this viewport's own origin and does not share the other's.
 */
package unnamed;

/** A rectangle: top-left origin and size. */
public final class Viewport
{
  public final CanvasOffset origin = new CanvasOffset();
  public int width, height;

  public Viewport( int x, int y, int w, int h )
  {
    origin.x = x;
    origin.y = y;
    width = w;
    height = h;
  }

  public Viewport( Viewport v )
  {
    this( v.origin.x, v.origin.y, v.width, v.height );
  }
}
