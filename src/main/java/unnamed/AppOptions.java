package unnamed;

/**
 * App-level options: the state to resume after a pause, and the audio and language settings that
 * BoardGameMidlet keeps in "<appId>-Settings" under CTLJ/awSPrefs.
 */
public class AppOptions
{
  /**
   * Both are created with the object, so neither is null unless a caller replaces it.
   */
  public Session session = new Session();
  public Settings settings = new Settings();
  int delay;

  public void setDelay( int delay )
  {
    this.delay = delay;
  }

  public static class Session
  {
    public int savedState;
  }

  public static class Settings
  {
    public boolean previouslyRun, effectsMuted, musicMuted;
    public int effectsVolume, musicVolume, language;
  }
}
