package unnamed;

/** A date; only the month (1..12) is kept. */
public final class DateInfo
{
  public int month;

  /**
   * The other six arguments are dropped, and month is not range-checked.
   */
  public DateInfo( int second, int minute, int hour, int day, int month, int year, int weekDay )
  {
    this.month = month;
  }
}
