package unnamed;

/**
 * Turn driver: the game form's update calls tick every frame and advances players once isDone
 * reports true. The form draws drawBoard behind its controls and drawPieces over them.
 */
public abstract class GameController extends Engine
{
  public GameController(Engine parentEngine)
  {
    super(parentEngine);
    setClassId(2003);
  }

  public GameController()
  {
    setClassId(2003);
  }
  
  public abstract Result tick();
  public abstract Result drawBoard();
  public abstract Result drawPieces();
  public abstract boolean isDone();
  public abstract void update();
}
