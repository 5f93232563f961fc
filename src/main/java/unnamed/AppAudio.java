package unnamed;

/** Sound effects. MicroEmulator has no real audio, so playing does nothing. */
public final class AppAudio
{
  public final Result load()
  {
    return Result.OK;
  }

  public final void play( int id )
  {
  }

  /**
   * loops is accepted but, like id, has no effect.
   */
  public final void play( int id, int loops )
  {
  }

  public final void stop()
  {
  }
}
