package unnamed;

import com.drarolix.boardgames2.TrophyButton;

/**
 * The trophy case (10080): one button per trophy in a grid of five columns. Arrows move the focus,
 * fire or a tap on the focused button opens its trophy screen, a first tap focuses; back closes.
 */
public final class TrophyCaseForm extends BaseScreen
{
  /**
   * A button's index, control id and trophy number are the same, 0-14.
   */
  private final TrophyButton[] buttons = new TrophyButton[15];
  private int focus;
  private TrophyButton pressed;

  public TrophyCaseForm()
  {
    setResourceName( "frmTrophies" );
  }

  public Result onOpen( int id, Object data )
  {
    // won must hold at least 15 entries.
    boolean[] won = ((GameSettingsStore) app.ui.forms.get( 1190 )).trophies;
    for( int i = 0; i < 15; i++ )
    {
      ControlDef def = new ControlDef();
      def.id = i;
      // Columns are 44 px apart from 32 and rows 48 px apart from 56, so trophy 7 sits at (120,
      // 104).
      def.posX.value = 32 + i % 5 * 44;
      def.posY.value = 56 + i / 5 * 48;
      def.align = 1;
      buttons[i] = new TrophyButton( this );
      buttons[i].applyState( def );
      buttons[i].setTrophy( i, won[i], 9700 + i );
    }
    // focus is still 0 here, so this call only sets button 0.
    setFocus( 0 );
    return Result.OK;
  }

  /** Focuses the button with this id, which is its trophy. */
  public void setFocus( int id )
  {
    // The old button is cleared first, so setting the same id leaves it focused.
    buttons[focus].focused = false;
    buttons[focus].setHighlighted( false );
    focus = id;
    buttons[id].focused = true;
    buttons[id].setHighlighted( true );
  }

  protected Result paintBackground()
  {
    app.drawBackground();
    for( int i = 0; i < 15; i++ )
    {
      buttons[i].paint();
    }
    return Result.OK;
  }

  protected Result onKey( KeyEvent event )
  {
    char k = event.key;
    // A step of 1 moves within the order of buttons and a step of 5 moves a whole row; other keys
    // give 0.
    int to = focus + (k == '\ue003' ? -1 : k == '\ue004' ? 1 : k == '\ue001' ? -5 : k == '\ue002' ? 5 : 0);
    if( k == 27 )
    {
      close();
    }
    else if( k == 13 )
    {
      // Fire goes to the focused button as key 13.
      buttons[focus].onKey( 13, false );
    }
    else if( to >= 0 && to < 15 )
    {
      // Moves before the first or past the last trophy are dropped, while a step of 1 at a row end
      // goes on to the next row: 4 + 1 gives 5.
      setFocus( to );
    }
    return Result.HANDLED;
  }

  /** A press and a release on the same button make a tap on it. */
  protected Result onTouch( PointerEvent event )
  {
    TrophyButton hit = null;
    for( int i = 0; i < 15; i++ )
    {
      TrophyButton b = buttons[i];
      if( event.x >= b.x && event.x < b.x + b.width && event.y >= b.y && event.y < b.y + b.height )
      {
        // Where buttons overlap, the last hit wins.
        hit = b;
      }
    }
    if( event.action == PointerAction.PRESSED )
    {
      // A press off every button clears pressed, so a later release does nothing.
      pressed = hit;
    }
    else if( event.action == PointerAction.RELEASED && hit != null && hit == pressed )
    {
      // The tap goes straight to the button, which decides whether it focuses or opens.
      hit.onPointer( PointerAction.TAP, event.x, event.y );
    }
    return Result.HANDLED;
  }
}
