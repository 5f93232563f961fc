/*
 * Base MIDlet for a board game: subclasses supply initState and onActivate and may override the
 * input and per-frame hooks, while this class owns the GameCanvas, the options and the integer run
 * state. The canvas worker drives it: it calls checkPreviousRun until the settings load succeeds,
 * dispatches queued input and defaultState while state is nonzero, and calls quitApp once
 * requestExit has set quitting. Pausing zeroes state after stashing it in
 * options.session.savedState, and resuming restores it, so state 0 means paused or not yet
 * running.
 */
package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public abstract class BoardGameMidlet extends MIDlet
{
  public static String title = "";

  /**
   * Set in the constructor; GameCanvas reads it to look up the Display.
   */
  protected static BoardGameMidlet instance;

  boolean quitting = false;
  boolean started = false;

  GameCanvas canvas;
  private static GameCanvas currentCanvas;
  private Display display;

  public AppOptions options = new AppOptions();

  /**
   * Nonzero means running; unless Config.useFixedDelay is set, GameCanvas also treats it as the
   * frame period in tens of milliseconds, so state 5 aims at 50 ms per frame.
   */
  int state = 0;

  /**
   * One-slot key buffer filled by GameCanvas.keyPressed and drained by its worker; a second key
   * arriving before the drain overwrites the first.
   */
  boolean pendingKey;
  char pendingChar;

  private AppId appId = new AppId();

  protected abstract Result initState( AppId appId );

  public BoardGameMidlet()
  {
    // Assigned before the canvas is built, because the GameCanvas constructor calls
    // Display.getDisplay on this field when callSerially is in use.
    instance = this;
    // Config must be initialised first because the GameCanvas constructor reads its size, key and
    // threading flags.
    Config.init();
    canvas = new GameCanvas(this);
    currentCanvas = canvas;
    display = Display.getDisplay( this );
  }

  protected void startApp()
  {
    display.setCurrent( canvas );
  }

  protected void destroyApp(boolean unconditional)
  {
  }

  protected void pauseApp()
  {
    // Same guard as GameCanvas.hideNotify: no pause while quitting or before the first settings
    // load has succeeded.
    if( !quitting )
    {
      if( started )
      {
        handleVisibility( false );
      }
    }
  }

  public final void setState( int s )
  {
    // The running state is stashed only when it was nonzero, so a second pause keeps the saved
    // value: from state 5, a pause gives savedState 5, and another pause leaves it at 5.
    if ( s == 0 )
    {
      if ( options != null && state != 0)
      {
        options.session.savedState = state;
      }
      state = 0;
    }
    else
    {
      state = s;
    }
  }

  protected Result checkPreviousRun()
  {
    // Lets the subclass set the id first, since the settings record name is built from it; for
    // example, id X gives X-Settings.
    initState( appId );

    String settingName = new StringBuffer().append( appId.appId ).append(  "-Settings"  ).toString();
    PrefsFile settingsFile = PrefsFile.getInstance();

    // Creating the record is tried only when loading fails; STORAGE_ERROR is returned only when
    // both fail.
    if( settingsFile.load( settingName, false ).isError() && settingsFile.create( settingName, false ).isError() )
    {
      return Result.STORAGE_ERROR;
    }

    AppOptions opt = this.options;

    DataNode rootNode = PrefsFile.getInstance().getRoot();
    DataNode ctljRoot = rootNode.getChild("CTLJ", 1);
    DataNode awsRoot = ctljRoot.getChild( "awSPrefs", 1);

    awsRoot.setMode(0);

    // These six keys must match the ones written back in quitApp.
    opt.settings.previouslyRun = awsRoot.exchange( "previouslyRun", opt.settings.previouslyRun, false);
    opt.settings.effectsMuted = awsRoot.exchange( "effectsMuted", opt.settings.effectsMuted, false);
    opt.settings.effectsVolume = awsRoot.exchange( "effectsVolume", opt.settings.effectsVolume, 256 );
    opt.settings.musicMuted = awsRoot.exchange( "musicMuted", opt.settings.musicMuted, false);
    opt.settings.musicVolume = awsRoot.exchange( "musicVolume", opt.settings.musicVolume, 256);
    opt.settings.language = awsRoot.exchange( "language", opt.settings.language, 1033);

    Result res = Result.OK;
    if ( res.isError() )
    {
      AppOptions opt2 = this.options;
      opt2.settings.effectsVolume = 256;
      opt2.settings.musicVolume = 256;
      opt2.settings.language = 1033;
    }

    return Result.OK;
  }

  protected Result quitApp()
  {
    AppOptions opt = this.options;

    PrefsFile settingsFile = PrefsFile.getInstance();
    DataNode rootNode = settingsFile.getRoot();
    DataNode ctljRoot = rootNode.getChild( "CTLJ", 1);
    DataNode awsRoot = ctljRoot.getChild( "awSPrefs", 1);

    // Marked modified and switched to mode 1 before the exchanges, unlike the mode 0 used on load.
    awsRoot.setModified( true );
    awsRoot.setMode( 1 );

     opt.settings.previouslyRun = awsRoot.exchange("previouslyRun", opt.settings.previouslyRun, false);
     opt.settings.effectsMuted = awsRoot.exchange("effectsMuted", opt.settings.effectsMuted, false) ;
     opt.settings.effectsVolume = awsRoot.exchange("effectsVolume", opt.settings.effectsVolume, 0);
     opt.settings.musicMuted = awsRoot.exchange("musicMuted", opt.settings.musicMuted, false) ;
     opt.settings.musicVolume = awsRoot.exchange("musicVolume", opt.settings.musicVolume, 0) ;
     opt.settings.language = awsRoot.exchange("language", opt.settings.language, 0) ;

     Result res = Result.OK;

     PrefsFile file = PrefsFile.getInstance();

     // The settings file is closed before notifyDestroyed ends the MIDlet.
     file.close ( false );

     this.notifyDestroyed();
     return Result.OK;
  }

  protected Result defaultState()
  {
    return Result.IGNORED;
  }

  protected Result onCharKey( char k )
  {
    return Result.IGNORED;
  }

  protected Result onPointer( PointerAction a, int x, int y )
  {
    return Result.IGNORED;
  }

  public final Result showError( Result res )
  {
    String desc = new StringBuffer()
        .append("This game suffered an internal error and must quit.\n")
        .append("If this problem persists please contact our support team, reporting error code ")
        .append(res.code).append(".").toString();

    Alert alert = new Alert("Application Message", desc, null, AlertType.ERROR);
    alert.setTimeout( Alert.FOREVER );
    alert.addCommand(new Command("OK", Command.OK, 1));
    // The alert stays until dismissed, and the display then returns to the canvas; GameCanvas.run
    // calls quitApp right after this returns.
    display.setCurrent(alert, canvas);
    return Result.FATAL ;
  }

  public final void requestExit()
  {
    // Only flags the request; the canvas worker sees it on its next pass and runs quitApp.
    quitting = true;
  }

  public final Surface createSurface( int width, int height )
  {
    return canvas.createBuffer( width, height );
  }

  public final Viewport getViewport()
  {
    return canvas.getBounds();
  }

  public final SurfaceRenderer getRenderer()
  {
    return canvas.getRenderer();
  }

  public final Surface getBuffer()
  {
    return canvas.getBuffer();
  }

  protected abstract Result onActivate( boolean active );

  // pause (false) or resume (true) the game, keeping the state to resume with
  public final Result handleVisibility( boolean visible )
  {
    Result res;
    if( visible )
    {
      res = onActivate( true );
      int saved = 0;
      if( options != null )
      {
        saved = options.session.savedState;
      }
      // A zero saved state leaves the app at state 0, so the canvas keeps showing its loading or
      // paused screen.
      if( saved != 0 )
      {
        setState( saved );
      }
    }
    else
    {
      // setState stashes the running state before onActivate(false) runs.
      setState( 0 );
      res = onActivate( false );
    }
    // Every pause or resume clears the flag that GameCanvas.paint sets while it shows the
    // landscape message.
    GameCanvas.showingReorient = false;
    if( Config.repaintOnDemand )
    {
      canvas.repaint();
    }
    return res;
  }

  public final String getAppId()
  {
    return appId.appId;
  }

  public final boolean hasPointer()
  {
    // Config.disablePointer forces key-only behaviour, which also selects the key wording on the
    // paused screen.
    if( !Config.disablePointer )
    {
      return canvas.hasPointerEvents();
    }
    else
    {
      return false;
    }
  }

  public static void markFrameTime()
  {
    // Refreshing the paint time keeps GameCanvas.paint's missed-hide check from firing after a
    // long stretch without paints.
    GameCanvas.lastPaintTime   = System.currentTimeMillis();
  }

 }
