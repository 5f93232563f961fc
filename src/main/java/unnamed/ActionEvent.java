/*
 * Carries one form life-cycle notification, named by its ActionType constant.
 */
package unnamed;

public final class ActionEvent
{
  public final ActionType type;

  public ActionEvent( ActionType type )
  {
    this.type = type;
  }
}
