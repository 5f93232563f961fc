package unnamed;

/**
 * Reversi game form (resource "frmrev", game type 4): the board, its search and two players from
 * the user's reversi seats; player 0 plays the dark pieces.
 */
public class BoardScreen extends GameScreen
{
  public BoardScreen()
  {
    setResourceName("frmrev");
    ready = true;
  }

  /** Builds the board and the players; the starter follows settings.reversi.startPlayer. */
  public final Result onOpen(int id, Object data)
  {
    Result result = super.onOpen(id, data);
    if (result.isError()) return result;

    GameSettingsStore store = (GameSettingsStore)app.ui.forms.get(1190);
    // the controller comes first: players take it as their view when built
    controller = new Board(this);
    searcher = new ReversiSearch(this);
    searcher.reset(8, 8, false);
    for (int i = 0; i < 2; i++)
    {
      // Seat type 2 gets a HintPlayer; any other type gets a DragPlayer.
      DragPlayer player = store.players[4].playerTypes[i] == 2 ? new HintPlayer(this) : new DragPlayer();
      player.attach(this);
      player.setPlayerNumber((byte)i);
      player.setClassId(2004);
      players.addElement(player);
    }

    // 0 or 1 that player, 2 the loser of the last game, 255 random
    int first = store.settings.reversi.startPlayer;
    if (first == 2)
      first = store.stats[4].lastWinner == 0 ? 1 : 0;
    if (first == 255)
      first = GameClock.randomInt(2);
    currentPlayer = (MenuItem)players.elementAt(first);
    currentPlayer.setActive(true);
    // The intro shows only when it is enabled and the starter has one.
    showingIntro = store.settings.showSDS && currentPlayer.hasIntro();
    return Result.OK;
  }

  public final Result onAction(ActionEvent action)
  {
    if (action.type == ActionType.INIT)
    {
      // Centres image 629 on a 240-pixel width: a 200-wide image gives originX 20.
      originX = (240 - BitmapInfo.getWidth(629)) / 2;
      originY = 8;
    }
    else if (action.type == ActionType.EXIT)
    {
      GameSettingsStore store = (GameSettingsStore)app.ui.forms.get(1190);
      if (store != null)
      {
        store.stats[4].timePlayed += elapsedTicks;
        // Zeroed after adding, so a second EXIT does not count the same time twice.
        elapsedTicks = 0;
      }
    }
    return Result.HANDLED;
  }

  /** Shows the result menu with the winner's name and kind, or the draw text. */
  protected final void endTurn()
  {
    FormManager nav = (FormManager)find(14);
    BaseScreen menu = new gm();
    GameSettingsStore store = (GameSettingsStore)nav.get(1190);
    byte winner = ((Board)controller).winner;
    nav.addForm(8000, menu, null);
    if (winner == -1)
    {
      menu.setText(20, 2700);
    }
    else
    {
      DragPlayer player = (DragPlayer)players.elementAt(winner);
      menu.replaceText(20, "#a", player.getDisplayName());
      menu.replaceText(20, "#b", app.strings.get(2275 + player.getPlayerType()));
      // Only a win is recorded; after a draw, lastWinner keeps the earlier winner.
      store.stats[4].lastWinner = winner;
      if (player.getPlayerType() == 1)
        store.stats[4].gamesHumanWon++;
    }
    store.checkTrophies();
  }

  /** 'c': drops the held piece. */
  public final void cancelMove()
  {
    ((Board)controller).holdPiece(false);
  }

  public final int getGameType()
  {
    return 4;
  }

  public final int toBoardX(int x)
  {
    return x - Board.X;
  }

  public final int toBoardY(int y)
  {
    return y - Board.Y;
  }

  /** The 64 cells and the player to move. */
  protected final int getStateSize()
  {
    // 64 cells plus the player to move at index 64.
    return 65;
  }

  protected final Result writeState(byte[] state)
  {
    Board board = (Board)controller;
    board.copyCellsTo(state);
    state[64] = board.currentPlayer;
    return Result.OK;
  }

  /** Puts the board back and makes the player to move the active one. */
  protected final Result readState(byte[] state)
  {
    Board board = (Board)controller;
    System.arraycopy(state, 0, board.cells, 0, 64);
    // Zero ends any move animation, so the restored cells show at once.
    board.animEnd = 0;
    currentPlayer.setActive(false);
    // state[64] must be 0 or 1, an index into players.
    currentPlayer = (MenuItem)players.elementAt(state[64]);
    currentPlayer.setActive(true);
    return Result.OK;
  }
}
