package unnamed;

/** Added over the title at start (1040); it closes on its first update, so the title gets input. */
public final class RevealForm extends Form
{
  public RevealForm()
  {
    setResourceName( "frmReveal" );
  }

  public Result onOpen( int id, Object data )
  {
    // The form begins running as soon as it is opened.
    start();
    return Result.OK;
  }
}
