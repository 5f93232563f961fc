package unnamed;

/**
 * Turn driver: update calls onStart each tick and advances players once isDone reports true.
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
  
  public abstract Result onStart();
  public abstract Result onFinish();
  public abstract Result onCancel();
  public abstract boolean isDone();
  public abstract void update();
}
