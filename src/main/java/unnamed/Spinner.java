/*
 * Keeps two seeds read from the game clock when built and two values that start at zero; clampX
 * bounds valueX to min..max, and clampY bounds valueY to 0..max.
 */
package unnamed;

public final class Spinner extends Engine {
    
	 int randomSeedA;
     int valueX;
     int randomSeedB;
     int valueY;
    
    public Spinner(Engine parent) {
        super(parent);
        setClassId(3);       
        randomSeedA = GameClock.now();
        valueX = 0;
        randomSeedB = GameClock.now();        
        valueY = 0;   
    }  

    public final int getValueX() { 
    	return (valueX); 
    }     
    
    public final int clampX(int min,int max) {    	
        return (valueX < min) ? min: (valueX > max ? max : valueX);
    }     

    public final int clampY(int min,int max) {    	    	
        return (valueY < 0) ? 0 : (valueY > max ? max : valueY);
    }        
    
}
