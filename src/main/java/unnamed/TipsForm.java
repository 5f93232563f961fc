package unnamed;

/** The rules of a game (1180), shown on its first play; a key or a tap closes it. */
public final class TipsForm extends NoticeForm
{
  public TipsForm()
  {
    setResourceName( "frmTips" );
  }

  /** Rows 21-26 show strings 9600 + 10 * gameType onwards. */
  public void showTips( int gameType, int page )
  {
    for( int i = 0; i < 6; i++ )
    {
      // Type 5 reads strings 9650-9655; each type has ten ids, but six are shown.
      setText( 21 + i, 9600 + gameType * 10 + i );
    }
  }
}
