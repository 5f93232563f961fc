package unnamed;

/**
 * The title menu (1000): a game (commands 4-6 are the game types), the trophy case, the demo link
 * when the app has a label, and Exit.
 */
public final class MainMenuForm extends BaseScreen
{
  public MainMenuForm()
  {
    setResourceName( "frmTitle" );
  }

  public Result onOpen( int id, Object data )
  {
    String label = app.getLabel();
    if( label == null )
    {
      hideControl( 9 );
    }
    else
    {
      setText( 9, label );
    }
    return Result.OK;
  }

  protected Result paintBackground()
  {
    app.drawBackground();
    app.drawTitle();
    app.drawCornerIcon();
    app.drawWatermark();
    return Result.OK;
  }

  protected Result onCommand( CommandEvent event )
  {
    int c = event.commandId;
    // Every id below 7 counts as a game type, including any below 4.
    if( c < 7 )
    {
      ((GameSettingsStore) app.ui.forms.get( 1190 )).setCurrentGameType( c );
      // The type is set first, so the turn step sees the chosen game.
      app.processTurn();
    }
    else if( c == 7 )
    {
      app.ui.forms.addForm( 10080, new TrophyCaseForm(), null );
    }
    else if( c == 8 )
    {
      app.getPlatform().requestExit();
    }
    else
    {
      // Any command above 8 refreshes the demo link.
      app.refreshDemoLink();
    }
    return Result.HANDLED;
  }
}
