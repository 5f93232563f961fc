package unnamed;

import java.util.Vector;

public final class MoveList extends Vector
{
  /** Removes the last element. */
  public final void pop()
  {
    // An empty list makes the index -1, which Vector rejects with an exception.
    removeElementAt( size() - 1 );
  }
}
