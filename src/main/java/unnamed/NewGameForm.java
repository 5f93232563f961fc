package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

/**
 * The new-game form (1260) of the current game type: seats 1-4 (empty 0, human 1, computer 2; the
 * two-seat games have no empty seat, snakes and ladders keeps two seats playing), their names
 * (buttons 11-14 open a text box), the computer level 7 and the game's options 8. Start (1074)
 * begins the game as processTurn does; back returns to the title.
 */
public final class NewGameForm extends BaseScreen implements CommandListener
{
  private GameSettingsStore store;
  private int type;
  private final int[] types = new int[4];
  private final String[] names = new String[4];
  private int editing;

  public NewGameForm()
  {
    setResourceName( "frmNewGame" );
  }

  public void open()
  {
    // The settings store is the form registered as 1190, so it must be open before this form
    // opens.
    store = (GameSettingsStore) app.ui.forms.get( 1190 );
    type = store.getCurrentGameType();
    PlayerSettings p = store.players[type];
    // The edits are made on copies, and the stored seats change only when start copies them back.
    System.arraycopy( p.playerTypes, 0, types, 0, 4 );
    System.arraycopy( p.playerNames, 0, names, 0, 4 );
    setText( 20, 9500 + type );
    for( int i = 0; i < 4; i++ )
    {
      if( i < 2 || type == 5 )
      {
        showSeat( i );
      }
      else
      {
        hideControl( 1 + i );
        hideControl( 11 + i );
      }
    }
    setValue( 7, store.settings.aiLevel );
    setText( 7, 9510 + store.settings.aiLevel );
    if( type == 5 )
    {
      hideControl( 7 );
    }
    if( type == 4 )
    {
      hideControl( 8 );
    }
  }

  private void showSeat( int i )
  {
    setValue( 1 + i, types[i] );
    setText( 1 + i, names[i] + ": " + app.strings.get( 2275 + types[i] ) );
  }

  protected Result paintBackground()
  {
    app.drawBackground();
    app.drawCornerIcon();
    return Result.OK;
  }

  public Result onControlEvent( MessageEvent event )
  {
    int id = event.controlId;
    if( id < 5 )
    {
      int i = id - 1, old = types[i];
      types[i] = ((ValueEvent) event).value;
      // An empty seat is skipped where it would leave fewer than two seats playing: 3 - old is the
      // next value on.
      if( types[i] == 0 && (type != 5 || seated() < 2) )
      {
        // An old value of 2 gives 1, and an old value of 1 gives 2, so the seat lands on the other
        // playing type.
        types[i] = 3 - old;
      }
      showSeat( i );
    }
    else if( id == 7 )
    {
      setText( 7, 9510 + ((ValueEvent) event).value );
    }
    else
    {
      // Buttons 11-14 stand for seats 0-3, and editing tells commandAction which name the box
      // changes.
      editing = id - 11;
      // Names are held to 12 characters.
      TextBox box = new TextBox( null, names[editing], 12, TextField.ANY );
      box.addCommand( new Command( "OK", Command.OK, 1 ) );
      box.setCommandListener( this );
      Display.getDisplay( BoardGameMidlet.instance ).setCurrent( box );
    }
    return Result.HANDLED;
  }

  private int seated()
  {
    int n = 0;
    for( int i = 0; i < 4; i++ )
    {
      if( types[i] != 0 )
      {
        n++;
      }
    }
    return n;
  }

  /** The text box's OK: keeps a non-empty name and shows the game again. */
  public void commandAction( Command c, Displayable d )
  {
    String s = ((TextBox) d).getString();
    if( s.length() > 0 )
    {
      names[editing] = s;
    }
    showSeat( editing );
    // This hands the display back to the canvas that the text box replaced.
    Display.getDisplay( BoardGameMidlet.instance ).setCurrent( BoardGameMidlet.instance.canvas );
  }

  protected Result onKey( KeyEvent event )
  {
    if( event.key == 27 )
    {
      app.onCharKey( '\ue005' );
      return Result.HANDLED;
    }
    return Result.IGNORED;
  }

  protected Result onCommand( CommandEvent event )
  {
    FormManager forms = app.ui.forms;
    // Game type 6 gets an alert (1320) in place of the options frame.
    if( event.commandId == 8 )
    {
      if( type == 6 )
      {
        forms.addForm( 1320, new AlertForm(), null );
      }
      else
      {
        forms.addForm( 1300, new SettingsFrame(), null );
      }
      return Result.HANDLED;
    }
    // Any other command is start: the edited seats, names and level are stored, and gamesPlayed
    // goes up before the game screen exists.
    PlayerSettings p = store.players[type];
    System.arraycopy( types, 0, p.playerTypes, 0, 4 );
    System.arraycopy( names, 0, p.playerNames, 0, 4 );
    store.settings.aiLevel = getValue( 7 );
    store.stats[type].gamesPlayed++;
    // The store object stays reachable through the field after its form is removed, and the flag
    // calls below rely on that.
    forms.removeForm( 1190 );
    // Type 4 plays on BoardScreen and type 5 starts at seat setup; any other type plays
    // tic-tac-toe. The cast gives the conditional one type.
    forms.addForm( 1010, type == 4 ? new BoardScreen() : type == 5 ? (GameScreen) new PlayerSetupForm() : new TicTacToeGame(), null );
    app.audio.play( type == 4 ? 4002 : type == 5 ? 4020 : 4007 );
    // Flag 1 of a type records that its tips were shown, so the tips form opens over the game only
    // on the first start.
    if( !store.isFlagSet( type, 1 ) )
    {
      TipsForm tips = new TipsForm();
      forms.addForm( 1180, tips, null );
      tips.showTips( type, 0 );
      store.setFlag( type, 1 );
    }
    return Result.HANDLED;
  }
}
