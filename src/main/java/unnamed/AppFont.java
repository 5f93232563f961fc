/*
 * Turns the app's font numbers into plain proportional MIDP fonts and measures text with them.
 */
package unnamed;

import javax.microedition.lcdui.Font;

/** Text measures of the app's fonts: 0 small, 1 medium, 2 large. */
public final class AppFont
{
  static Font get( int font )
  {
    // Any number other than 1 or 2, negatives included, falls through to the small size.
    return Font.getFont( Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN,
        font == 2 ? Font.SIZE_LARGE : font == 1 ? Font.SIZE_MEDIUM : Font.SIZE_SMALL );
  }

  public final int stringWidth( int font, String s )
  {
    return get( font ).stringWidth( s );
  }

  public final int fontHeight( int font )
  {
    return get( font ).getHeight();
  }
}
