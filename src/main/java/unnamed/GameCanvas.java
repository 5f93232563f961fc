/*
 * Full-screen canvas that shows the game's offscreen Surface, runs the game loop and turns device
 * input into calls on the owning BoardGameMidlet. The loop runs either on its own thread or, when
 * Config.useCallSerially is set, as one pass per Display.callSerially call that re-queues itself.
 * Key presses go into the midlet's one-slot pending key and pointer events into a locked queue;
 * while the midlet's state is nonzero the loop drains both, calls defaultState, repaints and
 * sleeps. While the state is zero, paint shows a loading or resume screen and any key or pointer
 * press calls handleVisibility(true); when reorient support is configured, a landscape screen
 * shows a reorient message instead.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameCanvas extends Canvas implements Runnable
{
   // set while the reorient message is shown
   static boolean showingReorient = false;
   private BoardGameMidlet midlet;

   private Surface buffer;
   private SurfaceRenderer renderer;

   // this flag remembers whether phone was showing reorient but now is not
   private static boolean lastReorient = false;
   /**
    * Pointer events from the UI thread, read and cleared by run; every access locks the vector
    * itself.
    */
   private Vector eventQueue = new Vector();

   /**
    * Looked up from BoardGameMidlet.instance on first use, so that field must be set before the
    * first call.
    */
   private static Display cachedDisplay = null;

   private static Display getDisplay()
   {
     if( cachedDisplay == null)
     {
        cachedDisplay = Display.getDisplay( BoardGameMidlet.instance );
     }
     return cachedDisplay;
   }

   public GameCanvas(BoardGameMidlet c)
   {
     midlet = c;
     // Full-screen mode is requested before the size is read below, so that size reflects the
     // mode.
     if ( !Config.noFullScreen )
     {
        setFullScreenMode( true );
     }

     // With useFixedSize, the buffer uses Config's fixed dimensions instead of the canvas size.
     int cw = (Config.useFixedSize ? Config.fixedWidth : getWidth());
     int ch = (Config.useFixedSize ? Config.fixedHeight : getHeight());

     // With customKeys, any key code still at -999 is replaced by a default: -6 and -7 for the
     // soft keys, -5 for fire, and -1 to -4 for up, down, left and right; codes set elsewhere are
     // kept.
     Config.keySoftLeft = (Config.customKeys && Config.keySoftLeft == -999) ? -6 : Config.keySoftLeft;
     Config.keySoftRight = (Config.customKeys && Config.keySoftRight == -999) ? -7 : Config.keySoftRight;
     Config.keyFire = (Config.customKeys && Config.keyFire == -999) ? -5 : Config.keyFire;
     Config.keyUp = (Config.customKeys && Config.keyUp == -999) ? -1 : Config.keyUp;
     Config.keyDown = (Config.customKeys && Config.keyDown == -999) ? -2 : Config.keyDown;
     Config.keyLeft = (Config.customKeys && Config.keyLeft == -999) ? -3 : Config.keyLeft;
     Config.keyRight = (Config.customKeys && Config.keyRight == -999) ? -4 : Config.keyRight;

     // numeric keypad defaults
     Config.keyNumUp = (Config.customKeys && Config.keyNumUp == -999) ? Canvas.KEY_NUM2 : Config.keyNumUp;
     Config.keyNumLeft = (Config.customKeys && Config.keyNumLeft == -999) ? Canvas.KEY_NUM4 : Config.keyNumLeft;
     Config.keyNumFire = (Config.customKeys && Config.keyNumFire == -999) ? Canvas.KEY_NUM5 : Config.keyNumFire;
     Config.keyNumRight = (Config.customKeys && Config.keyNumRight == -999) ? Canvas.KEY_NUM6 : Config.keyNumRight;
     Config.keyNumDown = (Config.customKeys && Config.keyNumDown == -999) ? Canvas.KEY_NUM8 : Config.keyNumDown;

     new ScreenMetrics(cw, ch);

     // The buffer must exist before the loop starts, since both paint and run read it.
     createBuffer(cw, ch);

     // The loop either gets a dedicated thread or is queued on the display's event thread; in the
     // latter case run does one pass per call and re-queues itself at the end.
     if (!Config.useCallSerially)
     {
        // start the thread to keep painting the canvas
        Thread t = new Thread(this);
        t.start();
     }
     else
     {
        Display d = getDisplay();
        d.callSerially( this );
     }
  }

  /**
   * Replaces the back buffer and builds a new renderer around it, so references handed out earlier
   * by getBuffer or getRenderer still point at the old pair.
   */
  public final Surface createBuffer(int w, int h)
  {
    buffer = new Surface(w, h);
    renderer = new SurfaceRenderer(buffer, this);
    return buffer;
  }

  /**
   * Bounds always start at the origin; only the size depends on useFixedSize.
   */
  public final Viewport getBounds()
  {
    if ( Config.useFixedSize )
    {
      return new Viewport( 0, 0, Config.fixedWidth, Config.fixedHeight);
    }
    else
    {
      return new Viewport( 0, 0, getWidth(), getHeight());
    }
  }

  public final void paint( Graphics g )
  {
    // lastPaintTime starts at -9999, which skips the check until the first paint; with a
    // hideTimeout of 3000, for example, a 5000 ms gap pauses the game before this paint draws.
    if( Config.detectMissedHide && lastPaintTime != -9999 && (System.currentTimeMillis() - lastPaintTime) > Config.hideTimeout )
    {
      // a long gap between paints is treated as a missed hideNotify
      midlet.handleVisibility( false );
    }
    lastPaintTime  = System.currentTimeMillis();

    int cw = getWidth();
    int ch = getHeight();

    if( Config.reorientSupported )    // reorient support
    {
      if( Config.orientationDetectable )       // landscape/portrait can be detected?
      {
        // Landscape means width greater than height; a square screen counts as portrait.
        if( cw > ch )          // are we on landscape?
        {
          showingReorient = true;    // remember we are displaying reorient directions
          // Only the first landscape paint pauses, so repeated paints while the handset is turned
          // do not call handleVisibility each time.
          if (!lastReorient)
          {
            if( !midlet.quitting )
            {
              if( midlet.started )
              {
                midlet.handleVisibility( false );   // should perform a pause
              }
            }
          }
           lastReorient = showingReorient;    // remember last setting here
          g.setColor( 0xffffff);
          // The whole canvas is cleared to white, then the lines are drawn in black, centred
          // horizontally and 25 pixels apart around mid-height.
          g.setClip(0, 0, cw, ch);
          g.fillRect( 0, 0, cw, ch);
          g.setColor( 0 );

          // landscape reorient instructions in multiple languages
          final String reorient = "Please Reorientate Handset Screen";
          final String réorientez = "Réorientez l'écran s'il vous plaît";
          final String riposizionare = "Riposiziona Schermo";
          final String bitteNeuAusrichten = "Bitte richte Display neu aus";
          final String reorientarPantalla = "Reorienta la pantalla del móvil";
          final String reorientarTela = "Por favor, tela do aparelho Reorientar";

          g.drawString( reorient, cw / 2, (ch >> 1) - 60, Graphics.TOP | Graphics.HCENTER );
          g.drawString( réorientez, cw / 2, (ch >> 1) - 35, Graphics.TOP | Graphics.HCENTER );
          g.drawString( riposizionare, cw / 2, (ch >> 1) - 10, Graphics.TOP | Graphics.HCENTER );
          g.drawString( bitteNeuAusrichten, cw / 2, (ch >> 1) + 15, Graphics.TOP | Graphics.HCENTER );
          g.drawString( reorientarPantalla, cw / 2, (ch >> 1) + 40, Graphics.TOP | Graphics.HCENTER );
          g.drawString( reorientarTela, cw / 2, (ch >> 1) + 65, Graphics.TOP | Graphics.HCENTER );
          // Returns before the game image is drawn, so nothing else shows while the handset is
          // landscape.
          return;
        }
        lastReorient = false;    // portrait again: the next landscape paint pauses
      }
    }

    // A running game just copies the back buffer to the origin.
    if( midlet.state != 0 )
    {
      Image im = buffer.getBitmap().getImage();
      g.drawImage( im, 0, 0, Graphics.LEFT | Graphics.TOP );
    }
    else if( midlet.state == 0 && !midlet.started )
    {
      g.setColor( 0xffffff);
      g.setClip(0, 0, buffer.getWidth(), buffer.getHeight());
      g.fillRect( 0, 0, buffer.getWidth(), buffer.getHeight() );
      g.setColor( 0 );

      final String loading = "loading";
      final String chargement = "chargement";
      final String laden = "laden";
      final String caricamento = "caricamento";
      final String deCarga = "de carga";
      final String carregamento = "carregamento";

      // Lines are spaced 20 pixels apart, from 60 above mid-height to 40 below it.
      g.drawString( loading, cw / 2, (ch >> 1) - 60, Graphics.TOP | Graphics.HCENTER );
      g.drawString( chargement, cw / 2, (ch >> 1) - 40, Graphics.TOP | Graphics.HCENTER );
      g.drawString( laden, cw / 2, (ch >> 1) - 20, Graphics.TOP | Graphics.HCENTER );
      g.drawString( caricamento, cw / 2, ch >> 1, Graphics.TOP | Graphics.HCENTER );
      g.drawString( deCarga, cw / 2, (ch >> 1) + 20, Graphics.TOP | Graphics.HCENTER );
      g.drawString( carregamento, cw / 2, (ch >> 1) + 40, Graphics.TOP | Graphics.HCENTER );

      // below the text, the back buffer: the startup steps a LoadingScreen drew there
      g.setClip( 0, (ch >> 1) + 60, cw, ch );
      g.drawImage( buffer.getBitmap().getImage(), 0, 0, Graphics.LEFT | Graphics.TOP );
    }
    else
    {
      g.setColor( 0xffffff);
      g.setClip(0, 0, buffer.getWidth(), buffer.getHeight());
      g.fillRect( 0, 0, buffer.getWidth(), buffer.getHeight() );
      g.setColor( 0 );

      Font f = Font.getFont( Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL );
      g.setFont( f );

      // While quitting, the paused screen stays blank white.
      if ( !midlet.quitting )
      {
        // The wording follows hasPointer: touch devices get touch instructions, others get key
        // instructions.
        if ( midlet.hasPointer() )
        {
          final String touchScreen = "Touch the screen to resume";
          final String touchL_ecran = "Touchez l'écran pour reprendre";
          final String tippenSie = "Tippen Sie auf Fortsetzen";
          final String toccareScreen = "Toccare lo schermo per riprendere";
          final String toqueTela = "Toque na tela para continuar";

          g.drawString( touchScreen, cw / 2, (ch >> 1) - 60, Graphics.TOP | Graphics.HCENTER);
          g.drawString( touchL_ecran, cw / 2, (ch >> 1) - 35, Graphics.TOP | Graphics.HCENTER);
          g.drawString( tippenSie, cw / 2, (ch >> 1) - 10, Graphics.TOP | Graphics.HCENTER);

          // Only the Italian line is measured; when it is wider than the canvas, a shorter phrase
          // is drawn instead.
          if( f.stringWidth( toccareScreen ) > getWidth() )
          {   // cut down on size for very tight space
            g.drawString( "Toccare lo schermo",
                         cw / 2, (ch >> 1) + 15, Graphics.TOP | Graphics.HCENTER);
          }
          else  // space is OK - just print full message
          {
            g.drawString( toccareScreen, cw / 2, (ch >> 1) + 15, Graphics.TOP | Graphics.HCENTER);
          }

          g.drawString( "Toque la pantalla para continuar", cw / 2, (ch >> 1) + 40, Graphics.TOP | Graphics.HCENTER);
          g.drawString( toqueTela, cw / 2, (ch >> 1) + 65, Graphics.TOP | Graphics.HCENTER);
        }
        else
        {
          final String pressKey = "Press any key to resume";
          final String pressToucheKey = "Appuyez sur une touche";
          final String pressToucheKey2 = "pour continuer";
          final String druckeTaste = "Drücke beliebige Taste,";
          final String druckeTaste2 = "um fortzufahren";
          final String preemTasto = "Premi un tasto per";
          final String preemTasto2 = "riprendere";
          final String pulsaTecla = "Pulsa cualquier tecla";
          final String pulsaTecla2 = "para reanudar";
          final String pressioneTecla = "Pressione qualquer";
          final String pressioneTecla2 = "tecla para retomar";

          // English takes one line and each other language takes two, 16 pixels apart within a
          // pair and 20 pixels between pairs, starting 116 above mid-height.
          g.drawString( pressKey, cw / 2, (ch >> 1) - 116, Graphics.TOP | Graphics.HCENTER);
          g.drawString( pressToucheKey, cw / 2, (ch >> 1) - 96, Graphics.TOP | Graphics.HCENTER);
          g.drawString( pressToucheKey2, cw / 2, (ch >> 1) - 80, Graphics.TOP | Graphics.HCENTER);
          g.drawString( druckeTaste, cw / 2, (ch >> 1) - 60, Graphics.TOP | Graphics.HCENTER);
          g.drawString( druckeTaste2, cw / 2, (ch >> 1) - 44, Graphics.TOP | Graphics.HCENTER);
          g.drawString( preemTasto, cw / 2, (ch >> 1) - 24, Graphics.TOP | Graphics.HCENTER);
          g.drawString( preemTasto2, cw / 2, (ch >> 1) - 8, Graphics.TOP | Graphics.HCENTER);
          g.drawString( pulsaTecla, cw / 2, (ch >> 1) + 12, Graphics.TOP | Graphics.HCENTER);
          g.drawString( pulsaTecla2, cw / 2, (ch >> 1) + 28, Graphics.TOP | Graphics.HCENTER);
          g.drawString( pressioneTecla, cw / 2, (ch >> 1) + 48, Graphics.TOP | Graphics.HCENTER);
          g.drawString( pressioneTecla2, cw / 2, (ch >> 1) + 64, Graphics.TOP | Graphics.HCENTER);

        }

      }
    }
  }    // paint()

  // Get the offscreen surface for direct access
  public final Surface getBuffer()
  {
    return buffer;
  }

   public final SurfaceRenderer getRenderer()
   {
      return renderer;
   }

  /**
   * -9999 marks a time as not yet set; run sets lastFrameTime on its first call.
   */
  private static long lastFrameTime = -9999;
  public static long lastPaintTime = -9999;

  public final void run()
  {
    if( lastFrameTime == -9999)
    {
      lastFrameTime = System.currentTimeMillis();
    }

    // Checked on every call of run, so with callSerially an attempt that threw is retried on the
    // next pass; in thread mode run is entered only once.
    if( !midlet.started )
    {
      try
      {
        // An error result shows the alert and quitApp ends the MIDlet at once; an exception is
        // only printed and leaves started false.
        Result res = midlet.checkPreviousRun();
        if ( !res.isError() )
        {
         // OK!
          midlet.started = true;
        }
        else
        {
          midlet.showError( res );
          midlet.quitApp();
          return;
        }

      }
      catch (Exception t)
      {
        t.printStackTrace();
      }
    }

    // With callSerially the loop body runs once per call; with its own thread justOnce stays 1 and
    // the loop ends only through the quitting return.
    int justOnce = 0;  // fake repeat
    if( !Config.useCallSerially )
    {
      justOnce = 1;    // own thread keeps looping
    }

    do
    {
      try
      {
         // Quitting is checked first, so no further input is dispatched once requestExit has been
         // called.
         if( midlet.quitting )
         {
            midlet.quitApp();
            return;
         }

         // Input and the per-frame hook run only while the game is active; a paused game still
         // repaints and sleeps.
         if( midlet.state != 0 )
         {
            if( midlet.pendingKey )
            {
               // The flag is cleared before onCharKey runs, so a key arriving during the handler
               // is kept for the next pass.
               midlet.pendingKey = false;
               midlet.onCharKey( midlet.pendingChar );
            }

            final GameCanvas c = midlet.canvas;
            // Handlers run while the queue is locked, so enqueueEvent on the UI thread waits until
            // the whole batch is handled and cleared. Events are handled in arrival order, and
            // anything that is not a PointerEvent is skipped and then removed.
            synchronized( c.eventQueue )
            {
               int j = c.eventQueue.size();
               for( int i = 0; i < j; i++ )
               {
                  Object o = c.eventQueue.elementAt( i );

                  if( o instanceof PointerEvent )
                  {
                     PointerEvent pe = (PointerEvent)o;
                     c.midlet.onPointer( pe.action, pe.x, pe.y );
                  }
               }

               c.eventQueue.removeAllElements();
            }

            midlet.defaultState();
         }

         // always ensure our content is going to be displayed
         if( !Config.repaintOnDemand )
         {
            // With repaintOnDemand the loop never repaints; repaints then come from callers such
            // as handleVisibility.
            repaint();
         }
         if( Config.forceServiceRepaints )
         {
            // serviceRepaints blocks until pending paints are done, so the frame is on screen
            // before the sleep.
            serviceRepaints();
         }

         // explicit delay functionality
         long now = System.currentTimeMillis();
         long delta = now - lastFrameTime;

         try
         {
            if( Config.useFixedDelay )
            {
               Thread.sleep( Config.fixedDelay );
            }
            else
            {
                // clamp the frame delay
                long delay = midlet.state * 10 - delta;
                // The target is state times 10 ms minus the time already spent, kept between
                // minFrameDelay and the full period. State 5 with a delta of 20 sleeps 30, with a
                // delta of 70 sleeps 10, and a backwards clock step is capped at 50. In state 0
                // the target is at most 0, so the 10 ms floor applies.
                if( delay > midlet.state * 10 )
               {
                   delay = midlet.state * 10;
               }
                if( delay < minFrameDelay )
               {
                   delay = minFrameDelay;
               }
                if( delay > 0 )
               {
                   Thread.sleep( delay );
               }
            }
         }
         catch( InterruptedException ex )
         {
         }
         // Stamped with the time taken before sleeping, so the next delta includes this pass's
         // sleep.
         lastFrameTime = now;
      }
      catch ( Exception t )
      {
        t.printStackTrace();
      }
    } while ( justOnce != 0 );

    if ( Config.useCallSerially )
    {
      // Each callSerially pass schedules the next one, keeping the loop alive on the event thread;
      // the earlier returns for quitting or a start error skip this and stop the loop.
      final Display d = getDisplay();
      d.callSerially( this );
    }
  }

  /**
   * Floor for the computed sleep; when fixed delay is configured, Config.fixedDelay is used
   * instead.
   */
  private static int minFrameDelay = 10;  // minimum sleep per frame

   protected final void hideNotify()
   {
      // Pausing zeroes the state, so the resume screen is painted when the canvas returns.
      if( !midlet.quitting )
      {
         if( midlet.started )
         {
            midlet.handleVisibility( false );   // should perform a pause
         }
      }
   }

   protected final void showNotify()
   {
      // Resumes here only while quitting or before the first successful start; otherwise the game
      // stays paused until a key or pointer press.
      if( midlet.quitting || !midlet.started )
      {
         midlet.handleVisibility( true );
      }
   }

   public final void keyPressed( int keyCode )
   {
      // Each device key becomes one character that is either stored for run or, while paused,
      // triggers a resume instead, so the key that resumes is never passed to onCharKey.
      char ch;

      // With customKeys the code is compared against Config's codes in a fixed order: left soft,
      // right soft, fire, left, right, up, down. The first match wins, so a code shared by two
      // entries maps to the earlier one.
      if( Config.customKeys )
      {
         if( keyCode == Config.keySoftLeft ) // left soft key
         {
            ch = (char) 57350;
         }
         else
         {
            if( keyCode == Config.keySoftRight ) // right soft key
            {
               ch = (char) 57351;
            }
            else
            {
               if( keyCode == Config.keyFire
                     ||
                     keyCode == Config.keyNumFire ) // fire
               {
                  ch = (char) 13;
               }
               else
               {
                  if( keyCode == Config.keyLeft
                        ||
                        keyCode == Config.keyNumLeft ) // left
                  {
                     ch = (char) 57347;
                  }
                  else
                  {
                     if( keyCode == Config.keyRight
                           ||
                           keyCode == Config.keyNumRight ) // right
                     {
                        ch = (char) 57348;
                     }
                     else
                     {
                        if( keyCode == Config.keyUp
                              ||
                              keyCode == Config.keyNumUp ) // up
                        {
                           ch = (char) 57345;
                        }
                        else
                        {
                           if( keyCode == Config.keyDown
                                 ||
                                 keyCode == Config.keyNumDown ) // down
                           {
                              ch = (char) 57346;
                           }
                           else
                           {
                              ch = (char)keyCode;
                           }
                        }
                     }
                  }
               }
            }
         }

         if( midlet.state != 0 )
         {
            midlet.pendingChar = ch;
            midlet.pendingKey = true;
         }
         else
         {
            midlet.handleVisibility( true );      // should perform a resume
         }
      }
      else
      {
         // Otherwise the platform's game action decides: arrows and fire get the same characters
         // as the custom branch, and anything else passes the key code through.
         int gameAction = getGameAction( keyCode );
         switch( gameAction )
         {
            case Canvas.RIGHT:
               ch = (char) 57348;
               break;
            case Canvas.LEFT:
               ch = (char) 57347;
               break;
            case Canvas.UP:
               ch = (char) 57345;
               break;
            case Canvas.DOWN:
               ch = (char) 57346;
               break;
            case Canvas.FIRE:
               ch = (char) 13;
               break;
            default:
               // Negative codes wrap when cast to char; for example, -8 becomes character 65528.
               ch = (char) keyCode;
            }

            // soft keys have no game action
            if( gameAction == 0 )
            {
               // Codes -7 and -6 become the right and left soft-key characters, matching the
               // custom-key defaults; other keys without a game action keep their code.
               switch( keyCode )
               {
                  case -7:
                     ch = (char) 57351;
                     break;
                  case -6:
                     ch = (char) 57350;
                     break;
                  default:
                     break;
               }
            }

            if( midlet.state != 0 )
            {
               midlet.pendingChar = ch;
               midlet.pendingKey = true;
            }
            else
            {
               midlet.handleVisibility( true );      // should perform a resume
            }
         }
      }

      protected final void pointerDragged( int x, int y )
      {
         // Coordinates are shifted by the renderer's current offset; for example, a press at
         // 100,50 with offset 10,20 is queued as 90,30.
         CanvasOffset ofs = renderer.getOffset();      // obtain offsets

         PointerEvent pe = new PointerEvent();
         pe.action = PointerAction.DRAGGED;
         pe.x = x-ofs.x;
         pe.y = y-ofs.y;

         enqueueEvent( pe );
      }


      protected final void pointerPressed( int x, int y )
      {
         CanvasOffset ofs = renderer.getOffset();      // obtain offsets

         PointerEvent pe = new PointerEvent();
         pe.action = PointerAction.PRESSED;
         pe.x = x-ofs.x;
         pe.y = y-ofs.y;

         enqueueEvent( pe );
      }

      protected final void pointerReleased( int x, int y )
      {
         CanvasOffset ofs = renderer.getOffset();      // obtain offsets

         PointerEvent pe = new PointerEvent();
         pe.action = PointerAction.RELEASED;
         pe.x = x-ofs.x;
         pe.y = y-ofs.y;

         enqueueEvent( pe );
      }

      private void enqueueEvent( PointerEvent pe )
      {
         // Runs on the UI thread under the same lock that run uses. Consecutive drags collapse
         // into one queue entry holding the newest position, so a burst of drags between two
         // frames is delivered as a single DRAGGED event; presses and releases are always queued
         // separately.
         synchronized( eventQueue )
         {
            if( midlet.state != 0 )
            {
               Object o;
               if( !eventQueue.isEmpty() && ( o = eventQueue.lastElement() ) instanceof PointerEvent
                                        && ( ((PointerEvent)o).action == PointerAction.DRAGGED )
                         && pe.action == PointerAction.DRAGGED )
               {
                  PointerEvent oldpe = (PointerEvent)o;
                  oldpe.x = pe.x;
                  oldpe.y = pe.y;
               }
               else
               {
                  eventQueue.addElement( pe );
               }
            }
            else
            {
               // While paused, a pointer event triggers a resume instead of being queued, and the
               // renderer's capture is cleared.
               midlet.handleVisibility( true );
               renderer.setCapture( null );
            }

         }
      }
}
