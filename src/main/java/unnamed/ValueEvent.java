/*
 * Carries the id of a value control, passed to the base event, with the control's new value.
 */
package unnamed;

/** A value control changed. */
public final class ValueEvent extends MessageEvent
{
  public final int value;

  public ValueEvent( int controlId, int value )
  {
    super( controlId );
    this.value = value;
  }
}
