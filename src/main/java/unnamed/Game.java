/*
 * Runs a combine-the-elements game on a J2ME canvas. `update` is called once per frame. In phase 0
 * each call runs one setup step, building fonts, images, scenes and effects, and then loads saved
 * progress. In phase 1 it drives the current scene, the toolbar, the active overlay effect and the
 * header timers. `paint` follows the same phases: it draws the menu, or the current scene with a
 * counter header, or a loading panel while the inherited state is not idle. Pointer and key events
 * go through `pressAt` and `releaseAt` to select, drag and combine items. `tryCombine` searches
 * `rules`, and `applyRule` unlocks results through `addNode`, shows them on screen 5 and writes
 * progress with `saveProgress`, which `loadProgress` reads back from the same slots.
 * `switchScreen` maps screen ids to scene objects and fills the transition effect by pairing the
 * old and new layouts. `nodesByName`, `groupsByName` and the counters from `recount`, `countAll`
 * and `countGroups` are the state that all of these share.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A single live instance is kept in `instance` by the constructor and handed out by `getInstance`.
 * Implementing `PurchaseListener` lets `purchaseItem` and `purchaseAction` register this object
 * with `ContentFilter` when no listener is set yet.
 */
public final class Game extends Component implements PurchaseListener {

    public long lastTime = 0;
    /**
     * `Listing` objects read by `openItem` by position; an index outside the vector makes
     * `elementAt` throw.
     */
    public Vector listings = new Vector();
    /**
     * Holds the most recently constructed `Game`; `getInstance` returns null until a constructor
     * has run.
     */
    private static Game instance;

    /**
     * Set by `advanceStage` to 1, 2 or 3 for the teaser screens 15, 16 and 17, and to 4 once every
     * accessible element is solved.
     */
    public int stageKind;

    public boolean isReady;

    public boolean showTutorial;

    private Button hotspotAnim;
    /**
     * Raised by the constructor, by `resetEpisode` when the episode changes, and by `startGame`,
     * which clears it again and calls `requestImageReload`.
     */
    private volatile boolean needsImageReload;
    private Picture paperImage;
    /**
     * The constructor starts at 320x480, and setup step 0 replaces this with 240x320.
     */
    public int screenHeight;
    public int screenWidth;
    /**
     * The play area is the screen height minus 16 at the top and 40 at the bottom. `pressAt` keeps
     * those bottom 40 pixels out of the scene. For a 320-high screen this gives 264.
     */
    public int playAreaHeight;
    public int playAreaWidth;
    public float scaleX;
    public float scaleY;

    /**
     * `phase` starts at -1 and `nextPhase` at 0. The first `update` therefore matches no case and
     * only copies 0 into `phase`, so setup begins on the second frame and nothing is painted
     * before that.
     */
    private int phase;
    private int nextPhase;
    /**
     * Maps a group name to its `BuildingEntry`. A node's `groupName` is used as the key, and most
     * callers cast the lookup result without a null check.
     */
    public Hashtable groupsByName;
    /**
     * Maps an element name to its `CacheEntry`; `findNode` returns null for a name that is not
     * present.
     */
    public Hashtable nodesByName;
    /**
     * The `Recipe` list that `tryCombine` and `showHint` scan in order; the first match wins.
     */
    public Vector rules;

    /**
     * Other code raises these flags. The next idle `update` turns each into a 1.0 flash timer and
     * clears it, and `loadProgress` clears both so loaded progress does not flash.
     */
    public boolean triggerElementFlash;
    public boolean triggerGroupFlash;

    /**
     * `foundCount` counts enabled groups and `solvedCount` counts unlocked nodes. `recount`
     * rebuilds both from the maps on every idle frame.
     */
    private int foundCount;
    public int solvedCount;

    /**
     * Each timer loses 0.05 per idle frame, so a flash started at 1.0 lasts 20 frames and drives
     * the blinking header counters.
     */
    private float elementFlashTimer;
    private float groupFlashTimer;
    private float messageBlinkTimer;

    /**
     * 13 is the menu screen. While it is active, `paint`, `update` and `handleKey` hand everything
     * to `menuScreen`.
     */
    public int screenId;
    public int returnScreen;
    /**
     * The item under the pointer at press time. While it is set, `paint` draws its icon under the
     * finger, and `releaseAt` decides between select and combine.
     */
    private SpriteNode draggedItem;
    private int touchX;
    private int touchY;
    /**
     * The first item of a tap-tap combination. A later tap or drop on a different item passes both
     * to `tryCombine`.
     */
    private SpriteNode selectedItem;
    /**
     * Press position. `releaseAt` compares it with the last tracked pointer position to tell a
     * swipe from a tap.
     */
    private int dragStartX;
    private int dragStartY;
    /**
     * `tapCount` and `tapTimer` detect a double tap on empty space. The timer lasts 20 frames from
     * 1.0, and `tapCount` is cleared in `update` once the timer has run out.
     */
    private int tapCount;
    private float tapTimer;
    /**
     * `showHint` sets the message to last 3.0, which is 60 frames. While it lasts, `paint` shows
     * the message instead of the scene title.
     */
    private float messageTimer;
    private String message;

    /**
     * Stays false until setup step 6 has loaded data. Until then every touch and key handler
     * returns without acting.
     */
    public volatile boolean initialized;
    private int frameCounter;

    public TextRenderer2 fontSmall;
    public TextRenderer2 fontMain;
    public TextRenderer2 fontTiny;
    public TextRenderer2 fontBold;
    public TextRenderer2 fontHeader;
    private Picture backgroundImage;

    public Picture hintIcon;
    public Picture groupIcon;
    public Picture newElementIcon;
    public Picture scrollerIcon;
    public Picture plusIcon;
    public Picture equalIcon;
    public Picture helpIcon;
    public Picture eyeIcon;
    public Picture elementBackground;

    public CreditsState creditsState;
    public Analytics tracker;
    public MenuScreen menuScreen;
    private PauseEffect pauseEffect;
    private FlashEffect flashEffect;
    private BurstEffect transitionEffect;
    private ShakeEffect mismatchEffect;
    private WaveEffect combineAnimation;
    /**
     * The effect that is playing now. While it is non-null, `pressAt` ignores presses,
     * `handleEvent` ignores moves and the hint overlay is not drawn. `update` runs it and switches
     * screens when it finishes.
     */
    private Effect overlay;
    public ItemRenderer itemRenderer;

    public NavigationPage mainNav;
    public NavigationPage leftNav;
    public NavigationPage rightNav;
    public NavigationPage bothNav;
    private RewardPanel rewardPanel;
    private ButtonRowScreen buttonRowScreen;
    private DragListScreen dragListScreen;
    private HelpScreen helpScreen;
    private StoreScreen storeScreen;
    private BlankScreen blankScreen;
    public ElementsTeaser elementsTeaser;
    private SpaceTeaser spaceTeaser;
    private Teaser3Scene teaser3Scene;
    private Teaser4Scene teaser4Scene;
    private InfoScreen infoScreen;
    private ScrollbarScreen scrollbarScreen;
    private OptionsPanel optionsPanel;
    private AltHelpScreen altHelpScreen;
    private TextScene textScene;
    private LongTextScene longTextScene;
    private CreditsScene creditsScene;
    private MessageScreen messageScreen;
    private ResearchMenu researchMenu;
    private ElementPuzzleScreen elementPuzzleScreen;
    private OfferScreen offerScreen;
    private ShopScene shopScene;

    /**
     * Loaded in setup step 6 by `AlchemyData.loadElements` and `loadRecipes`, and its recipes are
     * loaded again by `resetEpisode` and `startGame`.
     */
    public AlchemyData alchemyData;
    public Scene currentScene;
    private ResourceNames resourceNames;

    public boolean musicOn;
    public boolean sfxOn;
    public boolean kidsSafe;
    public int selectedEpisode;
    public int episode;
    public int level;
    public int maxStage;
    boolean gamesUnlocked;
    boolean extraUnlocked;
    boolean finishFlag;
    public boolean paused;
    String title;
    String featuredIcon;
    String storeId;
    String gameTag;
    boolean soundOn;
    boolean debugMode;
    boolean skipIntro;
    boolean adsEnabled;
    int hintLevel;
    public int stageCounter;
    public GameStats gameStats;
    public LineSets lineSets;
    public int savedCode;
    public int lastScreen;
    public TextRenderer2 textFont;
    public TextRenderer2 authorFont;
    public long planetIndex;
    public boolean buying;
    public boolean unlockRequested;
    public PromoCarousel promoCarousel;
    public ElementPanel recipeLog;
    public TextRenderer textRenderer;
    public Toolbar toolbar;
    public Engine engine;
    public HintOverlay hintOverlay;

    /**
     * True after a release event. The next move event is then handled as a fresh press, since a
     * press may have been missed.
     */
    private boolean pointerUp;
    private int setupStep;
    /**
     * Static. -1 makes the next `switchScreen` load the background picture, and `switchScreen`
     * then sets it to 0 so later switches reuse the image. Setup step 2 sets it back to -1.
     */
    private static int bkgState = -1;
    /**
     * The header strings currently registered with `fontMain`. `paint` removes the old one and
     * adds the new one only when the text changes.
     */
    private String lastElementsText;
    private String lastGroupsText;
    /**
     * Cached by `countGroups` and `countAll` for the `/total` parts of the header.
     */
    private int totalGroupCount;
    public int totalCount;
    /**
     * Static angle that grows by one degree-step on each `drawHud` call and is never reset.
     */
    private static float spinAngle = 0.0F;
    private static boolean licenseChecked = false;
    private static boolean licenseFlag = false;

    public static Game getInstance() {
        return instance;
    }

    /**
     * Sets the defaults that apply before setup runs, and then publishes `this` as the shared
     * instance last of all.
     */
    public Game() {
        stageKind = 0;
        isReady = false;
        showTutorial = true;
        needsImageReload = true;
        screenHeight = 480;
        screenWidth = 320;
        // 480 - 16 - 40 = 424 for the default screen. Setup step 0 recomputes it as 264 for
        // 240x320.
        playAreaHeight = screenHeight - 16 - 40;
        playAreaWidth = screenWidth;
        scaleX = 1.0F;
        scaleY = 1.0F;
        phase = -1;
        nextPhase = 0;
        groupsByName = new Hashtable();
        nodesByName = new Hashtable();
        rules = new Vector();
        foundCount = 0;
        elementFlashTimer = 0.0F;
        groupFlashTimer = 0.0F;
        messageBlinkTimer = 0.0F;
        // The game opens on the menu screen (id 13) until a scene switch happens.
        screenId = 13;
        draggedItem = null;
        touchX = 0;
        touchY = 0;
        selectedItem = null;
        dragStartX = 0;
        dragStartY = 0;
        tapCount = 0;
        tapTimer = 0.0F;
        messageTimer = 0.0F;
        initialized = false;
        hintIcon = null;
        groupIcon = null;
        musicOn = true;
        sfxOn = true;
        kidsSafe = false;
        selectedEpisode = -1;
        episode = 1;
        level = 1;
        maxStage = 5;
        gamesUnlocked = false;
        extraUnlocked = false;
        finishFlag = true;
        paused = false;
        // The window title comes from the shared string table by index.
        title = FontUtils.getString(352);
        featuredIcon = "featured/dd.png";
        storeId = "YOUR_APP_STORE_ID";
        gameTag = "dd1";
        soundOn = true;
        debugMode = false;
        skipIntro = false;
        adsEnabled = false;
        hintLevel = 0;
        stageCounter = 0;
        setupStep = 0;
        lastElementsText = "";
        lastGroupsText = "";
        totalGroupCount = 0;
        totalCount = 0;
        instance = this;
    }

    /**
     * Draws one frame according to `phase`. Phase 0 shows the menu once it exists. Phase 1 shows
     * the menu or the scene when the inherited state is idle, and otherwise a loading panel. Phase
     * -1 draws nothing.
     */
    public final void paint(Graphics graphics) {
        switch (phase) {
            case 0:
                // `menuScreen` is only created in setup step 1, so nothing is painted during setup
                // step 0.
                if (menuScreen != null) {
                    menuScreen.paint(graphics);
                    return;
                }
                break;

            case 1:
                if (state == STATE_IDLE) {
                    frameCounter++;
                    if (screenId == 13) {
                        if (menuScreen != null) {
                            menuScreen.paint(graphics);
                        }
                    } else {
                        if (currentScene != null) {
                            // The background is stretched over the whole screen only when a scene
                            // exists, which is true from setup step 6 onward.
                            backgroundImage.drawScaled(graphics, 0.0F, 0.0F, screenWidth, screenHeight);
                        }
                        // The scene, selection and dragged icon are drawn when no overlay plays or
                        // the overlay reports itself as blocking. Otherwise only the overlay draws
                        // the playfield.
                        if (overlay == null || overlay.isBlocking()) {
                            if (draggedItem != null) {
                                float centerX = draggedItem.x + draggedItem.width / 2.0F;
                                float centerY = draggedItem.y + draggedItem.height / 2.0F;
                                // Squared distance from the pointer to the item's centre. For
                                // example, an item at (100,100) sized 44 has its centre at
                                // (122,122), and a pointer at (125,126) gives 9 + 16 = 25.
                                draggedItem.distance = (touchX - centerX) * (touchX - centerX)
                                        + (touchY - centerY) * (touchY - centerY);
                                draggedItem.dragged = true;
                            }
                            if (selectedItem != null) {
                                selectedItem.selected = true;
                            }
                            if (currentScene != null) {
                                currentScene.paint(graphics);
                            }
                            if (draggedItem != null) {
                                getImageLoader();
                                // The dragged icon is drawn 52.8 pixels square and centred on the
                                // finger, since half of 52.8 is the 26.4 offset.
                                draggedItem.data.icon.drawScaled(graphics,
                                        touchX - 26.400002F,
                                        touchY - 26.400002F,
                                        52.800003F, 52.800003F);
                            }
                        }
                        if (overlay != null) {
                            overlay.render(graphics);
                        }
                        // The toolbar is drawn after the scene and overlay so it stays on top of
                        // both.
                        toolbar.paint(graphics);
                        // An active error message takes the place of the scene title until
                        // messageTimer runs down.
                        String heading = messageTimer > 0.0F ? message : currentScene.getTitle();
                        // A non-empty heading is centred. An empty one makes room for the two
                        // counters, elements on the left and groups on the right.
                        if (heading.length() > 0) {
                            if (messageBlinkTimer > 0.0F) {
                                // While messageBlinkTimer runs, the colour switches between white and
                                // red each 1/20 of its value, so the text blinks as the timer
                                // falls.
                                fontMain.color = (int) (messageBlinkTimer * 20.0F) % 2 > 0 ? 16777215 : 16711680;
                            } else {
                                fontMain.color = 16777215;
                            }
                            // A modal scene centres its title in the bold font. Other scenes
                            // register the text with `fontMain` before drawing it.
                            if (currentScene.isModal()) {
                                float width = fontBold.measureWidth(heading);
                                fontBold.drawText(graphics, heading, screenWidth / 2 - width / 2.0F, 14.0F);
                            } else {
                                float width = fontMain.measureWidth(heading);
                                int left = (int) (screenWidth / 2 - width / 2.0F);
                                fontMain.addText(heading);
                                fontMain.draw(graphics, heading, left, 14.0F);
                            }
                        } else {
                            // The elements counter is a label from the string table followed by
                            // `solved/total`. It is split into pieces while the flash runs so that
                            // only the solved count changes colour.
                            String label = FontUtils.getString(355);
                            if (elementFlashTimer > 0.0F) {
                                fontMain.addText(label);
                                fontMain.color = 16777215;
                                fontMain.draw(graphics, label, 10.0F, 14.0F);
                                float left = fontMain.widthOf(label) + 10.0F;
                                // The solved count blinks white and red while elementFlashTimer falls
                                // from 1 towards 0, a step of 0.01 per colour change.
                                fontMain.color = (int) (elementFlashTimer * 100.0F) % 2 > 0 ? 16777215 : 16711680;
                                String solved = new StringBuffer().append(solvedCount).toString();
                                fontMain.drawText(graphics, solved, left, 14.0F);
                                fontMain.color = 16777215;
                                left += fontMain.measureWidth(solved);
                                String total = new StringBuffer().append("/").append(totalCount).toString();
                                fontMain.drawText(graphics, total, left, 14.0F);
                            } else {
                                fontMain.color = 16777215;
                                String text = new StringBuffer().append(label).append(solvedCount).append("/")
                                        .append(totalCount).toString();
                                // `compareNames` ignores case and treats null as equal, so a
                                // header string that differs only in letter case is not registered
                                // again.
                                if (compareNames(lastElementsText, text) != 0) {
                                    fontMain.removeEntry(lastElementsText);
                                    lastElementsText = text;
                                    fontMain.addText(text);
                                }
                                fontMain.draw(graphics, text, 10.0F, 14.0F);
                            }
                            // The groups counter is laid out from the right, 14 pixels in from the
                            // screen edge, moving `right` leftward by each piece's width.
                            float right = screenWidth - 14;
                            if (groupFlashTimer > 0.0F) {
                                fontMain.color = 16777215;
                                // During the flash the pieces are drawn right to left: first
                                // `/total`, then the blinking found count, then the label. Each
                                // piece ends where the next one begins.
                                String total = new StringBuffer("/").append(totalGroupCount).toString();
                                float totalWidth = fontMain.measureWidth(total);
                                fontMain.drawText(graphics, total, right - totalWidth, 14.0F);
                                right -= totalWidth;
                                fontMain.color = (int) (groupFlashTimer * 100.0F) % 2 > 0 ? 16777215 : 16711680;
                                String found = new StringBuffer().append(foundCount).toString();
                                float foundWidth = fontMain.measureWidth(found);
                                fontMain.drawText(graphics, found, right - foundWidth, 14.0F);
                                right -= foundWidth;
                                fontMain.color = 16777215;
                                String groupLabel = FontUtils.getString(356);
                                fontMain.addText(groupLabel);
                                float labelWidth = fontMain.widthOf(groupLabel);
                                fontMain.draw(graphics, groupLabel, right - labelWidth, 14.0F);
                            } else {
                                fontMain.color = 16777215;
                                String text = new StringBuffer().append(FontUtils.getString(356)).append(foundCount)
                                        .append("/").append(totalGroupCount).toString();
                                if (compareNames(lastGroupsText, text) != 0) {
                                    fontMain.removeEntry(lastGroupsText);
                                    lastGroupsText = text;
                                    fontMain.addText(text);
                                }
                                // `right` is reduced by the full text width so the text ends 14
                                // pixels from the right edge.
                                right -= fontMain.widthOf(lastGroupsText);
                                fontMain.draw(graphics, text, right, 14.0F);
                            }
                        }
                        // The hint overlay is hidden while any effect plays.
                        if (overlay == null) {
                            hintOverlay.draw(graphics);
                        }
                    }
                    // The menu overlay is painted after the scene or menu in both idle cases.
                    menuScreen.paintOverlay(graphics);
                    return;
                }

                // Reached in phase 1 while a load is pending. The background, a centred paper
                // image and a black loading text 50 pixels below the paper's top are drawn. For
                // example, a 200-wide paper on a 240-wide screen sits at x = 20.
                if (backgroundImage != null) {
                    backgroundImage.draw(graphics, 0.0F, 0.0F);
                }
                float paperX = (screenWidth - paperImage.width()) / 2.0F;
                float paperY = (screenHeight - paperImage.height()) / 2.0F;
                paperImage.draw(graphics, paperX, paperY);
                String loadingText = FontUtils.getString(353);
                fontMain.addText(loadingText);
                fontMain.setRgb(0, 0, 0);
                float textWidth = fontMain.widthOf(loadingText);
                fontMain.draw(graphics, loadingText,
                        paperX + (paperImage.width() - textWidth) / 2.0F,
                        paperY + 50.0F);
                break;

            default:
                break;
        }
    }

    /**
     * Runs one frame. In phase 0 each call runs one setup step, so the loading work is spread
     * over several frames; in phase 1 it advances the game or handles a pending load. phase
     * takes nextPhase only at the end of the frame.
     */
    public final void update() {
        switch (phase) {
            case 0: {
                boolean finished;
                // Each step does one share of the setup and leaves `finished` false so the next
                // frame runs the next step. Step 6 falls into the default case and ends setup in
                // the same frame.
                switch (setupStep) {
                    case 0:
                        getImageLoader();
                        getImageLoader();
                        getImageLoader();
                        // The scale factors match the move from the constructor's 320x480 to
                        // 240x320: 240/320 = 0.75 and 320/480 = 2/3.
                        scaleX = 0.75F;
                        getImageLoader();
                        scaleY = 0.6666667F;
                        getImageLoader();
                        screenWidth = 240;
                        getImageLoader();
                        screenHeight = 320;
                        // Recomputed for the new height: 320 - 16 - 40 = 264.
                        playAreaHeight = screenHeight - 16 - 40;
                        playAreaWidth = screenWidth;
                        getImageLoader();
                        fontTiny = new TextRenderer2(0);
                        finished = false;
                        break;

                    case 1:
                        // The toolbar must exist before `menuScreen.initialize` runs, and the shop
                        // scene is shown once with id 0 during creation.
                        promoCarousel = new PromoCarousel(this);
                        gameStats = new GameStats();
                        menuScreen = new MenuScreen();
                        toolbar = new Toolbar(instance);
                        shopScene = new ShopScene(this);
                        shopScene.onShow(0);
                        menuScreen.initialize(instance);
                        finished = false;
                        break;

                    case 2:
                        // Creates the six text renderers and loads the shared interface icons that
                        // scenes read from the public fields.
                        toolbar.loadButtons();
                        creditsState = new CreditsState();
                        bkgState = -1;
                        fontSmall = new TextRenderer2(0);
                        fontBold = new TextRenderer2(0);
                        fontMain = new TextRenderer2(0);
                        fontHeader = new TextRenderer2(0);
                        textFont = new TextRenderer2(0);
                        authorFont = new TextRenderer2(0);
                        getImageLoader();
                        ImageLoader.loadPicture("interface/group_select.png");
                        getImageLoader();
                        plusIcon = ImageLoader.loadPicture("interface/plus.png");
                        getImageLoader();
                        equalIcon = ImageLoader.loadPicture("interface/equal.png");
                        getImageLoader();
                        scrollerIcon = ImageLoader.loadPicture("interface/scroller.png");
                        getImageLoader();
                        newElementIcon = ImageLoader.loadPicture("interface/new_element.png");
                        getImageLoader();
                        helpIcon = ImageLoader.loadPicture("toolbar/help.png");
                        getImageLoader();
                        eyeIcon = ImageLoader.loadPicture("teaser/eye.png");
                        getImageLoader();
                        elementBackground = ImageLoader.loadPicture("interface/element_background.png");
                        getImageLoader();
                        paperImage = ImageLoader.loadPicture("interface/litle_paper.png");
                        // The hotspot animation is built with four frames. It starts hidden and
                        // animated from frame 2.
                        hotspotAnim = new Button(121.0F, 122.0F);
                        hotspotAnim.setFrames("recharge/hotspot_00.png", "recharge/hotspot_01.png",
                                "recharge/hotspot_02.png", "recharge/hotspot_03.png");
                        hotspotAnim.visible = false;
                        hotspotAnim.animated = true;
                        hotspotAnim.startFrame = 2;
                        finished = false;
                        break;

                    case 3:
                        // Builds the catalog, data holders and the four navigation pages that
                        // `switchScreen` maps to screens 1 to 4.
                        ElementCatalog.getInstance();
                        alchemyData = new AlchemyData();
                        resourceNames = new ResourceNames();
                        recipeLog = new ElementPanel(instance);
                        itemRenderer = new ItemRenderer(instance);
                        mainNav = new NavigationPage(instance);
                        leftNav = new NavigationPage(instance);
                        rightNav = new NavigationPage(instance);
                        bothNav = new NavigationPage(instance);
                        finished = false;
                        break;

                    case 4:
                        rewardPanel = new RewardPanel(instance);
                        buttonRowScreen = new ButtonRowScreen(instance);
                        dragListScreen = new DragListScreen(instance);
                        helpScreen = new HelpScreen(instance);
                        storeScreen = new StoreScreen(instance);
                        blankScreen = new BlankScreen();
                        finished = false;
                        break;

                    case 5:
                        tracker = new Analytics();
                        lineSets = new LineSets();
                        elementsTeaser = new ElementsTeaser(instance);
                        spaceTeaser = new SpaceTeaser(this);
                        teaser3Scene = new Teaser3Scene(this);
                        teaser4Scene = new Teaser4Scene(this);
                        infoScreen = new InfoScreen(this);
                        scrollbarScreen = new ScrollbarScreen(this);
                        optionsPanel = new OptionsPanel(this);
                        optionsPanel.onShow(23);
                        altHelpScreen = new AltHelpScreen(this);
                        textScene = new TextScene(this);
                        longTextScene = new LongTextScene(this);
                        finished = false;
                        break;

                    case 6:
                        // Creates the remaining scenes and all overlay effects. `recipeLog` is
                        // created again here, so the step 3 instance is replaced before progress
                        // is loaded into it.
                        creditsScene = new CreditsScene(this);
                        messageScreen = new MessageScreen(this);
                        researchMenu = new ResearchMenu(this);
                        elementPuzzleScreen = new ElementPuzzleScreen(this);
                        offerScreen = new OfferScreen(this);
                        pauseEffect = new PauseEffect(instance);
                        flashEffect = new FlashEffect(instance);
                        transitionEffect = new BurstEffect(instance);
                        mismatchEffect = new ShakeEffect(instance);
                        combineAnimation = new WaveEffect(instance);
                        recipeLog = new ElementPanel(instance);
                        textRenderer = new TextRenderer(instance);
                        engine = new Engine(instance);
                        // Engine set-up must finish before hintOverlay and the progress load below use it.
                        Engine.init();
                        engine.load();
                        hintOverlay = new HintOverlay(instance);
                        // A blank scene is set so `paint` and `switchScreen` have a current scene
                        // from the first phase-1 frame.
                        currentScene = blankScreen;
                        // Data and saved progress are loaded only on the first pass. Without a
                        // save, episode 1 starts with its four starting elements.
                        if (!initialized) {
                            AlchemyData.loadElements();
                            alchemyData.loadRecipes();
                            SaveData.getInstance().load();
                            if (!loadProgress()) {
                                resetEpisode(1, false);
                            }
                            // `newCount` is cleared so that elements restored from the save are
                            // not shown as newly found.
                            for (Enumeration enumeration = groupsByName.elements(); enumeration.hasMoreElements();) {
                                BuildingEntry group = (BuildingEntry) enumeration.nextElement();
                                group.newCount = 0;
                            }

                            recount();
                            itemRenderer.loadIcons();
                            mainNav.onShow(1);
                            hintOverlay.loadImages();
                            initialized = true;
                        }
                        // Exactly four solved elements, the episode 1 starting set, sends a fresh
                        // game to the first teaser.
                        if (solvedCount == 4) {
                            elementsTeaser.onShow(14);
                        }
                        initialized = true;
                        // fall through: loading is complete
                    default:
                        finished = true;
                        break;
                }

                // `setupStep` advances only on unfinished steps. Seven frames cover steps 0 to 6,
                // and every later frame goes straight to the finish.
                if (!finished) {
                    setupStep++;
                    break;
                }
                getImageLoader();
                // The switch to phase 1 takes effect at the end of this `update`, so the first
                // play frame is the next one.
                nextPhase = 1;
                Engine.start();
                break;
            }

            case 1:
                // Idle play frame: the toolbar and menu hooks run first, and then either the menu
                // alone (screen 13) or the scene and overlay.
                if (state == STATE_IDLE) {
                    toolbar.update();
                    menuScreen.onShow();

                    if (screenId == 13) {
                        menuScreen.update();
                        break;
                    }
                    if (currentScene != null) {
                        currentScene.onUpdate();
                    }
                    if (overlay != null) {
                        overlay.update();
                        // When an overlay finishes, its next screen is opened, except that a
                        // result of 0 on screen 30 keeps the offer screen. The overlay is dropped
                        // only when it reports itself as skippable.
                        if (overlay.isFinished()) {
                            boolean closed = overlay.isSkippable();
                            int result = overlay.getNextScreen();
                            boolean skip = screenId == 30 && result == 0;
                            if (!skip) {
                                switchScreen(result, false);
                            }
                            if (closed) {
                                overlay = null;
                            }
                        }
                    }

                    if (triggerElementFlash) {
                        elementFlashTimer = 1.0F;
                        triggerElementFlash = false;
                    }
                    if (triggerGroupFlash) {
                        groupFlashTimer = 1.0F;
                        triggerGroupFlash = false;
                    }

                    // A timer can end slightly below zero, since 1.0 is not an exact multiple of
                    // 0.05 in float. All readers test `> 0`.
                    if (elementFlashTimer > 0.0F) {
                        elementFlashTimer -= 0.05F;
                    }
                    if (groupFlashTimer > 0.0F) {
                        groupFlashTimer -= 0.05F;
                    }

                    // Once the tap window has run out, the tap count is cleared, so the next tap
                    // starts a new double-tap.
                    if (tapTimer > 0.0F) {
                        tapTimer -= 0.05F;
                    } else {
                        tapCount = 0;
                    }
                    if (messageTimer > 0.0F) {
                        messageTimer -= 0.05F;
                    }
                    if (messageBlinkTimer > 0.0F) {
                        messageBlinkTimer -= 0.05F;
                    }

                    hintOverlay.update();

                    // Counts are rebuilt every idle frame, so the header reflects unlocks made
                    // anywhere.
                    recount();
                    break;
                }

                // A pending load is handled here. `flags` 0 reloads all element and group icons,
                // and `flags` 13 loads the menu background. The state then returns to idle.
                if (state == STATE_ACTIVE) {
                    if (flags == 0) {
                        // Images are dropped first. Icons are then loaded for unlocked nodes,
                        // group icons for groups that own a loaded node, and finally icons for any
                        // enabled group still without one.
                        releaseImages();
                        Enumeration enumeration1 = nodesByName.elements();
                        while (enumeration1.hasMoreElements()) {
                            CacheEntry node = (CacheEntry) enumeration1.nextElement();
                            if (node.unlocked) {
                                getImageLoader();
                                getImageLoader();
                                node.icon = ImageLoader.loadPicture(node.imagePath);
                                Session2.ensureReady();
                            }
                        }
                        for (Enumeration enumeration2 = nodesByName.elements(); enumeration2.hasMoreElements();) {
                            CacheEntry node = (CacheEntry) enumeration2.nextElement();
                            BuildingEntry group;
                            if (node != null && node.icon != null
                                    && (group = (BuildingEntry) groupsByName.get(node.groupName)).sprites[0] == null) {
                                getImageLoader();
                                group.sprites[0] = ImageLoader.loadPicture(group.iconPath);
                                Session2.ensureReady();
                            }
                        }

                        for (Enumeration enumeration3 = groupsByName.elements(); enumeration3.hasMoreElements();) {
                            BuildingEntry group = (BuildingEntry) enumeration3.nextElement();
                            if (group.enabled) {
                                if (group.sprites[0] == null) {
                                    getImageLoader();
                                    group.sprites[0] = ImageLoader.loadPicture(group.iconPath);
                                    Session2.ensureReady();
                                } else {
                                    Session2.ensureReady();
                                }
                            }
                        }

                    } else {
                        switch (flags) {
                            case 13:
                                menuScreen.loadBackgroundFor(this);
                                break;
                            default:
                                break;
                        }
                    }
                    state = STATE_IDLE;
                    break;
                }
                // `STATE_DONE` is stepped down by one per frame here instead of being set
                // directly.
                if (state == STATE_DONE) {
                    state--;
                }
                break;

            default:
                break;
        }

        // `phase` follows `nextPhase` only at the very end, so a frame never mixes setup and play
        // work.
        if (phase != nextPhase) {
            phase = nextPhase;
        }
    }

    /**
     * `kind` 1 is handled as a press, 4 as a release and 2 as a move. Any other kind returns
     * false. Nothing is handled before setup has finished.
     */
    public final boolean handleEvent(TouchPoint touch) {
        if (!initialized) {
            return false;
        }
        int x = (int) touch.posX;
        int y = (int) touch.posY;
        if (touch.kind == 2) {
            // A move that arrives right after a release is treated as a new press at that point.
            if (pointerUp) {
                pointerUp = false;
                pressAt(x, y);
                return true;
            }
            // The scene may consume the move. If it does not, the pointer position is tracked for
            // dragging and swipes, and a long press is checked when nothing is being dragged.
            if (initialized && overlay == null && !currentScene.onPointerDragged(x, y)) {
                touchX = x;
                touchY = y;
                if (draggedItem == null && currentScene != null) {
                    currentScene.onLongPress(x, y);
                }
            }
            return true;
        }
        if (touch.kind == 1) {
            pointerUp = false;
            pressAt(x, y);
            return true;
        }
        if (touch.kind == 4) {
            pointerUp = true;
            releaseAt(x, y);
            return true;
        }
        return false;
    }

    /**
     * Keys go to the menu on screen 13. Otherwise the order is the toolbar, the up key with
     * `Scene.activeCount`, the scene, the down key, and finally the clear key.
     */
    public final boolean handleKey(int key) {
        if (!initialized) {
            return false;
        }
        if (screenId == 13) {
            if (menuScreen != null) {
                menuScreen.handleKey(key);
            }
            return true;
        }
        if (toolbar != null) {
            if (toolbar.handleKey(key)) {
                return true;
            }

            // Up moves `Scene.activeCount` from 1 to 0. Down sets it from 0 to 1, but only on the
            // four navigation pages.
            if (Scene.isUpKey(key) && Scene.activeCount == 1) {
                Scene.activeCount = 0;
                return true;
            }
        }

        if (currentScene != null) {
            if (currentScene.handleKey(key)) {
                return true;
            }

            if (Scene.isDownKey(key) && Scene.activeCount == 0) {
                if (currentScene == bothNav || currentScene == rightNav || currentScene == mainNav || currentScene == leftNav) {
                    Scene.activeCount = 1;
                }
                return true;
            }
        }

        // The clear key acts as a tap 5 pixels inside the toolbar's hint button.
        if (Scene.isClearKey(key) && screenId != 13) {
            int x = (int) (toolbar.hintButton.x + 5.0F);
            int y = (int) (toolbar.hintButton.y + 5.0F);
            toolbar.onTap(x, y);
            return true;
        }
        return false;
    }

    /**
     * Bounds `value` to `[min, max]`; for example, `clamp(5, 0, 3)` gives 3 and `clamp(-1, 0, 3)`
     * gives 0.
     */
    public static float clamp(float value, float min, float max) {
        if (value < min) {
            return min;
        }
        if (value > max) {
            return max;
        }
        return value;
    }

    public final int getScreenId() {
        return screenId;
    }

    /**
     * True when the named element is still locked and not hidden by the kids filter. An empty name
     * gives false, and a name missing from `nodesByName` makes `findNode` return null and the
     * field access throw.
     */
    private boolean isUnlockable(String name) {
        if (name.length() == 0) {
            return false;
        }
        CacheEntry node = findNode(name);
        if (node.censored && kidsSafe) {
            return false;
        }
        return !node.unlocked;
    }

    /**
     * When everything is solved it opens screen 22 instead of giving a hint. Otherwise it collects
     * up to 10 recipes whose inputs are both unlocked and that have at least one result still to
     * find, and picks one at random.
     */
    public final void showHint(int side) {
        if (solvedCount == countAll()) {
            switchScreen(22, false);
            return;
        }
        Analytics.getInstance().logEvent(new StringBuffer("hint").append(side).toString());

        Vector vector = new Vector();
        for (int i = 0; i < rules.size(); i++) {
            Recipe recipe = (Recipe) rules.elementAt(i);
            // Both input names must be present in `nodesByName`, or the lookup result is null and
            // the access throws.
            if (findNode(recipe.first).unlocked && findNode(recipe.second).unlocked && (
                    isUnlockable(recipe.result) || isUnlockable(recipe.secondResult) || isUnlockable(recipe.thirdResult))) {
                vector.addElement(recipe);
                if (vector.size() >= 10) {
                    break;
                }
            }
        }

        if (vector.size() > 0) {
            Recipe hint;

            int last = vector.size() - 1;
            // With a single candidate no random number is drawn. Otherwise the index comes from
            // `ImageRegistry.randomInt` over the candidate count.
            if (last > 0) {
                hint = (Recipe) vector.elementAt(ImageRegistry.randomInt(last + 1));
            } else {
                hint = (Recipe) vector.elementAt(0);
            }

            // Side 1 opens the two-sided page on the two input groups and shows a message for 60
            // frames that blinks for 10. Any other side shows the first unlockable result on the
            // message screen.
            if (side == 1) {
                bothNav.setLeftPage(findNode(hint.first).groupName);
                bothNav.setRightPage(findNode(hint.second).groupName);
                switchScreen(4, false);
                message = FontUtils.getString(354);
                messageTimer = 3.0F;
                messageBlinkTimer = 0.5F;
            } else {
                if (isUnlockable(hint.result)) {
                    messageScreen.setKey(hint.result);
                } else if (isUnlockable(hint.secondResult)) {
                    messageScreen.setKey(hint.secondResult);
                } else if (isUnlockable(hint.thirdResult)) {
                    messageScreen.setKey(hint.thirdResult);
                }
                switchScreen(25, false);
            }
            // The sound and the `hintsUsed` count only happen when a candidate was found, so an
            // empty search costs no hint.
            engine.play(10);
            toolbar.hintsUsed++;
        }
    }

    /**
     * Recomputes `foundCount` and `solvedCount` from scratch, without kids filtering, so the
     * totals from `countAll` may be smaller than the raw found count.
     */
    private void recount() {
        foundCount = 0;
        solvedCount = 0;

        for (Enumeration enumeration = groupsByName.elements(); enumeration.hasMoreElements();) {
            BuildingEntry group = (BuildingEntry) enumeration.nextElement();
            if (group.enabled) {
                foundCount++;
            }
        }

        for (Enumeration enumeration1 = nodesByName.elements(); enumeration1.hasMoreElements();) {
            CacheEntry node = (CacheEntry) enumeration1.nextElement();
            if (node.unlocked) {
                solvedCount++;
            }
        }
    }

    public final void setScreen(int targetScreen) {
        switchScreen(targetScreen, false);
    }

    /**
     * Switches to the screen for id and starts the move between old and new layouts: screen 5 uses
     * the pause effect, every other id uses the transition effect. An unknown id keeps the current
     * scene but still sets screenId.
     */
    public final void switchScreen(int id, boolean forced) {
        // Leaving the menu screen for a different id calls its hide hook first.
        if (id != screenId && currentScene != null && screenId == 13) {
            menuScreen.onHide();
        }
        Scene scene = currentScene;
        try {
            // The current scene's groups and items are taken before switching so the transition
            // effect can move from them; any error leaves the lists partly filled.
            transitionEffect.oldGroups.removeAllElements();
            // A null or failing scene is absorbed by the catch, leaving the old lists partly
            // filled.
            scene.collectGroups(transitionEffect.oldGroups);
            transitionEffect.oldItems.removeAllElements();
            scene.collectItems(transitionEffect.oldItems);
            // Old items are reset to unmatched and visible so that the pairing pass below starts
            // clean.
            for (int i = 0; i < transitionEffect.oldItems.size(); i++) {
                ((SpriteNode) transitionEffect.oldItems.elementAt(i)).matched = false;
                ((SpriteNode) transitionEffect.oldItems.elementAt(i)).visible = true;
            }

        } catch (Exception exception) {
        }
        // `screenId` changes even for ids without a scene, such as 18, 20 or 21, which keep the
        // current scene.
        screenId = id;
        switch (id) {
            case 1:
                currentScene = mainNav;
                break;

            case 2:
                currentScene = leftNav;
                break;

            case 3:
                currentScene = rightNav;
                break;

            case 4:
                currentScene = bothNav;
                break;

            case 5:
                currentScene = buttonRowScreen;
                break;

            case 6:
                currentScene = rewardPanel;
                break;

            case 7:
                currentScene = dragListScreen;
                break;

            case 8:
                currentScene = textScene;
                break;

            case 9:
                currentScene = helpScreen;
                break;

            case 10:
                currentScene = altHelpScreen;
                break;

            case 11:
                currentScene = storeScreen;
                break;

            case 12:
                currentScene = longTextScene;
                break;

            case 13:
                currentScene = blankScreen;
                menuScreen.beforeUpdate();
                break;

            case 14:
                currentScene = elementsTeaser;
                break;

            case 15:
                currentScene = spaceTeaser;
                break;

            case 16:
                currentScene = teaser3Scene;
                break;

            case 17:
                currentScene = teaser4Scene;
                break;

            case 19:
                currentScene = scrollbarScreen;
                break;

            case 22:
                currentScene = infoScreen;
                break;

            case 23:
                currentScene = optionsPanel;
                break;

            case 24:
                currentScene = creditsScene;
                break;

            case 25:
                currentScene = messageScreen;
                break;

            case 40:
                currentScene = shopScene;
                break;

            case 26:
                currentScene = researchMenu;
                break;

            case 27:
                currentScene = elementPuzzleScreen;
                break;

            case 30:
                currentScene = offerScreen;
                break;

            default:
                break;
        }
        // The scene receives the id it was opened with.
        currentScene.onShow(id);

        if (id == 5) {
            // Screen 5 uses the pause effect, and no layout pairing takes place for it.
            overlay = pauseEffect;
        } else {
            overlay = transitionEffect;
            transitionEffect.layerId = currentScene.getScreenId();
            scene = currentScene;
            try {
                transitionEffect.newGroups.removeAllElements();
                scene.collectGroups(transitionEffect.newGroups);
                transitionEffect.newItems.removeAllElements();
                scene.collectItems(transitionEffect.newItems);
                for (int i = 0; i < transitionEffect.newItems.size(); i++) {
                    ((SpriteNode) transitionEffect.newItems.elementAt(i)).matched = false;
                    ((SpriteNode) transitionEffect.newItems.elementAt(i)).visible = true;
                }

            } catch (Exception exception) {
            }
            transitionEffect.started = false;
            transitionEffect.elapsed = 0.0F;
            transitionEffect.movingGroups.removeAllElements();
            // Copies of the old groups become the moving set. Only copies that are still not
            // visible can be paired, and pairing makes them visible, so each old copy pairs with
            // at most one new group.
            int size = transitionEffect.oldGroups.size();
            for (int i = 0; i < size; i++) {
                GroupNode oldGroup = (GroupNode) transitionEffect.oldGroups.elementAt(i);
                transitionEffect.movingGroups.addElement(new GroupNode(oldGroup));
            }

            transitionEffect.oldGroups.removeAllElements();
            // New groups are taken from the end of the list and paired by model name with an
            // unused old copy.
            while (!transitionEffect.newGroups.isEmpty()) {
                GroupNode newGroup = (GroupNode) transitionEffect.newGroups.elementAt(transitionEffect.newGroups.size() - 1);
                transitionEffect.newGroups.removeElementAt(transitionEffect.newGroups.size() - 1);
                Vector matches = new Vector();
                for (int j = 0; j < transitionEffect.movingGroups.size(); j++) {
                    GroupNode candidate = (GroupNode) transitionEffect.movingGroups.elementAt(j);
                    if (!candidate.visible && candidate.model.name.equals(newGroup.model.name)) {
                        matches.addElement(candidate);
                    }
                }

                if (matches.size() > 0) {
                    GroupNode match = (GroupNode) matches.elementAt(0);
                    match.visible = true;
                    // A paired copy stores one fifth of the change in x, y, width and height in
                    // `angle`, `pivotX`, `pivotY` and `alpha`. For example, moving x from 10 to 60
                    // gives a step of 10.
                    match.angle = (newGroup.x - match.x) / 5.0F;
                    match.pivotX = (newGroup.y - match.y) / 5.0F;
                    match.pivotY = (newGroup.width - match.width) / 5.0F;
                    match.alpha = (newGroup.height - match.height) / 5.0F;
                } else {
                    newGroup.visible = true;
                    float startX = newGroup.x;
                    // An unpaired new group enters from the nearer side. With `playAreaWidth` 240,
                    // a group at x = 50 starts at -48 and steps (50 + 48) / 5 = 19.6.
                    newGroup.x = startX < transitionEffect.game.playAreaWidth / 2 ? -48.0F : transitionEffect.game.playAreaWidth;
                    newGroup.angle = (startX - newGroup.x) / 5.0F;
                    newGroup.pivotX = 0.0F;
                    newGroup.alpha = 0.0F;
                    newGroup.pivotY = 0.0F;
                    transitionEffect.movingGroups.addElement(new GroupNode(newGroup));
                }
            }
            for (int i = 0; i < transitionEffect.movingGroups.size(); i++) {
                GroupNode group = (GroupNode) transitionEffect.movingGroups.elementAt(i);
                if (!group.visible) {
                    group.visible = true;
                    // An unpaired old copy leaves towards the nearer side. At x = 200 with width
                    // 240 it heads for 240, a step of (240 - 200) / 5 = 8.
                    group.angle = ((group.x < transitionEffect.game.playAreaWidth / 2 ? -48.0F : transitionEffect.game.playAreaWidth) - group.x) / 5.0F;
                    group.pivotX = 0.0F;
                    group.alpha = 0.0F;
                    group.pivotY = 0.0F;
                }
            }

            // Items with the same position, width and name on both screens are hidden and marked
            // as matched, so only items that change remain visible in the effect.
            for (int i = 0; i < transitionEffect.oldItems.size(); i++) {
                SpriteNode oldItem = (SpriteNode) transitionEffect.oldItems.elementAt(i);
                if (!oldItem.matched) {
                    oldItem.visible = true;
                    for (int j = 0; j < transitionEffect.newItems.size(); j++) {
                        SpriteNode newItem = (SpriteNode) transitionEffect.newItems.elementAt(j);
                        if (!newItem.matched) {
                            newItem.visible = true;
                            if (oldItem.x == newItem.x && oldItem.y == newItem.y && oldItem.width == newItem.width && oldItem.data.name.equals(newItem.data.name)) {
                                oldItem.visible = false;
                                newItem.visible = false;
                                oldItem.matched = true;
                                newItem.matched = true;
                                break;
                            }
                        }
                    }
                }
            }

            if (transitionEffect.movingGroups.size() == 0) {
                // With no moving groups the effect starts a quarter of the way through.
                transitionEffect.elapsed = 0.25F;
            }
        }
        hintOverlay.updateState();
        // The background picture is loaded on the first switch after setup and then kept.
        if (bkgState != 0) {
            getImageLoader();
            getImageLoader();
            backgroundImage = ImageLoader.loadPicture("interface/bkg.png");
        }
        bkgState = 0;
    }

    /**
     * Relocks every element and disables every group, then unlocks the fixed starting list for
     * episodes 1 to 4 (4, 115, 140 or 196 names). Any other episode number unlocks everything and
     * stores episode 4. The counts, save and recipe log are then rebuilt. `flag` is not read.
     */
    public final void resetEpisode(int ep, boolean flag) {
        // Images are dropped only when the episode actually changes, and `needsImageReload` is
        // raised for the next `startGame`.
        if (episode != ep) {
            needsImageReload = true;
            releaseImages();
        }
        episode = ep;
        AlchemyData.syncElementStates();
        Enumeration enumeration;
        for (enumeration = nodesByName.elements(); enumeration.hasMoreElements();) {
            CacheEntry node = (CacheEntry) enumeration.nextElement();
            node.unlocked = false;
        }

        BuildingEntry group;
        for (enumeration = groupsByName.elements(); enumeration.hasMoreElements();) {
            group = (BuildingEntry) enumeration.nextElement();
            group.enabled = false;
            group.newCount = 0;
        }

        if (ep == 1) {
            for (int i = 0; i < 4; i++) {
                // Every starting name must be in nodesByName and have a BuildingEntry.
                CacheEntry node = (CacheEntry) nodesByName.get(resourceNames.episodeOne[i]);
                node.unlocked = true;
                group = (BuildingEntry) groupsByName.get(node.groupName);
                group.enabled = true;
            }

            // Only a fresh first episode clears the hint and mistake counters.
            toolbar.hintsUsed = 0;
            toolbar.mistakes = 0;
        } else if (ep == 2) {
            // The loop counts must not exceed the lengths of the `resourceNames` arrays, or
            // `ArrayIndexOutOfBoundsException` is thrown.
            for (int i = 0; i < 115; i++) {
                CacheEntry node = (CacheEntry) nodesByName.get(resourceNames.episodeTwo[i]);
                node.unlocked = true;
                group = (BuildingEntry) groupsByName.get(node.groupName);
                group.enabled = true;
            }

        } else if (ep == 3) {
            for (int i = 0; i < 140; i++) {
                CacheEntry node = (CacheEntry) nodesByName.get(resourceNames.episodeThree[i]);
                node.unlocked = true;
                group = (BuildingEntry) groupsByName.get(node.groupName);
                group.enabled = true;
            }

        } else if (ep == 4) {
            for (int i = 0; i < 196; i++) {
                CacheEntry node = (CacheEntry) nodesByName.get(resourceNames.episodeFour[i]);
                node.unlocked = true;
                BuildingEntry nodeGroup = (BuildingEntry) groupsByName.get(node.groupName);
                nodeGroup.enabled = true;
            }

        } else {
            Session2.ensureReady();
            // For example, `resetEpisode(7, false)` ends with episode 4, level 4 and every element
            // unlocked.
            episode = 4;
            level = 4;
            gamesUnlocked = true;
            finishFlag = true;
            extraUnlocked = true;
            enumeration = nodesByName.elements();
            while (enumeration.hasMoreElements()) {
                CacheEntry node = (CacheEntry) enumeration.nextElement();
                node.unlocked = true;
                BuildingEntry nodeGroup = (BuildingEntry) groupsByName.get(node.groupName);
                nodeGroup.enabled = true;
            }

        }
        // `countAll` must run before `recount` here and in `startGame`, so that `totalCount` and
        // `totalGroupCount` are current for the header.
        countAll();
        countGroups();
        recount();
        // The recipe log is cleared and saved after the new progress is written.
        saveProgress();
        recipeLog.rows.removeAllElements();
        recipeLog.save();
        recipeLog.scrollOffset = 0;
        toolbar.resetHintTimer();
        hintOverlay.state = 0;
        alchemyData.loadRecipes();
        Session2.ensureReady();
    }

    /**
     * Reloads recipes and either the saved progress or a fresh first episode, queues an image
     * reload for the update loop, refreshes all counts and lets `advanceStage` pick the first
     * screen.
     */
    public final void startGame() {
        needsImageReload = true;
        alchemyData.loadRecipes();
        if (!loadProgress()) {
            resetEpisode(1, false);
        }
        // needsImageReload is set just above, so requestImageReload always runs here.
        if (needsImageReload) {
            needsImageReload = false;
            requestImageReload();
        }
        Session2.ensureReady();
        if (kidsSafe) {
            Session2.ensureReady();
        }
        countAll();
        countGroups();
        recount();
        advanceStage(false);
    }

    /**
     * Reads the stored count at slot 78. A count of 0 or less returns false and leaves the maps
     * untouched, so callers start episode 1.
     */
    private boolean loadProgress() {
        SaveData.getInstance();
        int count = SaveData.readInt(78, 0);
        if (count > 0) {
            Enumeration enumeration = nodesByName.elements();
            while (enumeration.hasMoreElements()) {
                CacheEntry node = (CacheEntry) enumeration.nextElement();
                node.unlocked = false;
                node.isNew = false;
            }

            BuildingEntry group;
            for (Enumeration enumeration1 = groupsByName.elements(); enumeration1.hasMoreElements();) {
                group = (BuildingEntry) enumeration1.nextElement();
                group.enabled = false;
                group.newCount = 0;
            }

            for (int i = 0; i < count; i++) {
                // Each element number sits in a 4-byte slot from offset 82; for example, element
                // `i = 2` is read at 82 + 8 = 90.
                int offset = 82 + (i << 2);
                int number = SaveData.readInt(offset, -1);
                String name = ElementCatalog.getInstance().getElementName(number);
                // Numbers the catalog cannot name give an empty string and are skipped. Restored
                // unlocks use `byPlay` false, so `newCount` stays 0.
                if (name.length() > 0) {
                    addNode(name, false);
                }
            }

            triggerElementFlash = false;
            triggerGroupFlash = false;
            recipeLog.load();
            // `level` is raised, never lowered, by these milestone elements: at least 2 after Void
            // and at least 3 after Commandments.
            if (findNode("Void").unlocked) {
                level = Math.max(2, level);
            }
            if (findNode("Commandments").unlocked) {
                level = Math.max(3, level);
            }
            if (findNode("Games").unlocked) {
                gamesUnlocked = true;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Writes the same layout `loadProgress` reads: the count at slot 78, then each element's
     * catalog number in 4-byte slots from 82, then a commit.
     */
    public final void saveProgress() {
        SaveData.getInstance().open();
        // The count is taken in a first pass so that it is written before the slots. Both passes
        // walk the same unchanged table, so the count matches the number of slots written.
        int count = 0;
        Enumeration enumeration = nodesByName.elements();
        while (enumeration.hasMoreElements()) {
            CacheEntry node = (CacheEntry) enumeration.nextElement();

            // Only unlocked, named elements with a catalog number of 0 or more are stored, since
            // `loadProgress` maps numbers back to names.
            if (node.unlocked && node.name.length() > 0 && node.catalogNumber >= 0) {
                count++;
            }
        }
        FontUtils.writeInt(count, 78);
        int j = 0;
        for (Enumeration enumeration1 = nodesByName.elements(); enumeration1.hasMoreElements();) {
            CacheEntry node = (CacheEntry) enumeration1.nextElement();
            if (node.unlocked && node.name.length() > 0 && node.catalogNumber >= 0) {
                int offset = 82 + (j << 2);
                FontUtils.writeInt(node.catalogNumber, offset);
                j++;
            }
        }

        FontUtils.commit();
    }

    /**
     * Presses are ignored while an overlay plays. Outside the bottom 40-pixel toolbar strip the
     * scene may consume the press, for example at y below 280 on a 320-high screen.
     */
    private void pressAt(int x, int y) {
        if (!initialized) {
            return;
        }
        if (overlay != null) {
            return;
        }
        if (y < screenHeight - 40 && currentScene.onPointerPressed(x, y)) {
            return;
        }
        draggedItem = currentScene != null ? currentScene.findItemAt(x, y) : null;
        // Pressing a different item while one is selected combines the two at once and ends the
        // drag.
        if (selectedItem != null && draggedItem != null && draggedItem != selectedItem) {
            tryCombine(draggedItem, selectedItem, x, y);
            clearSelection();
            draggedItem.dragged = false;
            draggedItem = null;
        }

        // The press point starts both the tracked pointer and the swipe origin.
        touchX = x;
        touchY = y;
        dragStartX = x;
        dragStartY = y;
    }

    /**
     * A release first goes to the scene, then ends any drag, then is treated as a tap on menu,
     * toolbar or scene, and finally is checked as a swipe or double tap.
     */
    private void releaseAt(int x, int y) {
        if (!initialized) {
            return;
        }
        if (currentScene.onPointerReleased(x, y)) {
            return;
        }

        if (draggedItem != null) {
            try {
                // The drop target is the item that `findItemNear` returns for the release point
                // with 14 as the range.
                SpriteNode closest = currentScene != null ? currentScene.findItemNear(x, y, 14) : null;
                if (closest != null) {
                    // Releasing on the dragged item itself is a tap. It selects the item,
                    // deselects it if it was already selected, or combines it with a different
                    // selected item.
                    if (closest == draggedItem) {
                        if (selectedItem != null) {
                            if (closest == selectedItem) {
                                clearSelection();
                            } else {
                                tryCombine(closest, selectedItem, x, y);
                                clearSelection();
                            }
                        } else {
                            selectedItem = closest;
                            engine.play(1);
                        }
                    } else {
                        // Dropping on another item combines the dragged and the target item,
                        // whatever is selected.
                        tryCombine(draggedItem, closest, x, y);
                        clearSelection();
                    }
                }
                draggedItem.dragged = false;
                draggedItem = null;
                return;
            } catch (Exception exception) {
                exception.printStackTrace();
                return;
            }
        }

        boolean handled;
        // A blocking menu takes the tap as a pause request, and screen 13 passes the tap to the
        // menu.
        if (menuScreen.isBlocking()) {
            menuScreen.onPause();
            handled = true;
        } else if (screenId == 13) {
            if (menuScreen != null) {
                menuScreen.handleTouch(x, y);
            }
            handled = true;
        } else {
            if (toolbar.onTap(x, y)) {
                handled = true;
            } else if (overlay != null) {
                handled = true;
            } else if (currentScene != null) {
                // On screens above 4 every tap counts as handled. On the four group pages an
                // unused tap falls through to the gesture checks.
                handled = currentScene.onTap(x, y) || screenId > 4;
                clearSelection();
            } else {
                handled = false;
            }
        }

        // On the group screens (1-4) a tap that the scene does not take goes on to the swipe and
        // double-tap checks below.
        if (handled) {
            return;
        }

        try {
            // Squared pointer travel from the press to the last tracked point. Over 10000 (more
            // than 100 pixels) from empty space it is a swipe back to screen 1.
            int dx = touchX - dragStartX;
            int dy = touchY - dragStartY;
            float distance = dx * dx + dy * dy;
            if (distance > 10000.0F && currentScene.findItemAt(dragStartX, dragStartY) == null) {
                switchScreen(1, false);
                return;
            }
            // a second short tap on empty space within the tap window goes back to the first screen
            if (distance < 100.0F && currentScene.findItemAt(x, y) == null) {
                if (tapTimer > 0.0F && tapCount > 0) {
                    switchScreen(1, false);
                    tapCount = 0;
                }
                tapCount++;
                // Each short tap refreshes the one-second (20-frame) window. The second tap inside
                // it opens screen 1 and starts counting again from one.
                tapTimer = 1.0F;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Simulates a tap: a press and an immediate release at the same point.
     */
    public final void handleTouch(int x, int y) {
        pressAt(x, y);
        releaseAt(x, y);
    }

    private void clearSelection() {
        if (selectedItem != null) {
            selectedItem.selected = false;
            selectedItem = null;
        }
    }

    /**
     * True for a known element unless the kids filter hides it. Unlike `isUnlockable`, it accepts
     * already unlocked elements and returns false for unknown names.
     */
    private boolean isAccessible(String name) {
        CacheEntry node = findNode(name);
        if (node == null) {
            return false;
        }
        if (node.censored && kidsSafe) {
            return false;
        }
        return true;
    }

    /**
     * Looks for a recipe matching the two labels in either order whose first result is allowed. On
     * a match it applies the recipe and flies copies of both items along splines to the centre;
     * otherwise it shows the mismatch effect and counts a mistake.
     */
    private boolean tryCombine(SpriteNode first, SpriteNode second, int x, int y) {
        CacheEntry firstNode = first.data;
        CacheEntry secondNode = second.data;

        for (int i = 0; i < rules.size(); i++) {
            Recipe recipe = (Recipe) rules.elementAt(i);
            // The two inputs match in either order, and only the first result is checked for the
            // kids filter.
            if ((recipe.first.equals(firstNode.name) && recipe.second.equals(secondNode.name) || recipe.second.equals(firstNode.name) && recipe.first.equals(secondNode.name)) && isAccessible(recipe.result)) {
                applyRule(recipe);
                combineAnimation.sprites.removeAllElements();
                // Copies of the two items are animated, so the scene's own items keep their
                // places.
                combineAnimation.sprites.addElement(new SpriteNode(first));
                combineAnimation.sprites.addElement(new SpriteNode(second));
                combineAnimation.time = 0.0F;
                combineAnimation.paths.removeAllElements();
                for (int j = 0; j < combineAnimation.sprites.size(); j++) {
                    SpriteNode sprite = (SpriteNode) combineAnimation.sprites.elementAt(j);
                    sprite.dragged = false;
                    sprite.selected = false;

                    // Each copy follows a four-point spline: its start, two random points inside
                    // the play area inset by the 44-pixel item size, and the screen centre offset
                    // by half an item. On 240x320 the end point is (98, 138).
                    Spline spline = new Spline();
                    spline.addPoint(new Vec2(sprite.x, sprite.y));

                    spline.addPoint(new Vec2(ImageRegistry.randomInt(combineAnimation.game.playAreaWidth - 44),
                            16 + ImageRegistry.randomInt(combineAnimation.game.playAreaHeight - 44)));

                    spline.addPoint(new Vec2(ImageRegistry.randomInt(combineAnimation.game.playAreaWidth - 44),
                            16 + ImageRegistry.randomInt(combineAnimation.game.playAreaHeight - 44)));

                    spline.addPoint(new Vec2(combineAnimation.game.screenWidth / 2 - 22, combineAnimation.game.screenHeight / 2 - 22));

                    combineAnimation.paths.addElement(spline);
                }

                // `applyRule` has just set the pause effect through `switchScreen(5)`. The combine
                // animation replaces it here, and `update` opens the effect's next screen when it
                // finishes.
                overlay = combineAnimation;
                engine.play(3);
                return true;
            }
        }

        mismatchEffect.leftSprite = first;
        mismatchEffect.rightSprite = second;
        // The mismatch effect returns to the current screen when it finishes.
        mismatchEffect.nextScreen = currentScene.getScreenId();
        mismatchEffect.elapsed = 0.0F;
        overlay = mismatchEffect;
        engine.play(10);

        toolbar.mistakes++;
        return false;
    }

    /**
     * Unlocks each non-empty result, loads its images, shows the results on screen 5, records the
     * recipe in the recipe log and saves progress.
     */
    public final void applyRule(Recipe recipe) {
        // Rebuilds the reward list from the recipe's non-empty results. Only the first result has
        // its `useCount` raised.
        rewardPanel.items.removeAllElements();

        if (recipe.result.length() > 0) {
            rewardPanel.items.addElement(new SpriteNode(addNode(recipe.result, true)));
            findNode(recipe.result).useCount++;

            loadNodeImages(recipe.result);
        }

        if (recipe.secondResult.length() > 0) {
            rewardPanel.items.addElement(new SpriteNode(addNode(recipe.secondResult, true)));
            loadNodeImages(recipe.secondResult);
        }

        if (recipe.thirdResult.length() > 0) {
            rewardPanel.items.addElement(new SpriteNode(addNode(recipe.thirdResult, true)));
            loadNodeImages(recipe.thirdResult);
        }

        rewardPanel.recipe = new Recipe(recipe);
        // The button row screen gets its own vector holding the same item objects.
        buttonRowScreen.results = copyVector(rewardPanel.items);

        switchScreen(5, false);

        // The pause effect's clock is reset after `switchScreen` selects it.
        pauseEffect.elapsed = 0.0F;

        if (!recipe.hidden) {
            Recipe lastRecipe;
            // A row is added unless the last row holds the very same `first` and `second` string
            // objects (compared with `!=`). The log keeps at most 100 rows, dropping the oldest,
            // and is saved after each addition.
            if (recipeLog.rows.size() <= 0 || (lastRecipe = (Recipe) recipeLog.rows.elementAt(recipeLog.rows.size() - 1)).first != recipe.first || lastRecipe.second != recipe.second) {
                recipeLog.rows.addElement(recipe);
                while (recipeLog.rows.size() > 100) {
                    recipeLog.rows.removeElementAt(0);
                }
                recipeLog.save();
                recipeLog.scrollOffset++;
            }
        }

        // Counts and the save are refreshed before the toolbar is told about the recipe.
        recount();
        saveProgress();
        toolbar.onEvent(recipe);
    }

    /**
     * Returns a new vector with the same elements in order, or null for a null input; the elements
     * themselves are shared.
     */
    private static Vector copyVector(Vector vector) {
        if (vector == null) {
            return null;
        }
        Vector copy = new Vector();
        for (Enumeration enumeration = vector.elements(); enumeration.hasMoreElements(); ) {
            copy.addElement(enumeration.nextElement());
        }

        return copy;
    }

    /**
     * Unlocks the named node and marks its item found; it throws if the name is unknown. The two
     * isNew flags tell whether this is the first unlock, and newCount goes up only for new unlocks
     * made by play (byPlay true).
     */
    private CacheEntry addNode(String name, boolean byPlay) {
        CacheEntry node = findNode(name);
        boolean wasLocked = !node.unlocked;

        BuildingEntry group = (BuildingEntry) groupsByName.get(node.groupName);
        // The group's `isNew` is taken before the group is enabled, so it is true only when this
        // unlock opens the group.
        group.isNew = !group.enabled;
        node.unlocked = true;
        node.isNew = wasLocked;
        group = (BuildingEntry) groupsByName.get(node.groupName);
        group.enabled = true;

        // For example, a locked element found by play raises its group's `newCount`, while
        // restoring it from the save or finding it again does not.
        if (wasLocked && byPlay) {
            group = (BuildingEntry) groupsByName.get(node.groupName);
            group.newCount++;
        }
        return node;
    }

    public static int getDefaultLevel() {
        return 14;
    }

    /**
     * Case-insensitive ordering where a null on either side counts as equal.
     */
    private static int compareNames(String first, String second) {
        if (first == null || second == null) {
            return 0;
        }
        return first.toLowerCase().compareTo(second.toLowerCase());
    }

    /**
     * Picks the next screen from the solved count; the first matching rule wins. Four solved opens
     * screen 14. At least 100 without Void opens screen 15. At least 140 (133 in kids mode)
     * without Commandments opens screen 16. At least 196 (176 in kids mode) without Magic opens
     * screen 17. All solved with `nextEpisode` opens screen 22. Anything else opens screen 1.
     */
    public final void advanceStage(boolean nextEpisode) {
        checkLicenseFlag();
        if (solvedCount == 4) {
            switchScreen(14, false);
        } else if (solvedCount >= 100 && !findNode("Void").unlocked) {
            stageKind = 1;
            switchScreen(15, false);
        } else if ((solvedCount >= 140 && !kidsSafe || solvedCount >= 133 && kidsSafe) && !findNode("Commandments").unlocked) {
            stageKind = 2;
            switchScreen(16, false);
        } else if ((solvedCount >= 196 && !kidsSafe || solvedCount >= 176 && kidsSafe) && !findNode("Magic").unlocked) {
            stageKind = 3;
            switchScreen(17, false);
        } else if (solvedCount == countAll() && nextEpisode) {
            stageKind = 4;
            switchScreen(22, false);
            Session2.ensureReady();
        } else {
            switchScreen(1, false);
        }

        if (findNode("Games").unlocked) {
            gamesUnlocked = true;
        }

        // Finishing everything sets the finish flag and stage kind 4 and resets the hint timer,
        // whichever screen was chosen above.
        if (solvedCount == countAll()) {
            finishFlag = true;
            stageKind = 4;
            toolbar.resetHintTimer();
        }
    }

    public final boolean resumeGame() {
        checkLicenseFlag();
        return false;
    }

    /**
     * Also caches the result in totalGroupCount for the header.
     */
    private int countGroups() {
        int count = 0;
        for (Enumeration enumeration = groupsByName.elements(); enumeration.hasMoreElements();) {
            BuildingEntry group = (BuildingEntry) enumeration.nextElement();
            if (group.isAccessible()) {
                count++;
            }
        }
        totalGroupCount = count;
        return count;
    }

    /**
     * Counts elements whose `isAccessible` is true and caches the result in `totalCount` for the
     * header.
     */
    public final int countAll() {
        int count = 0;
        for (Enumeration enumeration = nodesByName.elements(); enumeration.hasMoreElements();) {
            CacheEntry node = (CacheEntry) enumeration.nextElement();
            if (node.isAccessible()) {
                count++;
            }
        }
        totalCount = count;
        return count;
    }

    /**
     * Centres the eye icon horizontally at y = 50 and advances the static `spinAngle` by one per
     * call.
     */
    public final void drawHud(Graphics graphics) {
        float x = screenWidth / 2 - eyeIcon.width() / 2.0F;
        newElementIcon.setPivot(newElementIcon.width() / 2.0F, newElementIcon.height() / 2.0F);
        newElementIcon.setRotation(spinAngle);
        newElementIcon.setRotation(0.0F);
        spinAngle += 1.0F;
        eyeIcon.draw(graphics, x, 50.0F);
    }

    /**
     * Opens the store page through the platform's URL handler.
     */
    public final void openStore() {
        FontUtils.openUrl("http://store.ovi.mobi");
    }

    public static void logMessage(String message) {
        Session2.ensureReady();
    }

    public static void noOp2() {
    }

    public static void openUrl(String url) {
        FontUtils.openUrl(url);
    }

    /**
     * When `checkLicense` passes, registers this object as the purchase listener if none is set
     * and starts a purchase. Any `Throwable` is swallowed. The `s` argument is not passed on.
     */
    public final void purchaseItem(String s) {
        try {
            if (checkLicense()) {
                if (ContentFilter.getInstance().getListener() == null) {
                    ContentFilter.getInstance().setListener(this);
                }
                ContentFilter.getInstance();
                ContentFilter.purchase();
            }
        } catch (Throwable throwable) {
        }
    }

    /**
     * Same guard and listener setup as `purchaseItem`, but starts a restore of earlier purchases.
     */
    public final void purchaseAction() {
        try {
            if (checkLicense()) {
                if (ContentFilter.getInstance().getListener() == null) {
                    ContentFilter.getInstance().setListener(this);
                }
                ContentFilter.getInstance();
                ContentFilter.restore();
            }
        } catch (Throwable throwable) {
        }
    }

    /**
     * Queues work for `update`: `flags` 0 selects the full icon reload in the phase-1 load branch.
     */
    public final void requestImageReload() {
        flags = 0;
        state = STATE_DONE;
    }

    /**
     * Drops every node icon and every group's first sprite so they can be loaded again by the
     * reload pass or `loadNodeImages`.
     */
    private void releaseImages() {
        Enumeration enumeration = nodesByName.elements();
        while (enumeration.hasMoreElements()) {
            CacheEntry node = (CacheEntry) enumeration.nextElement();
            if (node.icon != null) {
                getImageLoader();
                node.icon = null;
            }
        }

        for (Enumeration enumeration1 = groupsByName.elements(); enumeration1.hasMoreElements();) {
            BuildingEntry group = (BuildingEntry) enumeration1.nextElement();
            if (group.sprites[0] != null) {
                getImageLoader();
                group.sprites[0] = null;
            }
        }
    }

    /**
     * Loads an element's icon and its group's icon on demand. Unknown names and missing groups are
     * skipped, and images already loaded are kept.
     */
    public final void loadNodeImages(String name) {
        CacheEntry node = findNode(name);
        if (node == null) {
            return;
        }
        if (node.icon == null) {
            getImageLoader();
            getImageLoader();
            node.icon = ImageLoader.loadPicture(node.imagePath);
        }
        BuildingEntry group = (BuildingEntry) groupsByName.get(node.groupName);
        if (group != null && group.sprites[0] == null) {
            getImageLoader();
            group.sprites[0] = ImageLoader.loadPicture(group.iconPath);
        }
    }

    public static boolean checkLicenseFlag() {
        SaveData.getInstance();
        SaveData.readBoolean(0, false);
        return false;
    }

    /**
     * The listing's id is passed to `purchaseItem`.
     */
    public final void openItem(int index) {
        Listing listing = (Listing) listings.elementAt(index);
        purchaseItem(listing.id);
    }

    public static void noOp() {
    }

    /**
     * Returns null for an unknown name, and many callers dereference the result directly.
     */
    public final CacheEntry findNode(String name) {
        return (CacheEntry) nodesByName.get(name);
    }

    public final BuildingEntry findGroup(String name) {
        return (BuildingEntry) groupsByName.get(name);
    }

    public static boolean checkLicense() {
        if (!licenseChecked) {
            try {
                licenseFlag = false;
            } catch (Throwable throwable) {
                licenseFlag = false;
            }
            licenseChecked = true;
        }
        return false;
    }

    /**
     * True only for screens taller than 320. After setup step 0 sets the height to 320, this
     * returns false.
     */
    public final boolean isWideScreen() {
        return screenHeight > 320;
    }

    public static void disableAds() {
        Toolbar.adsDisabled = true;
    }

    public static String getString(int i) {
        return FontUtils.getString(i);
    }
}
