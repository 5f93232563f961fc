/*
 * Menu with two commands and Escape. Command 1070 removes form 1190 and hands control to
 * app.processTurn, while command 1071 and Escape both remove form 1190, open MainMenuForm as form
 * 1000 and close this menu.
 */
package unnamed;

public class TicTacToeMenu extends BaseScreen
{
    
    public TicTacToeMenu()
    {
        setResourceName("frmtttgo");
        
        return;
    }

    protected final Result paintBackground()
    {
        app.drawCornerIcon();

        return Result.OK;
    }

    public final Result onAction(ActionEvent event)
    {
        Result result = Result.IGNORED;

        // Only a close action triggers a redraw, and the result stays IGNORED.
        if (event.type == ActionType.CLOSE) {
            requestRedraw();
        }

        return result;
    }

    protected final Result onCommand(CommandEvent event)
    {
        Result result = Result.IGNORED;

        switch (event.commandId) {
        // Unlike 1071, this path leaves the menu open.
        case 1070:
            app.ui.forms.removeForm(1190);
            app.processTurn();
            result = Result.HANDLED;
            break;

        case 1071:
            app.ui.forms.removeForm(1190);
            app.ui.forms.addForm(1000, new MainMenuForm(), null);
            close();
            result = Result.HANDLED;
            break;
        }

        return result;
    }

    protected final Result onKey(KeyEvent event)
    {
        if (event.key == '\u001b') {
        	com.drarolix.boardgames2.GameScreen current = Engine.getApp();

            current.ui.forms.removeForm(1190);
            current.ui.forms.addForm(1000, new MainMenuForm(), null);
            close();
            return Result.HANDLED;
        } else {
            return Result.IGNORED;
        }
    }
}
