/*
 * Parses a form's layout lines into a list of controls, then serves input and drawing from that
 * list. Keys and taps go first to the subclass's own onKey and onTouch handlers. Only a result of
 * IGNORED falls through to the built-in handling, which moves focus, steps values or chooses a
 * control. Focus is an index into the same list, so list order sets both the focus order and which
 * control wins a tap or is drawn on top. Painting runs in a fixed order: background, then controls
 * in list order, then foreground.
 */
package unnamed;

import java.util.Vector;

/**
 * A form with a layout from the resource file, named by the form's resource name. Layout lines:
 * K left right (soft-key commands, 0 none), P x y w h colour (panel), T id x y w align font text
 * (text), V id x y w min max text (value, changed by left/right or a tap), B id x y w text (button,
 * sends a MessageEvent), M id x y w text (menu item, sends a CommandEvent). A text "@n" is string
 * n; "#v" shows a value and "#o" shows it as Off/On.
 */
public class BaseScreen extends Form
{
  /**
   * isReady reports true when either this or ready is set.
   */
  protected boolean hasIntro;
  protected boolean ready;
  private final Vector controls = new Vector();
  private int softLeft;
  private int softRight;
  /**
   * Index into controls; it stays -1 when the layout has no button, value or menu item, and
   * handleKey then skips all focus handling.
   */
  private int focus = -1;
  /**
   * The control under the last press; a release only chooses a control if it lands on this same
   * one.
   */
  private Control pressed;

  private static final class Control
  {
    char kind;
    int id, x, y, w, h, align, font, min, max, value;
    String text = "";
    boolean hidden;
  }

  /**
   * Appends to the existing list, so a second call duplicates every control. A null layout adds
   * nothing. A later K line overwrites an earlier one.
   */
  final void loadLayout()
  {
    String[] lines = ResourceManager.getInstance().getLayout( getResourceName() );
    for( int i = 0; lines != null && i < lines.length; i++ )
    {
      String line = lines[i];
      // A one-element array, so that next() can advance a position shared with this loop; index 2
      // skips the kind letter and its space.
      int[] at = { 2 };
      char kind = line.charAt( 0 );
      if( kind == 'K' )
      {
        softLeft = next( line, at );
        softRight = next( line, at );
        continue;
      }
      Control c = new Control();
      c.kind = kind;
      // Panels carry no id field and get 0; control() never returns a panel, so a panel never
      // shadows a real control with id 0.
      c.id = kind == 'P' ? 0 : next( line, at );
      c.x = next( line, at );
      c.y = next( line, at );
      c.w = next( line, at );
      c.h = 16;
      if( kind == 'P' )
      {
        c.h = next( line, at );
        // A panel keeps its RGB565 colour in value.
        c.value = next( line, at );
      }
      else if( kind == 'T' )
      {
        c.align = next( line, at );
        c.font = next( line, at );
      }
      else if( kind == 'V' )
      {
        c.min = next( line, at );
        c.max = next( line, at );
        c.value = c.min;
      }
      // Whatever follows the numeric fields is the text, spaces included: "T 5 10 20 100 1 0 Hi
      // there" gives id 5, x 10, y 20, w 100, align 1, font 0, text "Hi there".
      if( at[0] < line.length() )
      {
        c.text = text( line.substring( at[0] ) );
      }
      controls.addElement( c );
      if( focus < 0 && kind != 'T' && kind != 'P' )
      {
        focus = controls.size() - 1;
      }
    }
  }

  /**
   * A field that is not a number throws NumberFormatException. On the last field, at ends one past
   * the line's length, so the text check after it fails and the text stays "".
   */
  private static int next( String line, int[] at )
  {
    int end = line.indexOf( ' ', at[0] );
    if( end < 0 )
    {
      end = line.length();
    }
    int v = Integer.parseInt( line.substring( at[0], end ) );
    at[0] = end + 1;
    return v;
  }

  private String text( String s )
  {
    return s.startsWith( "@" ) ? app.strings.get( Integer.parseInt( s.substring( 1 ) ) ) : s;
  }

  /**
   * Returns the first non-panel control with this id, so when ids repeat only the first one is
   * reachable.
   */
  private Control control( int id )
  {
    for( int i = 0; i < controls.size(); i++ )
    {
      Control c = (Control) controls.elementAt( i );
      if( c.id == id && c.kind != 'P' )
      {
        return c;
      }
    }
    return null;
  }

  /** Replaces every occurrence of token in the control's text. */
  public final void replaceText( int id, String token, String value )
  {
    Control c = control( id );
    if( c != null && value != null )
    {
      c.text = replace( c.text, token, value );
    }
  }

  /**
   * Replaces matches left to right without overlap: replacing "#a" in "#a vs #a" with "X" gives "X
   * vs X".
   */
  private static String replace( String text, String token, String value )
  {
    StringBuffer sb = new StringBuffer();
    int from = 0;
    for( int i; (i = text.indexOf( token, from )) >= 0; from = i + token.length() )
    {
      sb.append( text.substring( from, i ) ).append( value );
    }
    return sb.append( text.substring( from ) ).toString();
  }

  public final void hideControl( int id )
  {
    Control c = control( id );
    if( c != null )
    {
      c.hidden = true;
    }
  }

  public final void setText( int id, String text )
  {
    Control c = control( id );
    if( c != null )
    {
      c.text = text;
    }
  }

  public final void setText( int id, int stringId )
  {
    setText( id, app.strings.get( stringId ) );
  }

  public void postEvent( int controlId, int stringId )
  {
    setText( controlId, stringId );
  }

  public final void setValue( int id, int value )
  {
    Control c = control( id );
    if( c != null )
    {
      c.value = value;
    }
  }

  /**
   * An unknown id also gives 0, the same as a control whose value is 0.
   */
  public final int getValue( int id )
  {
    Control c = control( id );
    return c == null ? 0 : c.value;
  }

  public void setFocus( int id )
  {
    Control c = control( id );
    if( c != null )
    {
      focus = controls.indexOf( c );
    }
  }

  /** Turn-timer options of a control; the layouts here have no timed turns. */
  public final void setOptions( int id, TurnOptions first, TurnOptions second )
  {
  }

  public final Result sendCommand( int commandId )
  {
    return onCommand( new CommandEvent( commandId ) );
  }

  final Result handleKey( char key )
  {
    if( key == '\ue006' )
    {
      return softLeft == 0 ? Result.IGNORED : sendCommand( softLeft );
    }
    if( key == '\ue007' )
    {
      if( softRight != 0 )
      {
        return sendCommand( softRight );
      }
      key = 27;
    }
    Result result = onKey( new KeyEvent( key ) );
    if( result != Result.IGNORED || focus < 0 )
    {
      return result;
    }
    if( key == '\ue001' || key == '\ue002' )
    {
      int step = key == '\ue001' ? -1 : 1;
      // Skips text, panels and hidden controls. If none lies in that direction, focus stays put,
      // but the key still counts as handled.
      for( int i = focus + step; i >= 0 && i < controls.size(); i += step )
      {
        Control c = (Control) controls.elementAt( i );
        if( c.kind != 'T' && c.kind != 'P' && !c.hidden )
        {
          focus = i;
          break;
        }
      }
      return Result.HANDLED;
    }
    // Focus can rest on a hidden control, because neither setFocus nor loadLayout checks hidden.
    Control c = (Control) controls.elementAt( focus );
    if( key == '\ue003' || key == '\ue004' )
    {
      return c.kind == 'V' ? change( c, key == '\ue003' ? -1 : 1 ) : Result.IGNORED;
    }
    return key == 13 ? choose( c ) : Result.IGNORED;
  }

  /**
   * Wraps at both ends: with min 0 and max 3, stepping up from 3 gives 0, and stepping down from 0
   * gives 3. The new value is then reported as a ValueEvent.
   */
  private Result change( Control c, int step )
  {
    c.value += step;
    if( c.value > c.max )
    {
      c.value = c.min;
    }
    else if( c.value < c.min )
    {
      c.value = c.max;
    }
    return onControlEvent( new ValueEvent( c.id, c.value ) );
  }

  /**
   * A value control steps up, a menu item sends its id as a command, and any other control sends a
   * MessageEvent.
   */
  private Result choose( Control c )
  {
    if( c.kind == 'V' )
    {
      return change( c, 1 );
    }
    return c.kind == 'M' ? sendCommand( c.id ) : onControlEvent( new MessageEvent( c.id ) );
  }

  /** A press and a release on the same control choose it. */
  final Result handlePointer( PointerAction action, int x, int y )
  {
    Result result = onTouch( new PointerEvent( action, x, y ) );
    if( result != Result.IGNORED )
    {
      return result;
    }
    // With overlapping controls the last match in list order wins, which is the one painted on
    // top.
    Control hit = null;
    for( int i = 0; i < controls.size(); i++ )
    {
      Control c = (Control) controls.elementAt( i );
      if( c.kind != 'T' && c.kind != 'P' && !c.hidden && x >= c.x && x < c.x + c.w && y >= c.y && y < c.y + c.h )
      {
        hit = c;
      }
    }
    // Other actions neither record nor choose, and a release away from the pressed control leaves
    // pressed as it is.
    if( action == PointerAction.PRESSED )
    {
      pressed = hit;
    }
    else if( action == PointerAction.RELEASED && hit != null && hit == pressed )
    {
      focus = controls.indexOf( hit );
      return choose( hit );
    }
    return Result.IGNORED;
  }

  final void paint()
  {
    paintBackground();
    for( int i = 0; i < controls.size(); i++ )
    {
      Control c = (Control) controls.elementAt( i );
      if( c.hidden )
      {
        continue;
      }
      if( c.kind == 'P' )
      {
        fillRect( c.x, c.y, c.w, c.h, 0, 255, c.value );
        continue;
      }
      String s = c.text;
      if( c.kind == 'V' )
      {
        // With text "Sound #o" and value 1, this shows "< Sound On >".
        s = "< " + replace( replace( s, "#v", "" + c.value ), "#o", c.value == 0 ? "Off" : "On" ) + " >";
      }
      if( c.kind != 'T' )
      {
        fillRect( c.x, c.y, c.w, c.h, 0, 255, 0xe71c );
        // The focus outline shows only while the form is active.
        if( i == focus && isActive() )
        {
          app.graphics.drawRect( c.x, c.y, c.w, c.h, 0x001f );
        }
      }
      // Every control except text is centred in its width; those controls keep font 0.
      drawText( s, c.x, c.y + 2, c.w, c.kind == 'T' ? c.align : 1, c.font, 255 );
    }
    paintForeground();
  }

  public final void drawImage( int id, int x, int y, int flags, int alpha )
  {
    app.graphics.drawImage( id, x, y, flags, alpha );
  }

  public final void drawImage( int id, int x, int y, int flags, int alpha, int extra )
  {
    app.graphics.drawImage( id, x, y, flags, alpha, extra );
  }

  public final void drawText( String text, int x, int y, int width, int align, int font, int alpha )
  {
    app.graphics.drawText( text, x, y, width, align, font, alpha );
  }

  public final void drawText( String text, int x, int y, int align, int font, int alpha )
  {
    app.graphics.drawText( text, x, y, align, font, alpha );
  }

  public final void fillRect( int x, int y, int w, int h, int flags, int alpha, int rgb565 )
  {
    app.graphics.fillRect( x, y, w, h, flags, alpha, rgb565 );
  }

  /** Every frame redraws the whole screen, so no area needs marking. */
  public final void invalidate( int x, int y, int w, int h )
  {
  }

  /**
   * Always true, since every frame repaints the whole screen.
   */
  public final boolean needsRedraw( int x, int y, int w, int h )
  {
    return true;
  }

  public final boolean isReady()
  {
    return ready || hasIntro;
  }
}
