package unnamed;

public class TicTacToeGame extends GameScreen
{
	////////////////////////////////////////////////////////////////////////////////
	//
	//	Public Methods
	//
	////////////////////////////////////////////////////////////////////////////////

	public TicTacToeGame()
	{
		// set resource
		this.setResourceName( "frmttt" );
		ready = true;
	}

	
	/**
	 * Builds a fresh game once the base screen has not already finished the message: resets the
	 * board, creates both players from the saved settings and activates the one who starts.
	 */
	public final Result onOpen(int id,
		Object data )
	{
		Result result;

		result = super.onOpen( id, data );
		if (result.isError()) return result;

		GameSettingsStore gameStats;
		
		// get game statistics
		gameStats = (GameSettingsStore)gameScreen.ui.forms.get( 1190 );

		// New board and evaluator objects are created on every call, so any earlier board state is
		// discarded here.
		controller = new TicTacToeBoard( this );
		searcher = new TicTacToeEvaluator( this );
		
		// reset the board to its starting state
		TicTacToeBoard board = (TicTacToeBoard)controller;
		board.screen = (TicTacToeGame)board.find( 1002 );
		for (int row = 0; row < 3; row++)
		{
			for (int col = 0; col < 3; col++)
			{
				// A value of -1 marks an empty cell; writeState and readState rely on this value.
				board.cells[row][col] = -1;
			}
		}
		board.dragging = false;
		board.currentPlayer = 0;
		board.winner = -1;
		board.cursorVisible = true;
		board.selectedCell = -1;
		board.turn = 1;
		board.step = 1;
		board.slots[0].visible = false;
		// Both slots start at the same value; they differ only in vertical position, one moving
		// down by 12 and the other moving up by 12.
		board.slots[0].value = 5;
		board.slots[0].x = 197;
		board.slots[0].y = 77;
		board.slots[0].deltaY = 12;
		board.slots[1].visible = false;
		board.slots[1].value = 5;
		board.slots[1].x = 197;
		board.slots[1].y = 222;
		board.slots[1].deltaY = -12;
		board.animFrame = 0;
		board.hint.enabled = false;
		board.hint.col = 0;
		board.hint.row = 0;
		board.hint.targetCol = 0;
		board.hint.targetRow = 0;
		board.hint.x = 0;
		board.hint.y = 0;
		board.hint.frame = 0;
		board.hint.ticks = 0;
		
		searcher.reset( 3, 3, false );
		PlayerSlot[] slots = new PlayerSlot[2];
		for (int i = 0; i < 2; i++)
		{
			PlayerInit pi = new PlayerInit();

			slots[i] = new PlayerSlot( pi );
			// Player configuration is read from entry 6 of the stored player table, the same entry
			// getDisplayName reads.
			slots[i].playerType = gameStats.players[6].playerTypes[i];
			slots[i].name = gameStats.players[6].playerNames[i];
		}
		
		
		GameScreen gs = this;

		// get the array of the players
		PlayerSlot[] playerList = slots;
		
		Engine me;
		
		// create the players
		for (int i = 0; i < playerList.length; ++i)
		{
			// Fixed Tic Tac Toe player classes
			switch( playerList[i].playerType )
			{
				// Kind 2 creates a computer player; any other kind falls through to a human
				// player.
				case 2:
				{
					// computer player
					me = new ComputerPlayer( gs );
				}
				break;
				default:
				{
					// make it a human by default
					me = new HumanPlayer( gs );
				}
				break;
					
			}
			// set the players
			((HumanPlayer)me).setPlayerNumber( i );
			((HumanPlayer)me).setName( playerList[i].name );
			me.attach( gs );
			
			// for save game
			me.setClassId( 2004 );
			// execute
			((HumanPlayer)me).init();	
			// Add player to all player list
			gs.players.addElement( (HumanPlayer)me );
		}
		
		// begin with the first player in the list
		gs.currentPlayer = (HumanPlayer)gs.players.firstElement();
        
		// set the active player
		gs.currentPlayer.setActive( true );
		
		// done
		result = Result.OK;
			
		// pick who starts from the settings and the last winner
		int iOfFirst = 255;
		
		if( gameStats != null )
		{
			// A startPlayer value of 2 means the player who did not win last time starts, so if player 0
			// won last time, player 1 starts, and the reverse.
			iOfFirst = gameStats.settings.tic.startPlayer;
			
			if( iOfFirst == 2 )
			{
				if( gameStats.stats[6].lastWinner == 0 )
				{
					iOfFirst = 1;
				}
				else
				{
					iOfFirst = 0;
				}				
			}

		}
		
		// 255 means a random first player.
		if( iOfFirst == 255 )
		{			
			iOfFirst = GameClock.randomInt( 2 );					
		}
		
		
		gs.currentPlayer = (MenuItem)gs.players.elementAt( iOfFirst );
        
		// set current player and toggle players to the appropriate state
        
		for( int iCount = 0; iCount < gs.players.size(); iCount++ ) {
			// Every player is made inactive first, so only the current player ends up active after
			// this loop.
			MenuItem  pm = (MenuItem)gs.players.elementAt(iCount);
		    
		    // toggle to inactive state
            pm.setActive( false );
            
            if( pm == gs.currentPlayer )
            {
                // set it back to active state
                gs.currentPlayer = pm;
                  
		        // make it the active state again
		        gs.currentPlayer.setActive( true );
		            
		        // The value is stored in showingIntro only for the current player.
		        gs.showingIntro = gameStats.settings.showSDS && gs.currentPlayer.hasIntro();
            }
		}


		requestRedraw();
		return Result.OK;
	}
	
	
	public final Result onCommand(
		CommandEvent cmd )
	{
		Result result;
		
		// clear the mouse selection
		if ( controller != null )
		{
			((TicTacToeBoard)controller).selectedCell = -1;
		}
		
		result = super.onCommand( cmd );
		return result;
	}
	
	
	public final Result onControlEvent(MessageEvent msg )
	{
		// by default, it's not handled
		return Result.IGNORED;
	}
	
	
	public final Result onAction(
		ActionEvent action )
	{
		// select the default result
		Result result = Result.IGNORED;

		if ( action.type == ActionType.INIT )
		{
			new TurnOptions();
	        app.graphics.loadGroup( 80 );
			// Centres the text horizontally on a 240-wide screen; for example, a width of 100
			// gives an x of 70.
			originX = (240 - BitmapInfo.getWidth( 629 )) / 2;
			originY = 52;
			result = Result.HANDLED;
		}
		else if ( action.type == ActionType.RESUME )
		{
			result = Result.HANDLED;
		}
		
		if ( action.type == ActionType.EXIT )
		{
            // Unloads the image group (80) that INIT loaded.
            app.graphics.unloadGroup( 80 );

			long dt;
			GameSettingsStore gs;
			// clear accumulated time
			dt = elapsedTicks;
			
			// get game statistics
			gs = (GameSettingsStore)app.ui.forms.get( 1190 );
			if ( gs != null )
			{
                // Elapsed time is added to the totals and cleared only when the settings store
                // exists, so nothing is lost if it is missing.
                gs.stats[6].timePlayed += dt;
				elapsedTicks = 0;
			}
			
			result = Result.HANDLED;
		}
			
		if ( action.type == ActionType.RESUME || action.type == ActionType.CLOSE )
		{
			result = Result.HANDLED;
		}
		
		return result;
	}
	
	/**
	 * Shows the end-of-game menu and updates the win counts and trophies using the board's winner
	 * value, where -1 means a tie.
	 */
	protected final void endTurn()
	{
		byte playerNumber;

		// access the desktop
		FormManager nav = (FormManager)find( 14 );	
        BaseScreen turn = new TicTacToeMenu();

        // access the game statistics
        GameSettingsStore settings = (GameSettingsStore)nav.get( 1190 );

        // show the result
        playerNumber = ((TicTacToeBoard)controller).winner;
        nav.addForm( 8000, turn, null );

        // retrieve the winner
        if ( playerNumber == -1 )
        {
            // tie game
            turn.setText( 20, 2700 );
            
            if ( getPlayerType( 0 ) != 1 &&
                 getPlayerType( 1 ) == 1 )
            {
            }
        }
        else
        {
            // one winner
            String winnerName = getPlayerName( playerNumber );
            int t = getPlayerType( playerNumber );
            // The player kind (1 = human, 2 = computer) selects the label string at offset 2275
            // plus the kind.
            String mt = gameScreen.strings.get( t + 2275 );

            turn.replaceText( 20, "#a", winnerName );
            turn.replaceText( 20, "#b", mt );

            // The winner recorded here decides who starts the next game when startPlayer 2 is selected.
            settings.stats[6].lastWinner = playerNumber;

            // update the stats
            if ( t == 1 )
            {
                // Only human wins are counted; trophy 4 unlocks from the fifth counted win onward.
                settings.stats[6].gamesHumanWon++;
                // unlock trophy if a human has won 5 times
                if ( settings.stats[6].gamesHumanWon >= 5 )
                {
                	settings.unlockTrophy( 4 );
                }
            }
            else if ( t == 2 )
            {
            	settings.unlockTrophy( 5 );
            }
        }

        // update the trophy room for updating the achievements
        ((GameSettingsStore)Engine.getForms().get( 1190 )).checkTrophies();
	}
	
	/**
	 * This also sets currentPlayer as a side effect, so calling it during endTurn changes the
	 * current player.
	 */
	public final String getPlayerName(
		int where )
	{
		// place the specified player
		currentPlayer = (MenuItem)players.elementAt( where );
		
		return ((HumanPlayer)currentPlayer).getDisplayName();
	}
	
	
	final int getPlayerType(
		int where )
	{
		// place the specified player
		currentPlayer = (MenuItem)players.elementAt( where );
		
		return ((HumanPlayer)currentPlayer).getPlayerType();
	}
	
	
	public final int getGameType()
	{
    	return 6;
	}
	
	
	protected final int getStateSize()
	{
		// Seven bytes: four bytes of packed cells, one byte for the current player, and one byte
		// for each slot value.
		return 7;
	}
	
	
	protected final Result writeState(
		byte[] buffer )
	{
		int i;
		TicTacToeBoard board = (TicTacToeBoard)controller;
		
		byte p;
		int offset = 0;
		int shift = 0;
		int state = 0;
		byte cell;
		
		for ( i = 0; i < (3*3); i++ )
		{
			// 3 = 1 1 (empty cell)
			cell = (byte)3;
			
			// Each cell takes two bits, with cell i at bits 2*i; 9 cells use 18 bits. An empty
			// cell is written as 3, so a player value must fit in 0..2.
			if ( board.cells[i/3][i%3] != -1 )
			{
				cell = (byte)(board.cells[i/3][i%3]);
			}
			
			state |= (cell << shift);
			shift += 2;
		}
		
		// write state
		ByteUtil.writeInt( buffer, offset, state );
		offset += 4;
		
		buffer[offset++] = (byte)board.currentPlayer;
		
		p = (byte)board.slots[0].value;
		// The saved value is increased by one while a hint is active for that player; readState
		// does not take the increment back.
		if ( board.hint.enabled && board.currentPlayer == 0 )
		{
			p++;
		}
		
		buffer[offset++] = (byte)p;
		
		p = (byte)board.slots[1].value;
		if ( board.hint.enabled && board.currentPlayer == 1 )
		{
			p++;
		}
		
		buffer[offset++] = (byte)p;
		
		return Result.OK;
	}
	
	
	protected final Result readState(
		byte[] buffer )
	{
		int i;
		TicTacToeBoard board = (TicTacToeBoard)controller;
		
		int offset = 0;
		int shift = 0;
		int state = 0;
		int cell;
		
		// turn off dragging moves, etc
		board.setDrag( false );
		board.hint.enabled = false;
		
		// read state
		state = ByteUtil.readInt( buffer, offset );
		offset += 4;		

		for ( i = 0; i < (3*3); i++ )
		{
			// 3 = 11 (empty cell)
			cell = (state >> shift) & 3;
			shift += 2;
			board.cells[i/3][i%3] = (byte)(cell == 3 ? -1 : cell);
		}
		
		board.currentPlayer = buffer[offset++];
		board.slots[0].value = buffer[offset++];
		board.slots[1].value = buffer[offset++];
	
		// the player to move is the active one again
		currentPlayer.setActive( false );
		(currentPlayer = (MenuItem)players.elementAt( board.currentPlayer )).setActive( true );
		
	
		return Result.OK;
	}
	
	
	protected final Result serialize(
		DataNode node )
	{
		return super.serialize( node );
	}
	
	

	////////////////////////////////////////////////////////////////////////////////
	//
	//	Private Member Variables
	//
	////////////////////////////////////////////////////////////////////////////////
		
	/// private instance of the game
	private com.drarolix.boardgames2.GameScreen gameScreen = Engine.getApp();
}
