package unnamed;

import java.util.Vector;

/**
 * The form registry (type 14): a stack of forms, the top one active. An id added again yields its
 * newest form.
 */
public final class FormManager extends Engine
{
  /**
   * Index 0 is the bottom; the last element is the active top form.
   */
  private final Vector stack = new Vector();
  /**
   * While 65535, indexOf finds no form, so saveState writes the whole stack.
   */
  private int saveSource = 65535;

  FormManager( Engine application )
  {
    super( application );
    setClassId( 14 );
  }

  /** Attaches the form, loads its layout, opens it once and puts it on top. */
  public final Result addForm( int id, Form form, Object data )
  {
    // Attached before the layout and onOpen, so find from the form reaches the registry and app.
    form.attach( this );
    // Duplicate ids are allowed; get and removeForm act on the newest.
    form.formId = id;
    if( form instanceof BaseScreen )
    {
      ((BaseScreen) form).loadLayout();
    }
    // If onOpen fails, the form stays off the stack and gets no INIT, though it remains attached.
    Result result = form.onOpen( id, data );
    if( result.isError() )
    {
      return result;
    }
    stack.addElement( form );
    // INIT comes after the push, so the form is already top while handling it; the covered form
    // gets nothing.
    form.onAction( new ActionEvent( ActionType.INIT ) );
    return Result.OK;
  }

  public final Form get( int id )
  {
    int i = indexOf( id );
    return i < 0 ? null : (Form) stack.elementAt( i );
  }

  public final Form top()
  {
    return stack.isEmpty() ? null : (Form) stack.lastElement();
  }

  public final int getActiveId()
  {
    Form f = top();
    return f == null ? 65535 : f.formId;
  }

  private int indexOf( int id )
  {
    // Searches from the top, so the newest form of an id wins.
    for( int i = stack.size() - 1; i >= 0; i-- )
    {
      if( ((Form) stack.elementAt( i )).formId == id )
      {
        return i;
      }
    }
    return -1;
  }

  /** Removes every form above the newest form of this id, and that form unless it is persistent. */
  public final void removeForm( int id )
  {
    int i = indexOf( id );
    if( i >= 0 )
    {
      // Kept so reactivate can tell whether a different form ended up on top.
      Form last = top();
      while( stack.size() > i + 1 )
      {
        remove( stack.size() - 1 );
      }
      if( !((Form) stack.elementAt( i )).persistent )
      {
        remove( i );
      }
      // CLOSE goes only to a form that became top through this removal.
      reactivate( last );
    }
  }

  public final void removeAll()
  {
    // Sends EXIT top-down and sends CLOSE to no one.
    while( !stack.isEmpty() )
    {
      remove( stack.size() - 1 );
    }
  }

  /** Removes this very form, if it is still here. */
  final void close( Form form )
  {
    int i = stack.indexOf( form );
    if( i >= 0 )
    {
      Form last = top();
      remove( i );
      reactivate( last );
    }
  }

  private void remove( int i )
  {
    Form f = (Form) stack.elementAt( i );
    // Taken off before EXIT, so the form no longer counts as present or top while it handles it.
    stack.removeElementAt( i );
    f.onAction( new ActionEvent( ActionType.EXIT ) );
  }

  private void reactivate( Form lastTop )
  {
    Form f = top();
    if( f != null && f != lastTop )
    {
      f.onAction( new ActionEvent( ActionType.CLOSE ) );
    }
  }

  final void onKey( char key )
  {
    Form f = top();
    if( f != null )
    {
      f.handleKey( key );
    }
  }

  final void onPointer( PointerAction action, int x, int y )
  {
    Form f = top();
    if( f != null )
    {
      f.handlePointer( action, x, y );
    }
  }

  /** Posts a key to the top form. */
  public final Result postKey( char key, int code, boolean hold )
  {
    Form f = top();
    return f == null ? Result.IGNORED : f.handleKey( key );
  }

  /** Updates every form; forms may add and remove forms meanwhile. */
  final void update()
  {
    // A snapshot, so forms may add or remove forms while updating; forms added now first update
    // next frame.
    Form[] forms = new Form[stack.size()];
    stack.copyInto( forms );
    for( int i = 0; i < forms.length; i++ )
    {
      // Skips a form that an earlier update in this pass removed.
      if( stack.contains( forms[i] ) )
      {
        forms[i].update();
      }
    }
  }

  /** Draws the forms bottom to top. */
  final void draw()
  {
    Form[] forms = new Form[stack.size()];
    stack.copyInto( forms );
    for( int i = 0; i < forms.length; i++ )
    {
      forms[i].paint();
    }
  }

  public final void setSaveSource( int id )
  {
    saveSource = id;
  }

  /** Writes every form above the save source into the node, one child each. */
  public final Result saveState( DataNode node )
  {
    int count = 0;
    // If the source form is absent, indexOf gives -1 and every form is saved.
    for( int i = indexOf( saveSource ) + 1; i < stack.size(); i++ )
    {
      Form f = (Form) stack.elementAt( i );
      // how 2 replaces any child of the same name from an older save.
      DataNode child = node.getChild( "form-" + count++, 2 );
      // getChild gave the child the node's mode, so it is switched to writing here.
      child.setMode( 1 );
      child.exchange( "id", f.formId, 0 );
      child.exchange( "name", f.getResourceName(), "" );
      Result result = f.transfer( child );
      // On error, count is left unwritten and the children written so far stay.
      if( result.isError() )
      {
        return result;
      }
    }
    node.setMode( 1 );
    // Written only after every form saved without error.
    node.exchange( "count", count, 0 );
    return Result.OK;
  }

  /** Replaces the forms above the source form with the ones saved in the node. */
  public final Result loadState( DataNode node, int sourceId, boolean keep )
  {
    node.setMode( 0 );
    int count = node.exchange( "count", 0, 0 );
    // Without the source form nothing is removed, and the saved forms go on top of whatever is
    // there.
    Form source = get( sourceId );
    if( source != null )
    {
      // Each removed form gets EXIT; the source form gets no CLOSE.
      while( top() != source )
      {
        remove( stack.size() - 1 );
      }
    }
    for( int i = 0; i < count; i++ )
    {
      DataNode child = node.getChild( "form-" + i, 1 );
      child.setMode( 0 );
      int id = child.exchange( "id", 0, 0 );
      // The name must be registered with registerForm; otherwise loading stops with ERROR and the
      // forms added so far stay.
      Form f = (Form) app.findObject( child.exchange( "name", "", "" ) );
      if( f == null || addForm( id, f, null ).isError() )
      {
        return Result.ERROR;
      }
      child.setMode( 0 );
      // Fields are restored after addForm, so onOpen and INIT see the form's default values.
      Result result = f.transfer( child );
      if( result.isError() )
      {
        return result;
      }
    }
    return Result.OK;
  }

  /** Starts a change of the settings tree that flush writes out. */
  public final void beginUpdate()
  {
    PrefsFile.getInstance().getRoot().setModified( true );
  }

  public final Result flush()
  {
    return PrefsFile.getInstance().commit();
  }
}
