package unnamed;

/** The app's user interface: its form registry. */
public final class UserInterface
{
  /**
   * Forms are found here by numeric id; the tests reach the settings store as 1190 and any running
   * game as 1010.
   */
  public FormManager forms;
}
