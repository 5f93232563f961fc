/*
 * Runs a game of four checkers on a 10x10 grid numbered 1 to 100 in alternating row directions,
 * where some squares carry a checker straight to another square and others along a drawn path.
 * reset builds the squares and checkers and marks those special squares, and squareAt maps a
 * square number to its grid cell. A turn rolls the dice and moves the current colour's checker,
 * either through moveCurrentChecker or through the press, drag and release handlers or the
 * keyboard cursor, and is then polled through isDone, which starts any follow-on move. tick drives
 * the checker animations, drawPieces paints, and serialize exchanges the turn state with every
 * square and checker.
 */
package unnamed;

public final class LudoGame extends GameController {
    
    private GameScreen screen = (GameScreen) find(1002);
    private GameOptions rules = ((GameSettingsStore) app.ui.forms.get(1190)).settings;
    /**
     * Indexed [row][col] with row 0 at the top; squareAt converts square numbers to these indices.
     */
    private BoardSquare[][] squares = new BoardSquare[10][10]; 
    private int playerCount; 
    private Checker[] pieces = new Checker[4]; 
    private static com.drarolix.boardgames2.GameScreen app = Engine.getApp();
    
    // Turn-related
    private int dealAnimateTime; 
    private boolean startingPlayerChosen; 
    /**
     * True while a checker is held by press or keyboard; onRelease uses it to choose a one-click
     * move.
     */
    private boolean checkerInHand;
    private byte diceValue;  
    private byte homeCount;
    
    // The following are used to deal with highlighting when not using the mouse
    private int curRow;
    private int curCol;
    private boolean highlightOn;    
    /**
     * Index of the current player's checker, 0 to 3. BoardSquare.layoutCheckers reads it to know
     * which checker leaves a square, so it must still name the moving checker when its old square
     * is cleared.
     */
    byte curColour;   

    /**
     * Checker being moved by pointer or cursor, or null; each branch of onRelease that uses it
     * sets it back to null.
     */
    private Checker heldChecker;

    /** 
     * Pairs of square numbers: a checker landing on the first square of a pair
     * is moved straight to the second one.
     */ 
    private static byte[] trackIndices = {10,29,16,63,21,43,33,55,45,75,54,72,61,79,74,95,82,98};
    
    /** Paths taken by checkers that land on a square from which they are carried to another square.
     *  pathTable[x][0] = square where the checker originates
     *  pathTable[x][1] = square where the checker lands
     *  pathTable[x][2...9] = the x and y of each point on the path the checker must take 
     */
    static final short[][] pathTable = {
            {17, 2, 75, 241, 61, 240, 62, 226, 42, 231},
            {38, 28, 89, 194, 137, 183, 176, 198, 184, 182},
            {50, 12, 210, 163, 239, 165, 243, 180, 217, 188},
            {64, 36, 122, 112, 91, 123, 119, 138, 102, 165},
            {71, 52, 248, 96, 227, 92, 219, 103, 231, 114},
            {81, 40, 4, 53, 25, 89, 3, 139, 22, 161},
            {89, 15, 196, 66, 209, 104, 135, 160, 155, 207},
            {94, 76, 152, 27, 163, 50, 149, 58, 127, 49},
            {99, 84, 58, 36, 62, 19, 85, 27, 80, 37}
    };         
    
    public LudoGame(Engine parent) {
        super(parent);
        setClassId(2003);
    }
  
    final void reset() {
        for(int x = 0; x < 4; x++) {
        	pieces[x] = null;	
        }
        System.out.println("All Players Are Null");
               
        playerCount = 0;
        dealAnimateTime = 0;
        checkerInHand = false;
        startingPlayerChosen = false;        
        diceValue = 0;           
        curColour = 1;
        heldChecker = null;        
        homeCount = 0;           
        curRow = 0;
        curCol = 0;
        highlightOn = false;        

        // Initialise the board squares
        byte numCounter = 100;
        short xPos = 20;
        short yPos = 27;
        int ltr = 1;

        for(int count = 0; count < 10; count++) {
            for (int a= 0; a < 10; a++) {
                squares[count][a] = new BoardSquare(this);	
                squares[count][a].setup(numCounter, xPos, yPos);
                xPos += 21;                
                 
                if(ltr != 0)
                    numCounter--;
                else
                    numCounter++;                     
            }
                     
            yPos += 21;                 
            xPos = 20;
            ltr = (ltr == 0 ? 1 : 0);

            if (ltr != 0)
                numCounter -= 11;
            else
                numCounter -= 9;                 
        }

        // Generate the checkers 
        byte colour = 0; 
        // Checkers wait off the board in a column 21 pixels apart from y 216 upwards, colour
        // matching index.
        short yOffset = 216; 
        
        pieces = new Checker[4]; 
        
        for (int index = 0; index < 4; index++) {
            pieces[index] = new Checker(this);
            pieces[index].attach(colour);
            pieces[index].placeAt(2, yOffset);
            colour++;
            yOffset -= 21;
        }
                
        // Mark the squares where a jump starts.
        final int trackSize = trackIndices.length/2;

        // Markers are stored as table index plus one so 0 means an ordinary square: jump pair k
        // sets flag k+1 on its start square, path row j sets owner j+1 on its origin.
        for (int index = 0; index < trackSize; index++)
            squareAt((int)trackIndices[(index << 1)]).setFlag((byte) (index+1));

        // Mark the squares where a path starts.
        final int size = pathTable.length;

        for (int j = 0; j < size; j++) {
            squareAt(pathTable[j][0]).setOwner((byte) (j+1));
        }
    }  
    
    public final Result tick() {

    	// The start dialog is added on the first tick only.
    	if (!startingPlayerChosen) {
            GameStartFrame form = new GameStartFrame();
            
            app.ui.forms.addForm(7004, form, null);
            
            startingPlayerChosen = true;
        }   
    	
        for(int loop = 0; loop < 4; loop++){

        	// When curColour is a valid index only that checker is animated, receiving all four
        	// animate calls of the loop; otherwise each visible checker gets one.
        	if(curColour < 4) {	
        		if(pieces[curColour].isVisible()){
        			pieces[curColour].animate();
        		}
        	}
        	else {	
        		if(pieces[loop].isVisible()) {	
        			pieces[loop].animate();
        		}      	
        	}
        }
                
        return Result.OK;
    }    

    public final void update() {    	
    }  
    
    public final Result drawBoard() {
        screen.drawImage(70, 20, 27, 0, 255, 0);
        return Result.OK;
    } 

    public final Result drawPieces() {
   
        GameScreen gs;
        String s;
        Result result = Result.OK;
        
        // Square x is drawn from row x/10 and column x%10 directly, since every cell is drawn
        // anyway.
        for(int x = 0; x < 100; x++)
            squares[x / 10][x % 10].draw();

        for(int x = 0; x < 4; x++) {
            pieces[x].draw();
        }
        
        // The current checker is drawn again, last, so it shows above any checker sharing its
        // spot.
        if (curColour < 4 && pieces[curColour] != null)
            pieces[curColour].draw();       
        
        // Draw the dice
        if (diceValue != 0 && screen.isReady() && screen.needsRedraw(1, 107, BitmapInfo.getWidth(734), BitmapInfo.getHeight(734))) {
            screen.drawImage(734, 2, 109, 0, 180);
            screen.drawImage(700, 1, 107, 0, 255);
            screen.drawImage(711 + (diceValue-1), 1, 107, 0, 255);
        }
        
        s = app.strings.get(2273)+" - "+ ((PlayerItem) screen.currentPlayer).getDisplayName();
        screen.drawText(s, 120, 3, 1, 0, 255);


        gs = screen;
        screen.drawImage(634+(gs.currentPlayer.getPlayerType()==2?0:1),203,6,0,255);
        
        
        switch (curColour) {
            case 0:
                screen.drawImage(2403,25,3,0,255);
                break;
            case 1:
                screen.drawImage(2402,25,3,0,255);
                break;
            case 2:
                screen.drawImage(2405,25,3,0,255);
                break;
            case 3:
                screen.drawImage(2404,25,3,0,255);
                break;
        }

        return result;
    }    

    public final boolean isDone() {
        
        // Returns true when the turn's move is over: the checker is hidden, off the board, or on a
        // square with neither owner nor flag. While it moves, and after a follow-on move has just
        // been started, it returns false so the caller asks again.
        if (!pieces[curColour].isVisible()) 
            return true;
               
        if (pieces[curColour].isMoving())
            return false;                       
            
        byte pos = pieces[curColour].getPosition();
            
        // Position 0 cannot go to squareAt. Owner is checked before flag, so a square with both
        // follows its path.
        if (pos > 0) {
            if (squareAt(pos).getOwner() > 0) {
                // Landed on the start of a path: follow it to its end square
                app.audio.play(4025, 0);
                // The old square is cleared before the landing square gets the checker, while
                // curColour still names it.
                squareAt((int)pieces[curColour].getPosition()).layoutCheckers();
                // moveAlongPath takes the table row, which is owner minus one.
                pieces[curColour].moveAlongPath((squareAt(pos).getOwner() - 1), true, rules.fastCPU);
                squareAt((int)(byte)pathTable[squareAt(pos).getOwner() - 1][1]).addChecker(curColour);
                return false;
            }
            else if (squareAt(pos).getFlag() > 0) {
                // Landed on the start of a jump: move straight to its end square
                app.audio.play(4023, 0);
                squareAt((int) pieces[curColour].getPosition()).layoutCheckers();
                // Flag f picks the pair at 2(f-1); its second entry, at 2(f-1)+1, is the landing
                // square.
                byte target = (byte) trackIndices[(((squareAt(pos).getFlag() - 1) << 1) + 1)] ;
                squareAt(target).addChecker(curColour);
                pieces[curColour].setPixelPosition(squareAt(target).getCheckerX(), squareAt(target).getCheckerY(), true, false);
                // Setting position and target after starting the slide makes that single leg the
                // last, so animate stops on arrival instead of walking squares.
                pieces[curColour].setPosition(target);
                return false;
            }
        }      
        return true;
    }    

    final void setCurColour(byte i) {
        curColour = i;
        checkerInHand = false;     
        // Repaints the area where drawPieces shows the current colour's image.
        screen.invalidate(25,0,16,16);
    } 
    
    final void rollDice(boolean animate, int keyPressed) {
        DiceForm control;
        // GameClock.randomInt(6) + 1 yields a roll in 1..6, assuming randomInt(n) returns 0..n-1.
        diceValue = (byte) (GameClock.randomInt(6)+1);   
        
        // The dice dialog is skipped only for an animated roll with fastCPU turned on.
        if (!animate || !rules.fastCPU) {
            control = new DiceForm();                       
            app.ui.forms.addForm(1250, control, null);      
            control.configure(false, true, false, diceValue, 0);
            control.setOption(4, animate);      
        }
        screen.invalidate(1, 107, BitmapInfo.getWidth(734), BitmapInfo.getHeight(734));           
    } 

    /**
     *  Check to see if the mouse event occurred on the currently active colour's checker.
     *  If so, set the drag state of that checker and throw it to our 'in hand' reference.
     */
    final boolean onPress(int i, int j) {
        
        // Only a visible checker of the current colour under the point is picked up.
        for (int x = 0; x < 4; x++) {        	
            if (pieces[x].isVisible()) {
                if (pieces[x].getColour() == curColour) {
                    if (pieces[x].contains(i, j)) {
                        heldChecker = pieces[x];
                        checkerInHand = true;
                        heldChecker.setDragging(true, i, j);                    
                    }
                }
            }
        }       
        
        if (heldChecker != null) {
            if (rules.validMoveHints)  {
                int value = (heldChecker.getPosition() + diceValue);   
                
                // An overshoot either stops on the last square or bounces back. For example, with
                // boardSize 100, a checker on 98 rolling 5 reaches 103 and bounces back to 97.
                if (value > rules.snakes.boardSize) {
                    if (rules.snakes.stickyFinish) 
                        value = rules.snakes.boardSize; 
                    else
                        value = rules.snakes.boardSize - (value - rules.snakes.boardSize);        
                }                               
                // The hint stays lit until onRelease clears the same square.
                squareAt((int)value).setHighlight(true);
            }               
        }
        return false;
    }    
    
    final void pickUpCurrent() {
        if (heldChecker == null) {
            // Keyboard play has no pointer pickup, so the current checker is taken and marked not
            // idle; onRelease sets it idle again when the cursor is on its own square.
            heldChecker = pieces[curColour];
            heldChecker.setIdle(false);
        }
    }   

    /**
     * Moves the checker that the user is currently dragging
     * directly to mouse's location.
     */ 
    final void onDrag(int x, int y) {
        if (heldChecker != null)
            heldChecker.setPixelPosition(x, y, false, true);     
    }    

    final boolean onRelease(int i, int j) {
        // Set on a bounce back from the last square, so the checker walks up to it and back.
        boolean wrapped = false; 
                    	
        // A release at (0, 0) comes from the keyboard cursor
        int attemptedPosition = (pieces[curColour].getPosition() + diceValue);

        // The cursor is accepted on the checker's own square with oneClickControls, or on the
        // landing square: the smaller of the sum and boardSize with stickyFinish, otherwise
        // boardSize minus the overshoot, so 98 plus 5 on 100 squares gives 97.
        if (i == 0 && j == 0 && (squares[curRow][curCol].getNumber() == pieces[curColour].getPosition() && rules.oneClickControls 
        		|| (squares[curRow][curCol].getNumber() == (rules.snakes.stickyFinish ? Math.min(attemptedPosition, rules.snakes.boardSize) : rules.snakes.boardSize - Math.abs(rules.snakes.boardSize - attemptedPosition))))) {
        	pickUpCurrent();
        	// The cursor square becomes a point one pixel inside it, so the contains checks below
        	// succeed as for a click.
        	i = (int) squares[curRow][curCol].getOriginX()+1;
        	j = (int) squares[curRow][curCol].getOriginY()+1;
        	
        	// On its own square the checker counts as held and idle, which selects the one-click
        	// walk.
        	if (squares[curRow][curCol].getNumber() == heldChecker.getPosition()) {        
        		checkerInHand = true;
        		heldChecker.setIdle(true);
        	}
        }       
        
        if (heldChecker == null) 
        	return false;

        // Bounce back from the last square
        int value = attemptedPosition;
        
        if (value > rules.snakes.boardSize) {
            if (rules.snakes.stickyFinish)
                value = rules.snakes.boardSize; 
            else {
                wrapped = true; 
                value = rules.snakes.boardSize - (value - rules.snakes.boardSize);        
            }
        }  
        
        if (rules.validMoveHints)
            squareAt((int)value).setHighlight(false);    
        
        // Step-by-step move
        if ((rules.oneClickControls && (!checkerInHand && squareAt(value).contains(i, j) || 
        				(checkerInHand && heldChecker.isIdle() && rules.oneClickControls)))) { 
        	
        	// if checker is on the board,remove it from its current square 
        	if (heldChecker.getPosition() > 0)
        		squareAt(heldChecker.getPosition()).layoutCheckers();
        	squareAt(value).addChecker(curColour);        	
        	heldChecker.moveTo((byte)value, true, wrapped);            
        	heldChecker.stopDragging(false);        
        	heldChecker = null;            
        	checkerInHand = false;
        	// The cursor highlight is cleared too.
        	squares[curRow][curCol].setHighlight(false);     
        	return true;
        }
        // Standard move
        else if (squareAt(value).contains(i, j)) {        	
            // if checker is on the board,remove it from its current square 
        	if (heldChecker.getPosition() > 0) 
            	squareAt(heldChecker.getPosition()).layoutCheckers();        	
            squareAt(value).addChecker(curColour);
            heldChecker.setPixelPosition(squareAt(value).getCheckerX(), squareAt(value).getCheckerY(), true, false);
            heldChecker.setPosition((byte)value);
            heldChecker.stopDragging(false);            
            heldChecker = null;
            checkerInHand = false;
            squares[curRow][curCol].setHighlight(false);            
            return true;
        }
        else {
            // Released anywhere else, the checker returns to where the drag started and the move
            // is refused.
            heldChecker.resetPosition(); 
            heldChecker.stopDragging(false); 
            heldChecker = null; 
            checkerInHand = false;
            return false;
        }

    }      

    final void moveCurrentChecker() {
        // Ends any move still running so the roll counts from the checker's settled square.
        pieces[curColour].snapToTarget();
        
        int target = pieces[curColour].getPosition() + diceValue;
        
        boolean rightWall = false;
        
        if (target > rules.snakes.boardSize) {
            if (rules.snakes.stickyFinish) 
                target = rules.snakes.boardSize; 
            else {
                // Bounce back from the last square
                rightWall = true; 
                // For example, with boardSize 100, a checker on 97 rolling 6 reaches 103 and
                // bounces back to 97, with the walk going through 100.
                target = rules.snakes.boardSize - (target-rules.snakes.boardSize);        
            }
        }        
        
        if (pieces[curColour].getPosition() > 0)
            squareAt((int)pieces[curColour].getPosition()).layoutCheckers();
        
        squareAt(target).addChecker(curColour);
        // Animation is skipped with fastCPU; rightWall makes the walk pass 100 and turn back.
        pieces[curColour].moveTo((byte)target, !rules.fastCPU, rightWall); 
    } 
    
    final void moveCursor(int key) { 
        squares[curRow][curCol].redraw();
        squares[curRow][curCol].setHighlight(false);
        
        // Each of the four key codes moves the cursor one row or column, wrapping from one edge of
        // the grid to the other; other keys leave it in place.
        switch (key) {
        	case 57345: 
        		if (curRow == 0) 
        			curRow = 9; 
        		else 
        			curRow--;
        		break;
        	case 57346: 
        		if (++curRow >= 10) 
        			curRow = 0; 
        		break;
        	case 57347: 
        		if (curCol == 0) 
                    curCol = 9; 
                else 
                	curCol--;        
        		break;
        	case 57348: 
        		if (++curCol >= 10)
               		curCol = 0; 
        		break;
        }
        
        if (curRow < 10 && curCol < 10)        
            squares[curRow][curCol].setHighlight(true);    	
    } 

    final boolean isCheckerHome() {
        // Home means the target is square 100, so this holds as soon as a move there starts.
        if (pieces[curColour].getTargetPosition() == 100) 
            return true;
        else 
            return false;
    }        

    final byte incrementHomeCount() {    	
        // Returns the new count of checkers home, or 0 without counting when the current one is
        // not home.
        return isCheckerHome() ? ++homeCount : 0; 
    }         
    
    final BoardSquare squareAt(int squareNumber) {                                                                                                                                                         
     
        // Numbers run 1 to 100; 0 gives column -1 and throws. For 1 the row is 9 and the column 0,
        // bottom left; for 100 the row is 0 and the column 9, flipped to 0 because even rows run
        // right to left.
        squareNumber--;             
        int row = 10 - ((squareNumber - squareNumber%10)/10) - 1;
        int col = squareNumber % 10;
      
        // Rows alternate direction
        if (row % 2 == 0) {
            col = 10 - col - 1;
        }                                                                                                       

        return squares[row][col];
    } 
    
    final void endTurn() {
        screen.endGame();
        // The winner's checker becomes current and starts bobbing.
        setCurColour((byte)((PlayerSetupForm)screen).winnerColour()); 
        pieces[curColour].enableBob();
    }
        
    final long nextTime(){
    	// Each call is 10 later than the last; Checker clamps it to the clock, so it only counts
    	// while it runs ahead.
    	dealAnimateTime += 10; 
    	return dealAnimateTime;
    }      
    
    final byte getDiceValue() { 
    	return diceValue; 
    }     
    
    final boolean isCheckerInHand() { 
    	return checkerInHand; 
    } 
    
    final Checker getChecker(byte i) { 
    	return pieces[i]; 
    }

    final void clearHighlight() {
        squares[curRow][curCol].setHighlight(false);
        highlightOn = false;  
    } 
    
    public final void activatePlayer(int i) {         
        // show makes the checker visible; playerCount counts the calls.
        pieces[i].show(true);        
        playerCount++;
    }     
    
    protected final Result serialize(DataNode node) {

        Result result = Result.OK;
        
        // The current checker's move is finished first so the exchanged position is a settled one.
        pieces[curColour].snapToTarget();
        playerCount = node.exchange("m_numberOfPlayers",playerCount,0);
        dealAnimateTime = node.exchange("m_dealAnimateTime",dealAnimateTime,0);
        checkerInHand = node.exchange("m_checkerInHand",checkerInHand,false);
        startingPlayerChosen = node.exchange("m_choseStartingPlayer",startingPlayerChosen,false);
        diceValue = (byte)node.exchange("m_diceValue",diceValue,0);
        homeCount = (byte)node.exchange("m_numberOfPlayersHome",homeCount,0);
        curRow = node.exchange("m_curRow",curRow,0);
        curCol = node.exchange("m_curCol",curCol,0);
        highlightOn = node.exchange("m_highlightOn",highlightOn,false);

        for(int row = 0; row < 10; row++)
            for(int col = 0; col < 10; col++)
                squares[row][col].serializeChild(node, (row*10+col));
            
        
        for(int count = 0; count < 4; count++)
            pieces[count].serializeChild(node, count);
        
        // curColour comes last, with 1 as the default, matching reset.
        curColour = (byte)node.exchange("m_curColour",curColour,1);
        return result;
    } 

}
