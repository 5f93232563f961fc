/*
 * Runs with no demo property and checks two demo behaviours: the watermark's pixels on the title
 * menu and the ad screen that appears once.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.Test;

/** With no C2M-Demo property the program is the demo edition. */
public class DemoTest extends AppTestBase
{
  @Test
  public void watermarkShowsOnTheTitleMenu() throws Exception
  {
    assertTrue( app.isDemo() );
    Image screen = midlet.getBuffer().getImage();
    int[] argb = new int[16 * 12];
    // Reads a 16x12 block at x 222, y 2, near the top-right of the 240-wide screen. Any pure black
    // pixel counts.
    screen.getRGB( argb, 0, 16, 222, 2, 16, 12 );
    int dark = 0;
    for( int i = 0; i < argb.length; i++ )
    {
      dark += (argb[i] & 0xffffff) == 0 ? 1 : 0;
    }
    assertTrue( dark > 0 );
  }

  @Test
  public void adScreenComesOnceAfter12000FrameUnits() throws Exception
  {
    Form game = startGame( 0 );
    // Ten units under the threshold, so the four frames below cross it.
    app.frameCount = 11990;
    frames( 4 );
    assertTrue( top() instanceof ShowAdCommand );
    key( '\r' );
    assertSame( game, top() );
    frames( 4 );
    // The count is now past 12000, and further frames must not show the ad again.
    assertSame( game, top() );
    assertTrue( app.frameCount > 12000 );
  }
}
