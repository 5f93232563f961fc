package unnamed;

/** Logging and the platform name. */
public final class PlatformInfo
{
  public static void log( int level, String message )
  {
    // The level is ignored, and every message goes to standard output.
    System.out.println( message );
  }

  public static String getPlatformName()
  {
    return "MIDP";
  }
}
