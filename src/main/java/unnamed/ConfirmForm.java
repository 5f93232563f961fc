package unnamed;

/** Asks before the rules of a running game change; data is the id of the asking SettingsFrame. */
public final class ConfirmForm extends BaseScreen
{
  private int owner;

  public ConfirmForm()
  {
    setResourceName( "frmsnlConfirm" );
  }

  public final Result onOpen( int id, Object data )
  {
    // data must be an Integer; null or any other type throws here.
    owner = ((Integer) data).intValue();
    return Result.OK;
  }

  /** Yes (1) applies the rules, No (2) drops them; either way both dialogs close. */
  public final Result onControlEvent( MessageEvent event )
  {
    SettingsFrame frame = (SettingsFrame) app.ui.forms.get( owner );
    // Closed first, so the form below is on top again when the frame acts.
    close();
    // Any control other than 1 counts as No.
    if( event.controlId == 1 )
    {
      frame.applySettings();
    }
    else
    {
      frame.closeMenu();
    }
    return Result.HANDLED;
  }
}
