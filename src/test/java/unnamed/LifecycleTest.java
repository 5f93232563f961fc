package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.Rectangle;
import org.microemu.device.j2se.J2SEDeviceDisplay;

/** Pause and resume, and what quitting saves for the next start. */
@FixMethodOrder( MethodSorters.NAME_ASCENDING )
public class LifecycleTest extends AppTestBase
{
  /** A handset held in landscape while the game loads, then portrait, pauses at its next turn to landscape. */
  @Test
  public void landscapeAfterPortraitPausesEvenAfterALandscapeStart() throws Exception
  {
    // Off-screen graphics large enough for either orientation.
    Graphics g = Image.createImage( 320, 320 ).getGraphics();
    // Both flags are switched off again in finally, so later tests run on a fixed portrait screen.
    Config.reorientSupported = Config.orientationDetectable = true;
    try
    {
      turn( 320, 240 );
      // This paint sees landscape while started is false; the pause two turns later must happen
      // regardless.
      midlet.started = false; // still loading
      midlet.canvas.paint( g );
      midlet.started = true;
      turn( 240, 320 );
      midlet.canvas.paint( g );
      assertEquals( AppMidlet.FRAME_STATE, midlet.state );
      turn( 320, 240 );
      midlet.canvas.paint( g );
      assertEquals( 0, midlet.state );
    }
    finally
    {
      turn( 240, 320 );
      Config.reorientSupported = Config.orientationDetectable = false;
      // After a pause any key resumes the loop.
      midlet.canvas.keyPressed( '5' );
    }
    assertEquals( AppMidlet.FRAME_STATE, midlet.state );
  }

  /** Turns the handset: the display takes the new size and the MIDlet is told, as the emulator does. */
  private static void turn( int width, int height )
  {
    ((J2SEDeviceDisplay) DeviceFactory.getDevice().getDeviceDisplay()).setDisplayRectangle( new Rectangle( 0, 0, width, height ) );
    // The MIDlet is told through sizeChanged, as a real change of display size would tell it.
    MIDletBridge.getMIDletAccess( midlet ).getDisplayAccess().sizeChanged();
  }

  @Test
  public void pauseStopsTheGameAndItsTimersAndAKeyResumesIt() throws Exception
  {
    TicTacToeGame game = startTicTacToe( 1, 1, 0 ).screen;
    crossesTakeTheLeftColumn(); // the game-over screen, which closes itself after 300 ticks
    // Waits at most 1 s for the fifth tap to end the game.
    for( int i = 0; i < 100 && !game.gameOver; i++ )
    {
      Thread.sleep( 10 );
    }
    midlet.pauseApp();
    assertEquals( 0, midlet.state );
    Thread.sleep( 1500 ); // longer than the 100 ticks the game-over timer may take in one frame
    // The snapshot is taken after the pause has lasted, so any ticks it let through would already
    // show.
    byte[] before = new byte[game.getStateSize()];
    game.writeState( before );
    int frameCount = app.frameCount, gameOverTimer = game.gameOverTimer;
    long elapsedTicks = game.elapsedTicks;
    // The resume time is read before the key, so every tick after the resume falls inside
    // sinceResume.
    int resumed = GameClock.now();
    midlet.canvas.keyPressed( '5' );
    assertEquals( AppMidlet.FRAME_STATE, midlet.state );
    // Waits at most 2 s for the first frame after the resume.
    for( int i = 0; i < 200 && app.frameCount == frameCount; i++ )
    {
      Thread.sleep( 10 );
    }
    frames( 1 );
    // the demo's ad timer and the game's timers run again, counting only the time since the resume
    int gameOverTicks = game.gameOverTimer - gameOverTimer, adTicks = app.frameCount - frameCount;
    long playTicks = game.elapsedTicks - elapsedTicks;
    int sinceResume = GameClock.now() - resumed;
    assertTrue( adTicks > 0 );
    // No counter may gain more ticks than passed since the resume: time spent paused must not
    // count.
    assertTrue( "ad timer took " + adTicks + " ticks in " + sinceResume, adTicks <= sinceResume );
    assertTrue( "game-over timer took " + gameOverTicks + " ticks in " + sinceResume, gameOverTicks <= sinceResume );
    assertTrue( playTicks <= sinceResume );
    assertSame( game, top() );
    assertTrue( game.gameOver );
    byte[] after = new byte[game.getStateSize()];
    game.writeState( after );
    // Nothing in the game's state changes across the pause.
    assertArrayEquals( before, after );
  }

  @Test
  public void quitSavesTheUserForTheNextStart() throws Exception
  {
    // The changes live only in memory, so only quitting's save can carry them to the next start.
    GameSettingsStore store = store();
    store.players[6].playerNames[1] = "Ann";
    store.settings.tic.startPlayer = 1;
    store.stats[6].gamesHumanWon = 3;
    store.trophies[4] = true;
    key( '\ue007' ); // back to the title menu
    for( int i = 0; i < 5; i++ )
    {
      key( '\ue002' ); // down to Exit
    }
    key( '\r' );
    assertTrue( midlet.quitting );
    // quitting is set at once; four frames let the save finish.
    frames( 4 );

    assertFalse( midlet.checkPreviousRun().isError() ); // the next start, from the record stores
    GameSettingsStore next = (GameSettingsStore) midlet.app.ui.forms.get( 1190 );
    // A new store object, so the values below come from the record stores and not from memory.
    assertNotSame( store, next );
    assertEquals( "Ann", next.players[6].playerNames[1] );
    assertEquals( 1, next.settings.tic.startPlayer );
    assertEquals( 3, next.stats[6].gamesHumanWon );
    assertTrue( next.trophies[4] );
    // An unset trophy stays unset.
    assertFalse( next.trophies[5] );
  }
}
