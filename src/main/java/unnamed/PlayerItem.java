/*
 * Drives one seat's turn through a byte state machine: 0 waits to roll, 1 waits for a move, 2
 * means the turn is over. update runs the rolls and, for type 2 seats, the moves. onTouch and
 * onKey carry out moves for the other types while in state 1. hasPlayedPiece is polled to see
 * state 2 and records a finishing position, and setActive restarts the machine when the seat gets
 * the turn. The board and settings fields are shared by all of these and are refetched after
 * loading.
 */
package unnamed;

public class PlayerItem extends MenuItem
{
    private static com.drarolix.boardgames2.GameScreen app = Engine.getApp();
    /**
     * Taken from view when the item is built. serialize refreshes it because view can change
     * after loading.
     */
    private LudoGame board = (LudoGame)view;
    private GameOptions settings = ((GameSettingsStore)app.ui.forms.get(1190)).settings;
    
    /**
     * Saved as m_playerState, so a loaded game resumes in the same step of the turn.
     */
    private byte state = 0;
    
    private String name;
    private int playerType = 0;
    private byte colour;
    /**
     * 0 means not finished yet; it is set once, from board.incrementHomeCount in hasPlayedPiece,
     * and then keeps update, onTouch and setActive from acting for this seat.
     */
    private byte winningPosition;
    
    /**
     * Set when a manual move showed moveAgainCount and the checker is not home, so the next
     * state-0 pass plays sound 4021 before rolling again.
     */
    private boolean turnPending;
    /**
     * Set on press, so drag and release events only act on a gesture that began while this seat
     * was active.
     */
    private boolean dragging;

    public PlayerItem()
    {
        setResourceName("plysnl");
        setClassId(2004);

        return;
    }

    public PlayerItem(Engine parent)
    {
        super(parent);
        setResourceName("plysnl");
        setClassId(2004);

        return;
    }

    /**
     * Acts only for the active seat with no finishing position. Type 0 seats go straight to state
     * 2. In state 0 it waits for board.isDone before rolling, and in state 1 only type 2 seats
     * move here; other types wait for onTouch or onKey.
     */
    public final Result update()
    {
        if (active && winningPosition == 0) {
            if (playerType != 0)
            {
                switch (state) {
                case 0:
                    if (board.isDone()) {
                        if (turnPending) {
                            // A pending reroll whose checker is already home ends the turn
                            // without another roll.
                            if (board.isCheckerHome()) {
                                state = 2;
                            }

                            app.audio.play(4021, 0);
                            turnPending = false;

                            if (state == 2) {
                                break;
                            }
                        }

                        // Type 2 seats roll with autoRoll true, all other types with false.
                        boolean autoRoll = playerType == 2;
                        board.rollDice(autoRoll, 0);
                        state = 1;
                    }

                    break;

                case 1:
                    if (playerType == 2 && board.isDone()) {
                        board.moveCurrentChecker();

                        // Example: with moveAgainCount 6, a 6 whose checker is not home sends
                        // state back to 0 for another roll, and any other value ends the turn;
                        // this path does not set turnPending, so the extra roll has no sound.
                        if (board.getDiceValue() != settings.snakes.moveAgainCount || board.isCheckerHome()) {
                            state = 2;
                        } else {
                            state = 0;
                        }
                    }

                    break;
                }
            } else {
                state = 2;
            }
        }

        return Result.OK;
    }

    /**
     * A press clears the highlight and only calls onPress in state 1 with no checker in hand; a
     * drag moves a checker already in hand; a release picks up the current checker and commits
     * when onRelease returns true.
     */
    public final Result onTouch(PointerEvent event)
    {
        if (active && winningPosition == 0) {
            int x = event.x;
            int y = event.y;

            if (event.action == PointerAction.PRESSED) {
                board.clearHighlight();
                dragging = true;

                if (state == 1 && !board.isCheckerInHand()) {
                    board.onPress(x, y);
                }
            } else if (dragging && event.action == PointerAction.DRAGGED) {
                if (state == 1 && board.isCheckerInHand()) {
                    board.onDrag(x, y);
                }
            } else if (dragging && event.action == PointerAction.RELEASED) {
                dragging = false;

                switch (state) {
                case 1:
                    if (board.isDone()) {
                        board.pickUpCurrent();

                        if (board.onRelease(x, y)) {
                            if (board.getDiceValue() != settings.snakes.moveAgainCount || board.isCheckerHome()) {
                                state = 2;
                            } else {
                                turnPending = true;
                                state = 0;
                            }
                        }
                    }

                    break;
                }
            }

            // Any pointer event counts as handled while the seat is active and unfinished, even if
            // nothing changed.
            return Result.HANDLED;
        } else {
            return Result.IGNORED;
        }
    }

    public final Result onKey(KeyEvent event)
    {
        if (board.isDone()) {
            switch (state) {
            case 1:
                switch (event.key) {
                case '\r':
                    board.pickUpCurrent();

                    if (board.onRelease(0, 0)) {
                        board.clearHighlight();

                        if (board.getDiceValue() != settings.snakes.moveAgainCount || board.isCheckerHome()) {
                            state = 2;
                        } else {
                            turnPending = true;
                            state = 0;
                        }
                    }

                    break;

                case '\ue001':
                case '\ue002':
                case '\ue003':
                case '\ue004':
                    board.moveCursor(event.key);
                    break;
                }

                break;
            }
        }

        return Result.OK;
    }

    public final Result onIdle()
    {
        return Result.OK;
    }

    /**
     * Returns true when the active seat has reached state 2, so the caller can pass the turn. On
     * the first check with the checker home, the seat takes its place from incrementHomeCount, and
     * a type 1 seat taking place 1 adds a win to stats[5].
     */
    public final boolean hasPlayedPiece()
    {
        if (active && state == 2) {
            if (winningPosition == 0 && board.isCheckerHome()) {
                winningPosition = board.incrementHomeCount();
                
                if (winningPosition > 0)
                {
                    GameSettingsStore store = (GameSettingsStore)app.ui.forms.get(1190);

                    if (winningPosition == 1 && playerType == 1) {
                        store.stats[5].gamesHumanWon++;
                    }

                    // With waitForAll the game ends only when the last placing is decided. For
                    // example, with 4 seated players it ends once someone takes position 3.
                    if (!settings.snakes.waitForAll || winningPosition >= PlayerSetupForm.countSeatedPlayers() - 1) {
                        board.endTurn();
                    }
                }
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * A seat gaining the turn restarts at state 0 and gives its colour to the board; empty seats
     * and seats that have already finished go straight to state 2, so they pass at once.
     */
    public final void setActive(boolean isActive)
    {
    	active = isActive;

        if (active) {
            state = 0;
            board.setCurColour(colour);

            if (playerType == 0 || winningPosition > 0) {
                state = 2;
            }
        }
    }

    /**
     * Colours 0 to 2 each have their own tint, and every other value, 3 included, gets the last
     * one.
     */
    public final int getColor()
    {
        int value;

        switch (colour) {
        case 0:
            value = Palette.rgb(110, 140, 255);
            break;

        case 1:
            value = Palette.rgb(255, 110, 110);
            break;

        case 2:
            value = Palette.rgb(100, 255, 50);
            break;

        default:
            value = Palette.rgb(255, 235, 50);
            break;
        }

        return value;
    }

    public final boolean appendName(StringBuffer buffer)
    {
        buffer.append(getDisplayName());

        return true;
    }

    /**
     * Same mapping as getColor: colours 0 to 2 have their own icons, and any other value gets
     * 2404.
     */
    public final int getIconId()
    {
        int resId;

        switch (colour) {
        case 0:
            resId = 2403;
            break;

        case 1:
            resId = 2402;
            break;

        case 2:
            resId = 2405;
            break;

        default:
            resId = 2404;
            break;
        }

        return resId;
    }

    /**
     * Type 0 seats never report an intro.
     */
    public final boolean hasIntro()
    {
        if (playerType == 0) {
            return false;
        } else {
            return super.hasIntro();
        }
    }

    public final int getWinningPosition()
    {
        return winningPosition;
    }

    public final int getColour()
    {
        return colour;
    }

    public final void setColour(byte newColour)
    {
        colour = newColour;
    }

    /**
     * The name comes from table 5 of the settings store indexed by colour, not from the name field
     * set by setName, so colour must be a valid index into playerNames.
     */
    public final String getDisplayName()
    {
        GameSettingsStore store = (GameSettingsStore)Engine.getApp().ui.forms.get(1190);

        return store.players[5].playerNames[colour];
    }

    public final void setName(String newName)
    {
        name = newName;
    }

    public final int getPlayerType()
    {
        return playerType;
    }

    public final void setPlayerType(int type)
    {
        playerType = type;
    }

    /**
     * Each exchange reads or writes its field under the given key and returns the value to keep;
     * the byte fields are cast back after passing through int.
     */
    protected final Result serialize(DataNode node)
    {
    	name = node.exchange("m_name", name, "");
        playerType = node.exchange("m_playerType", playerType, 0);
        state = (byte)node.exchange("m_playerState", state, 0);
        colour = (byte)node.exchange("m_colour", colour, 0);
        winningPosition = (byte)node.exchange("m_winningPosition", winningPosition, 0);
        super.serialize(node);
        // Re-fetched after super.serialize, which may replace view and the settings store.
        board = (LudoGame)view;
        settings = ((GameSettingsStore)app.ui.forms.get(1190)).settings;

        return Result.OK;
    }
}
