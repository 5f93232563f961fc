package unnamed;

/** Added at start under the title (1400); it has nothing to show. */
public final class SettingsForm extends Form
{
  public SettingsForm()
  {
    // frmSettings is the name its layout is listed under in the resource files.
    setResourceName( "frmSettings" );
  }
}
