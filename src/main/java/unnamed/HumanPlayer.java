package unnamed;

/**
 * A player that takes board moves from touch and key input; also the base class for the computer
 * player.
 */
public class HumanPlayer extends MenuItem
{
	////////////////////////////////////////////////////////////////////////////////
	//
	//	Public Methods
	//
	////////////////////////////////////////////////////////////////////////////////

	public HumanPlayer()
	{
		super();
		
		// set resource name
		this.setResourceName( "plyttthu" );
		// for save game
		this.setClassId( 2004 );

		name = "";
		penDown = false;
		dragging = false;
		playerNumber = 0;
		
		// default redraw
		redraw = true;
	}
	
	
	public HumanPlayer(
		Engine	parent )
	{
		super(parent);
		
		// set resource name
		this.setResourceName( "plyttthu" );
		// for save game
		this.setClassId( 2004 );

		name = "";
		penDown = false;
		dragging = false;
		playerNumber = 0;
	}
	
	
	public Result update()
	{			
		
		return Result.OK;
	}
	
		
	public Result onTouch( PointerEvent event )
	{
		int bcol;
		int brow;
		Result result;
		
		// get the playing board
		TicTacToeBoard board = getBoard();
				
		// check to see that we have not already played a piece
		if ( !playedPiece )
		{
			if ( event.action == PointerAction.PRESSED )
			{
				bcol = TicTacToeBoard.toCol( event.x );
				brow = TicTacToeBoard.toRow( event.y );
				// A press counts as a tap only if it lands on a board cell or on a spot from which
				// a piece can be dragged.
				if ( (bcol != -1 && brow != -1) || board.canPlace( event.x, event.y ) )
				{
					// remember the position of the initial down
					// that way we know if we lifted the pen up in the same square
					penDown = true;
					tapCol = bcol;
					tapRow = brow;
				}
				board.setHighlight( false );
				redraw = false;
			}
			else if ( event.action == PointerAction.DRAGGED )
			{
				if ( penDown )
				{
					if ( !dragging )
					{
						// if we can place a piece here
						if ( board.canPlace( event.x, event.y ) )
						{
							// init a move
							result = board.beginMove( true );
							if ( result == Result.OK )
							{
								// now we've entered drag mode
								dragging = true;
								board.drag( event.x, event.y );
							}
						}
					}
					else
					{
						board.drag( event.x, event.y );
					}
						
					// check to see if we've exited the current cell
					if ( !dragging )
					{
						bcol = TicTacToeBoard.toCol( event.x );
						brow = TicTacToeBoard.toRow( event.y );
						// If the pen moves to another cell without starting a drag, the tap is
						// cancelled, so a later release places nothing.
						if ( tapCol != bcol || tapRow != brow )
						{
							// we've left the current cell
							penDown = false;	
						}
					}
				}
			}
			else if ( event.action == PointerAction.RELEASED )
			{
				if ( penDown )
				{
					penDown = false;
					bcol = TicTacToeBoard.toCol( event.x );
					brow = TicTacToeBoard.toRow( event.y );
					if ( dragging )
					{
						if ( bcol != -1 && brow != -1 )
						{
							board.place( bcol, brow );
							result = board.commitMove();
							if ( result == Result.OK )
							{
								// we played a piece
								// this means that now its the next players turn
								playedPiece = true;
							}
						}
						
						// if it's a fizzled move, then exit the move
						if ( !playedPiece )
						{
							// When a drag ends without a committed move, beginMove(false) cancels
							// the pending move.
							board.beginMove( false );
						}
						
						// no longer dragging
						dragging = false;
					}
					else
					{
						if ( bcol != -1 && brow != -1 )
						{
							result = board.beginMove( true );
							if ( result == Result.OK )
							{
								// playing the same position
								// means - select it
								board.place( bcol, brow );
								result = board.commitMove();
								if ( result == Result.OK )
								{
									// we played a piece
									// this means that now its the next players turn
									playedPiece = true;
								}
								else
								{
									// Remove that puppy!!
									board.beginMove( false );
								}
							}
							else
							{
								// If the move cannot be started, the turn is still marked as
								// played.
								playedPiece = true;
							}
						}
						else
						{
							// simulate dragging process
							if ( board.canPlace( event.x, event.y ) )
							{
								// select it for a click-click mode
								board.setDrag( true );
							}	
						}
					}
				}
			}
		}
		
		return Result.HANDLED;
	}
	
	
	public Result onKey(
		KeyEvent event )
	{
		TicTacToeGame	parent;
		TicTacToeBoard	board;
		Result			result;
		
		result = Result.IGNORED;
		
		board = getBoard();
		
		// if not played a piece, process a key event.
		if ( !playedPiece )
		{
			switch( event.key )
			{
				case('\ue003'):
					board.moveSelection( -1, 0 );
					result = Result.HANDLED;
				break;
				case('\ue001'):
					board.moveSelection( 0, -1 );
					result = Result.HANDLED;
				break;
				case('\ue002'):
					board.moveSelection( 0, 1 );
					result = Result.HANDLED;
				break;
				case('\ue004'):
					board.moveSelection( 1, 0 );
					result = Result.HANDLED;
				break;
				case ('\r'):
					if ( board.beginMove( true ) == Result.OK )
					{
						if ( board.commitMove() == Result.OK )
						{
							playedPiece = true;
						}
						else
						{
							// Remove that puppy!!
							board.beginMove( false );
						}
					}
					else
					{
						playedPiece = true;
					}
					
					result = Result.HANDLED;
				break;
				case ('h'):
					//---show hint---
					board = getBoard();
					board.showHint();
					
					result = Result.HANDLED;
				break;
				case ('u'):
					//---undo move---
					parent = (TicTacToeGame)find( 1002 );
					
					// Undo goes back to the snapshot taken before this side's last move.
					parent.restoreState();
					result = Result.HANDLED;
				break;
				default:
					// do nothing
				break;				
			}	
		}	
					
		// if key event was processed, show the highlight and redraw
		if ( result != Result.IGNORED )
		{
			board.setHighlight( true );
			
			redraw = true;
		}
			
		return result;
	}
	
	
	public final Result onExit()
	{
		return Result.OK;
	}
	
	
	public final boolean hasPlayedPiece()
	{
		return playedPiece;
	}
	

	/**
	 * Clears playedPiece on every call; when activating, this hands the turn marker over and
	 * records this player as the board's current player.
	 */
	public final void setActive(
		boolean state )
	{
		// access the board
		TicTacToeBoard board = getBoard();
		
		// reset the played piece flag
		playedPiece = false;

		active = state;
		
		// lite up the turn marker
		if ( active )
		{
			// set the turn to the new player
			int turnPlayer = playerNumber;
			
			// animate the turn marker
			board.updateSlot( board.currentPlayer );
			// The previous player's stack puts down a piece lifted for click-click play before
			// currentPlayer changes; the same is then done for the new player's stack. The marker
			// is drawn around the current player's stack.
			board.slots[board.currentPlayer].visible = false;
			
			// update the turn to this player
			board.currentPlayer = (byte)turnPlayer;

		    // no dragging for the new player
		    board.dragging = false;

			// update the state
			board.setTurn( board.turn, board.step );

			// animate the turn marker
			board.updateSlot( board.currentPlayer );
			board.slots[board.currentPlayer].visible = false;
					
			// reset hints
			board.hint.enabled = false;
			
			board.screen.invalidate(
				25,
				55,
				BitmapInfo.getWidth( 2806 ),
				BitmapInfo.getHeight( 2806 ) );
			
			if( getPlayerType() == 1 )
			{
				board.setHighlight( redraw );
				return;
			}
			
			//ComputerPlayer
			board.setHighlight( false );
		}
	}
		
	
	public final boolean appendName(
		StringBuffer name )
	{
		// append the name if known
		name.append( getDisplayName() );
		return true;
	}
	

	public final int getIconId()
	{
		// Piece resource ids follow player numbers: player 0 uses 2806 and player 1 uses 2807.
		return 2806 + playerNumber;
	}
	

	/// Convenience method to access the board
	final TicTacToeBoard getBoard()
	{
		return (TicTacToeBoard)view;
	}
	
	
	public int getPlayerType()
	{
		return 1;
	}
	
	
	public final void setPlayerNumber( 
	    int p )
	{
		playerNumber = p;
	}
	
	
	public final void setName(
	    String name )
	{
		this.name = name;
	}
	
	
	public final String getDisplayName()
	{
		GameSettingsStore store;
		String s;

		// get game statistics
		com.drarolix.boardgames2.GameScreen gameScreen = Engine.getApp();
		store = (GameSettingsStore)gameScreen.ui.forms.get( 1190 );
		
		// The name comes from the settings store, not the field set by setName.
		s = store.players[6].playerNames[playerNumber];
		return s;
	}
	
	
	protected Result serialize( DataNode node )
	{
		super.serialize(node);
		
		// The same call reads each field or keeps its current value, using the given default.
		penDown = node.exchange( "m_penDown", penDown, false );
		dragging = node.exchange( "m_dragging", dragging, false );
		tapCol = node.exchange( "m_tapCol", tapCol, 0 );
		tapRow = node.exchange( "m_tapRow", tapRow, 0 );
		name = node.exchange( "m_name", name, "" );
		playerNumber = node.exchange( "m_playerNumber", playerNumber, 0 );
		playedPiece = node.exchange( "m_playedPiece", playedPiece, false );
		return Result.OK;
	}
	
	
	////////////////////////////////////////////////////////////////////////////////
	//
	//	Protected Member Variables
	//
	////////////////////////////////////////////////////////////////////////////////

	/// prevent from touching over again
	protected boolean playedPiece;

	/// order of the player [0,total players)
	protected int playerNumber;
	
	////////////////////////////////////////////////////////////////////////////////
	//
	//	Private Member Variables
	//
	////////////////////////////////////////////////////////////////////////////////
	
	/// keep track of pen position to know if we've exited the original cell
	private	 boolean  penDown;
	
	/// keep track of whether we're moving the board piece
	private	 boolean  dragging;
	
	/// keep track of the tap point to know if we've exited the original cell
	private  int      tapCol;
	
	/// keep track of the tap point to know if we've exited the original cell
	private  int      tapRow;
	
	/// player name
	private  String   name;
	
	// Flag to redraw
	private boolean redraw = true;	
}
