package unnamed;

import java.util.Random;

/** Game time in ticks of 10 ms counted from the start, and random numbers. */
public final class GameClock
{
  private static final long start = System.currentTimeMillis();
  private static final Random random = new Random();

  public static int now()
  {
    // E.g. 2.5 s after the class loads gives 250; the int wraps after about 248 days.
    return (int) ((System.currentTimeMillis() - start) / 10);
  }

  // 0..n-1; 0 when n <= 0
  public static int randomInt( int n )
  {
    return n <= 0 ? 0 : random.nextInt( n );
  }
}
