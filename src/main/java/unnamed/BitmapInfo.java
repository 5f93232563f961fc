package unnamed;

/** Image sizes from the resource file. */
public final class BitmapInfo
{
  public static int getWidth( int id )
  {
    return ResourceManager.getInstance().getImage( id )[0];
  }

  public static int getHeight( int id )
  {
    return ResourceManager.getInstance().getImage( id )[1];
  }
}
