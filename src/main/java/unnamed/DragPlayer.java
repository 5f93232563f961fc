/*
 * Turns a human player's touch and key input into moves on the Board held as this item's view.
 * onTouch runs a press, drag and release state machine over penDown, dragging and tapCoord, which
 * persist between events; a release either drops a dragged piece or, for a tap, lifts, places and
 * commits in one step. Once commitMove returns OK, playedPiece blocks further input until
 * setActive clears it. needsRedraw records whether the last input came from keys, and setActive
 * uses it to decide whether the cursor shows.
 */
package unnamed;

import com.drarolix.boardgames2.GameScreen;

public class DragPlayer extends MenuItem
{
  /**
   * Set on a press inside the grid or over a piece; cleared on every release and when an undragged
   * pointer leaves the pressed cell, so that release then does nothing.
   */
  private boolean penDown;
  /**
   * True from the first drag step whose holdPiece(true) succeeds until the release that drops or
   * returns the piece.
   */
  private boolean dragging;
  /**
   * Cell under the press; either part may be -1 when the press hit a piece outside the grid.
   */
  private BoardCoord tapCoord = new BoardCoord();
  private String name;
  protected byte playerNumber;
  /**
   * False after a touch press, true after any handled key; setActive passes it to showCursor so
   * the cursor reappears only for key input.
   */
  private boolean needsRedraw;
  /**
   * Set once commitMove succeeds this turn; while true, onTouch and onKey ignore input, and
   * setActive resets it.
   */
  protected boolean playedPiece;
  
  
  /**
   * needsRedraw starts true here, so the first setActive for this player shows the cursor.
   */
  public DragPlayer()
  {
    setResourceName("plyrvrhu");
    
    name = "";
    playerNumber = 0;
    penDown = false;
    dragging = false;
    needsRedraw = true;
  }
  
  public DragPlayer(Engine appRef)
  {
    super(appRef);
    setResourceName("plyrvrhu");
    
    name = "";
    playerNumber = 0;
    penDown = false;
    dragging = false;
  }
  
  public Result update()
  {
    return Result.OK;
  }
  
  public Result onTouch(PointerEvent te)
  {
    Result r = Result.IGNORED;
    Board board = getBoard();
    
    // Touch coordinates are converted to board space once and reused.
    BoardScreen bs = (BoardScreen)find(1002);
    int px = bs.toBoardX(te.x);
    int py = bs.toBoardY(te.y);
    
    if(!playedPiece)
    {
      // A press arms the gesture only inside the grid or on a piece, but always hides the cursor
      // and returns HANDLED.
      if(te.action == PointerAction.PRESSED)//down
      {
        int selCol = Board.columnAt(px);
        int selRow = Board.rowAt(py);
        
        if((selCol != -1) && (selRow != -1) || board.hitsPiece(px, py))
        {
          penDown = true;
          tapCoord.col = selCol;
          tapCoord.row = selRow;
        }
        board.showCursor(false);
        needsRedraw = false;
        r = Result.HANDLED;
      }
      if(te.action == PointerAction.DRAGGED)//drag
      {
        if(penDown)
        {
          if(!dragging)
          {
            // The piece is lifted only when the pointer is over it and holdPiece(true) accepts;
            // otherwise dragging stays false and the check below may cancel the tap.
            if( board.hitsPiece(px, py) )
            {
              if( board.holdPiece(true) == Result.OK )
              {
                dragging = true;
                board.dragTo(px, py);
              }
            }
          }
          else
          {
            board.dragTo(px, py);
          }
          // Without a lifted piece, moving off the pressed cell cancels the gesture; pressing at
          // (2,3) and sliding to (3,3) clears penDown.
          if(!dragging)
          {
            int selCol = Board.columnAt(px);
            int selRow = Board.rowAt(py);
            if( (tapCoord.col != selCol) || (tapCoord.row != selRow))
              penDown = false;
          }
        }
        r = Result.HANDLED;
      }
      if(te.action == PointerAction.RELEASED)//up
      {
        if(penDown)
        {
          int selCol = Board.columnAt(px);
          int selRow = Board.rowAt(py);
          
          if(dragging)
          {
            // An off-grid drop skips placement, so the piece is handed back below.
            if( (selCol != -1) && (selRow != -1) )
            {
              board.placeAt(selCol, selRow);
              r = board.commitMove();
              if(r == Result.OK)
                playedPiece = true;
            }
            // Covers both an off-grid drop and a failed commit by releasing the held piece.
            if(!playedPiece)
              board.holdPiece(false);
            dragging = false;
          }
          else
          {
            // A tap on a grid cell plays there directly; a failed commit releases the piece again.
            if( (selCol != -1) && (selRow != -1) )
            {
              r = board.holdPiece(true);
              if(r == Result.OK)
              {
                board.placeAt(selCol, selRow);
                r = board.commitMove();
                if(r == Result.OK)
                {
                  playedPiece = true;
                }
                else
                {
                  board.holdPiece(false);
                }
              }
            }
            else
            {
              // An off-grid tap that hits a piece only selects it.
              if(board.hitsPiece(px, py))
              {
                board.selectPiece(true);
              }
            }
          }
        }
        penDown = false;
      }
    }
    return r;
  }
  
  /**
   * Four private-use key codes move the cursor one cell along a column or row; Enter commits at
   * the cursor; 'u', 'c' and 'h' restore state, cancel a move and show a hint.
   */
  public Result onKey(KeyEvent ke)
  {
    Result r = Result.IGNORED;
    Board board = getBoard();
    
    if((playedPiece == false))
    {
      switch(ke.key)
      {
        case '\ue001':
        {
          board.moveCursor(0, -1);
          r = Result.HANDLED;
          break;
        }
        case '\ue002':
        {
          board.moveCursor(0, 1);
          r = Result.HANDLED;
          break;
        }
        case '\ue003':
        {
          board.moveCursor(-1, 0);
          r = Result.HANDLED;
          break;
        }
        case '\ue004':
        {
          board.moveCursor(1, 0);
          r = Result.HANDLED;
          break;
        }
        case '\r':
        {
          // If holdPiece(true) does not return OK, playedPiece is still set, ending input for this
          // turn; a failed commit instead returns the piece.
          r = board.holdPiece(true);
          if(r == Result.OK)
          {
            r = board.commitMove();
            if(r == Result.OK)
              playedPiece = true;
            else
              board.holdPiece(false);
          }
          else
            playedPiece = true;
          r = Result.HANDLED;
          break;
        }
        case 'u':
        {
          BoardScreen bs = (BoardScreen)find(1002);
          bs.restoreState();
          r = Result.HANDLED;
          break;
        }
        case 'c':
        {
          BoardScreen bs = (BoardScreen)find(1002);
          bs.cancelMove();
          r = Result.HANDLED;
          break;
        }
        case 'h':
        {
          getBoard().showHint();
          r = Result.HANDLED;
          break;
        }
      }
    }
    // A handled key shows the cursor, and needsRedraw keeps that choice for the next setActive.
    if(r != Result.IGNORED)
    {
      board.showCursor(true);
      needsRedraw = true;
    }
    return r;
  }
  
  public final Result getDefaultOutcome()
  {
    return Result.OK;
  }
  
  public final boolean hasPlayedPiece()
  {
    return playedPiece;
  }
  
  /**
   * Clears playedPiece on every call; an active player becomes current, and only type 1 gets a
   * cursor, shown according to needsRedraw.
   */
  public final void setActive(boolean isActive)
  {
    Board gamePlay = getBoard();
    
    playedPiece = false;
    
    active = isActive;
    
    if(active)
    {
      gamePlay.setCurrentPlayer(playerNumber);
      if(getPlayerType() == 1)
        gamePlay.showCursor(needsRedraw);
      else
        gamePlay.showCursor(false);
    }
  }
  
  protected final Board getBoard()
  {
    return (Board)view;
  }
  
  public int getPlayerType()
  {
    return 1;
  }
  
  public final boolean appendName(StringBuffer sb)
  {
    sb.append(getDisplayName());
    
    return true;
  }
  
  /**
   * Icon ids count up from 3202 by player number, so player 2 gives 3204.
   */
  public final int getIconId()
  {
    return 3202 + playerNumber;
  }
  
  public final byte getPlayerNumber()
  {
    return playerNumber;
  }
  
  public final void setPlayerNumber(byte number)
  {
    playerNumber = number;
  }
  
  /**
   * Reads the name for playerNumber from entry 4 of the players array in settings form 1190, not
   * from the name field.
   */
  public final String getDisplayName()
  {
    GameScreen app = Engine.getApp();
    GameSettingsStore se = (GameSettingsStore)app.ui.forms.get(1190);
    return se.players[4].playerNames[playerNumber];
    
  }
  
  public final void setName(String nName)
  {
    name = nName;
  }
  
  /**
   * After the parent's state, each field takes what exchange returns for its key, with the third
   * argument as default.
   */
  protected Result serialize(DataNode stateNode)
  {
    super.serialize(stateNode);
    
    penDown = stateNode.exchange("m_penDown", penDown, false);
    dragging = stateNode.exchange("m_dragging", dragging, false);
    tapCoord.col = stateNode.exchange("m_tapCoord.col", tapCoord.col, 0);
    tapCoord.row = stateNode.exchange("m_tapCoord.row", tapCoord.row, 0);
    name = stateNode.exchange("m_name", name, "");
    playerNumber = stateNode.exchange("m_playerNumber", playerNumber, (byte)0);
    playedPiece = stateNode.exchange("m_playedPiece", playedPiece, false);
    
    return Result.OK;
  }
  
}
