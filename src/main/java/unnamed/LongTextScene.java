package unnamed;

/**
 * The same text scene, reporting screen id 12 instead of 8.
 */
public final class LongTextScene extends TextScene {

    public LongTextScene(Game game) {
      super(game);
    }

  public final int getScreenId()
  {
	return 12;
  }

}
