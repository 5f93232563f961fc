package unnamed;

/**
 * Menu screen. Every way out removes the settings object 1190.
 */
public class TicTacToeMenu extends BaseScreen
{
    
    public TicTacToeMenu()
    {
        setFormName("frmtttgo");
        
        return;
    }

    protected final Result returnToMenu()
    {
        ((com.drarolix.boardgames2.BoardGamesApp)game).drawCornerIcon();

        return Result.CONTINUE;
    }

    public final Result onAction(ActionEvent event)
    {
        Result result = Result.IGNORED;

        if (event.type == ActionType.CLOSE) {
            engine.refresh();
        }

        return result;
    }

    protected final Result onCommand(CommandEvent event)
    {
        Result result = Result.IGNORED;

        switch (event.commandId) {
        case 1070:
            // The settings are removed before processTurn runs.
            game.engine.objects.remove(1190);
            ((com.drarolix.boardgames2.BoardGamesApp)game).processTurn();
            result = Result.HANDLED;
            break;

        case 1071:
            game.engine.objects.remove(1190);
            game.engine.objects.add(1000, new ExitFrame(), null);
            close();
            result = Result.HANDLED;
            break;
        }

        return result;
    }

    protected final Result onKey(KeyEvent event)
    {
        // Escape does the same as command 1071: drop the settings, add the exit frame and close.
        if (event.key == '\u001b') {
        	GameApp current;

            (current = (com.drarolix.boardgames2.BoardGamesApp)Engine.getApp()).engine.objects.remove(1190);
            current.engine.objects.add(1000, new ExitFrame(), null);
            close();
            return Result.HANDLED;
        } else {
            return Result.IGNORED;
        }
    }
}
