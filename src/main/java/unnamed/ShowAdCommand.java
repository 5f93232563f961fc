package unnamed;

/**
 * A stand-in for the demo's advertisement screen (10082): no ad service is rebuilt, it only says
 * that it is an advertisement placeholder. A key or a tap closes it.
 */
public final class ShowAdCommand extends BaseScreen
{
  public ShowAdCommand()
  {
    setResourceName( "frmAd" );
  }

  protected Result onKey( KeyEvent event )
  {
    close();
    return Result.HANDLED;
  }

  /** Closes on the release, so the tap does not reach the form below. */
  protected Result onTouch( PointerEvent event )
  {
    if( event.action == PointerAction.RELEASED )
    {
      close();
    }
    return Result.HANDLED;
  }
}
