package unnamed;

/**
 * The one settings store of the app ("<appId>-Settings"), shared through getInstance and RootData.
 */
public class PrefsFile extends PrefsStore
{
  private static PrefsFile instance;

  public static PrefsFile getInstance()
  {
    // The instance is made on first use, without synchronization, and every caller shares it.
    if ( instance == null )
    {
      instance = new PrefsFile();
    }
    return instance;
  }

  public Result load( String name, boolean f )
  {
    return open( name, f );
  }

  /**
   * Unlike load, this starts an empty tree instead of reading one.
   */
  public Result create( String name, boolean f )
  {
    return openFallback( name, f );
  }

  public DataNode getRoot()
  {
    return getData();
  }
}
