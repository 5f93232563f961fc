package unnamed;

/** A control of the form's layout was chosen. */
public class MessageEvent
{
  /**
   * The control's id in the layout; ConfirmForm reads 1 as Yes.
   */
  public final int controlId;

  public MessageEvent( int controlId )
  {
    this.controlId = controlId;
  }
}
