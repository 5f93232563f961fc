package unnamed;

import java.util.Hashtable;

/**
 * The application (type 1), root of the object tree. start() runs the start sequence; tick() runs
 * one frame: the frame's time, every form's update, and the forms drawn into the back buffer.
 */
public abstract class CoreApplication extends Engine
{
  public final UserInterface ui = new UserInterface();
  public final AppGraphics graphics;
  public final AppStrings strings = new AppStrings();
  public final AppAudio audio = new AppAudio();
  public final AppFont font = new AppFont();
  public final Spinner spinner;
  public final AppOptions options;
  public com.drarolix.boardgames2.LoadingScreen loader;

  private final AppMidlet platform;
  private final Hashtable classes = new Hashtable();
  private int mode;

  public CoreApplication( AppMidlet platform )
  {
    // Must run before the FormManager is built, whose inherited app field copies theApp when it is
    // constructed.
    setApp( this );
    // This object's own app field was copied before setApp ran, so it is set here; the cast fails
    // unless this object is that GameScreen.
    app = (com.drarolix.boardgames2.GameScreen) this;
    setClassId( 1 );
    this.platform = platform;
    options = platform.options;
    graphics = new AppGraphics( platform.getBuffer() );
    spinner = new Spinner( this );
    ui.forms = new FormManager( this );
  }

  public abstract ScreenTheme[] getScreenSizes();

  public abstract void loadStartup();

  public abstract void markFrameStart();

  public abstract void waitFrameEnd();

  public abstract Result processTurn();

  public abstract Result getNextState();

  /** The start sequence; loadStartup comes last so the title form it adds stays. */
  final Result start()
  {
    Result result = loadResources();
    if( !result.isError() )
    {
      result = startGame();
    }
    // Skipped when loading or startGame failed; the first error is what is returned.
    if( !result.isError() )
    {
      loadStartup();
    }
    return result;
  }

  protected Result loadResources()
  {
    return Result.OK;
  }

  public Result startGame()
  {
    return Result.OK;
  }

  /** Closes every form. */
  public Result releaseGame()
  {
    ui.forms.removeAll();
    return Result.OK;
  }

  public Result tick( boolean didFlip )
  {
    int now = GameClock.now();
    // The ticks since the last frame, 10 ms each; e.g. 50 ms gives 5.
    spinner.valueX = now - spinner.randomSeedA;
    spinner.valueY = now - spinner.randomSeedB;
    // Both marks move to now, so the next frame measures from here.
    spinner.randomSeedA = now;
    spinner.randomSeedB = now;
    // Update runs before drawing, so a form closed during update is not drawn this frame.
    ui.forms.update();
    graphics.setClip( null );
    graphics.fillRect( 0, 0, graphics.getWidth(), graphics.getHeight(), 0, 255, 0xffff );
    ui.forms.draw();
    graphics.flush( null );
    return Result.OK;
  }

  /** Restarts the frame clock, so time spent paused is not counted. */
  final void resume()
  {
    spinner.randomSeedA = spinner.randomSeedB = GameClock.now();
  }

  public final void setMode( int mode )
  {
    this.mode = mode;
  }

  /** Registers the class that findObject builds for a resource name; a null class is ignored. */
  public final void registerForm( String name, Class c )
  {
    if( c != null )
    {
      // A later registration under the same name replaces the earlier one.
      classes.put( name, c );
    }
  }

  /** A new object of the class registered under the name, or null. */
  public final Object findObject( String name )
  {
    try
    {
      // An unknown name gives a null class and a NullPointerException, which becomes null here; so
      // does a class that cannot be built without arguments.
      return ((Class) classes.get( name )).newInstance();
    }
    catch( Exception e )
    {
      return null;
    }
  }

  public final AppMidlet getPlatform()
  {
    return platform;
  }

  public final String getAppName()
  {
    return platform.getAppId();
  }

  public final boolean isStorageDisabled()
  {
    return false;
  }

  /** '\ue005' leaves the game for the title menu; other keys go to the top form. */
  public final Result onCharKey( char key )
  {
    if( key == '\ue005' )
    {
      // Removes the forms above 1190, and 1190 itself unless it is persistent.
      ui.forms.removeForm( 1190 );
      return ui.forms.addForm( 1000, new MainMenuForm(), null );
    }
    ui.forms.onKey( key );
    return Result.OK;
  }

  public final Result onPointer( PointerAction action, int x, int y )
  {
    ui.forms.onPointer( action, x, y );
    return Result.OK;
  }

  /** The layout is made for 240x320. */
  public final int scaleX( int x )
  {
    // E.g. on a 480-wide screen 100 becomes 200; integer division rounds down.
    return x * graphics.getWidth() / 240;
  }

  public final int scaleY( int y )
  {
    return y * graphics.getHeight() / 320;
  }

  public final int unscaleX( int x )
  {
    // At 480 wide, both 200 and 201 map to 100, so odd screen pixels are lost.
    return x * 240 / graphics.getWidth();
  }

  public final int unscaleY( int y )
  {
    return y * 320 / graphics.getHeight();
  }
}
