package unnamed;

/**
 * Platform switches read by GameCanvas and BoardGameMidlet. init sets the values for MicroEmulator:
 * a fixed 240x320 screen, the canvas's own thread, standard keys, and no missed-hide or reorient
 * detection.
 */
public final class Config
{
  public static boolean noFullScreen, useFixedSize, customKeys, useCallSerially, detectMissedHide,
      reorientSupported, orientationDetectable, repaintOnDemand, forceServiceRepaints, useFixedDelay,
      disablePointer;
  /**
   * init leaves hideTimeout and fixedDelay at these defaults.
   */
  public static int fixedWidth, fixedHeight, hideTimeout = 3000, fixedDelay = 50;

  // -999 means the key is not configured
  public static int keySoftLeft = -999, keySoftRight = -999, keyFire = -999, keyUp = -999,
      keyDown = -999, keyLeft = -999, keyRight = -999;
  public static int keyNumUp = -999, keyNumLeft = -999, keyNumFire = -999, keyNumRight = -999,
      keyNumDown = -999;

  /**
   * Only the fixed size is set; every other switch stays false and every key stays -999.
   */
  public static void init()
  {
    useFixedSize = true;
    // This equals the 240x320 layout base, so scaleX and scaleY return their input unchanged.
    fixedWidth = 240;
    fixedHeight = 320;
  }
}
