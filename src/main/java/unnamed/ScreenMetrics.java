package unnamed;

/** Keeps the screen size statically; GameCanvas creates one for that side effect. */
public final class ScreenMetrics
{
  public static int width, height;

  public ScreenMetrics( int w, int h )
  {
    // Each new instance overwrites the sizes for every reader.
    width = w;
    height = h;
  }
}
