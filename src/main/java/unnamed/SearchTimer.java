/*
 * Holds one MoveSearch profiling counter: run flag, start time, calls and total.
 */
package unnamed;

final class SearchTimer
{
  public boolean running;
  public int startTime;
  public int calls;
  public int totalTime;
  
  SearchTimer(MoveSearch search)
  {
  }
}
