/*
 * Plays a computer turn from update: it copies the board into a 64-cell state, asks the searcher
 * on screen 1002 for a new state at a difficulty taken from the stored AI level, and plays the
 * first cell that went from empty to this player's number. Touch and keys are answered with OK and
 * otherwise ignored.
 */
package unnamed;

/**
 * Computer player that ignores all input and moves from update using the solver.
 */
public class HintPlayer extends DragPlayer
{
  public HintPlayer()
  {
    setResourceName("plyrvrcm");
  }
  
  public HintPlayer(Engine appRef)
  {
    super(appRef);
    setResourceName("plyrvrcm");
  }
  
  public final Result update()
  {
    // Runs only while active and before this turn's piece is played, so later updates in the same
    // turn make no further move.
    if((!playedPiece) && active)
    {
      Board board = getBoard();
      
      BoardState oldState = new BoardState(64);
      BoardState newState = new BoardState(64);
      
      int level = 0;
      int difficulty = 0;
      
      board.copyCellsTo(oldState.cells);
      
      FormManager ap = (FormManager)find(14);
      if(ap != null)
      {
        GameSettingsStore se = (GameSettingsStore)ap.get(1190);
        if(se != null)
          level = se.settings.aiLevel;
      }
      
      // Levels 0 to 2 map to the same difficulty; any other level, or a missing settings form,
      // leaves difficulty 0.
      switch( level )
      {
        case 0:
          difficulty = 0;
          break;
        case 1:
          difficulty = 1;
          break;
        case 2:
          difficulty = 2;
          break;
        default:
          break;
      }
      
      Result r = ((GameScreen)find(1002)).searcher.searchBest(difficulty, oldState, newState, playerNumber);
      
      if(r == Result.OK)
      {
        // play the first empty cell that the solver filled with this player's piece
        for(int i=0; i<64; ++i )
        {
          if((oldState.cells[i] != newState.cells[i]) && (oldState.cells[i] == -1) && (newState.cells[i] == playerNumber) )
          {
            // Cells run row by row, eight per row, so index 19 is column 3, row 2.
            int selCol = i%8;
            int selRow = i/8;
            r = board.holdPiece(true);
            if(r == Result.OK)
            {
              board.placeAt(selCol, selRow);
              r = board.commitMove();
              if(r == Result.OK)
              {
                playedPiece = true;
                break;
              }
              else
              {
                // A failed commit releases the piece and the scan goes on to the next changed
                // cell.
                board.holdPiece(false);
              }
            }
          }
        }
      }
    }
    // Reports HANDLED whether or not a move was made.
    return Result.HANDLED;
  }
  
  public final Result onTouch(PointerEvent te)
  {
    return Result.OK;
  }
  
  public final Result onKey(KeyEvent ke)
  {
    return Result.OK;
  }
  
  /**
   * Type 2 keeps setActive from showing the cursor for this player.
   */
  public final int getPlayerType()
  {
    return 2;
  }
  
  
  protected final Result serialize(DataNode stateNode)
  {
    return super.serialize(stateNode);
  }
  
}
