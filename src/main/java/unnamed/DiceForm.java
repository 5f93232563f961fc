package unnamed;

/**
 * The die of a roll (form 1250). It rolls for half a second, then shows the value; an animated
 * (computer) roll closes itself after 1.2 s, otherwise a key or a tap closes it.
 */
public final class DiceForm extends BaseScreen
{
  /**
   * Taken when the form is built; every timing below counts from here.
   */
  private final int opened = GameClock.now();
  private int value;
  private boolean animate;

  public DiceForm()
  {
    setResourceName( "frmsnlDice" );
  }

  /** dieValue is the value shown; the flags and a second die are not used by this game. */
  public final void configure( boolean a, boolean b, boolean c, int dieValue, int secondDieValue )
  {
    value = dieValue;
  }

  /** Option 4: animate. */
  public final void setOption( int option, boolean on )
  {
    // Other options are ignored.
    if( option == 4 )
    {
      animate = on;
    }
  }

  public final Result update()
  {
    // 120 ticks of 10 ms is 1.2 s.
    if( animate && GameClock.now() - opened >= 120 )
    {
      close();
    }
    return Result.OK;
  }

  protected final Result onKey( KeyEvent event )
  {
    // An animated roll ignores keys but still reports them as handled.
    if( !animate )
    {
      close();
    }
    return Result.HANDLED;
  }

  protected final Result onTouch( PointerEvent event )
  {
    // Only the release closes the form; presses and moves are still consumed.
    if( !animate && event.action == PointerAction.RELEASED )
    {
      close();
    }
    return Result.HANDLED;
  }

  protected final Result paintForeground()
  {
    // For the first 50 ticks (0.5 s) a random face from 1 to 6 is picked each frame.
    int face = GameClock.now() - opened < 50 ? GameClock.randomInt( 6 ) + 1 : value;
    drawImage( 734, 112, 125, 0, 180 );
    drawImage( 700, 111, 123, 0, 255 );
    // Faces 1..6 use the images 711..716.
    drawImage( 710 + face, 111, 123, 0, 255 );
    drawText( "" + face, 111, 125, 18, 1, 0, 255 );
    return Result.OK;
  }
}
