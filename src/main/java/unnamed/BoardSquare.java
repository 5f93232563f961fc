/*
 * Models one 21-pixel cell of the board: its number, its pixel origin, an owner and a flag used as
 * markers by the game, and a stack of checker colours resting on it. The game calls setup once,
 * then addChecker and layoutCheckers as checkers arrive and leave. It reads getCheckerX and
 * getCheckerY to know where the newest checker sits, each one a pixel right and three lower than
 * the one before.
 */
package unnamed;

public final class BoardSquare extends Engine {
    
    private LudoGame board;
    private byte number; 
    private short originX; 
    private short originY; 
    private byte owner; 
    private byte flag;     
    private short startX; 
    private short startY; 
    /**
     * Colours in arrival order; only the first checkerCount entries count, and the array has room
     * for four.
     */
    private byte[] checkerIds = new byte[4]; 
    private byte checkerCount;
    private boolean highlight;
    	
    public BoardSquare(Engine parent) {
        super(parent);
        setClassId(2005); 
        board = ((LudoGame) parent); 
        owner = 0; 
        flag = 0; 
        startX = 0; 
        startY = 0; 
        checkerCount = 0;        
    }  
    
    final void setup(byte number, short originX, short originY) {        
    	this.number = number;
        this.originX = originX;
        this.originY = originY;
        this.startX = (short)(this.originX+2);
        this.startY = (short)(this.originY+2);          
    }     

    final void addChecker(byte colour) {
        checkerIds[checkerCount++] = colour;   
    }    
    
    /**
     * Drops the count by one and restacks the checkers that remain. The leaving checker is the
     * board's current colour; the last entry takes its slot.
     */
    final void layoutCheckers() {
    	if (checkerCount > 0) {
            checkerCount--;
            // For example, with ids {0,1,2}, count 3 and current colour 1, the count drops to 2
            // and slot 1 takes colour 2, leaving {0,2}.
            for (int count = 0; count < checkerCount; count++)
                if (checkerIds[count] == board.curColour) checkerIds[count] = checkerIds[checkerCount];
            
            short xPos = startX;
            short yPos = startY;
            
            for (int count = 0; count < checkerCount; count++) {
                // The i-th remaining checker is put at startX+i, startY+3i without animation.
                board.getChecker(checkerIds[count]).setPixelPosition(xPos, yPos, false, false);
                xPos++;
                yPos+=3;
            }
        }
        else {
            checkerCount = 0; 
        }
    }  

    final void redraw() {     
        PlayerSetupForm form = ((PlayerSetupForm)find(1002));            
        form.invalidate(originX, originY, 21, 21);	
    } 
    
    final boolean contains(int i, int j) {    
        // The test is half-open: with originX 20 it accepts x from 20 to 40.
        return (i >= originX && j >= originY && i < originX + 21 && j < originY + 21);
    }    

    final void setHighlight(boolean isOn) {
        highlight = isOn;
        redraw();
    } 

    final void draw() {
        if (highlight)
            app.graphics.drawRect(originX, originY, 21, 21, 0xf800);
    }
    
    final short getOriginX() { 
    	return (originX); 
    }     
    
    final short getOriginY() { 
    	return (originY); 
    }     

    final short getCheckerX() { 
    	// Gives the newest checker's slot, so it is read after addChecker: with two checkers it is
    	// startX+1, and startY+3 for the Y getter.
    	return (short)(startX+checkerCount-1); 
    }     

    final short getCheckerY() { 
    	return (short)(startY+(checkerCount-1)*3); 
    }     
    
    final byte getNumber() { 
    	return number; 
    }  

    final void setOwner(byte owner) {
        this.owner = owner;
    }     

    final void setFlag(byte flag) {
        this.flag = flag;
    }     
    
    final byte getOwner() { 
    	return owner; 
    }     
    
    final byte getFlag() { 
    	return flag;	 
    } 
    
    protected final Result serialize(DataNode node){

        Result result = Result.OK;
        
        for(int count=0; count < 4; count++)
            checkerIds[count] = (byte)node.exchange("m_checkersOnSquare"+count,checkerIds[count],0);        
        
        checkerCount = (byte)node.exchange("m_checkersCount",checkerCount,0);
        startX = (short)node.exchange("m_checkerPosX",startX,0);
        startY = (short)node.exchange("m_checkerPosY",startY,0);
        return result;
    }   

}
