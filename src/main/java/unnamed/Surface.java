package unnamed;

import javax.microedition.lcdui.Image;

/** The back buffer: a mutable image the app draws into and the canvas copies to the screen. */
public final class Surface
{
  private final Image image;

  public Surface( int w, int h )
  {
    // A mutable image starts white and can be drawn into.
    image = Image.createImage( w, h );
  }

  // The surface is its own bitmap.
  public final Surface getBitmap()
  {
    // This lets callers that expect a separate bitmap use the surface itself.
    return this;
  }

  public final Image getImage()
  {
    return image;
  }

  public final int getWidth()
  {
    return image.getWidth();
  }

  public final int getHeight()
  {
    return image.getHeight();
  }
}
