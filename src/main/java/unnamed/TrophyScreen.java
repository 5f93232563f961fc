package unnamed;

/** One trophy (10070): its picture and text; a key or a tap closes it. */
public final class TrophyScreen extends NoticeForm
{
  private int image;

  public TrophyScreen()
  {
    setResourceName( "frmTrophy" );
  }

  /** Trophy texts are strings 9700 + trophy. */
  public void open( int trophy, boolean unused, boolean awarded )
  {
    image = awarded ? 3814 : 3815;
    setText( 21, awarded ? 9520 : 9521 );
    setText( 20, 9700 + trophy );
  }

  protected Result paintForeground()
  {
    drawImage( image, 102, 126, 0, 255 );
    return Result.OK;
  }
}
