package unnamed;

/** A control that draws and handles input itself; its form places, draws and feeds it. */
public class Widget extends Engine
{
  public int id;
  public Anchor posX = new Anchor();
  public Anchor posY = new Anchor();
  public int align;
  public int style;
  public int flags;
  public int group;
  public int[] borders = new int[4];
  public int width;
  public int height;
  public int x;
  public int y;
  public boolean focused;
  public AppGraphics graphics = app.graphics;

  public Widget( Engine parent )
  {
    super( parent );
  }

  /**
   * Default for a widget with no state to take from its definition: accepts any def and returns
   * OK.
   */
  public Result applyState( ControlDef def )
  {
    return Result.OK;
  }

  /**
   * By default a widget uses no keys or pointer actions and returns IGNORED for them.
   */
  public Result onKey( int key, boolean hold )
  {
    return Result.IGNORED;
  }

  public Result onPointer( PointerAction action, int px, int py )
  {
    return Result.IGNORED;
  }

  /** Draws the widget at the viewport's origin. */
  protected void drawTrophy( Viewport vp, int totalFrames )
  {
  }

  public void invalidate()
  {
  }

  /**
   * Final: every widget paints through drawTrophy, with a viewport built from its own x, y, width
   * and height and a frame count of 0.
   */
  public final void paint()
  {
    drawTrophy( new Viewport( x, y, width, height ), 0 );
  }
}
