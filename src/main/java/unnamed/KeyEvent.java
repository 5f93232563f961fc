package unnamed;

/** A key press: arrows are '\ue001'..'\ue004', soft keys '\ue006'/'\ue007', fire 13, back 27. */
public final class KeyEvent
{
  public final char key;

  public KeyEvent( char key )
  {
    this.key = key;
  }
}
