package unnamed;

/** A screen that only shows something: a key or a tap closes it. */
abstract class NoticeForm extends BaseScreen
{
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
