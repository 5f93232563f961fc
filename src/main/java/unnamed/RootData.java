package unnamed;

// Static access to the settings tree of PrefsFile and to the language setting.
public class RootData
{
  public static DataNode getRoot()
  {
    return PrefsFile.getInstance().getRoot();
  }

  public static Result commit()
  {
    return PrefsFile.getInstance().commit();
  }

  // A Windows locale id, for example 1033 for en-US.
  public static int getLanguage()
  {
    // This reads the midlet's options, so the midlet must exist before it is called.
    return BoardGameMidlet.instance.options.settings.language;
  }
}
