package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;

/**
 * The app's drawing API over the back buffer. Colours are RGB565. The resource file holds no art,
 * so an image is a blank placeholder: a flat rectangle of its size in its colour from the file, or
 * in the colour last given to setColor. Flags and alpha other than 0 are ignored.
 */
public final class AppGraphics
{
  private final Surface buffer;
  private final Graphics g;
  private final Hashtable loaded = new Hashtable();
  private Viewport clip;
  /**
   * Placeholder colour for images with no colour of their own, until setColor changes it.
   */
  private int color = 0xc618;

  public AppGraphics( Surface buffer )
  {
    this.buffer = buffer;
    // All drawing goes into the buffer's image and shows only once the canvas copies it out.
    g = buffer.getBitmap().getImage().getGraphics();
    // Starts with the whole surface as the clip, so getClip never returns null.
    setClip( null );
  }

  // Banks and groups hold no art here, so loading them always succeeds.
  public final Result loadBank( int id )
  {
    return Result.OK;
  }

  public final Result loadGroup( int id )
  {
    return Result.OK;
  }

  public final void unloadGroup( int id )
  {
  }

  public final Result loadImage( int id )
  {
    // Only the key matters to hasImage; a new Integer of the same id finds the stored key.
    loaded.put( new Integer( id ), this );
    return Result.OK;
  }

  public final void unloadImage( int id )
  {
    loaded.remove( new Integer( id ) );
  }

  public final boolean hasImage( int id )
  {
    return loaded.containsKey( new Integer( id ) );
  }

  public final int getWidth()
  {
    return buffer.getWidth();
  }

  public final int getHeight()
  {
    return buffer.getHeight();
  }

  // The canvas copies the buffer out; this only asks for a repaint when nothing else does: on
  // demand, or while the start holds the frame loop.
  public final void flush( Object o )
  {
    if ( Config.repaintOnDemand || !BoardGameMidlet.instance.started )
    {
      BoardGameMidlet.instance.canvas.repaint();
    }
  }

  public final Viewport getClip()
  {
    return clip;
  }

  // null: the whole surface
  public final void setClip( Viewport v )
  {
    clip = v != null ? v : new Viewport( 0, 0, getWidth(), getHeight() );
    g.setClip( clip.origin.x, clip.origin.y, clip.width, clip.height );
  }

  public final void setColor( int rgb565 )
  {
    color = rgb565;
  }

  public final void drawImage( int id, int x, int y, int flags, int alpha )
  {
    int[] im = ResourceManager.getInstance().getImage( id );
    // im holds width, height and colour; a negative colour takes the setColor colour.
    fillRect( x, y, im[0], im[1], flags, alpha, im[2] < 0 ? color : im[2] );
  }

  public final void drawImage( int id, int x, int y, int flags, int alpha, int extra )
  {
    drawImage( id, x, y, flags, alpha );
  }

  public final void fillRect( int x, int y, int w, int h, int flags, int alpha, int rgb565 )
  {
    // Alpha 0 draws nothing; any other alpha draws fully opaque.
    if ( alpha != 0 )
    {
      g.setColor( toRgb888( rgb565 ) );
      g.fillRect( x, y, w, h );
    }
  }

  // an outline inside x,y,w,h
  public final void drawRect( int x, int y, int w, int h, int rgb565 )
  {
    g.setColor( toRgb888( rgb565 ) );
    // Graphics.drawRect covers w+1 by h+1 pixels, so the -1 makes a 12 by 12 call outline exactly
    // 12 by 12.
    g.drawRect( x, y, w - 1, h - 1 );
  }

  // align 0 left at x, 1 centred in width, 2 right at x + width; black text
  public final void drawText( String s, int x, int y, int width, int align, int font, int alpha )
  {
    if ( alpha != 0 )
    {
      g.setColor( 0 );
      g.setFont( AppFont.get( font ) );
      // width * align / 2 moves the anchor: with width 100, align 1 anchors at x + 50 and align 2
      // at x + 100.
      g.drawString( s, x + width * align / 2, y,
          Graphics.TOP | ( align == 0 ? Graphics.LEFT : align == 1 ? Graphics.HCENTER : Graphics.RIGHT ) );
    }
  }

  /**
   * Width 0 puts every anchor at x, so align only picks which side of x the text lies on.
   */
  public final void drawText( String s, int x, int y, int align, int font, int alpha )
  {
    drawText( s, x, y, 0, align, font, alpha );
  }

  /**
   * 0x07e0 gives 0x00ff00: the six green bits move to bits 10-15 and their top two fill bits 8-9.
   */
  private static int toRgb888( int c )
  {
    // each channel's top bits are repeated into its low bits, so 0xffff gives 0xffffff
    return ( c & 0xf800 ) << 8 | ( c & 0xe000 ) << 3 | ( c & 0x7e0 ) << 5 | ( c & 0x600 ) >> 1
        | ( c & 0x1f ) << 3 | ( c & 0x1c ) >> 2;
  }
}
