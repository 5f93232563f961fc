package unnamed;

/** Set-up data of a seat. pending: the game form's next key goes to no player. */
public final class PlayerInit
{
  /**
   * The field is static, so one flag is shared by every seat and game.
   */
  public static boolean pending;
}
