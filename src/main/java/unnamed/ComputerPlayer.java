package unnamed;

/**
 * A player that moves by itself in update and ignores touch and key input.
 */
public class ComputerPlayer 
	extends HumanPlayer
{
	
	////////////////////////////////////////////////////////////////////////////////
	//
	//	Public Methods
	//
	////////////////////////////////////////////////////////////////////////////////

	public ComputerPlayer()
	{
		super();
		
		// set resource name
		this.setResourceName( "plytttcm" );
		
		// for serialization
		this.setClassId( 2004 );
	}
	
	
	public ComputerPlayer(
		Engine	parent )
	{
		super(parent);
		
		// set resource name
		this.setResourceName( "plytttcm" );
		
		// for serialization
		this.setClassId( 2004 );
	}
	
	
	public final Result update()
	{
		int level;
		int aiLevel;
		boolean gotAi;

		// computer player needs to play
		if ( !playedPiece && active )
		{
			// retrieve the board
			TicTacToeBoard board = getBoard();
		
			// copy of the current board
			BoardState initial = new BoardState( 9 );
		
			// board after the best move
			BoardState bestBoard = new BoardState( 9 );
			
			GameSettingsStore settings;
		
			level = 0;
			aiLevel = 0;
			gotAi = false;

			board.copyCells( initial.cells );

			// get difficulty
			FormManager nav = (FormManager)find( 14 );
			if ( nav != null )
			{
				settings = (GameSettingsStore)nav.get( 1190 );
				if ( settings != null )
				{
					// If either the screen or the settings is missing, the difficulty stays 0,
					// which means random moves.
					level = settings.settings.aiLevel;
				}
			}
		
			switch ( level )
			{
			case 1:
				gotAi = true;
				aiLevel = 0;
				break;
			case 2:
				gotAi = true;
				aiLevel = 2;
				break;
			default:
				break;
			}
	
			if ( gotAi )
			{
				// play the cell in which the searched board differs from the current one
				if ( ((GameScreen)find( 1002 )).searcher.searchBest( aiLevel, initial, bestBoard, playerNumber ) == Result.OK )
				{
					for ( int i = 0; i < 9; i++ )
					{
						// The move is the first cell that differs and now holds this player's
						// piece in the searched board.
						if ( initial.cells[i] != bestBoard.cells[i] && bestBoard.cells[i] == playerNumber )
						{
							int col = i % 3;
							int row = i / 3;
							
							if ( board.beginMove( true ) == Result.OK )
							{
								// now select it
								board.place( col, row );
						
								// commit it
								if ( board.commitMove() == Result.OK )
								{
									// then we are done.
									playedPiece = true;
									break;
								}
								// A commit that fails is cancelled, and the search stops after
								// this one attempt.
								board.beginMove( false );
							}
							break;
						}
					}
				}
			}
			else
			{
				// computer makes random moves
				int empty = 0;
				
				// let's scan how many empty slots we have
				for ( int i = 0 ; i < 9; i++ )
				{
					if ( initial.cells[i] == -1 )
					{
						empty++;	
					}
				}
				
				// we randomly pick a position and to place a play
				int randomSlot = GameClock.randomInt( empty );
				
				for ( int i = 0 ; i < 9; i++ )
				{
					if ( initial.cells[i] == -1 )
					{
						// matching a random slot
						if ( randomSlot == 0 )
						{
							int col = i % 3;
							int row = i / 3;
							
							if ( board.beginMove( true ) == Result.OK )
							{
								// now select it
								board.place( col, row );
						
								// commit it
								if ( board.commitMove() == Result.OK )
								{
									// then we are done.
									playedPiece = true;
									break;
								}
								board.beginMove( false );
							}
							break;
						}
						randomSlot--;
					}
				}
			}
		}
		return Result.HANDLED;
	}
	
	
	public final Result onTouch(
		PointerEvent event )
	{
		return Result.OK;
	}
	
	
	public final Result onKey(
		KeyEvent event )
	{
		return Result.OK;
	}
	
	
	public final int getPlayerType()
	{
		return 2;
	}
	
	
	////////////////////////////////////////////////////////////////////////////////
	//
	//	Protected Methods
	//
	////////////////////////////////////////////////////////////////////////////////

	protected final Result serialize(
		DataNode node )
	{
		return super.serialize( node );
	}
	
}
