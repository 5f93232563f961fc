/*
 * Shows the end-of-game result: the player at position 1 fills the first row with name and player
 * type text. When waitForAll is set, the other seated positions follow and unused rows are hidden;
 * otherwise only that first row stays. Commands 1070 and 1071 and Escape remove settings form
 * 1190, then either continue turn processing or open the main menu.
 */
package unnamed;

import com.drarolix.boardgames2.GameScreen;

public final class WinFrame extends BaseScreen
{
  public WinFrame()
  {
    setResourceName("frmsnlWin");
  }
  
  protected final Result paintBackground()
  {
    app.drawCornerIcon();
    return Result.OK;
    
  }
  
  public final Result onOpen(int id, Object data)
  {
    GameScreen sg = (GameScreen)find(1);
    PlayerSetupForm ps = (PlayerSetupForm)sg.ui.forms.get(1010);
    GameSettingsStore se = (GameSettingsStore)sg.ui.forms.get(1190);
    int resourceBase = 20;
    
    super.onOpen(id, data);
    
    replaceText(resourceBase+0, "#p", ps.nameForPosition(1));
    // Type text is string 2275 plus the player type, so type 1 uses string 2276.
    replaceText(resourceBase+0, "#t", app.strings.get(2275+ps.typeForPosition(1)));
    if(se.settings.snakes.waitForAll )
    {
      // With two seated the order is positions 1, 0 and rows 2 and 3 are hidden; with three it is
      // 1, 2, 0; any other count fills four rows as 1, 2, 3, 0.
      if(ps.countSeatedPlayers() == 2)
      {
        replaceText(resourceBase+1, "#p", ps.nameForPosition(0));
        replaceText(resourceBase+1, "#t", app.strings.get(2275+ps.typeForPosition(0)));
        
        hideControl(resourceBase+2);
        hideControl(resourceBase+3);
      }
      else if(ps.countSeatedPlayers() == 3)
      {
        replaceText(resourceBase+1, "#p", ps.nameForPosition(2));
        replaceText(resourceBase+1, "#t", app.strings.get(2275+ps.typeForPosition(2)));
        
        replaceText(resourceBase+2, "#p", ps.nameForPosition(0));
        replaceText(resourceBase+2, "#t", app.strings.get(2275+ps.typeForPosition(0)));
        
        hideControl(resourceBase+3);
      }
      else
      {
        replaceText(resourceBase+1, "#p", ps.nameForPosition(2));
        replaceText(resourceBase+1, "#t", app.strings.get(2275+ps.typeForPosition(2)));
        
        replaceText(resourceBase+2, "#p", ps.nameForPosition(3));
        replaceText(resourceBase+2, "#t", app.strings.get(2275+ps.typeForPosition(3)));
        
        replaceText(resourceBase+3, "#p", ps.nameForPosition(0));
        replaceText(resourceBase+3, "#t", app.strings.get(2275+ps.typeForPosition(0)));
      }
    }
    else
    {
      hideControl(resourceBase+1);
      hideControl(resourceBase+2);
      hideControl(resourceBase+3);
      
    }
    
    return Result.OK;
  }
  
  public final Result onAction(ActionEvent te)
  {
    return Result.IGNORED;
  }
  
  protected final Result onKey(KeyEvent ke)
  {
    // Escape drops form 1190 and opens the main menu as form 1000.
    if(ke.key == '\u001b')
    {
      FormManager ga = (FormManager)find(14);
      ga.removeForm(1190);
      ga.addForm(1000, new MainMenuForm(), null);
      
      
      return Result.HANDLED;
    }
    return Result.IGNORED;
  }
  
  protected final Result onCommand(CommandEvent me)
  {
    Result r = Result.IGNORED;
    switch(me.commandId)
    {
      // 1070 hands control back to turn processing; 1071 opens the main menu and closes this
      // screen.
      case 1070:
      app.ui.forms.removeForm(1190);
      app.processTurn();
      
      r = Result.HANDLED;
      break;
      case 1071:
      app.ui.forms.removeForm(1190);
      app.ui.forms.addForm(1000, new MainMenuForm(), null);
      
      close();
      r = Result.HANDLED;
      break;
    }
    return r;
  }
}
