package unnamed;

/**
 * Same help image; differs only by returning 10 from getScreenId.
 */
public final class AltHelpScreen extends HelpScreen {

	public AltHelpScreen(Game c) {
		super(c);
	}

	public final int getScreenId() {
		return 10;
	}

	public final boolean isFullScreen() {
		return true;
	}
}
