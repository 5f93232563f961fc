package unnamed;

/**
 * Puts the back buffer on the canvas. The canvas paints it at (0,0), so the offset stays (0,0),
 * and no widget captures the pointer.
 */
public final class SurfaceRenderer
{
  private final CanvasOffset offset = new CanvasOffset();

  /**
   * Neither argument is kept, because the canvas does the painting.
   */
  public SurfaceRenderer( Surface s, GameCanvas c )
  {
  }

  public final CanvasOffset getOffset()
  {
    return offset;
  }

  public final void setCapture( Object o )
  {
  }
}
