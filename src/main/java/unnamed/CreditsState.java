package unnamed;

import java.util.Vector;

/**
 * The controls of the credits screen and of the options screen, built once and kept while the
 * game runs. The screens load the images and set up the lists the first time they are shown.
 */
public final class CreditsState
{
    // credits screen (CreditsScene)
    public Vector items = new Vector();
    /**
     * Set by the credits screen after its first load, so later visits skip the loading.
     */
    public boolean loaded = false;
    public Button logo = new Button(0.0F, 200.0F);
    public Button stars = new Button(0.0F, 200.0F);

    // options screen (OptionsPanel); it sets the y of every control
    public Vector buttons = new Vector();
    /**
     * Plays the same part for the options screen as loaded does for the credits screen.
     */
    public boolean initialized = false;
    public Picture background;
    public Button line1 = new Button(0.0F, 0.0F);
    public Button line2 = new Button(0.0F, 0.0F);
    /**
     * Only the x positions are fixed here; the y positions are set later.
     */
    public Button soundButton = new Button(20.0F, 0.0F);
    public Button planetButton = new Button(5.0F, 0.0F);
    public Button arrowButton = new Button(60.0F, 0.0F);
    public Button holeButton = new Button(160.0F, 0.0F);
    public Button kidsButton = new Button(20.0F, 0.0F);

    public CreditsState()
    {
    }
}
