package unnamed;

/** Placement of a widget on its form. */
public final class ControlDef
{
  public int id;
  public Anchor posX = new Anchor();
  public Anchor posY = new Anchor();
  public int align;
  public int style;
  public int flags;
  public int group;
  /**
   * Always four entries, allocated with the definition.
   */
  public int[] borders = new int[4];
}
