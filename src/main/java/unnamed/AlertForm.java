package unnamed;

/**
 * Who-starts dialog. Stored value 255 appears as choice 3 in control 8021. Choices 0..2 are stored
 * as they are.
 */
public final class AlertForm extends BaseScreen
{

    public AlertForm()
    {
        setResourceName("frmAlert");
        
        return;
    }

    protected final Result paintBackground()
    {
        app.drawCornerIcon();
        return Result.OK;
    }

    public final Result onOpen(int id, Object data)
    {
        GameOptions options = ((GameSettingsStore)((FormManager)find(14)).get(1190)).settings;
        Result result;

        // A terminal result from the base class stops the screen before the options are read.
        if ((result = super.onOpen(id, data)).isError()) {
            return result;
        }
        
        showStartPlayer(options.tic.startPlayer);

        return Result.OK;
    }

    public final Result onAction(ActionEvent event)
    {
        Result result = Result.IGNORED;
        requestRedraw();
        return result;
    }

    protected final Result onKey(KeyEvent event)
    {
        if (event.key == '\u001b') {
            close();
            return Result.HANDLED;
        } else {
            return Result.IGNORED;
        }
    }

    public final Result onControlEvent(MessageEvent event)
    {
        Result result = Result.IGNORED;
        GameOptions options = ((GameSettingsStore)((com.drarolix.boardgames2.GameScreen)find(1)).ui.forms.get(1190)).settings;
        
        switch (event.controlId) {
        // Falls through into case 2 on purpose, so confirming saves the choice and then closes.
        case 1:
            int selected = getValue(8021);
            // Choice 3 is stored as 255, the inverse of the mapping in showStartPlayer.
            options.tic.startPlayer = selected == 3 ? 255 : selected;
            
        case 2:
            close();
            result = Result.HANDLED;
            break;

        case 8021:
            showStartPlayer(((ValueEvent)event).value);
            break;
        }

        return result;
    }

    protected final Result onCommand(CommandEvent event)
    {
        Result result = Result.IGNORED;
        GameOptions options = ((GameSettingsStore)((com.drarolix.boardgames2.GameScreen)find(1)).ui.forms.get(1190)).settings;

        switch (event.commandId) {
        // Falls through to 1073, so the choice is saved and the dialog closes. Command 1073 alone
        // closes without saving.
        case 1074:
            int selected = getValue(8021);
            options.tic.startPlayer = selected == 3 ? 255 : selected;

        case 1073:
            close();
            result = Result.HANDLED;
            break;
        }

        return result;
    }

    private void showStartPlayer(int startPlayer)
    {
        if (startPlayer == 255) {
            startPlayer = 3;
        }

        // The label id is startPlayer + 2706: stored 255 becomes 3 and shows string 2709.
        String label = app.strings.get(startPlayer + 2706);
        setValue(8021, startPlayer);
        setText(8021, label);
        
        return;
    }
}
