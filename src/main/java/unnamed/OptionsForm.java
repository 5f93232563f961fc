package unnamed;

/** A dialog form that edits options. */
public class OptionsForm extends BaseScreen
{
}
