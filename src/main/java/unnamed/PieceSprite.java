/*
 * Board-square sprite that stores a piece code, its owner, its square, and highlight and flash
 * flags, and draws them through the board renderer found at construction. Most changes to what is
 * drawn call refresh both before and after the change, so the old and new extents are both
 * redrawn. isInView checks the same two rectangles: a 24 by 24 square and, when a piece is
 * present, a taller piece area starting 12 pixels above it. tickFlash advances a fading alpha that
 * paintHighlights uses, and writeTo, readFrom and serialize copy most of the state to and from a
 * byte array or a DataNode.
 */
package unnamed;

import com.drarolix.boardgames2.GameScreen;

public final class PieceSprite extends Engine
{
   /**
    * m_game and m_renderer hold the same object looked up by find; m_game is used for
    * square-to-screen mapping and m_renderer for drawing and invalidation.
    */
   private BoardRenderer m_game;
   private RenderLayer m_renderer;
   private int m_blobID;
   private int m_reflectionBlobID;
   private int m_squareX;
   private int m_squareY;
   private byte m_piece;
   private byte m_player;
   private boolean m_showHighlight;
   private boolean m_showSelectHighlight;
   private boolean m_showHintHighlight;
   private boolean m_flashEnabled;
   /**
    * Alpha for flashing and hint drawing, cycling between 255 and 55 in steps of 40.
    */
   private int m_flashIndex;
   private boolean m_flashDirection;
   private int m_lastFlash;
   private int m_pieceReflectionOffsetX;
   private int m_pieceReflectionOffsetY;

   /**
    * Unlike the constructor below, this one does not call reset, so the fields keep their Java
    * defaults, including a flash alpha of 0.
    */
   public PieceSprite()
   {
     m_game = (BoardRenderer)find( 1002 );
     m_renderer = (BoardRenderer)find( 1002 );
     setResourceName( "boardchsssqr" );
   }

   public PieceSprite( Engine e )
   {
     super( e );
     m_game = (BoardRenderer)find( 1002 );
     m_renderer = (BoardRenderer)find( 1002 );
     setResourceName( "boardchsssqr" );
     reset();
   }

   // helper function calculates 2D screen location of piece
   final int getScreenX()
   {
     return m_game.squareToScreenX( m_squareX );
   }

   final int getScreenY()
   {
     return m_game.squareToScreenY( m_squareY );
   }

   final byte getPiece()
   {
     return m_piece;
   }

   final void setPiece( byte piece )
   {
      // Invalidates with the old piece and area size first, so the previous drawing is cleared.
      refresh();

      m_piece = piece;
      PieceCoords pc = new PieceCoords();
      BoardRenderer.getPieceBlobs( piece, pc );
      m_blobID = pc.blobId;
      m_reflectionBlobID = pc.reflectionBlobId;

        // size of the area drawn above the square for this piece
      // For example, a blob 20 wide and 30 high gives an area of 24 by 52, starting 12 pixels
      // above the square.
      sizePieceArea();

         // Invalidate again with the new piece and its size so its area is repainted too.
         refresh();
   }

   // Place the given piece at location
   final Result place( byte piece, byte player, int square_x, int square_y)
   {
      Result res = Result.OK;
      // reset invalidates the old position first; it does not clear the square or player, which
      // are set here.
      reset();

      // The given coordinates pass through toSquareX and toSquareY before they are stored; screen
      // positions are derived from them again when drawing.
      m_squareX = m_game.toSquareX( square_x );
      m_squareY = m_game.toSquareY( square_y );

      m_piece = piece;
      m_player = player;
      PieceCoords pc = new PieceCoords();
      BoardRenderer.getPieceBlobs(piece, pc);
      m_blobID = pc.blobId;
      m_reflectionBlobID = pc.reflectionBlobId;

     // size of the area drawn above the square for this piece
      sizePieceArea();
      refresh();

      return res;
   }

   // Sizes the area drawn above the square from the piece's blob.
   private void sizePieceArea()
   {
      m_pieceReflectionOffsetX = 4 + BitmapInfo.getWidth( m_blobID );
      m_pieceReflectionOffsetY = 22 + BitmapInfo.getHeight( m_blobID );
   }

   // Set piece to move to a new location (due to drag or animation)
   final Result moveTo( int square_x, int square_y)
   {

      Result res = Result.OK;

      // Only the square changes here; nothing is invalidated, so redrawing the old and new
      // positions is left to the caller.
      m_squareX = m_game.toSquareX( square_x );
      m_squareY = m_game.toSquareY( square_y );

      return res;
   }

   // Reset piece to being empty
   final Result reset()
   {
      Result res = Result.OK;

      refresh();
      // The square, player and piece-area size are kept; with m_piece 0, refresh and isInView then
      // use only the 24 by 24 square.
      m_blobID = 0;
      m_reflectionBlobID = 0;
      m_piece = 0;
      m_showHighlight = false;
      m_showSelectHighlight = false;
      m_showHintHighlight = false;
      m_flashEnabled = false;
      // Starts fully opaque and fading down.
      m_flashIndex = 255;
      m_flashDirection = false;
      m_lastFlash = 0;

      return res;
   }

   public final void tickFlash()
   {
     // Only hint or flash mode animates; in any other mode m_lastFlash is left unchanged.
     if (( m_showHintHighlight) || ( m_flashEnabled))
     {
       int gameTime = GameClock.now();
       if ( gameTime > m_lastFlash )
       {
         int diffTime = (gameTime -  m_lastFlash) ;

          refresh();

          boolean bNeedRepaint = false;

          // A step happens only when more than 10 clock units have passed since the last one; a
          // shorter gap still invalidates but changes nothing.
          if( diffTime > 10 )
          {
            m_lastFlash = gameTime;

               // value of m_flashIndex controls alpha for flashing piece
               if( !m_flashDirection )
               {
                  // Going down from 255 the values are 215, 175, 135, 95, 55, where the <= 55 test
                  // turns the direction; going up they run 95 through 255. The exact == 255 test
                  // holds because 55 plus five steps of 40 is 255.
                  m_flashIndex -= 40;
                  bNeedRepaint = true;
                  if( m_flashIndex <= 55 )
                  {
                     m_flashDirection = true;
                  }
               }
               else
               {
                  m_flashIndex += 40;
                  bNeedRepaint = true;
                  if( m_flashIndex == 255 )
                  {
                     m_flashDirection = false;
                  }
               }
               if( bNeedRepaint )
               {
                  refresh();
               }
         }
       }
     }
   }


   // Paint the piece if it is in the current viewport.

   public final Result paintPiece()
   {
      Result res = Result.OK;

      // Drawn with scene 800 for player 1 and 801 for any other player, not with m_blobID; x and y
      // are the square's screen position.
      if (isInView())
      {
         int sceneID = -999;
         int x = m_game.squareToScreenX( m_squareX );
         int y = m_game.squareToScreenY( m_squareY );

         int z = 0;
         int alpha = 255;

         if( m_player == 1 )
         {
           sceneID = 800;
         }
         else
         {
             sceneID = 801;
         }

         m_renderer.drawBlob(sceneID,  x,  y,  z,  alpha);
      }
      return res;
   }     // PieceSprite.paintPiece()

   public final void paintHighlights()
   {
     // The cast reaches the settings that decide whether move highlights are drawn.
     BoardRenderer renderer = (BoardRenderer) m_renderer;
      if (isInView())
      {
        // Layers are drawn in order: move highlight, selection spotlight, hint highlight, then the
        // piece, so later layers cover earlier ones.
        int x = m_game.squareToScreenX( m_squareX );
        int y = m_game.squareToScreenY( m_squareY );
        int highlightBlobID = 804;
        int spotlightBlobID = 805;
        int hintBlobID = 1212;

         // check if we need highlight
         if( m_showHighlight)
         {
            // The move highlight needs both the sprite flag and the renderer setting; both
            // branches choose the same blob.
            if( renderer.settings.showMoveHighlights)
            {
               if (m_piece != 0)
               {
                 highlightBlobID = 804;
               }
               else
               {
                 highlightBlobID = 804;
               }
               int z = 0;
               int alpha = 255;
               m_renderer.drawBlob( highlightBlobID,  x,  y,  z,  alpha);
            }
         }
         if( m_showSelectHighlight)
         {
            int z = 0;
            int alpha = 255;
            m_renderer.drawBlob( spotlightBlobID,  x,  y,  z,  alpha);
         }
         if( m_showHintHighlight)
         {
            int z = 0;
            // The hint highlight reuses the move-highlight blob with the flashing alpha.
            int alpha = m_flashIndex;
            m_renderer.drawBlob( highlightBlobID,  x,  y,  z,  alpha);
         }

         if ( m_piece != 0 )
         {
            if ( m_flashEnabled)
            {
               int z = 0;
               // Blob 1212 and the piece are drawn 12 pixels above the square. While flashing,
               // blob 1212 gets a quarter of the piece alpha, so 255 gives 63 and 55 gives 13; a
               // steady piece uses 64 and 255.
               int alpha = m_flashIndex/4;
               hintBlobID = 1212;
               m_renderer.drawBlob( hintBlobID,  x,  y - 12,  z,  alpha);

               z = 0;
               alpha = m_flashIndex;
               m_renderer.drawBlob(m_blobID,  x,  y - 12,  z,  alpha);
            }
            else
            {
             int z = 0;
             hintBlobID = 1212;
             m_renderer.drawBlob( hintBlobID,  x,  y - 12,  z,  64);

             m_renderer.drawBlob(m_blobID,  x,  y - 12,  z,  255);
            }
         }
      }
   }

   // Mark the area around the piece for redraw
   private void refresh()
   {
      // The piece rectangle depends on the current m_piece and area size, so calling this before
      // changing them covers the old extent.
      m_renderer.invalidate( getScreenX(),  getScreenY(),  24,  24);
      if( m_piece != 0 )
      {
         m_renderer.invalidate( getScreenX(),  getScreenY() - 12,  m_pieceReflectionOffsetX,  m_pieceReflectionOffsetY);
      }
   }

   // Check if piece is in the viewport
   public final boolean isInView()
   {
      // The sprite counts as visible if either its raised piece area or its square is visible; an
      // empty square checks only the square.
      if( m_piece != 0 )
      {
         if( m_renderer.isVisible(getScreenX(),  getScreenY() - 12,  m_pieceReflectionOffsetX,  m_pieceReflectionOffsetY))
         {
            return true;
         }
      }
      if( m_renderer.isVisible(getScreenX(),  getScreenY(), 24, 24 ))
      {
         return true;
      }
      return false;
   }

   public final void setShowSelectHighlight( boolean show )
   {
      // Each setter invalidates after the change so that the next paint shows it.
      m_showSelectHighlight = show;
      refresh();
   }

   public final boolean isShowSelectHighlight()
  {
    return m_showSelectHighlight;
  }

   public final void setShowHighlight( boolean show )
   {
      m_showHighlight = show;
      refresh();
   }
      public final boolean isShowHighlight()
   {
     return m_showHighlight;
   }

   public final void setShowHintHighlight( boolean show )
   {
      m_showHintHighlight = show;
      refresh();
   }

   public final void enableFlash(boolean flash)
   {
     m_flashEnabled = flash;
     refresh();
   }

  public final boolean isShowHintHighlight()
   {
     return m_showHintHighlight;
   }
   public final int getBlobId()
   {
     return m_blobID;
   }

   // Write out our contents to the given byte array
   public final int writeTo( byte[] buf, int offset )
   {
      // Writes 18 bytes: the blob and reflection blob as 2-byte shorts, the square x and y as
      // 4-byte ints, then the piece, the player and four flag bytes. For example, offset 10
      // returns 28. The caller must supply that much room.
      int newPos = offset;

      ByteUtil.writeShort(buf, newPos, (short)m_blobID );
      newPos += 2;

      ByteUtil.writeShort(buf, newPos, (short)m_reflectionBlobID );
      newPos += 2;

      ByteUtil.writeInt(buf, newPos, m_squareX);
      newPos += 4;

      ByteUtil.writeInt(buf, newPos, m_squareY);
      newPos += 4;

      buf[ newPos++ ] = m_piece;
      buf[ newPos++ ] = m_player;
      buf[ newPos++ ] = (byte)( m_showHighlight ? 1 : 0 );
      buf[ newPos++ ] = (byte)( m_showSelectHighlight ? 1 : 0 );
      buf[ newPos++ ] = (byte)( m_showHintHighlight ? 1 : 0 );
      buf[ newPos++ ] = (byte)( m_flashEnabled ? 1 : 0 );

      return newPos;

   }

   /**
    * Reads the 18-byte layout of writeTo in the same order; any flag byte other than 1 reads as
    * false.
    */
   public final int readFrom( byte[] buf, int offset )
   {
      int newPos = offset;

      m_blobID = ByteUtil.readShort( buf, newPos );
      newPos += 2;

      m_reflectionBlobID = ByteUtil.readShort(buf, newPos );
      newPos += 2;

      m_squareX = ByteUtil.readInt(buf, newPos );
      newPos += 4;

      m_squareY = ByteUtil.readInt( buf, newPos );
      newPos += 4;

      m_piece = buf[ newPos++ ];
      m_player = buf[ newPos++ ];
      m_showHighlight = buf[ newPos++ ] == 1;
      m_showSelectHighlight = buf[ newPos++ ] == 1;
      m_showHintHighlight = buf[ newPos++ ] == 1;
      m_flashEnabled = buf[ newPos++ ] == 1;
      // The area size is not stored, so it is recomputed from the restored blob.
      sizePieceArea();

      return newPos;

   } //end readFrom

   // Load up all attributes of the object from a configuration node.
   protected final Result serialize( DataNode node )
   {
      Result res = Result.OK;

      // Only the blob ids, piece, player and the four flags are exchanged; the square, flash alpha
      // and timing are not.
      m_blobID = node.exchange( "m_blobID", m_blobID, 0 );
      m_reflectionBlobID = node.exchange( "m_reflectionBlobID", m_reflectionBlobID, 0 );
      m_piece = node.exchange( "m_piece", m_piece, (byte)0 );
      m_player = node.exchange( "m_player", m_player, (byte)0 );
      m_showHighlight = node.exchange( "m_showHighlight", m_showHighlight, false );
      m_showSelectHighlight = node.exchange( "m_showSelectHighlight", m_showSelectHighlight, false );
      m_showHintHighlight = node.exchange( "m_showHintHighlight", m_showHintHighlight, false );
      m_flashEnabled = node.exchange( "m_flashEnabled", m_flashEnabled, false );
      sizePieceArea();

      return res;

   } //end serialize
}
