package unnamed;

/** Colours: the drawing API takes RGB565. */
public final class Palette
{
  public static int rgb( int r, int g, int b )
  {
    // This keeps the top 5, 6 and 5 bits: rgb(255,255,255) is 0xffff.
    return ( r >> 3 << 11 ) | ( g >> 2 << 5 ) | ( b >> 3 );
  }
}
