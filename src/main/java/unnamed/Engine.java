package unnamed;

/**
 * Node of the object tree. The app (type 1) is the root; the form registry (type 14) hangs under
 * it, forms (type 1002) under the registry, and controllers, players and widgets under their form.
 */
public class Engine
{
  /**
   * Set by the CoreApplication constructor; objects built before that hold null in app.
   */
  private static com.drarolix.boardgames2.GameScreen theApp;

  /** The application, fixed when the object is built. */
  public com.drarolix.boardgames2.GameScreen app = theApp;

  Engine parent;
  private int classId;
  private String resourceName = "";

  public Engine()
  {
  }

  /** The parent is linked here, so subclass field initialisers can already call find. */
  public Engine( Engine parent )
  {
    attach( parent );
  }

  static void setApp( CoreApplication application )
  {
    theApp = (com.drarolix.boardgames2.GameScreen) application;
  }

  public static com.drarolix.boardgames2.GameScreen getApp()
  {
    return theApp;
  }

  public static FormManager getForms()
  {
    return theApp.ui.forms;
  }

  public void attach( Engine newParent )
  {
    // Engine keeps no child list, so re-attaching only changes this link.
    parent = newParent;
  }

  public final void setClassId( int id )
  {
    classId = id;
  }

  public final void setResourceName( String name )
  {
    resourceName = name;
  }

  public final String getResourceName()
  {
    return resourceName;
  }

  /** The nearest object of the given type id, starting with this one and walking up the parents. */
  public final Engine find( int id )
  {
    Engine e = this;
    // Returns null when neither this object nor any parent has the id.
    while( e != null && e.classId != id )
    {
      e = e.parent;
    }
    return e;
  }

  /** Every frame redraws all visible forms, so a redraw request needs no bookkeeping. */
  public final void requestRedraw()
  {
  }

  /** Reads (node mode 0) or writes (mode 1) this object's fields. */
  protected Result serialize( DataNode node )
  {
    return Result.OK;
  }

  /** Serializes into a child of parentNode of its own, one per class and index. */
  public final Result serializeChild( DataNode parentNode, int index )
  {
    // The child name is the class name, '-', and the index, e.g. "unnamed.DiceForm-2"; how 1
    // reuses an existing child.
    return serialize( parentNode.getChild( getClass().getName() + "-" + index, 1 ) );
  }
}
