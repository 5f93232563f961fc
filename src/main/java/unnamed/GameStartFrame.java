/*
 * Shows who moves first when a game starts: each seated player gets a row with their name and a
 * die roll from 1 to 6, the highest roll leads, and that player's name fills the announcement row.
 * Rows are matched to seats by skipping seats of type 0, and the leading seat's colour is
 * highlighted in the setup form. Controls for unused rows are hidden. Escape, Enter, control 1 and
 * command 1076 each close the screen.
 */
package unnamed;

import com.drarolix.boardgames2.GameScreen;

public final class GameStartFrame extends BaseScreen
{
  public GameStartFrame()
  {
    setResourceName("frmsnlGameStart");
  }
  
  protected final Result paintBackground()
  {
    app.drawCornerIcon();
    return Result.OK;
  }
  
  public final Result onOpen(int id, Object data)
  {
    GameScreen sg = (GameScreen)find(1);
    final int NUM_PLAYER_ROWS = 4;
    
    super.onOpen(id, data);
    
    int resourceBase = 20;
    
    PlayerSetupForm ps = (PlayerSetupForm)sg.ui.forms.get(1010);
    
    int first = 1;
    // Indexed by row, not seat; colours maps each row back to its seat position for the final
    // highlight.
    int[] diceRolls = new int[NUM_PLAYER_ROWS];
    int[] colours = new int[NUM_PLAYER_ROWS];
    int topRoll = 0;
    // Rows 0 and 1 are rolled before any seat is read; ties keep the earlier row because only a
    // strictly higher roll takes the lead, so rolls 5 and 5 leave row 0 first.
    for(int i=0; i<2; ++i)
    {
      diceRolls[i] = GameClock.randomInt(6)+1;
      if(diceRolls[i] > topRoll)
      {
        topRoll = diceRolls[i];
        first = i;
      }
    }
    
    int count = 0;
    String whoStarts = "";
    String playerName;
    String rollText;
    
    // playerPos advances past seats of type 0, while count advances only for seated players, so
    // rows fill without gaps.
    for(int playerPos=0; count<ps.countSeatedPlayers();++playerPos)
    {
      playerName = ps.nameForColour(playerPos);
      
      System.out.println(""+count+" :: " + ps.countSeatedPlayers());
      System.out.println(playerName);
      
      // For seat types 1, 0, 2 with two seated players, seat 0 fills row 0, seat 1 is skipped and
      // seat 2 fills row 1, giving colours 0 and 2.
      if(((PlayerItem)ps.players.elementAt(playerPos)).getPlayerType() != 0)
      {
        colours[count] = playerPos;
        switch(count)
        {
          case 0:
          {
            // The row's #p and #n markers become the name and roll; rows 0 and 1 name the starter
            // only if the earlier rolls chose them.
            replaceText(resourceBase+0, "#p", playerName);
            
            rollText = ""+diceRolls[0];
            replaceText(resourceBase+0, "#n", rollText);
            
            if(first == 0)
              whoStarts = playerName;
          }
          break;
          case 1:
          {
            replaceText(resourceBase+1, "#p", playerName);
            rollText = ""+diceRolls[1];
            replaceText(resourceBase+1, "#n", rollText);
            if(first == 1)
              whoStarts = playerName;
          }
          break;
          case 2:
          {
            replaceText(resourceBase+2, "#p", playerName);
            // Rows 2 and 3 roll only when that many players are seated, and take the lead and the
            // announcement at once if they beat the best roll so far.
            diceRolls[2] = GameClock.randomInt(6)+1;
            if(diceRolls[2] > topRoll)
            {
              topRoll = diceRolls[2];
              first = 2;
              whoStarts = playerName;
            }
            rollText = ""+diceRolls[2];
            replaceText(resourceBase+2, "#n", rollText);
          }
          break;
          case 3:
          {
            replaceText(resourceBase+3, "#p", playerName);
            diceRolls[3] = GameClock.randomInt(6)+1;
            if(diceRolls[3] > topRoll)
            {
              topRoll = diceRolls[3];
              first = 3;
              whoStarts = playerName;
            }
            rollText = ""+diceRolls[3];
            replaceText(resourceBase+3, "#n", rollText);
          }
          break;
          default:
          ;
        }
        ++count;
      }
    }
    
    // Two seated players falls through to hide rows 2 and 3; three hides only row 3; four hides
    // none.
    switch(ps.countSeatedPlayers())
    {
      case 2:
      hideControl(resourceBase+2);
      case 3:
      hideControl(resourceBase+3);
      break;
      default:
      break;
    }
    
    replaceText(resourceBase+4, "#p", whoStarts);
    // Highlights the colour of the row that won the roll.
    ps.highlightColour(colours[first]);
    
    return Result.OK;
  }
  
  /**
   * An exit action only requests a redraw and still reports IGNORED.
   */
  public final Result onAction(ActionEvent te)
  {
    Result r = Result.IGNORED;
    if(te.type == ActionType.EXIT)
      requestRedraw();
    return r;
  }
  
  /**
   * Escape and Enter both just close the screen.
   */
  protected final Result onKey(KeyEvent ke)
  {
    if(ke.key == '\u001b')
    {
      close();
      return Result.HANDLED;
    }
    else if(ke.key == '\r')
    {
      close();
      return Result.HANDLED;
    }
    return Result.IGNORED;
  }
  
  public final Result onControlEvent(MessageEvent tme)
  {
    Result te = Result.IGNORED;
    if(tme.controlId == 1)
    {
      close();
      te = Result.HANDLED;
    }
    return te;
  }
  
  protected final Result onCommand(CommandEvent me)
  {
    Result r = Result.IGNORED;
    switch(me.commandId)
    {
      case 1076:
      close();
      r = Result.HANDLED;
      break;
    }
    return r;
  }
}
