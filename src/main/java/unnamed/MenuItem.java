package unnamed;

/**
 * A player of a game form. The form calls update each tick, passes input to the current player and
 * hands the turn on once hasPlayedPiece reports the move made.
 */
public class MenuItem extends Engine
{
  public boolean active;
  /** The board controller of the game form this player belongs to. */
  public GameController view;
  private int introStart;

  public MenuItem()
  {
  }

  public MenuItem( Engine parent )
  {
    super( parent );
  }

  /**
   * This runs from the Engine constructor before this class's field initialisers, so an
   * initialiser on view would reset it.
   */
  public void attach( Engine newParent )
  {
    super.attach( newParent );
    // Only a GameScreen parent supplies the controller; any other parent leaves view as it was.
    if( newParent instanceof GameScreen )
    {
      view = ((GameScreen) newParent).controller;
    }
  }

  public Result init()
  {
    return Result.OK;
  }

  public Result update()
  {
    return Result.OK;
  }

  public Result onKey( KeyEvent event )
  {
    return Result.IGNORED;
  }

  public Result onTouch( PointerEvent event )
  {
    return Result.IGNORED;
  }

  public void setActive( boolean state )
  {
    active = state;
  }

  /** True once this player's move is made and the turn may pass. */
  public boolean hasPlayedPiece()
  {
    return false;
  }

  /** Called as the player's turn starts: whether its intro band is shown; starts the band's time. */
  public boolean hasIntro()
  {
    // Every call restarts the band's time, so it is meant to be called once per turn.
    introStart = GameClock.now();
    return true;
  }

  /** The intro band goes after one second. */
  public boolean isIntroDone()
  {
    // 100 ticks of 10 ms.
    return GameClock.now() - introStart >= 100;
  }

  /** The player that was current when the game was saved. */
  public boolean isDefault()
  {
    return active;
  }

  public Result draw()
  {
    return Result.OK;
  }

  public boolean appendName( StringBuffer sb )
  {
    return false;
  }

  public int getIconId()
  {
    return -1;
  }

  public int getColor()
  {
    return 0;
  }

  /** 1 human, 2 computer. */
  public int getPlayerType()
  {
    // Players are human unless a subclass says otherwise.
    return 1;
  }
}
