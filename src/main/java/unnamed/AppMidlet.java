package unnamed;

/**
 * The MIDlet of an application: creates the app once the settings are loaded, then feeds it frames,
 * keys and taps from the canvas loop; quitting releases the app before the settings are saved.
 */
public abstract class AppMidlet extends BoardGameMidlet
{
  /** Frame period in 10 ms units. */
  static final int FRAME_STATE = 5;

  CoreApplication app;

  protected abstract CoreApplication createGame();

  protected abstract Result startApp( AppId appId );

  public abstract boolean openUrl( String url );

  public abstract String readAppProperty( String key );

  protected final Result initState( AppId appId )
  {
    return startApp( appId );
  }

  protected final Result checkPreviousRun()
  {
    // The base check runs first; if it fails, no app is created and app stays null, which quitApp
    // and onActivate allow for.
    Result result = super.checkPreviousRun();
    if( result.isError() )
    {
      return result;
    }
    // The loop thread can start before the constructor has stored the canvas.
    while( canvas == null )
    {
      Thread.yield();
    }
    app = createGame();
    result = app.start();
    if( !result.isError() )
    {
      // The frame state is set only after a start without error.
      setState( FRAME_STATE );
    }
    return result;
  }

  protected final Result defaultState()
  {
    return app.tick( true );
  }

  protected final Result onCharKey( char key )
  {
    return app.onCharKey( key );
  }

  protected final Result onPointer( PointerAction action, int x, int y )
  {
    return app.onPointer( action, x, y );
  }

  protected final Result quitApp()
  {
    if( app != null )
    {
      // Released before super.quitApp, so what the app writes on release is in the settings that
      // get saved.
      app.releaseGame();
    }
    return super.quitApp();
  }

  /** Pause (false) stops the sound; resume (true) restarts the frame clock. */
  protected final Result onActivate( boolean active )
  {
    if( app != null )
    {
      if( active )
      {
        app.resume();
      }
      else
      {
        app.audio.stop();
      }
    }
    return Result.OK;
  }

  /** Saves the user before the platform opens a link, in case it closes the MIDlet for it. */
  public final void prepareUrlLaunch()
  {
    // The form under 1190 is cast to the settings store; when it is absent, nothing is saved.
    GameSettingsStore store = (GameSettingsStore) app.ui.forms.get( 1190 );
    if( store != null )
    {
      store.createUser();
    }
  }
}
