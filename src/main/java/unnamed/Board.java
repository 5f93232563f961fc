/*
 * Keeps the real position in cells and plays moves at a cursor cell. commitMove checks legality
 * with a dry-run flip count, copies the pre-flip position, with the new piece added, into shown,
 * then applies the flips and looks for game end. drawPieces draws shown until the animation time
 * passes and cells after that, so the flips appear at the end. Screen input is turned into cell
 * and supply hits through columnAt, rowAt and hitsPiece.
 */
package unnamed;

/**
 * Reversi board: 8x8 cells row-major, -1 empty, 0/1 the players. A move is legal only where it
 * flips; a player with no move passes; when neither can move the count decides the winner.
 */
public final class Board extends GameController
{
  /** Board origin on the screen and cell size; the supplies lie below the grid. */
  static final int X = 20, Y = 40, CELL = 25, SUPPLY = 208;

  /**
   * Index is row * 8 + column.
   */
  public byte[] cells = new byte[64];
  public byte currentPlayer;
  public byte winner = -1;
  /**
   * Clock time at which the move animation ends; readState sets it to 0 so the restored board
   * shows at once.
   */
  int animEnd;
  private byte[] shown = new byte[64];
  /**
   * 27 is row 3, column 3, a centre cell.
   */
  private int cursor = 27;
  private boolean cursorVisible, held, selected;
  private int dragX, dragY;
  private BoardScreen screen;
  private GameSettingsStore store;

  public Board(Engine parent)
  {
    super(parent);
    screen = (BoardScreen)find(1002);
    store = (GameSettingsStore)app.ui.forms.get(1190);
    for (int i = 0; i < 64; i++)
      cells[i] = -1;
    // Player 1 gets cells 27 and 36, player 0 cells 28 and 35, on the two diagonals.
    cells[27] = cells[36] = 1;
    cells[28] = cells[35] = 0;
  }

  /** Pieces of the opponent that a piece of p at i brackets, flipped when apply is set. */
  static int flip(byte[] c, int i, int p, boolean apply)
  {
    // Scans all eight directions. The dx = dy = 0 pass adds nothing, since cell i is empty.
    // Example: player 0 at 19 (row 2, column 3) with the start layout finds 27 held by player 1,
    // then 35 held by player 0, so it returns 1.
    int n = 0;
    if (c[i] != -1)
      return 0;
    for (int dy = -1; dy <= 1; dy++)
      for (int dx = -1; dx <= 1; dx++)
      {
        int x = i % 8 + dx, y = i / 8 + dy, k = 0;
        while (x >= 0 && x < 8 && y >= 0 && y < 8 && c[y * 8 + x] == 1 - p)
        {
          x += dx;
          y += dy;
          k++;
        }
        if (k > 0 && x >= 0 && x < 8 && y >= 0 && y < 8 && c[y * 8 + x] == p)
        {
          n += k;
          // Walks back from the bracketing piece, flipping the k pieces in between.
          while (apply && k-- > 0)
          {
            x -= dx;
            y -= dy;
            c[y * 8 + x] = (byte)p;
          }
        }
      }
    if (apply && n > 0)
      c[i] = (byte)p;
    return n;
  }

  static boolean hasMove(byte[] c, int p)
  {
    for (int i = 0; i < 64; i++)
      if (flip(c, i, p, false) > 0)
        return true;
    return false;
  }

  static int count(byte[] c, int p)
  {
    int n = 0;
    for (int i = 0; i < 64; i++)
      if (c[i] == p)
        n++;
    return n;
  }

  public static int columnAt(int px)
  {
    // -1 outside 0..199; rowAt reuses this because the grid is square.
    return px >= 0 && px < 8 * CELL ? px / CELL : -1;
  }

  public static int rowAt(int py)
  {
    return columnAt(py);
  }

  /** Over the current player's supply (board coordinates). */
  public boolean hitsPiece(int px, int py)
  {
    // Player 1's supply lies 176 pixels right of player 0's.
    px -= currentPlayer * 176;
    return px >= 0 && px < 24 && py >= SUPPLY && py < SUPPLY + 24;
  }

  public Result holdPiece(boolean hold)
  {
    held = hold;
    selected = false;
    return Result.OK;
  }

  public void dragTo(int px, int py)
  {
    dragX = px;
    dragY = py;
  }

  public void selectPiece(boolean select)
  {
    selected = select;
  }

  /** Puts the target, which is the cursor, on a cell. */
  public void placeAt(int col, int row)
  {
    cursor = row * 8 + col;
  }

  public void moveCursor(int dx, int dy)
  {
    // Adding 8 before the modulo keeps negative steps in range: from column 0, dx -1 gives column
    // 7.
    placeAt((cursor % 8 + dx + 8) % 8, (cursor / 8 + dy + 8) % 8);
  }

  public void showCursor(boolean show)
  {
    cursorVisible = show;
  }

  /** Plays at the cursor if legal; an undo snapshot is kept before a human's move. */
  public Result commitMove()
  {
    if (flip(cells, cursor, currentPlayer, false) == 0)
      return Result.ERROR;
    if (screen.currentPlayer.getPlayerType() == 1)
      screen.saveState();
    // Captured before the flips, so the animation first shows the new piece among the old colours.
    System.arraycopy(cells, 0, shown, 0, 64);
    shown[cursor] = currentPlayer;
    if (store.settings.reversi.pieceAnimation)
      animEnd = GameClock.now() + 30;
    flip(cells, cursor, currentPlayer, true);
    held = false;
    if (!hasMove(cells, 0) && !hasMove(cells, 1))
    {
      int d = count(cells, 0) - count(cells, 1);
      // A positive difference means player 0 wins; a tie leaves winner at -1.
      winner = (byte)(d > 0 ? 0 : d < 0 ? 1 : -1);
      screen.endGame();
    }
    return Result.OK;
  }

  /** Moves the cursor to the search's best move. */
  public void showHint()
  {
    BoardState src = new BoardState(64), dst = new BoardState(64);
    copyCellsTo(src.cells);
    // The cursor ends on the last cell, in index order, that was empty before and holds the
    // player's piece after. If hints are off or the search fails, the cursor stays put.
    if (store.settings.hintsAvailable && screen.searcher.searchBest(1, src, dst, currentPlayer) == Result.OK)
      for (int i = 0; i < 64; i++)
        if (src.cells[i] == -1 && dst.cells[i] == currentPlayer)
          cursor = i;
  }

  /** A player with no move passes at once. */
  public void setCurrentPlayer(byte p)
  {
    currentPlayer = p;
    holdPiece(false);
    // With no move, the player is marked as having played, so its turn ends as a pass.
    if (!hasMove(cells, p))
      ((DragPlayer)screen.players.elementAt(p)).playedPiece = true;
  }

  public void copyCellsTo(byte[] dst)
  {
    System.arraycopy(cells, 0, dst, 0, 64);
  }

  public Result tick()
  {
    return Result.OK;
  }

  public Result drawBoard()
  {
    AppGraphics g = app.graphics;
    g.fillRect(X, Y, 8 * CELL, 8 * CELL, 0, 255, 0x0400);
    for (int i = 0; i <= 8; i++)
    {
      g.fillRect(X + i * CELL, Y, 1, 8 * CELL, 0, 255, 0);
      g.fillRect(X, Y + i * CELL, 8 * CELL, 1, 0, 255, 0);
    }
    return Result.OK;
  }

  public Result drawPieces()
  {
    AppGraphics g = app.graphics;
    // Valid-move dots and the cursor appear only when the real cells are drawn for a human's turn
    // in a running game.
    byte[] c = isDone() ? cells : shown;
    boolean human = c == cells && !screen.gameOver && screen.currentPlayer.getPlayerType() == 1;
    for (int i = 0; i < 64; i++)
    {
      int x = X + i % 8 * CELL, y = Y + i / 8 * CELL;
      if (c[i] != -1)
        g.drawImage(3202 + c[i], x + 1, y + 1, 0, 255);
      else if (human && store.settings.validMoveHints && flip(c, i, currentPlayer, false) > 0)
        g.fillRect(x + 11, y + 11, 4, 4, 0, 255, 0xffe0);
    }
    if (human && cursorVisible)
      g.drawRect(X + cursor % 8 * CELL, Y + cursor / 8 * CELL, CELL + 1, CELL + 1, 0xf800);
    for (int p = 0; p < 2; p++)
    {
      g.drawImage(3202 + p, X + p * 176, Y + SUPPLY, 0, 255);
      // Align p * 2 puts player 0's count to the left and player 1's count to the right.
      g.drawText("" + count(c, p), X + 28 + p * 120, Y + SUPPLY + 4, 24, p * 2, 0, 255);
    }
    if (!screen.gameOver)
      g.drawRect(X + currentPlayer * 176 - 2, Y + SUPPLY - 2, 28, 28, selected ? 0xf800 : 0x001f);
    if (held)
      g.drawImage(3202 + currentPlayer, X + dragX - 12, Y + dragY - 12, 0, 255);
    return Result.OK;
  }

  public boolean isDone()
  {
    return GameClock.now() >= animEnd;
  }

  public void update()
  {
  }
}
