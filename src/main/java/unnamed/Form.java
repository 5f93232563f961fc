package unnamed;

/**
 * A screen in the form registry. The registry calls onOpen once when it adds the form, passes
 * input and commands to the top form only, updates every form each frame and draws them bottom to
 * top: background hook paintBackground, then the controls, then the foreground hook paintForeground.
 */
public class Form extends Engine
{
  /** A persistent form stays in the registry when it is removed by id. */
  public boolean persistent;
  /**
   * Stays 65535 until addForm sets the id; 65535 is also the registry's value for no form.
   */
  int formId = 65535;
  private boolean transientForm;
  private boolean done;

  public Form()
  {
    setClassId( 1002 );
  }

  public Result onOpen( int id, Object data )
  {
    return Result.OK;
  }

  protected Result onKey( KeyEvent event )
  {
    return Result.IGNORED;
  }

  protected Result onCommand( CommandEvent event )
  {
    return Result.IGNORED;
  }

  protected Result onAction( ActionEvent event )
  {
    return Result.IGNORED;
  }

  public Result onControlEvent( MessageEvent event )
  {
    return Result.IGNORED;
  }

  protected Result onTouch( PointerEvent event )
  {
    return Result.IGNORED;
  }

  /** Per frame. A form marked by start() closes itself on its next update. */
  public Result update()
  {
    if( transientForm )
    {
      // Set before close, so handlers of the EXIT action already see isDone as true.
      done = true;
      close();
    }
    return Result.OK;
  }

  /** Draws what lies behind the controls. */
  protected Result paintBackground()
  {
    return Result.OK;
  }

  /** Draws what lies over the controls. */
  protected Result paintForeground()
  {
    return Result.OK;
  }

  /** Marks the form transient: its next update closes it, and isDone is then true. */
  public void start()
  {
    transientForm = true;
  }

  public boolean isDone()
  {
    return done;
  }

  public final int getFormId()
  {
    return formId;
  }

  /** Removes this form from the registry, if it is still there. */
  public final void close()
  {
    app.ui.forms.close( this );
  }

  /** True while this is the top form. */
  public final boolean isActive()
  {
    // False for a form under another, even though it is still updated and drawn.
    return app.ui.forms.top() == this;
  }

  /** Reads or writes the form's fields, as the node's mode says. */
  public final Result transfer( DataNode node )
  {
    // The node's mode decides between reading and writing; FormManager sets it before each call.
    return serialize( node );
  }

  /** Shows the string in the control. */
  public void postEvent( int controlId, int stringId )
  {
  }

  public void setFocus( int controlId )
  {
  }

  /** A key from the registry, passed to onKey. */
  Result handleKey( char key )
  {
    // The result goes back to the caller: postKey returns it, while the registry's onKey drops it.
    return onKey( new KeyEvent( key ) );
  }

  Result handlePointer( PointerAction action, int x, int y )
  {
    return onTouch( new PointerEvent( action, x, y ) );
  }

  void paint()
  {
    // Background first, so the foreground paints over it.
    paintBackground();
    paintForeground();
  }
}
