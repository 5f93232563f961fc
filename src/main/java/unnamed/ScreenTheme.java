package unnamed;

/** A screen layout the app supports: theme id and size. */
public final class ScreenTheme
{
  /**
   * The fields are final, so a theme cannot change after it is made.
   */
  public final int id, width, height;

  public ScreenTheme( int id, int width, int height )
  {
    this.id = id;
    this.width = width;
    this.height = height;
  }
}
