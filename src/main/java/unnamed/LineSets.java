/*
 * Builds three numbered label tables from consecutive localized strings: 371–375, 376–381 and
 * 382–386. Each label is given a " 0."-style prefix argument and an empty third argument.
 */
package unnamed;

public final class LineSets
{

    public LineSets()
    {
        firstLines = (new Label[] {
            new Label(" 0.", Game.getString(371), ""), new Label(" 1.", Game.getString(372), ""), new Label(" 2.", Game.getString(373), ""), new Label(" 3.", Game.getString(374), ""), new Label(" 4.", Game.getString(375), "")
        });
        // The second table has six entries, " 0." to " 5.", while the first and third have five.
        secondLines = (new Label[] {
            new Label(" 0.", Game.getString(376), ""), new Label(" 1.", Game.getString(377), ""), new Label(" 2.", Game.getString(378), ""), new Label(" 3.", Game.getString(379), ""), new Label(" 4.", Game.getString(380), ""), new Label(" 5.", Game.getString(381), "")
        });
        thirdLines = (new Label[] {
            new Label(" 0.", Game.getString(382), ""), new Label(" 1.", Game.getString(383), ""), new Label(" 2.", Game.getString(384), ""), new Label(" 3.", Game.getString(385), ""), new Label(" 4.", Game.getString(386), "")
        });
    }

    public Label firstLines[];
    public Label secondLines[];
    public Label thirdLines[];
}
