/*
 * Edits three game options held in settings form 1190: the move-again count on control 7001 and
 * the sticky-finish and wait-for-all flags on 7003 and 7010. onOpen copies the stored values into
 * the controls; command 1074 compares the controls with the stored options and either applies them
 * at once or, when something changed while form 1010 exists or a saved game of the current type
 * exists, opens a ConfirmForm instead. Command 1073 and Escape close without saving.
 */
package unnamed;

import com.drarolix.boardgames2.GameScreen;

public final class SettingsFrame extends OptionsForm
{
  public SettingsFrame()
  {
    setResourceName("frmsnlRules");
  }
  
  protected final Result paintBackground()
  {
    app.drawCornerIcon();
    return Result.OK;
  }
  
  public final Result onOpen(int id, Object data)
  {
    GameSettingsStore se = (GameSettingsStore)((FormManager)find(14)).get(1190);
    GameOptions options = se.settings;
    
    super.onOpen(id, data);
    
    // A count of 0 is labelled with string 2521 instead of a number; any other count shows as
    // digits, so 3 shows "3".
    setValue(7001, options.snakes.moveAgainCount);
    String levelText;
    if(options.snakes.moveAgainCount == 0)
      levelText = app.strings.get(2521);
    else
      levelText = ""+options.snakes.moveAgainCount;
    setText(7001, levelText);
    // Flags are held in the controls as 1 for true and 0 for false.
    setValue(7003, options.snakes.stickyFinish ? 1 : 0);
    setValue(7010, options.snakes.waitForAll ? 1 : 0);
    return Result.OK;
  }
  
  public final Result onAction(ActionEvent te)
  {
    return Result.IGNORED;
  }
  
  protected final Result onKey(KeyEvent ke)
  {
    if(ke.key == '\u001b')
    {
      close();
      return Result.HANDLED;
    }
    return Result.IGNORED;
  }
  
  public final Result onControlEvent(MessageEvent tme)
  {
    Result r = Result.IGNORED;
    
    switch(tme.controlId)
    {
      // Keeps the label of control 7001 in step as its value changes, with the same rule for 0 as
      // onOpen.
      case 7001:
      {
        ValueEvent ev = (ValueEvent)tme;
        
        String levelText;
        if(ev.value == 0)
          levelText = app.strings.get(2521);
        else
          levelText = ""+ev.value;
        setText(7001, levelText);
      }
      break;
      default:
      ;
    }
    return r;
  }
  
  protected final Result onCommand(CommandEvent me)
  {
    Result r = Result.IGNORED;
    
    FormManager ga = (FormManager)find(14);
    GameScreen sg = (GameScreen)find(1);
    
    GameOptions options = ((GameSettingsStore)ga.get(1190)).settings;
    GameSettingsStore se = (GameSettingsStore)sg.ui.forms.get(1190);
    unnamed.GameScreen pf = (unnamed.GameScreen)sg.ui.forms.get(1010);
    switch(me.commandId)
    {
      case 1073:
      close();
      r = Result.HANDLED;
      break;
      case 1074:
      // Checks stop at the first difference, since one changed option is enough to need a prompt.
      boolean needPrompt = false;
      if(options.snakes.moveAgainCount != getValue(7001))
        needPrompt = true;
      if(!needPrompt)
      {
        if(options.snakes.stickyFinish != (getValue(7003) == 1))
          needPrompt = true;
      }
      if(!needPrompt)
      {
        if(options.snakes.waitForAll != (getValue(7010) == 1))
          needPrompt = true;
      }
      
      
      // a running or saved game needs confirmation before the settings change
      if(needPrompt && ((pf != null) || (se.hasSavedGame(se.getCurrentGameType()))))
        sg.ui.forms.addForm(1310, new ConfirmForm(), new Integer(getFormId()));
      else
        applySettings();
      
      r = Result.HANDLED;
      break;
    }
    
    return r;
    
  }
  
  /**
   * Writes the three control values into the shared options object and closes; other ways of
   * closing leave the options unchanged.
   */
  public final void applySettings()
  {
    FormManager ga = (FormManager)find(14);
    GameScreen sg = (GameScreen)find(1);
    
    GameOptions options = ((GameSettingsStore)ga.get(1190)).settings;
    options.snakes.moveAgainCount = getValue(7001);
    options.snakes.stickyFinish = (getValue(7003) == 1);
    options.snakes.waitForAll = (getValue(7010) == 1);
    close();
    
  }
  
  public final void closeMenu()
  {
    close();
  }
}
