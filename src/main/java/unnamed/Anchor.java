package unnamed;

/** A layout coordinate of a control. */
public final class Anchor
{
  /**
   * Public and mutable, so a holder moves a control by assigning it.
   */
  public int value;
}
