package unnamed;

import com.drarolix.boardgames2.GameScreen;

public final class SettingsFrame extends OptionsForm
{
  protected final Result restartGame()
  {
    ((GameScreen)app).drawCornerIcon();
    return Result.OK;
  }
  
  public final Result onOpen(int sfi, Object data)
  {
    GameSettingsStore se = (GameSettingsStore)((FormManager)find(14)).get(1190);
    GameOptions options = se.settings;
    
    super.onOpen(sfi, data);
    
    // Level 0 is shown with a text label instead of the number.
    setValue(7001, options.rules.level);
    String levelText;
    if(options.rules.level == 0)
      levelText = app.strings.getString(2521);
    else
      levelText = ""+options.rules.level;
    setText(7001, levelText);
    setValue(7003, options.rules.optionEnabled ? 1 : 0);
    setValue(7010, options.rules.showAllRanks ? 1 : 0);
    return Result.OK;
  }
  
  public final Result onCommand(ActionEvent te)
  {
    Result r = Result.IGNORED;
    return r;
  }
  
  protected final Result onKeyDismiss(KeyEvent ke)
  {
    if(ke.keyCode == '\u001b')
    {
      close();
      return Result.HANDLED;
    }
    return Result.IGNORED;
  }
  
  public final Result onControlEvent(MessageEvent tme)
  {
    Result r = Result.IGNORED;
    
    FormManager ga = (FormManager)find(14);
    GameScreen sg = (GameScreen)find(1);
    
    ga.get(1190);
    sg.engine.forms.get(1190);
    sg.engine.forms.get(1010);
    
    switch(tme.controlId)
    {
      case 7001:
      {
        ValueEvent ev = (ValueEvent)tme;
        
        String levelText;
        // Keeps the slider label in step with its value, using the same zero rule as onOpen.
        if(ev.value == 0)
          levelText = app.strings.getString(2521);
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
  
  protected final Result onMenuItem(CommandEvent me)
  {
    Result r = Result.IGNORED;
    
    FormManager ga = (FormManager)find(14);
    GameScreen sg = (GameScreen)find(1);
    
    GameOptions options = ((GameSettingsStore)ga.get(1190)).settings;
    GameSettingsStore se = (GameSettingsStore)sg.engine.forms.get(1190);
    PlayerForm pf = (PlayerForm)sg.engine.forms.get(1010);
    switch(me.commandId)
    {
      case 1073:
      close();
      r = Result.HANDLED;
      break;
      case 1074:
      boolean needPrompt = false;
      // Checks stop at the first differing setting; any one change is enough to ask.
      if(options.rules.level != getValue(7001))
        needPrompt = true;
      if(!needPrompt)
      {
        if(options.rules.optionEnabled != (getValue(7003) == 1?true:false))
          needPrompt = true;
      }
      if(!needPrompt)
      {
        if(options.rules.showAllRanks != (getValue(7010) == 1?true:false))
          needPrompt = true;
      }
      
      
      // a running or saved game needs confirmation before the settings change
      if(needPrompt && ((pf != null) || (se.hasSavedGame(se.getCurrentGameType()))))
        sg.engine.forms.open(1310, new ConfirmForm(), new Integer(getFormId()));
      else
        applySettings();
      
      r = Result.HANDLED;
      break;
    }
    
    return r;
    
  }
  
  public final void applySettings()
  {
    FormManager ga = (FormManager)find(14);
    GameScreen sg = (GameScreen)find(1);
    
    GameOptions options = ((GameSettingsStore)ga.get(1190)).settings;
    sg.engine.forms.get(1190);
    sg.engine.forms.get(1010);
    // Controls 7003 and 7010 are toggles read as 1 meaning on.
    options.rules.level = getValue(7001);
    options.rules.optionEnabled = (getValue(7003) == 1?true:false);
    options.rules.showAllRanks = (getValue(7010) == 1?true:false);
    close();
    
  }
  
  public final void closeMenu()
  {
    close();
  }
}
