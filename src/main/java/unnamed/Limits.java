package unnamed;

/** A size limit set by the settings store; nothing reads it in this build. */
public final class Limits
{
  public static int limit;

  public static void setLimit( int n )
  {
    limit = n;
  }
}
