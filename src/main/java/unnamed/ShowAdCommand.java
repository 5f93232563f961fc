package unnamed;

/**
 * A stand-in for the demo's advertisement screen (10082): no ad service is rebuilt, it only says
 * that it is an advertisement placeholder. A key or a tap closes it.
 */
public final class ShowAdCommand extends NoticeForm
{
  public ShowAdCommand()
  {
    // Closing comes from NoticeForm; this form adds only its layout.
    setResourceName( "frmAd" );
  }
}
