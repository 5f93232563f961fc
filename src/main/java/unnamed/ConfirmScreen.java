package unnamed;

/** "Quit this game?" (10003), posted by the game form on command 1075: Yes (1074) goes to the title, No closes. */
public final class ConfirmScreen extends BaseScreen
{
  public ConfirmScreen()
  {
    setResourceName( "frmConfirm" );
  }

  protected Result onCommand( CommandEvent event )
  {
    if( event.commandId == 1074 )
    {
      // Drops the forms above 1190, and 1190 itself unless it is persistent, before the title
      // opens.
      app.ui.forms.removeForm( 1190 );
      app.ui.forms.addForm( 1000, new MainMenuForm(), null );
    }
    else
    {
      // Any other command counts as No.
      close();
    }
    return Result.HANDLED;
  }
}
