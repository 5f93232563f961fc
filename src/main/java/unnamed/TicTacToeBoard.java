package unnamed;

/**
 * Tic-tac-toe board: 3x3 cells (-1 empty, else the player's number), a stack of pieces per player
 * at the right, the keyboard cursor, the piece being moved and the hint. The grid is 3 cells of 56
 * px from (20,86); pieces are images 2806 + player, 40x40.
 */
public final class TicTacToeBoard extends GameController
{
	/** A stack of pieces (value pieces, deltaY apart; visible: the top one is picked up), or the hint piece. */
	static final class Sprite
	{
		boolean visible, enabled;
		int value, x, y, deltaY, col, row, targetCol, targetRow, frame, ticks;
	}

	private static final int GX = 20, GY = 86, CELL = 56;

	/// cell masks of the rows, the columns and the two diagonals
	private static final int[] LINES = { 7, 56, 448, 73, 146, 292, 273, 84 };

	public TicTacToeGame screen;
	public byte[][] cells = new byte[3][3];
	public boolean dragging, cursorVisible;
	public byte currentPlayer, winner;
	public int selectedCell, turn, step, animFrame;
	public Sprite[] slots = { new Sprite(), new Sprite() };
	public Sprite hint = new Sprite();

	/// keyboard cursor cell, the piece taken from the stack and where it is dragged
	private int cursor = 4, dragX, dragY;
	private boolean held;

	public TicTacToeBoard( Engine parent )
	{
		super( parent );
	}

	public static int toCol( int x )
	{
		// Anything off the grid gives -1; x 76 maps to column (76-20)/56 = 1.
		return x >= GX && x < GX + 3 * CELL ? (x - GX) / CELL : -1;
	}

	public static int toRow( int y )
	{
		return y >= GY && y < GY + 3 * CELL ? (y - GY) / CELL : -1;
	}

	/** The top edge of the area a full stack covers. */
	private static int top( Sprite s )
	{
		// A stack with a negative deltaY grows upward, so its top is four steps above y.
		return s.deltaY < 0 ? s.y + 4 * s.deltaY : s.y;
	}

	/** True over the current player's stack. */
	public final boolean canPlace( int x, int y )
	{
		Sprite s = slots[currentPlayer];
		// The hit area is 40 wide and 88 high from the stack top, however many pieces the stack
		// holds.
		return x >= s.x && x < s.x + 40 && y >= top( s ) && y < top( s ) + 88;
	}

	/** true: takes a piece off the current stack (ERROR when it is empty); false: puts it back. */
	public final Result beginMove( boolean take )
	{
		Sprite s = slots[currentPlayer];
		if ( take && hint.enabled )
		{
			// the hint's piece goes back to the stack
			hint.enabled = false;
			s.value++;
		}
		// Putting back (take false) always succeeds, even with an empty stack.
		if ( take && s.value <= 0 )
		{
			return Result.ERROR;
		}
		// Click-click mode ends either way.
		setDrag( false );
		held = take;
		return Result.OK;
	}

	public final void drag( int x, int y )
	{
		dragX = x;
		dragY = y;
	}

	/** Click-click mode: the top piece of the current stack is picked up until a cell is tapped. */
	public final void setDrag( boolean on )
	{
		// visible draws the top piece 8 px to the left (drawPieces).
		dragging = slots[currentPlayer].visible = on;
	}

	public final void place( int col, int row )
	{
		selectedCell = row * 3 + col;
	}

	/**
	 * Puts the taken piece on the placed cell, or on the cursor's; ERROR if that cell is taken. A
	 * human's move first leaves an undo snapshot. A line of three or a full board ends the game.
	 */
	public final Result commitMove()
	{
		// When selectedCell is -1 there was no tap and the cursor picks the cell. It is cleared
		// before the check, so a refused move also drops the tap.
		int c = selectedCell < 0 ? cursor : selectedCell;
		selectedCell = -1;
		if ( cells[c / 3][c % 3] != -1 )
		{
			return Result.ERROR;
		}
		// The snapshot is taken before the board changes, so undo restores the position from
		// before this move.
		if ( screen.currentPlayer.getPlayerType() == 1 )
		{
			screen.saveState();
		}
		held = false;
		slots[currentPlayer].value--;
		cells[c / 3][c % 3] = currentPlayer;

		// mine collects the mover's cells as bits r*3+c, and n counts the filled cells.
		int mine = 0, n = 0;
		for ( int i = 0; i < 9; i++ )
		{
			if ( cells[i / 3][i % 3] == currentPlayer )
			{
				mine |= 1 << i;
			}
			if ( cells[i / 3][i % 3] != -1 )
			{
				n++;
			}
		}
		for ( int i = 0; i < 8; i++ )
		{
			if ( (mine & LINES[i]) == LINES[i] )
			{
				// 10 marks a line; 9 filled cells with no line is a draw (winner -1).
				n = 10;
			}
		}
		if ( n > 8 )
		{
			winner = n > 9 ? currentPlayer : -1;
			screen.endGame();
		}
		return Result.OK;
	}

	public final void setHighlight( boolean on )
	{
		cursorVisible = on;
	}

	/** Moves the keyboard cursor, wrapping at the edges. */
	public final void moveSelection( int dx, int dy )
	{
		// Cursor 2 with dx 1 wraps to 0, and cursor 1 with dy -1 wraps to 7.
		cursor = (cursor / 3 + dy + 3) % 3 * 3 + (cursor % 3 + dx + 3) % 3;
	}

	/** A piece of the current stack glides to the cell the level 2 search picks, then blinks there. */
	public final void showHint()
	{
		BoardState now = new BoardState( 9 ), best = new BoardState( 9 );
		copyCells( now.cells );
		// There is only one hint at a time, and only when the stored settings allow hints and the
		// search finds a move.
		if ( !hint.enabled && ((GameSettingsStore)app.ui.forms.get( 1190 )).settings.hintsAvailable
			&& screen.searcher.searchBest( 2, now, best, currentPlayer ) == Result.OK )
		{
			// The last cell that differs is the target, since a placement changes one cell.
			for ( int i = 0; i < 9; i++ )
			{
				if ( now.cells[i] != best.cells[i] )
				{
					hint.targetCol = i % 3;
					hint.targetRow = i / 3;
				}
			}
			Sprite s = slots[currentPlayer];
			hint.x = s.x;
			// The count drops before the position is worked out: with 3 pieces the hint starts at
			// y + 2*deltaY, the topmost drawn.
			hint.y = s.y + --s.value * s.deltaY;
			hint.frame = 0;
			hint.enabled = true;
		}
	}

	/** Restarts the turn marker's flash (p: the stack whose turn starts or ends). */
	public final void updateSlot( int p )
	{
		animFrame = 0;
	}

	public final void setTurn( int turn, int step )
	{
		this.turn = turn;
		this.step = step;
	}

	/** The cells row by row. */
	public final void copyCells( byte[] dst )
	{
		for ( int i = 0; i < 9; i++ )
		{
			dst[i] = cells[i / 3][i % 3];
		}
	}

	public final Result tick()
	{
		animFrame++;
		if ( hint.enabled && hint.frame < 8 )
		{
			// an equal share of the way left each tick: there in 8 ticks
			hint.x += (GX + 8 + hint.targetCol * CELL - hint.x) / (8 - hint.frame);
			// frame advances only here, after both divisions used the same value; a distance of 80
			// moves 10 on the first tick, and the last tick covers the rest.
			hint.y += (GY + 8 + hint.targetRow * CELL - hint.y) / (8 - hint.frame++);
		}
		return Result.OK;
	}

	/** Draws the grid. */
	public final Result drawBoard()
	{
		screen.fillRect( GX, GY, 3 * CELL, 3 * CELL, 0, 255, 0xef5d );
		for ( int i = 1; i < 3; i++ )
		{
			// The lines are 2 px wide and centred on the inner cell edges.
			screen.fillRect( GX + i * CELL - 1, GY, 2, 3 * CELL, 0, 255, 0 );
			screen.fillRect( GX, GY + i * CELL - 1, 3 * CELL, 2, 0, 255, 0 );
		}
		return Result.OK;
	}

	/** Draws the pieces, the stacks, the turn marker, the cursor, the hint and the moved piece. */
	public final Result drawPieces()
	{
		for ( int i = 0; i < 9; i++ )
		{
			if ( cells[i / 3][i % 3] != -1 )
			{
				// Pieces are inset 8 px, so the 40-px image is centred in its 56-px cell.
				piece( cells[i / 3][i % 3], GX + 8 + i % 3 * CELL, GY + 8 + i / 3 * CELL );
			}
		}
		for ( int p = 0; p < 2; p++ )
		{
			Sprite s = slots[p];
			// While a piece is held, the current stack draws one fewer.
			int n = s.value - (held && p == currentPlayer ? 1 : 0);
			for ( int k = 0; k < n; k++ )
			{
				piece( p, s.x - (s.visible && k == n - 1 ? 8 : 0), s.y + k * s.deltaY );
			}
		}
		if ( !screen.gameOver )
		{
			Sprite s = slots[currentPlayer];
			// The marker is shown on frames 0-1, 4-5 and so on up to 15, then stays on.
			if ( animFrame > 15 || (animFrame & 2) == 0 )
			{
				// The frame sits 2 px outside the stack's 40x88 hit area.
				app.graphics.drawRect( s.x - 2, top( s ) - 2, 44, 92, 0xf800 );
			}
			if ( cursorVisible )
			{
				app.graphics.drawRect( GX + cursor % 3 * CELL, GY + cursor / 3 * CELL, CELL, CELL, 0x001f );
				app.graphics.drawRect( GX + cursor % 3 * CELL + 1, GY + cursor / 3 * CELL + 1, CELL - 2, CELL - 2, 0x001f );
			}
		}
		// The hint is solid while it glides, then blinks every 4 frames.
		if ( hint.enabled && (hint.frame < 8 || (animFrame & 4) == 0) )
		{
			piece( currentPlayer, hint.x, hint.y );
		}
		if ( held )
		{
			// The held piece is centred on the pointer.
			piece( currentPlayer, dragX - 20, dragY - 20 );
		}
		return Result.OK;
	}

	private void piece( int player, int x, int y )
	{
		screen.drawImage( 2806 + player, x, y, 0, 255 );
	}

	/** No animation holds the turn back. */
	public final boolean isDone()
	{
		return true;
	}

	public final void update()
	{
	}
}
