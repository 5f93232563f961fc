package unnamed;

/** A screen that only shows something: a key or a tap closes it. */
abstract class NoticeForm extends BaseScreen
{
  /**
   * This is set only by a press this form received, so a release alone never closes it.
   */
  private boolean pressed;

  protected Result onKey( KeyEvent event )
  {
    // Any key closes the form, whatever it is.
    close();
    return Result.HANDLED;
  }

  /**
   * Closes on the release of a press it received itself, so neither the tap nor the release of a
   * tap that opened it reaches the form below.
   */
  protected Result onTouch( PointerEvent event )
  {
    if( event.action == PointerAction.PRESSED )
    {
      pressed = true;
    }
    else if( event.action == PointerAction.RELEASED && pressed )
    {
      close();
    }
    return Result.HANDLED;
  }
}
