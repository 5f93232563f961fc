/*
 * Carries the id of a chosen command to a form's onCommand.
 */
package unnamed;

public final class CommandEvent
{
  public final int commandId;

  public CommandEvent( int commandId )
  {
    this.commandId = commandId;
  }
}
