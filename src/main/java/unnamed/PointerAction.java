package unnamed;

/**
 * Pointer actions, compared with ==. GameCanvas makes PRESSED, DRAGGED and RELEASED; TAP is made
 * by the form from a press and release on the same widget.
 */
public final class PointerAction
{
  public static final PointerAction PRESSED = new PointerAction(), DRAGGED = new PointerAction(),
      RELEASED = new PointerAction(), TAP = new PointerAction();

  /**
   * No other instances can exist, which is what makes comparing with == hold.
   */
  private PointerAction()
  {
  }
}
