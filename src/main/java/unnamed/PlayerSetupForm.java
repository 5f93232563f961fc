/*
 * Builds and runs a four-seat board game. onOpen makes a fresh LudoGame as the controller, creates
 * one PlayerItem per seat with colour equal to the seat index and type and name from settings
 * table 5, and activates the seats with a non-zero type on the board. onAction loads and frees
 * graphics and adds play time to stats[5] on exit. The lookup helpers search the players list by
 * colour or finishing place; PlayerItem uses countSeatedPlayers to decide when the game ends and
 * calls endTurn, which opens the win screen.
 */
package unnamed;

public class PlayerSetupForm extends GameScreen
{
    private static com.drarolix.boardgames2.GameScreen app = Engine.getApp();

    private LudoGame boardView;

    /**
     * Saved as m_numberOfPlayers, with 4 as the default when loading.
     */
    private int playerCount = 0;

    public PlayerSetupForm()
    {
        setResourceName("frmsnl");
        hasIntro = true;

        return;
    }

    public final Result onOpen(int id, Object data)
    {
        super.onOpen(id, data);

        GameSettingsStore store = (GameSettingsStore)app.ui.forms.get(1190);
        
        playerCount = 4;

        controller = new LudoGame(this);

        // The same object as controller, kept under its LudoGame type for the board calls below.
        boardView = (LudoGame)controller;
        boardView.reset();
        
        PlayerSlot[] slots = new PlayerSlot[4];

        for (int i = 0; i < 4; ++i) {
        	slots[i] = new PlayerSlot(new PlayerInit());
        	// Table 5 is fixed here, while countSeatedPlayers() reads the table for getCurrentGameType(),
        	// so the two agree only when the current type is 5.
        	slots[i].playerType = store.players[5].playerTypes[i];
            PlayerSlot slot = slots[i];
            slot.name = store.players[5].playerNames[i];
        }

        {
            // Colours match seat indices 0 to 3, which are the values getColor and getIconId
            // handle.
            PlayerSlot slot = slots[0];

            slot.colour = 0;
        }

        {
            PlayerSlot slot = slots[1];

            slot.colour = 1;
        }

        {
            PlayerSlot slot = slots[2];

            slot.colour = 2;
        }

        {
            PlayerSlot slot = slots[3];

            slot.colour = 3;
        }

        PlayerSlot[] initSlots = slots;
        int slotCount = 4;
        PlayerSetupForm form = this;
        // Cleared first so that only the four items built below are in the list.
        form.players.removeAllElements();

        for (int index = 0; index < slotCount; ++index) {
        	Engine item;
            
        	((PlayerItem)(item = new PlayerItem(form))).setColour((byte)initSlots[index].colour);
            ((PlayerItem)item).setName(initSlots[index].name);
            ((PlayerItem)item).setPlayerType(initSlots[index].playerType);
            item.attach(form);
            item.setClassId(2004);

            // Only seats with a non-zero type are activated on the board; empty seats still get an
            // item, which passes its turn by going straight to state 2.
            if (initSlots[index].playerType != 0) {
                form.boardView.activatePlayer(index);
            }

            form.players.addElement(item);
        }

        // Seat 0 holds the turn until the start roll (GameStartFrame) picks the seat that starts.
        form.currentPlayer = (PlayerItem)form.players.firstElement();

        TurnOptions first;
        (first = new TurnOptions()).count = 2;
        first.seconds = 60;
        first.timed = false;
        TurnOptions second;
        (second = new TurnOptions()).count = 4;
        second.seconds = 3;
        second.timed = false;
        setOptions(20, first, second);

        sendCommand(1056);

        return Result.OK;
    }

    public final Result onCommand(CommandEvent event)
    {

        return super.onCommand(event);
    }

    protected final Result onAction(ActionEvent event)
    {
        Result result = Result.IGNORED;

        if (event.type == ActionType.INIT) {
            app.graphics.loadGroup(70);
            app.graphics.loadImage(25);

            app.graphics.loadImage(70);

            // Centres bitmap 629 across the screen: for example, a width of 240 and a bitmap of
            // 200 gives originX 20.
            originX = (app.graphics.getWidth() - BitmapInfo.getWidth(629)) / 2;
            originY = 0;
        } else if (event.type == ActionType.RESUME) {
            app.graphics.loadGroup(70);
            app.graphics.loadImage(25);

            app.graphics.loadImage(70);
        } else if (event.type == ActionType.EXIT) {
            app.graphics.unloadGroup(70);
            app.graphics.unloadImage(25);

            app.graphics.unloadImage(70);

            GameSettingsStore store = (GameSettingsStore)app.ui.forms.get(1190);
            // The ticks are added and reset only when the store exists; otherwise elapsedTicks is
            // kept.
            long ticks = elapsedTicks;

            if (store != null) {
                store.stats[5].timePlayed += ticks;
                elapsedTicks = 0L;
            }
        } else {
            // Action types other than init, resume and exit are left unhandled.
            return result;
        }

        Result handled = Result.HANDLED;

        return handled;
    }

    /**
     * The number of seats with a non-zero type for the current game type, a value from 0 to 4.
     */
    static int countSeatedPlayers()
    {
        GameSettingsStore store = (GameSettingsStore)Engine.getForms().get(1190);
        int count = 0;

        // Example: types {1, 0, 2, 0} give 2.
        for (int i = 0; i < 4; ++i) {
            if (store.players[store.getCurrentGameType()].playerTypes[i] != 0) {
                ++count;
            }
        }

        return count;
    }

    public final int getGameType()
    {
        return 5;
    }

    /**
     * Every player with that colour is activated, and the last match becomes currentPlayer; other
     * players are not deactivated here.
     */
    final void highlightColour(int colour)
    {
        for (int i = 0; i < players.size(); ++i) {
            PlayerItem player;

            if ((player = (PlayerItem)players.elementAt(i)) != null && player.getColour() == colour) {
                player.setActive(true);
                currentPlayer = player;
            }
        }
    }

    /**
     * Returns null when no player has the colour.
     */
    final String nameForColour(int colour)
    {
        for (int i = 0; i < players.size(); ++i) {
            PlayerItem player;

            if ((player = (PlayerItem)players.elementAt(i)) != null && player.getColour() == colour) {
                return player.getDisplayName();
            }
        }

        return null;
    }

    /**
     * Type 0 seats are skipped so an empty seat can never match; returns null when nothing
     * matches.
     */
    final String nameForPosition(int position)
    {
        for (int i = 0; i < players.size(); ++i) {
            PlayerItem player;

            if ((player = (PlayerItem)players.elementAt(i)) != null && player.getWinningPosition() == position && player.getPlayerType() != 0) {
                return player.getDisplayName();
            }
        }

        return null;
    }

    /**
     * Returns 0 when nothing matches, the same value an empty seat has.
     */
    final int typeForPosition(int position)
    {
        for (int i = 0; i < players.size(); ++i) {
            PlayerItem player;

            if ((player = (PlayerItem)players.elementAt(i)) != null && player.getWinningPosition() == position && player.getPlayerType() != 0) {
                return player.getPlayerType();
            }
        }

        return 0;
    }

    /**
     * Returns 4 when no player holds place 1, a value outside the colours 0 to 3 set in onOpen.
     */
    final int winnerColour()
    {
        for (int i = 0; i < players.size(); ++i) {
            PlayerItem player;

            if ((player = (PlayerItem)players.elementAt(i)) != null && player.getWinningPosition() == 1) {
                return player.getColour();
            }
        }

        return 4;
    }

    /**
     * Opens WinFrame as form 7005, then plays a sound and unlocks a trophy chosen by whether the
     * seat in place 1 has type 1.
     */
    public final void endTurn()
    {
        GameSettingsStore store = (GameSettingsStore)((FormManager)find(14)).get(1190);
        app.ui.forms.addForm(7005, new WinFrame(), null);

        if (typeForPosition(1) == 1) {
            app.audio.play(4028, 0);
            store.unlockTrophy(14);
        } else {
            app.audio.play(4030, 0);
            store.unlockTrophy(5);
        }

        return;
    }

    /**
     * Falls back to 4 when the key is absent.
     */
    protected final Result serialize(DataNode node)
    {
        playerCount = node.exchange("m_numberOfPlayers", playerCount, 4);

        return super.serialize(node);
    }
}
