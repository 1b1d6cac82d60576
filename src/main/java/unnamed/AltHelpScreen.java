package unnamed;

/**
 * Same help image; differs only by returning 10 from getScreenId.
 */
public final class AltHelpScreen extends HelpScreen {

	public AltHelpScreen(Game game) {
		super(game);
	}

	public final int getScreenId() {
		return 10;
	}

	public final boolean isFullScreen() {
		return true;
	}
}
