/*
 * Draws and moves one coloured checker. Moves are made of legs: setPixelPosition with animate on
 * records a scaled start and end and a start time, and animate, called each tick, interpolates
 * between them over speed time units. When a leg ends, animate either finishes, takes the next
 * point of a path from LudoGame.pathTable, or advances position by one square and starts the next
 * leg, so a roll is walked square by square until targetPosition. Dragging uses the same fields
 * without animation, keeping from as the spot to return to. Methods that change the drawn spot
 * call invalidate before and after.
 */
package unnamed;

public final class Checker extends Engine {    	
    
	private LudoGame board;
	private static com.drarolix.boardgames2.GameScreen app = Engine.getApp();
	private static Spinner spinner = app.spinner;
    
    private boolean visible; 
    /**
     * Unscaled pixel position of the checker's top-left corner; fromX/fromY and toX/toY hold
     * values passed through app.scaleX and app.scaleY.
     */
    private int posX = 0; 
    private int posY = 0;
    private boolean selected; 
    private boolean moving; 
    /**
     * Stays true until a drag carries the checker more than 17 pixels from its starting spot;
     * LudoGame treats a held checker that is still idle as a one-click move.
     */
    private boolean idle = true;         
    private byte colour = 4;  
    /**
     * Square number the checker stands on, with 0 meaning off the board; animation steps it
     * towards targetPosition.
     */
    private byte position = 0; 
    private byte targetPosition = 0; 
    private int fromX = 0; 
    private int fromY = 0; 
    private int toX = 0; 
    private int toY = 0; 

    private long startTime = 0; 
    
    /**
     * Duration of one leg in clock units: 30 per square, 7 or 14 per path segment.
     */
    private byte speed = 30; 
    /**
     * pathStep is the pathTable row plus one, with 0 meaning no path is in progress; pathIndex
     * counts the path points already used, from 0 to 4.
     */
    private byte pathStep; 
    private byte pathIndex; 
    /**
     * wrapAround marks a move that overshoots square 100 and walks back; reachedEnd records that
     * 100 has been reached so the walk turns around.
     */
    private boolean wrapAround; 
    private boolean reachedEnd; 
    
    private boolean bobbing; 
    private boolean bobUp = true;
    /**
     * Counts up to 10 and back to 0, one per animate call; a bobbing checker is drawn that many
     * pixels higher.
     */
    private byte bobOffset = 0;    
	
    public Checker(Engine parent){
        super(parent);
        setClassId(2005);        
    }  
    
    final void attach(byte colour){        
        board = (LudoGame)find(2003);
        visible = false;
        this.colour = colour;
    }   
    
    final void placeAt(int xPos, int yPos){   
        invalidate();
        
        posX = 2;
        posY = yPos;
        // from and to both equal the new spot, so the checker starts at rest.
        fromX = app.scaleX(posX);
        fromY = app.scaleY(posY);
        toX = app.scaleX(posX);
        toY = app.scaleY(posY);
        invalidate();
    }  
    
    final void enableBob() {
    	bobbing = true; 
    }
    
    final void moveAlongPath(int index, boolean wrap, boolean fast){
        invalidate();
        
        // The path's landing square becomes the target, and pathStep is stored one higher so zero
        // can mean no path. The first point is fetched at once and the first leg starts from where
        // the checker is now.
        byte squareNo =(byte)LudoGame.pathTable[index][1];
        speed = (byte)(fast ? 7 : 14);
        targetPosition = squareNo;
        pathStep = (byte)(index + 1);
        pathIndex = 0;
        CanvasOffset pixelPos = new CanvasOffset();
        nextPathPoint(pixelPos);
        setPixelPosition(pixelPos.x, pixelPos.y, true, false);
        invalidate();
    }    
    
    private boolean nextPathPoint(CanvasOffset pixelPos) {    	
        byte squareNo = (byte)LudoGame.pathTable[pathStep-1][1];
        
        // Row pathStep-1 holds four points in columns 2 to 9, and pathIndex picks the pair at
        // 2+2*pathIndex. After the fourth point it returns false and gives the landing square's
        // origin.
        if (pathIndex >= 4) {
            // End of path, head for the destination square 
        	pathStep = 0;
            pixelPos.x = board.squareAt(squareNo).getOriginX();
            pixelPos.y = board.squareAt(squareNo).getOriginY();
            return false;
        }
        else {
            // Each stored coordinate from 0 to 255 is spread over 210 pixels, ten 21-pixel
            // squares, from the board origin at 20,27; a value of 128 gives 20 + 26880/256 = 125.
            int px = 20 + ((LudoGame.pathTable[pathStep-1][2+(pathIndex << 1)] * 210)/256);
            int py = 27 + ((LudoGame.pathTable[pathStep-1][2+(pathIndex << 1)+1] * 210)/256);
            pixelPos.x = px;
            pixelPos.y = py;
            pathIndex++; 
            return true; 
        }
    }    
    
    final void moveTo(byte target, boolean animate, boolean wrap){        
        invalidate();
                
        // Without animation the checker jumps to the target square's newest slot, with from and to
        // set alike so nothing is left to animate.
        if (!animate) {
            position = target;
            targetPosition = target;
            posX = board.squareAt(position).getCheckerX();
            posY = board.squareAt(position).getCheckerY();
            fromX = toX = app.scaleX(posX);
            fromY = toY = app.scaleY(posY);                                                           
        }
        else {
            // An animated move only starts the first one-square leg here; animate takes every
            // later step until position reaches the target.
            speed = 30;
            targetPosition = target;
            wrapAround = wrap;
            reachedEnd = false;
            short prevY = 0;
            
            // Position 0 has no square, as squareAt(0) would index column -1. A smaller origin Y
            // for the new square means the checker climbed a row, which gets the extra sound.
            if (position > 0)
                prevY = board.squareAt(position).getOriginY();
            
            // The step goes forward below 100 and back from 100; reaching 100 sets reachedEnd so
            // an overshooting walk turns around.
            if (position < 100) {
                position++;
                if (position == 100) 
                    reachedEnd = true;
            }
            else 
                position--;        
            
            app.audio.play(4004);
            
            short newY = board.squareAt(position).getOriginY();
            
            // Moved up a row
            if (newY < prevY)
                app.audio.play(4021);
            
            setPixelPosition(board.squareAt(position).getCheckerX(), board.squareAt(position).getCheckerY(), true, false);
        }
        invalidate();
    }     
    
    final void setPixelPosition(int x, int y, boolean animate, boolean fixScale) {
    	
        invalidate();
        
        int px = 0; 
        int py = 0;
                
        // A non-animated call is a drag or a snap: the position changes at once.
        if (!animate) {
            if (idle) {
                // Distances are measured from the drag start kept in fromX/fromY; a drag of 10
                // pixels keeps the checker idle, one of 20 clears idle until a snap or reset.
                px = x > app.unscaleX(fromX) ? x-app.unscaleX(fromX) : app.unscaleX(fromX)-x;
                py = y > app.unscaleY(fromY) ? y-app.unscaleY(fromY) : app.unscaleY(fromY)-y;
                
                // If it's moved far enough, we don't want to snap back to original position
                if (px > 17 || py > 17) 	
                	idle = false;
            }
            
            posX = x;
            posY = y;
            
            // onDrag passes fixScale true so from keeps the drag start that resetPosition returns
            // to.
            if (!fixScale)    {
                fromX = toX = app.scaleX(posX);
                fromY = toY = app.scaleY(posY);                                    
            }               
            
            moving = false;
        }
        else {
            // A new start time is taken only when no leg is running; the board's counter is used
            // unless it is behind the clock.
            if (!moving){
                startTime = board.nextTime();
                if (startTime < GameClock.now())
                    startTime = GameClock.now();                   
            }
            
            // The leg starts wherever the checker is drawn now, so a retarget in mid-move does not
            // jump.
            fromX = app.scaleX(posX);
            fromY = app.scaleY(posY);
            toX = app.scaleX(x);
            toY = app.scaleY(y);
             
            moving = true;
        }
        invalidate();
    }   
    
    final void snapToTarget() {    	
        invalidate();
        
        // Finishes any move at once. If position already equals the target only the drawn spot
        // jumps to the leg's end; otherwise, when both are real squares, position becomes the
        // target and the checker goes to that square's newest slot.
        if (position == targetPosition){
            posX = app.unscaleX(toX);
            posY = app.unscaleY(toY);
        }
        else {
            if (position > 0 && targetPosition > 0) {
                position = targetPosition;
                posX = board.squareAt(position).getCheckerX();
                posY = board.squareAt(position).getCheckerY();
                toX = app.scaleX(posX);
                toY = app.scaleY(posY);                
            }
        }
        
        moving = false;
        idle = true;
        invalidate();
    } 
    
    final void resetPosition() {        
        invalidate();
        
        // Returns to the spot saved in fromX/fromY when dragging began.
        posX = app.unscaleX(fromX);
        posY = app.unscaleY(fromY);                
        
        moving = false;
        idle = true;
        invalidate();
    }  

    final void animate() {    	
    	
        if (moving) {        	
            invalidate();        	
            int dt;
            
            // dt is the time since the leg started; before startTime nothing moves.
            if ((dt = GameClock.now()) > startTime) {             	
                dt = (int) (dt - startTime);
                
                // Linear interpolation in scaled space: with fromX 100, toX 130, speed 30 and dt
                // 10 the scaled x is 110, then unscaled for drawing.
                if (dt < speed) {
                    // Still to reach the next square
                    if (fromX > toX) 
                        posX = app.unscaleX(fromX-((fromX-toX)*dt/speed));                        
                    else 
                        posX = app.unscaleX(fromX+((toX-fromX)*dt/speed));                        
                    
                    if (fromY > toY) 
                        posY = app.unscaleY(fromY-((fromY-toY)*dt/speed));                        
                    else 
                        posY = app.unscaleY(fromY+((toY-fromY)*dt/speed));                        
                    
                } 
                else {
                    // A plain move ends on reaching the target; a wrapping move must also have
                    // reached 100 first, so a walk from 97 with target 97 does not stop at once.
                    if (position == targetPosition && (!wrapAround || reachedEnd)) {
                        // Finished !
                        posX = app.unscaleX(toX);
                        posY = app.unscaleY(toY);
                        fromX = app.scaleX(posX);
                        fromY = app.scaleY(posY);                            
                        moving = false;
                        idle = true;
                    }
                    else if (pathStep != 0) {
                        // Traverse along the path
                        fromX = app.scaleX(posX);
                        fromY = app.scaleY(posY);                        
                        CanvasOffset point = new CanvasOffset();
                        boolean isMovingToNextPoint = nextPathPoint(point);
                        
                        if (isMovingToNextPoint) {
                            // moving is cleared first so setPixelPosition takes a fresh start
                            // time; with the old one dt would already exceed speed and the leg
                            // would end at once.
                            moving = false;
                            setPixelPosition(point.x, point.y, true, false);
                        }
                        else {
                            // we've reached the end
                            pathStep = 0;
                            // After the last path point the checker settles on its slot in the
                            // landing square at the normal speed.
                            position = targetPosition;
                            speed = 30;
                            moving = false;
                            setPixelPosition(board.squareAt(position).getCheckerX(), board.squareAt(position).getCheckerY(), true, false);
                        }
                    }
                    else {
                        // finished moving to this square
                        moving = false;
                        short prevY = 0;
                        
                        if (position > 0) 
                            prevY = board.squareAt(position).getOriginY();
                        
                        // Steps forward while short of the target or before 100 is reached, and
                        // back afterwards; a wrap from 97 with target 97 walks 98, 99, 100, 99,
                        // 98, 97.
                        if (position < targetPosition || !reachedEnd) {
                            position++;
                            if (position == 100) 
                                reachedEnd = true;
                        }
                        else 
                            position--;
                        
                        short newY = board.squareAt(position).getOriginY();
                        if (newY < prevY) 
                            app.audio.play(4021, 0);
                        
                        setPixelPosition(board.squareAt(position).getCheckerX(), board.squareAt(position).getCheckerY(), true, false);
                    }
                }
            }
            invalidate();
        }
        
        
        // Bobbing runs independently of movement, one pixel per call.
        if (bobbing) {        
            invalidate();
        	if (bobUp) {        
                bobOffset += 1;                
                if (bobOffset == 10) 
                    bobUp = false;                
            }
            else {
                bobOffset -= 1;
                if (bobOffset == 0) 
                    bobUp = true;
            }        	
            invalidate();
        }        
    }    

    private void invalidate(){	    	
        PlayerSetupForm view = ((PlayerSetupForm)find(1002));        
        // Marks the 17-pixel box the checker is drawn in, with the same selected and bob offsets
        // as draw, so calls before and after a change repaint both spots.
        int x = posX-(selected ? 8 : 0);
        int y = posY-(selected ? 8 : 0);        

        if (bobbing)
        	y -= bobOffset;

        view.invalidate(x, y, 17, 17);
    } 
    
    final void draw(){ 
    	
    	if (visible) {    	
            PlayerSetupForm view = (PlayerSetupForm)find(1002);
            // A selected checker is drawn 8 pixels up and left of its position.
            int x = posX-((selected) ? 8 : 0);
            int y = posY-((selected) ? 8 : 0); 

            if (bobbing) 
                y -= bobOffset;
            
            if ((view.needsRedraw(x,y,17,17))) {
                view = (PlayerSetupForm)find(1002);
                
                x = posX-((selected) ? 8 : 0);
                y = posY-((selected) ? 8 : 0); 
                
                if (bobbing) 
                    y -= bobOffset; 

                // Colours 0 to 3 each pick an image; the unattached colour 4 draws nothing.
                switch (colour) {
	                case 0:
	                	view.drawImage(2403, x, y, 0, 255);
	                    break;               
	                case 1:
	                	view.drawImage(2402, x, y, 0, 255);
	                    break;               
	                case 2:
	                	view.drawImage(2405, x, y, 0, 255);
	                    break;               
	                case 3:
	                	view.drawImage(2404, x, y, 0, 255);
	                    break;
	                default:
	                    break;
                }
            }
        }    	
    } 

    final boolean contains(int i, int j) {     
        // Only visible checkers are hit, and only strictly inside the 16-pixel box from posX,
        // posY.
        return (visible && (i > posX && j > posY && i < posX+16 && j < posY+16));
    }
    
    final void setDragging(boolean dragging, int x, int y) {
        invalidate();
        selected = dragging;
        
        if (dragging) {
            // The scaled start is saved before the checker moves to the pointer, so resetPosition
            // can put it back.
            fromX = app.scaleX(posX);
            fromY = app.scaleY(posY);                
            posX += x-posX;
            posY += y-posY;
        }        
        invalidate();
    } 
    
    public final void setIdle(boolean isIdle) { 
    	idle = isIdle; 
    } 
    
    public final void setPosition(byte pos) {
        position = pos;
        targetPosition = pos;
    } 
    
    public final byte getPosition() { 
    	return position; 
    } 
    
    public final void stopDragging(boolean stopBob) { 
    	// Clears the selection; the bob keeps going unless stopBob is set.
    	setDragging(false, 0, 0); 
    	if (stopBob)
    		bobbing = false;
    } 
    
    public final boolean isMoving() { 
    	return moving; 
    } 
    
    public final int getColour() {  
    	return colour; 
    }
    
    public final boolean isIdle() { 
    	return idle; 
    } 
    
    public final int getTargetPosition() { 
    	return targetPosition; 
    }
    
    public final boolean isVisible() {
        return visible;
    }     

    public final void show(boolean on){
    	visible = true;
    }     

    protected final Result serialize(DataNode node){

        Result result = Result.OK;
        snapToTarget();
        moving = node.exchange("m_moving",moving,false);
        colour = (byte)node.exchange("m_colour",colour,0);
        // The target position follows the restored position; the snapToTarget call at the start
        // uses values from before the load.
        position = (byte)node.exchange("m_curPosition",position,0);
        targetPosition = position;
        posX = node.exchange("m_posX",posX,0);
        posY = node.exchange("m_posY",posY,0);
        // from and to all take the restored spot.
        fromX = app.scaleX(posX);
        fromY = app.scaleY(posY);
        toX = app.scaleX(posX);
        toY = app.scaleY(posY);
        return result;
    }	
	
}
