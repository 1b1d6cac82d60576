package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class Game extends Component implements PurchaseListener {

    public long lastTime = 0;
    public Vector menuItems = new Vector();
    private static Game instance;

    public int stageKind;

    public boolean isReady;

    public boolean showTutorial;

    private Button hotspotAnim;
    private volatile boolean needsReset;
    private Picture paperImage;
    public int screenHeight;
    public int screenWidth;
    public int playAreaHeight;
    public int playAreaWidth;
    public float scaleX;
    public float scaleY;

    private int state2;
    private int nextState;
    public Hashtable itemStates;
    public Hashtable nodesByName;
    public Vector rules;

    public boolean triggerFlashA;
    public boolean triggerFlashB;

    private int foundCount;
    public int solvedCount;

    private float flashAlphaA;
    private float flashAlphaB;
    private float messageTimer;

    public int screenId;
    public int pendingScreen;
    private SpriteNode draggedItem;
    private int touchX;
    private int touchY;
    private SpriteNode dragTarget;
    private int dragStartX;
    private int dragStartY;
    private int tapCount;
    private float tapTimer;
    private float errorTimer;
    private String message;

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
    public Tracker tracker;
    public MenuScreen menuScreen;
    private SaveDialog saveDialog;
    private LoadDialog loadDialog;
    private ArrangeDialog arrangeDialog;
    private MismatchDialog mismatchDialog;
    private CombineAnimation combineAnimation;
    private Overlay overlay;
    public ItemRenderer itemRenderer;

    public PointerListener screenOne;
    public PointerListener screenTwo;
    public PointerListener screenThree;
    public PointerListener screenFour;
    private TitleScreen titleScreen;
    private ButtonRowScreen buttonRowScreen;
    private DragListScreen dragListScreen;
    private ElementScreen elementScreen;
    private StoreScreen storeScreen;
    private BlankScreen blankScreen;
    public ElementsTeaser elementsTeaser;
    private SpaceTeaser spaceTeaser;
    private Teaser3Scene teaser3Scene;
    private Teaser4Scene teaser4Scene;
    private InfoScreen infoScreen;
    private ScrollbarScreen scrollbarScreen;
    private ScrollScreen scrollScreen;
    private ListScreen listScreen;
    private TextScene textScene;
    private LongTextScene longTextScene;
    private CreditsScene creditsScene;
    private MessageScreen messageScreen;
    private PromoScreen promoScreen;
    private ElementPuzzleScreen elementPuzzleScreen;
    private OfferScreen offerScreen;
    private ShopScene shopScene;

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
    public Stats stats;
    public PromoCarousel promoCarousel;
    public Avatar avatar;
    public Renderer renderer;
    public Toolbar toolbar;
    public Engine engine;
    public Hud hud;

    private boolean pointerDown;
    private int setupStep;
    private static int bkgState = -1;
    private String lastHintText;
    private String lastScoreText;
    private int unlockedCount;
    public int totalCount;
    private static float spinAngle = 0.0F;
    private static boolean licenseChecked = false;
    private static boolean licenseFlag = false;

    public static Game getInstance() {
        return instance;
    }

    public Game() {
        new Hashtable();
        stageKind = 0;
        isReady = false;
        showTutorial = true;
        needsReset = true;
        screenHeight = 480;
        screenWidth = 320;
        playAreaHeight = screenHeight - 16 - 40;
        playAreaWidth = screenWidth;
        scaleX = 1.0F;
        scaleY = 1.0F;
        state2 = -1;
        nextState = 0;
        itemStates = new Hashtable();
        nodesByName = new Hashtable();
        rules = new Vector();
        foundCount = 0;
        flashAlphaA = 0.0F;
        flashAlphaB = 0.0F;
        messageTimer = 0.0F;
        screenId = 13;
        draggedItem = null;
        touchX = 0;
        touchY = 0;
        dragTarget = null;
        dragStartX = 0;
        dragStartY = 0;
        tapCount = 0;
        tapTimer = 0.0F;
        errorTimer = 0.0F;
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
        lastHintText = "";
        lastScoreText = "";
        unlockedCount = 0;
        totalCount = 0;
        new Vector();
        instance = this;
    }

    /**
     * Draws the menu while setting up; during play, state 0 draws either the menu (screen 13) or
     * the current scene with its overlay, title bar and counters, and any other state draws a
     * paper banner over the background.
     */
    public final void paint(Graphics graphics) {
        switch (state2) {
            case 0:
                if (menuScreen != null) {
                    menuScreen.paint(graphics);
                    return;
                }
                break;

            case 1:
                if (state == 0) {
                    frameCounter++;
                    if (screenId == 13) {
                        if (menuScreen != null) {
                            menuScreen.paint(graphics);
                        }
                    } else {
                        if (currentScene != null) {
                            backgroundImage.drawScaled(graphics, 0.0F, 0.0F, screenWidth, screenHeight);
                        }
                        if (overlay == null || overlay.isFinished()) {
                            if (draggedItem != null) {
                                // The drag distance is squared and never square-rooted, so a
                                // finger 10 px right and 10 px below the item's centre gives 200.
                                float centerX = draggedItem.x + draggedItem.width / 2.0F;
                                float centerY = draggedItem.y + draggedItem.height / 2.0F;
                                draggedItem.distance = (touchX - centerX) * (touchX - centerX)
                                        + (touchY - centerY) * (touchY - centerY);
                                draggedItem.dragged = true;
                            }
                            if (dragTarget != null) {
                                dragTarget.selected = true;
                            }
                            if (currentScene != null) {
                                currentScene.paint(graphics);
                            }
                            if (draggedItem != null) {
                                // The dragged copy is drawn 52.8 px square, centred on the finger
                                // by taking off half the size, 26.4 px, on each axis.
                                getResources();
                                draggedItem.element.image.drawScaled(graphics,
                                        touchX - 26.400002F,
                                        touchY - 26.400002F,
                                        52.800003F, 52.800003F);
                            }
                        }
                        if (overlay != null) {
                            overlay.paint(graphics);
                        }
                        toolbar.paint(graphics);
                        // An active error message takes the place of the scene title until
                        // errorTimer runs down.
                        String s = errorTimer > 0.0F ? message : currentScene.getTitle();
                        if (s.length() > 0) {
                            if (messageTimer > 0.0F) {
                                // While messageTimer runs, the colour switches between white and
                                // red each 1/20 of its value, so the text blinks as the timer
                                // falls.
                                fontMain.color = (int) (messageTimer * 20.0F) % 2 > 0 ? 16777215 : 16711680;
                            } else {
                                fontMain.color = 16777215;
                            }
                            if (currentScene.isModal()) {
                                float width = fontBold.measureWidth(s);
                                fontBold.drawText(graphics, s, screenWidth / 2 - width / 2.0F, 14.0F);
                            } else {
                                float width = fontMain.measureWidth(s);
                                int left = (int) (screenWidth / 2 - width / 2.0F);
                                // The text is registered with the renderer before it is drawn with
                                // draw().
                                fontMain.addText(s);
                                fontMain.draw(graphics, s, left, 14.0F);
                            }
                        } else {
                            String label = FontUtils.getString(355);
                            if (flashAlphaA > 0.0F) {
                                fontMain.addText(label);
                                fontMain.color = 16777215;
                                fontMain.draw(graphics, label, 10.0F, 14.0F);
                                float left = fontMain.widthOf(label) + 10.0F;
                                // The solved count blinks white and red while flashAlphaA falls
                                // from 1 towards 0, a step of 0.01 per colour change.
                                fontMain.color = (int) (flashAlphaA * 100.0F) % 2 > 0 ? 16777215 : 16711680;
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
                                // The cached entry is only rebuilt when the text changes, ignoring
                                // case, so it is not re-added every frame.
                                if (compareNames(lastScoreText, text) != 0) {
                                    fontMain.removeEntry(lastHintText);
                                    lastHintText = text;
                                    fontMain.addText(text);
                                }
                                fontMain.draw(graphics, text, 10.0F, 14.0F);
                            }
                            // The group counter is laid out right to left from a 14 px right
                            // margin: first "/total", then the found count, then the label.
                            float right = screenWidth - 14;
                            if (flashAlphaB > 0.0F) {
                                fontMain.color = 16777215;
                                String total = new StringBuffer("/").append(unlockedCount).toString();
                                float totalWidth = fontMain.measureWidth(total);
                                fontMain.drawText(graphics, total, right - totalWidth, 14.0F);
                                right -= totalWidth;
                                fontMain.color = (int) (flashAlphaB * 100.0F) % 2 > 0 ? 16777215 : 16711680;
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
                                        .append("/").append(unlockedCount).toString();
                                if (compareNames(lastScoreText, text) != 0) {
                                    fontMain.removeEntry(lastScoreText);
                                    lastScoreText = text;
                                    fontMain.addText(text);
                                }
                                // right moves left by the label width, so the text ends 14 px from
                                // the right edge.
                                right -= fontMain.widthOf(lastScoreText);
                                fontMain.draw(graphics, text, right, 14.0F);
                            }
                        }
                        // The HUD is drawn only when no overlay is showing.
                        if (overlay == null) {
                            hud.paint(graphics);
                        }
                    }
                    // This runs on every play frame, including screen 13, so menuScreen must be
                    // set before play begins.
                    menuScreen.paintOverlay(graphics);
                    return;
                }

                if (backgroundImage != null) {
                    backgroundImage.draw(graphics, 0.0F, 0.0F);
                }
                // The paper image is centred on the screen and the label is centred on it 50 px
                // below its top.
                float f = (screenWidth - paperImage.width()) / 2.0F;
                float f1 = (screenHeight - paperImage.height()) / 2.0F;
                paperImage.draw(graphics, f, f1);
                String s1 = FontUtils.getString(353);
                fontMain.addText(s1);
                fontMain.setRgb(0, 0, 0);
                float f2 = fontMain.widthOf(s1);
                fontMain.draw(graphics, s1,
                        f + (paperImage.width() - f2) / 2.0F,
                        f1 + 50.0F);
                break;

            default:
                break;
        }
    }

    /**
     * Runs one frame. In state2 0 each call runs one setup step, so the loading work is spread
     * over several frames; in state2 1 it advances the game or handles a pending load. state2
     * takes nextState only at the end of the frame.
     */
    public final void update() {
        switch (state2) {
            case 0: {
                boolean finished;
                switch (setupStep) {
                    case 0:
                        getResources();
                        getResources();
                        getResources();
                        // Scales 0.75 and 0.6666667 map the 320x480 default layout onto 240x320.
                        scaleX = 0.75F;
                        getResources();
                        scaleY = 0.6666667F;
                        getResources();
                        screenWidth = 240;
                        getResources();
                        screenHeight = 320;
                        // The play area leaves out a 16 px top strip and a 40 px bottom bar: 320 -
                        // 16 - 40 = 264.
                        playAreaHeight = screenHeight - 16 - 40;
                        playAreaWidth = screenWidth;
                        getResources();
                        fontTiny = new TextRenderer2(0);
                        finished = false;
                        break;

                    case 1:
                        promoCarousel = new PromoCarousel(this);
                        stats = new Stats();
                        menuScreen = new MenuScreen();
                        toolbar = new Toolbar(instance);
                        shopScene = new ShopScene(this);
                        shopScene.onShow(0);
                        // menuScreen.init needs toolbar and shopScene built above it.
                        menuScreen.init(instance);
                        finished = false;
                        break;

                    case 2:
                        toolbar.init();
                        creditsState = new CreditsState();
                        // Clearing bkgState makes the next switchScreen load the background image.
                        bkgState = -1;
                        fontSmall = new TextRenderer2(0);
                        fontBold = new TextRenderer2(0);
                        fontMain = new TextRenderer2(0);
                        fontHeader = new TextRenderer2(0);
                        new TextRenderer2(0);
                        getResources();
                        ImageLoader.load("interface/group_select.png");
                        getResources();
                        plusIcon = ImageLoader.load("interface/plus.png");
                        getResources();
                        equalIcon = ImageLoader.load("interface/equal.png");
                        getResources();
                        scrollerIcon = ImageLoader.load("interface/scroller.png");
                        getResources();
                        newElementIcon = ImageLoader.load("interface/new_element.png");
                        getResources();
                        helpIcon = ImageLoader.load("toolbar/help.png");
                        getResources();
                        eyeIcon = ImageLoader.load("teaser/eye.png");
                        getResources();
                        elementBackground = ImageLoader.load("interface/element_background.png");
                        getResources();
                        paperImage = ImageLoader.load("interface/litle_paper.png");
                        hotspotAnim = new Button(121.0F, 122.0F);
                        hotspotAnim.setFrames("recharge/hotspot_00.png", "recharge/hotspot_01.png",
                                "recharge/hotspot_02.png", "recharge/hotspot_03.png");
                        hotspotAnim.visible = false;
                        hotspotAnim.animated = true;
                        // The hotspot animation starts hidden, running from its third frame.
                        hotspotAnim.startFrame = 2;
                        finished = false;
                        break;

                    case 3:
                        // The element catalog is created here, before AlchemyData and the screens
                        // that use it.
                        ElementCatalog.getInstance();
                        alchemyData = new AlchemyData();
                        resourceNames = new ResourceNames();
                        avatar = new Avatar(instance);
                        itemRenderer = new ItemRenderer(instance);
                        screenOne = new PointerListener(instance);
                        screenTwo = new PointerListener(instance);
                        screenThree = new PointerListener(instance);
                        screenFour = new PointerListener(instance);
                        finished = false;
                        break;

                    case 4:
                        titleScreen = new TitleScreen(instance);
                        buttonRowScreen = new ButtonRowScreen(instance);
                        dragListScreen = new DragListScreen(instance);
                        elementScreen = new ElementScreen(instance);
                        storeScreen = new StoreScreen(instance);
                        blankScreen = new BlankScreen();
                        finished = false;
                        break;

                    case 5:
                        tracker = new Tracker();
                        elementsTeaser = new ElementsTeaser(instance);
                        spaceTeaser = new SpaceTeaser(this);
                        teaser3Scene = new Teaser3Scene(this);
                        teaser4Scene = new Teaser4Scene(this);
                        infoScreen = new InfoScreen(this);
                        scrollbarScreen = new ScrollbarScreen(this);
                        scrollScreen = new ScrollScreen(this);
                        scrollScreen.onShow(23);
                        listScreen = new ListScreen(this);
                        textScene = new TextScene(this);
                        longTextScene = new LongTextScene(this);
                        finished = false;
                        break;

                    case 6:
                        creditsScene = new CreditsScene(this);
                        messageScreen = new MessageScreen(this);
                        promoScreen = new PromoScreen(this);
                        elementPuzzleScreen = new ElementPuzzleScreen(this);
                        offerScreen = new OfferScreen(this);
                        saveDialog = new SaveDialog(instance);
                        loadDialog = new LoadDialog(instance);
                        arrangeDialog = new ArrangeDialog(instance);
                        mismatchDialog = new MismatchDialog(instance);
                        combineAnimation = new CombineAnimation(instance);
                        avatar = new Avatar(instance);
                        renderer = new Renderer(instance);
                        engine = new Engine(instance);
                        // Engine set-up must finish before hud and the progress load below use it.
                        Engine.init();
                        engine.load();
                        hud = new Hud(instance);
                        // The blank screen stays current until a real screen is chosen, so
                        // currentScene is never null from here on.
                        currentScene = blankScreen;
                        // Progress is loaded only on the first pass; if nothing is saved, episode
                        // 1 is reset to its starting elements.
                        if (!initialized) {
                            AlchemyData.loadAll();
                            alchemyData.refresh();
                            Settings.getInstance().load();
                            if (!loadProgress()) {
                                resetEpisode(1, false);
                            }
                            // The "new" markers left from the last session are cleared after
                            // loading.
                            for (Enumeration enumeration = itemStates.elements(); enumeration.hasMoreElements();) {
                                ModelData modeldata = (ModelData) enumeration.nextElement();
                                modeldata.newCount = 0;
                            }

                            recount();
                            itemRenderer.reset();
                            screenOne.onShow(1);
                            hud.reset();
                            initialized = true;
                        }
                        // Exactly four solved elements means only the starting set, so the
                        // elements teaser is shown.
                        if (solvedCount == 4) {
                            elementsTeaser.onShow(14);
                        }
                        initialized = true;
                        // fall through: loading is complete
                    default:
                        finished = true;
                        break;
                }

                // Each unfinished step moves setupStep on one; once it is past 6 the default
                // branch ends setup and play starts next frame.
                if (!finished) {
                    setupStep++;
                    break;
                }
                getResources();
                nextState = 1;
                Engine.start();
                break;
            }

            // During play, state 0 is the running game, STATE_ACTIVE is a pending image or menu
            // load, and STATE_DONE steps down by one into the load state.
            case 1:
                if (state == 0) {
                    toolbar.update();
                    menuScreen.tick();

                    if (screenId == 13) {
                        menuScreen.update();
                        break;
                    }
                    if (currentScene != null) {
                        currentScene.update();
                    }
                    if (overlay != null) {
                        overlay.update();
                        if (overlay.isDone()) {
                            boolean closed = overlay.isClosed();
                            int result = overlay.getResult();
                            // On screen 30 a result of 0 keeps the current screen instead of
                            // switching.
                            boolean skip = screenId == 30 && result == 0;
                            if (!skip) {
                                switchScreen(result, false);
                            }
                            if (closed) {
                                overlay = null;
                            }
                        }
                    }

                    if (triggerFlashA) {
                        flashAlphaA = 1.0F;
                        triggerFlashA = false;
                    }
                    if (triggerFlashB) {
                        flashAlphaB = 1.0F;
                        triggerFlashB = false;
                    }

                    // The flashes, tap window and message timers each fall by 0.05 per frame, so a
                    // value of 1.0 lasts 20 frames.
                    if (flashAlphaA > 0.0F) {
                        flashAlphaA -= 0.05F;
                    }
                    if (flashAlphaB > 0.0F) {
                        flashAlphaB -= 0.05F;
                    }

                    if (tapTimer > 0.0F) {
                        tapTimer -= 0.05F;
                    } else {
                        // Once the tap window has run out, the double-tap count starts again.
                        tapCount = 0;
                    }
                    if (errorTimer > 0.0F) {
                        errorTimer -= 0.05F;
                    }
                    if (messageTimer > 0.0F) {
                        messageTimer -= 0.05F;
                    }

                    hud.update();

                    // second pass over the same per-frame work
                    if (screenId == 13) {
                        if (menuScreen != null) {
                            menuScreen.update();
                        }
                        break;
                    }
                    toolbar.update();
                    recount();
                    if (currentScene != null) {
                        currentScene.update();
                    }
                    if (overlay != null) {
                        overlay.update();
                        if (overlay.isDone()) {
                            boolean closed = overlay.isClosed();
                            int result = overlay.getResult();
                            switchScreen(result, false);
                            if (closed) {
                                overlay = null;
                            }
                        }
                    }

                    if (triggerFlashA) {
                        flashAlphaA = 1.0F;
                        triggerFlashA = false;
                    }
                    if (triggerFlashB) {
                        flashAlphaB = 1.0F;
                        triggerFlashB = false;
                    }

                    if (flashAlphaA > 0.0F) {
                        flashAlphaA -= 0.05F;
                    }
                    if (flashAlphaB > 0.0F) {
                        flashAlphaB -= 0.05F;
                    }

                    if (tapTimer > 0.0F) {
                        tapTimer -= 0.05F;
                    } else {
                        tapCount = 0;
                    }
                    if (errorTimer > 0.0F) {
                        errorTimer -= 0.05F;
                    }
                    if (messageTimer > 0.0F) {
                        messageTimer -= 0.05F;
                    }

                    hud.update();
                    break;
                }

                // A pending load with flags 0 drops every image and reloads those for unlocked
                // nodes and found items, then play goes back to state 0.
                if (state == STATE_ACTIVE) {
                    if (flags == 0) {
                        releaseImages();
                        Enumeration enumeration1 = nodesByName.elements();
                        while (enumeration1.hasMoreElements()) {
                            SpriteData spriteData = (SpriteData) enumeration1.nextElement();
                            if (spriteData.unlocked) {
                                getResources();
                                getResources();
                                spriteData.image = ImageLoader.load(spriteData.imagePath);
                                Log.trace();
                            }
                        }
                        for (Enumeration enumeration2 = nodesByName.elements(); enumeration2.hasMoreElements();) {
                            SpriteData spriteData1 = (SpriteData) enumeration2.nextElement();
                            ModelData modelData;
                            if (spriteData1 != null && spriteData1.image != null
                                    && (modelData = (ModelData) itemStates.get(spriteData1.id)).images[0] == null) {
                                Picture[] images = modelData.images;
                                getResources();
                                images[0] = ImageLoader.load(modelData.path);
                                Log.trace();
                            }
                        }

                        for (Enumeration enumeration3 = itemStates.elements(); enumeration3.hasMoreElements();) {
                            ModelData modelData1 = (ModelData) enumeration3.nextElement();
                            if (modelData1.found) {
                                if (modelData1.images[0] == null) {
                                    Picture[] images1 = modelData1.images;
                                    getResources();
                                    images1[0] = ImageLoader.load(modelData1.path);
                                    Log.trace();
                                } else {
                                    new StringBuffer("image not null: ").append(modelData1.path);
                                    Log.trace();
                                }
                            }
                        }

                    } else {
                        switch (flags) {
                            case 13:
                                menuScreen.load(this);
                                break;
                            default:
                                break;
                        }
                    }
                    state = 0;
                    break;
                }
                if (state == STATE_DONE) {
                    state--;
                }
                break;

            default:
                break;
        }

        if (state2 != nextState) {
            state2 = nextState;
        }
    }

    /**
     * Touch kinds: 2 is a drag, 1 a press, 4 a release. Nothing is handled before setup ends.
     */
    public final boolean handleEvent(TouchPoint touch) {
        if (!initialized) {
            return false;
        }
        int x = (int) touch.posX;
        int y = (int) touch.posY;
        if (touch.kind == 2) {
            // A drag that follows a release is first treated as a new press.
            if (pointerDown) {
                pointerDown = false;
                pressAt(x, y);
                return true;
            }
            // currentScene is dereferenced before its null check here; the scene's own drag
            // handling comes before scrolling.
            if (initialized && overlay == null && !currentScene.onPointerDragged(x, y)) {
                touchX = x;
                touchY = y;
                if (draggedItem == null && currentScene != null) {
                    currentScene.onScroll(x, y);
                }
            }
            return true;
        }
        if (touch.kind == 1) {
            pointerDown = false;
            pressAt(x, y);
            return true;
        }
        if (touch.kind == 4) {
            pointerDown = true;
            releaseAt(x, y);
            return true;
        }
        return false;
    }

    /**
     * Order of key handling: menu, then toolbar, then current scene, then the clear key as a hint
     * tap. Scene.activeCount switches focus between the toolbar (0) and the element screens (1).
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
                // Down only moves focus into one of the four element screens, but the key is used
                // up either way.
                if (currentScene == screenFour || currentScene == screenThree || currentScene == screenOne || currentScene == screenTwo) {
                    Scene.activeCount = 1;
                }
                return true;
            }
        }

        if (Scene.isClearKey(key) && screenId != 13) {
            // The clear key sends a tap 5 px inside the hint button's corner.
            int x = (int) (toolbar.hintButton.x + 5.0F);
            int y = (int) (toolbar.hintButton.y + 5.0F);
            toolbar.onTap(x, y);
            return true;
        }
        return false;
    }

    /**
     * Returns f held within [f1, f2]; f1 is expected to be no more than f2.
     */
    public static float clamp(float f, float f1, float f2) {
        if (f < f1) {
            return f1;
        }
        if (f > f2) {
            return f2;
        }
        return f;
    }

    public final int getScreenId() {
        return screenId;
    }

    /**
     * True when the name is a known node that is still locked and allowed under kids-safe. Empty
     * names give false; an unknown name throws.
     */
    private boolean isUnlockable(String s) {
        if (s.length() == 0) {
            return false;
        }
        SpriteData spriteData = findNode(s);
        if (spriteData.notForKids && kidsSafe) {
            return false;
        }
        return !spriteData.unlocked;
    }

    /**
     * Picks a random recipe with both inputs unlocked that would unlock at least one result. side
     * 1 selects its inputs on screen 4; any other side shows one of its results on screen 25. With
     * everything solved it opens the info screen instead.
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
            if (findNode(recipe.first).unlocked && findNode(recipe.second).unlocked && (
                    isUnlockable(recipe.result) || isUnlockable(recipe.secondResult) || isUnlockable(recipe.thirdResult))) {
                vector.addElement(recipe);
                // At most the first 10 fitting recipes are candidates.
                if (vector.size() >= 10) {
                    break;
                }
            }
        }

        if (vector.size() > 0) {
            Recipe hint;

            int last = vector.size() - 1;
            if (last > 0) {
                // nextInt(last) never picks the last candidate; with two candidates it always
                // picks the first.
                hint = (Recipe) vector.elementAt(Random2.nextInt(last));
            } else {
                hint = (Recipe) vector.elementAt(0);
            }

            if (side == 1) {
                screenFour.selectFirst(findNode(hint.first).id);
                screenFour.selectSecond(findNode(hint.second).id);
                switchScreen(4, false);
                message = FontUtils.getString(354);
                // The hint message stays for 3 s worth of frames (60 at 0.05 per frame) and blinks
                // for the first 0.5.
                errorTimer = 3.0F;
                messageTimer = 0.5F;
            } else {
                if (isUnlockable(hint.result)) {
                    messageScreen.setElement(hint.result);
                } else if (isUnlockable(hint.secondResult)) {
                    messageScreen.setElement(hint.secondResult);
                } else if (isUnlockable(hint.thirdResult)) {
                    messageScreen.setElement(hint.thirdResult);
                }
                switchScreen(25, false);
            }
            engine.play(10);
            toolbar.hintsUsed++;
        }
    }

    /**
     * foundCount counts found items; solvedCount counts unlocked nodes.
     */
    private void recount() {
        foundCount = 0;
        solvedCount = 0;

        for (Enumeration enumeration = itemStates.elements(); enumeration.hasMoreElements();) {
            ModelData modeldata = (ModelData) enumeration.nextElement();
            if (modeldata.found) {
                foundCount++;
            }
        }

        for (Enumeration enumeration1 = nodesByName.elements(); enumeration1.hasMoreElements();) {
            SpriteData spriteData = (SpriteData) enumeration1.nextElement();
            if (spriteData.unlocked) {
                solvedCount++;
            }
        }
    }

    public final void setScreen(int targetScreen) {
        switchScreen(targetScreen, false);
    }

    /**
     * Switches to the screen for id and starts the move between old and new layouts: screen 5 uses
     * the save dialog, every other id uses the arrange dialog. An unknown id keeps the current
     * scene but still sets screenId.
     */
    public final void switchScreen(int id, boolean forced) {
        if (id != screenId && currentScene != null && screenId == 13) {
            menuScreen.hide();
        }
        Scene scene = currentScene;
        try {
            // The current scene's groups and items are taken before switching so the arrange
            // dialog can move from them; any error leaves the lists partly filled.
            arrangeDialog.oldGroups.removeAllElements();
            scene.onSave(arrangeDialog.oldGroups);
            arrangeDialog.oldItems.removeAllElements();
            scene.onLoad(arrangeDialog.oldItems);
            for (int i = 0; i < arrangeDialog.oldItems.size(); i++) {
                ((SpriteNode) arrangeDialog.oldItems.elementAt(i)).matched = false;
                ((SpriteNode) arrangeDialog.oldItems.elementAt(i)).moving = true;
            }

        } catch (Exception exception) {
        }
        screenId = id;
        switch (id) {
            case 1:
                currentScene = screenOne;
                break;

            case 2:
                currentScene = screenTwo;
                break;

            case 3:
                currentScene = screenThree;
                break;

            case 4:
                currentScene = screenFour;
                break;

            case 5:
                currentScene = buttonRowScreen;
                break;

            case 6:
                currentScene = titleScreen;
                break;

            case 7:
                currentScene = dragListScreen;
                break;

            case 8:
                currentScene = textScene;
                break;

            case 9:
                currentScene = elementScreen;
                break;

            case 10:
                currentScene = listScreen;
                break;

            case 11:
                currentScene = storeScreen;
                break;

            case 12:
                currentScene = longTextScene;
                break;

            case 13:
                currentScene = blankScreen;
                menuScreen.show();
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
                currentScene = scrollScreen;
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
                currentScene = promoScreen;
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
        currentScene.onShow(id);

        if (id == 5) {
            overlay = saveDialog;
        } else {
            overlay = arrangeDialog;
            // The new scene's groups and items are taken the same way as the old ones.
            arrangeDialog.rowHeight = currentScene.getRowHeight();
            scene = currentScene;
            try {
                arrangeDialog.newGroups.removeAllElements();
                scene.onSave(arrangeDialog.newGroups);
                arrangeDialog.newItems.removeAllElements();
                scene.onLoad(arrangeDialog.newItems);
                for (int i3 = 0; i3 < arrangeDialog.newItems.size(); i3++) {
                    ((SpriteNode) arrangeDialog.newItems.elementAt(i3)).matched = false;
                    ((SpriteNode) arrangeDialog.newItems.elementAt(i3)).moving = true;
                }

            } catch (Exception exception1) {
            }
            arrangeDialog.finished = false;
            arrangeDialog.progress = 0.0F;
            arrangeDialog.movingGroups.removeAllElements();
            // Old groups are copied so the moving list can change them while the old list is
            // cleared.
            int size = arrangeDialog.oldGroups.size();
            for (int i2 = 0; i2 < size; i2++) {
                GroupNode groupnode = (GroupNode) arrangeDialog.oldGroups.elementAt(i2);
                GroupNode groupnode1 = new GroupNode(groupnode);
                arrangeDialog.movingGroups.addElement(groupnode1);
            }

            arrangeDialog.oldGroups.removeAllElements();
            // Each new group moves from a still-unmatched old group with the same model id over 5
            // steps, e.g. from x 0 to x 100 at dx 20; without a match it slides in from the nearer
            // side, from -48 or from playAreaWidth.
            while (!arrangeDialog.newGroups.isEmpty()) {
                GroupNode groupnode2 = (GroupNode) arrangeDialog.newGroups.elementAt(arrangeDialog.newGroups.size() - 1);
                arrangeDialog.newGroups.removeElementAt(arrangeDialog.newGroups.size() - 1);
                Vector vector = new Vector();
                for (int j1 = 0; j1 < arrangeDialog.movingGroups.size(); j1++) {
                    GroupNode groupnode3 = (GroupNode) arrangeDialog.movingGroups.elementAt(j1);
                    if (!groupnode3.moving && groupnode3.model.id.equals(groupnode2.model.id)) {
                        vector.addElement(groupnode3);
                    }
                }

                if (vector.size() > 0) {
                    GroupNode groupnode4 = (GroupNode) vector.elementAt(0);
                    groupnode4.moving = true;
                    groupnode4.dx = (groupnode2.x - groupnode4.x) / 5.0F;
                    groupnode4.dy = (groupnode2.y - groupnode4.y) / 5.0F;
                    groupnode4.dWidth = (groupnode2.width - groupnode4.width) / 5.0F;
                    groupnode4.dHeight = (groupnode2.height - groupnode4.height) / 5.0F;
                } else {
                    groupnode2.moving = true;
                    float startX = groupnode2.x;
                    groupnode2.x = startX < arrangeDialog.game.playAreaWidth / 2 ? -48.0F : arrangeDialog.game.playAreaWidth;
                    groupnode2.dx = (startX - groupnode2.x) / 5.0F;
                    groupnode2.dy = 0.0F;
                    groupnode2.dHeight = 0.0F;
                    groupnode2.dWidth = 0.0F;
                    GroupNode groupnode5 = new GroupNode(groupnode2);
                    arrangeDialog.movingGroups.addElement(groupnode5);
                }
            }
            // Old groups left unmatched slide out to the nearer side.
            for (int k1 = 0; k1 < arrangeDialog.movingGroups.size(); k1++) {
                GroupNode groupnode6 = (GroupNode) arrangeDialog.movingGroups.elementAt(k1);
                if (!groupnode6.moving) {
                    groupnode6.moving = true;
                    groupnode6.dx = ((groupnode6.x < arrangeDialog.game.playAreaWidth / 2 ? -48.0F : arrangeDialog.game.playAreaWidth) - groupnode6.x) / 5.0F;
                    groupnode6.dy = 0.0F;
                    groupnode6.dHeight = 0.0F;
                    groupnode6.dWidth = 0.0F;
                }
            }

            for (int l1 = 0; l1 < arrangeDialog.oldItems.size(); l1++) {
                SpriteNode spritenode = (SpriteNode) arrangeDialog.oldItems.elementAt(l1);
                if (!spritenode.matched) {
                    spritenode.moving = true;
                    for (int i5 = 0; i5 < arrangeDialog.newItems.size(); i5++) {
                        SpriteNode spritenode1 = (SpriteNode) arrangeDialog.newItems.elementAt(i5);
                        if (!spritenode1.matched) {
                            spritenode1.moving = true;
                            // Items at the same position and width with the same label stay put in
                            // both layouts.
                            if (spritenode.x == spritenode1.x && spritenode.y == spritenode1.y && spritenode.width == spritenode1.width && spritenode.element.label.equals(spritenode1.element.label)) {
                                spritenode.moving = false;
                                spritenode1.moving = false;
                                spritenode.matched = true;
                                spritenode1.matched = true;
                                break;
                            }
                        }
                    }
                }
            }

            if (arrangeDialog.movingGroups.size() == 0) {
                // With no moving groups the dialog starts a quarter of the way through.
                arrangeDialog.progress = 0.25F;
            }
        }
        hud.onScreenChanged();
        // The background is loaded once, on the first switch after bkgState is cleared.
        if (bkgState != 0) {
            getResources();
            getResources();
            backgroundImage = ImageLoader.load("interface/bkg.png");
        }
        bkgState = 0;
    }

    /**
     * Locks everything and unlocks the fixed starting set for episode ep (4, 115, 140 or 196
     * names); any other ep unlocks all and sets episode and level to 4. Then it recounts and
     * saves, which overwrites the stored progress.
     */
    public final void resetEpisode(int ep, boolean flag) {
        if (episode != ep) {
            needsReset = true;
            // Images are dropped only when the episode changes.
            releaseImages();
        }
        episode = ep;
        AlchemyData.clearAll();
        Enumeration enumeration;
        for (enumeration = nodesByName.elements(); enumeration.hasMoreElements();) {
            SpriteData spriteData = (SpriteData) enumeration.nextElement();
            spriteData.unlocked = false;
        }

        ModelData modeldata;
        for (enumeration = itemStates.elements(); enumeration.hasMoreElements();) {
            modeldata = (ModelData) enumeration.nextElement();
            modeldata.found = false;
            modeldata.newCount = 0;
        }

        if (ep == 1) {
            for (int i2 = 0; i2 < 4; i2++) {
                // Every starting name must be in nodesByName and have a ModelData.
                SpriteData spriteData1 = (SpriteData) nodesByName.get(resourceNames.episodeOne[i2]);
                spriteData1.unlocked = true;
                modeldata = (ModelData) itemStates.get(spriteData1.id);
                modeldata.found = true;
            }

            toolbar.hintsUsed = 0;
            toolbar.mistakes = 0;
        } else if (ep == 2) {
            for (int j2 = 0; j2 < 115; j2++) {
                SpriteData spriteData2 = (SpriteData) nodesByName.get(resourceNames.episodeTwo[j2]);
                spriteData2.unlocked = true;
                modeldata = (ModelData) itemStates.get(spriteData2.id);
                modeldata.found = true;
            }

        } else if (ep == 3) {
            for (int k2 = 0; k2 < 140; k2++) {
                SpriteData spriteData3 = (SpriteData) nodesByName.get(resourceNames.episodeThree[k2]);
                spriteData3.unlocked = true;
                modeldata = (ModelData) itemStates.get(spriteData3.id);
                modeldata.found = true;
            }

        } else if (ep == 4) {
            for (int l2 = 0; l2 < 196; l2++) {
                SpriteData spriteData4 = (SpriteData) nodesByName.get(resourceNames.episodeFour[l2]);
                spriteData4.unlocked = true;
                ModelData model3 = (ModelData) itemStates.get(spriteData4.id);
                model3.found = true;
            }

        } else {
            Log.trace();
            episode = 4;
            level = 4;
            gamesUnlocked = true;
            finishFlag = true;
            extraUnlocked = true;
            enumeration = nodesByName.elements();
            while (enumeration.hasMoreElements()) {
                SpriteData spriteData5 = (SpriteData) enumeration.nextElement();
                spriteData5.unlocked = true;
                ModelData model5 = (ModelData) itemStates.get(spriteData5.id);
                model5.found = true;
            }

        }
        countAll();
        countGroups();
        recount();
        // The avatar's history is cleared and saved after the new progress is written.
        saveProgress();
        Avatar avatar1 = avatar;
        avatar1.history.removeAllElements();
        avatar1.save();
        avatar1.newCount = 0;
        toolbar.reset();
        hud.counter = 0;
        alchemyData.refresh();
        new StringBuffer("ResetEpisode ").append(episode).toString();
        Log.trace();
    }

    /**
     * Loads progress or resets to episode 1, queues an image reload, recounts and goes to the
     * right stage screen.
     */
    public final void startGame() {
        needsReset = true;
        alchemyData.refresh();
        if (!loadProgress()) {
            resetEpisode(1, false);
        }
        // needsReset is set just above, so resetTimers always runs here.
        if (needsReset) {
            needsReset = false;
            resetTimers();
        }
        Log.trace();
        if (kidsSafe) {
            Log.trace();
        }
        countAll();
        countGroups();
        recount();
        advanceStage(false);
    }

    /**
     * Reads the saved progress: the count at key 78, then each element order at 82 + 4*i (82, 86,
     * 90, ...). Returns false when the count is 0 so the caller starts afresh.
     */
    private boolean loadProgress() {
        Options.getInstance();
        int count = Options.readInt(78, 0);
        if (count > 0) {
            Enumeration enumeration = nodesByName.elements();
            while (enumeration.hasMoreElements()) {
                SpriteData spriteData = (SpriteData) enumeration.nextElement();
                spriteData.unlocked = false;
                spriteData.changed = false;
            }

            ModelData model;
            for (Enumeration enumeration1 = itemStates.elements(); enumeration1.hasMoreElements();) {
                model = (ModelData) enumeration1.nextElement();
                model.found = false;
                model.newCount = 0;
            }

            for (int i = 0; i < count; i++) {
                int j = 82 + (i << 2);
                int k = Options.readInt(j, -1);
                String s = ElementCatalog.getInstance().nameAt(k);
                // Orders the catalog does not know give an empty name and are skipped.
                if (s.length() > 0) {
                    addNode(s, false);
                }
            }

            triggerFlashA = false;
            triggerFlashB = false;
            avatar.load();
            // Unlocked milestone nodes raise level and unlock games; the level is never lowered.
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
     * Writes the count, then each element order at 82 + 4*j, and commits.
     */
    public final void saveProgress() {
        Options.getInstance().open();
        int i = 0;
        Enumeration enumeration = nodesByName.elements();
        while (enumeration.hasMoreElements()) {
            SpriteData spriteData = (SpriteData) enumeration.nextElement();

            if (spriteData.unlocked && spriteData.label.length() > 0) {
                i++;
            }
        }
        // The count written takes in nodes with a negative order, while the loop below skips them,
        // so the two can differ.
        FontUtils.writeInt(i, 78);
        int j = 0;
        for (Enumeration enumeration1 = nodesByName.elements(); enumeration1.hasMoreElements();) {
            SpriteData spriteData1 = (SpriteData) enumeration1.nextElement();
            if (spriteData1.unlocked && spriteData1.label.length() > 0 && spriteData1.order >= 0) {
                int k = 82 + (j << 2);
                FontUtils.writeInt(spriteData1.order, k);
                j++;
            }
        }

        FontUtils.commit();
    }

    /**
     * A press: ignored while an overlay shows; the scene may take it unless it is in the 40 px
     * bottom bar. Otherwise it picks an item, and pressing a second item while one is selected
     * combines them.
     */
    private void pressAt(int x, int y) {
        if (!initialized) {
            return;
        }
        if (overlay != null) {
            return;
        }
        toolbar.onPress();
        if (y < screenHeight - 40 && currentScene.onPointerPressed(x, y)) {
            return;
        }
        draggedItem = currentScene != null ? currentScene.findItemAt(x, y) : null;
        if (dragTarget != null && draggedItem != null && draggedItem != dragTarget) {
            tryCombine(draggedItem, dragTarget, x, y);
            clearDragTarget();
            draggedItem.dragged = false;
            draggedItem = null;
        }

        touchX = x;
        touchY = y;
        dragStartX = x;
        dragStartY = y;
    }

    /**
     * A release: a drop near an item (within 14 px) combines with it, or selects the dragged item
     * when dropped on itself. Without a drag, the popup, menu, toolbar and then scene get the tap
     * in turn.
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
                SpriteNode closest = currentScene != null ? currentScene.findItemNear(x, y, 14) : null;
                if (closest != null) {
                    if (closest == draggedItem) {
                        if (dragTarget != null) {
                            if (closest == dragTarget) {
                                clearDragTarget();
                            } else {
                                tryCombine(closest, dragTarget, x, y);
                                clearDragTarget();
                            }
                        } else {
                            dragTarget = closest;
                            engine.play(1);
                        }
                    } else {
                        tryCombine(draggedItem, closest, x, y);
                        clearDragTarget();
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
        if (menuScreen.hasPopup()) {
            menuScreen.dismissPopup();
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
                currentScene.onTap(x, y);
                clearDragTarget();
                handled = true;
            } else {
                handled = false;
            }
        }

        // Every branch above sets handled to true except when the scene is null, so the swipe and
        // double-tap checks below are rarely reached.
        if (handled) {
            return;
        }

        try {
            int i = touchX - dragStartX;
            int j = touchY - dragStartY;
            float distance = i * i + j * j;
            // A drag longer than 100 px (10000 squared) that started on empty space goes back to
            // screen 1.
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
                tapTimer = 1.0F;
            }
        } catch (Exception exception2) {
            exception2.printStackTrace();
        }
    }

    /**
     * A tap is a press and a release at the same point.
     */
    public final void handleTouch(int x, int y) {
        pressAt(x, y);
        releaseAt(x, y);
    }

    private void clearDragTarget() {
        if (dragTarget != null) {
            dragTarget.selected = false;
            dragTarget = null;
        }
    }

    /**
     * True for known nodes allowed under kids-safe; unknown names give false.
     */
    private boolean isAccessible(String s) {
        SpriteData spriteData = findNode(s);
        if (spriteData == null) {
            return false;
        }
        if (spriteData.notForKids && kidsSafe) {
            return false;
        }
        return true;
    }

    /**
     * Looks for a recipe matching the two labels in either order whose first result is allowed. On
     * a match it applies the recipe and flies copies of both items along splines to the centre;
     * otherwise it shows the mismatch dialog and counts a mistake.
     */
    private boolean tryCombine(SpriteNode s, SpriteNode s1, int x, int y) {
        SpriteData spriteData = s.element;
        SpriteData spriteData1 = s1.element;

        for (int i = 0; i < rules.size(); i++) {
            Recipe recipe = (Recipe) rules.elementAt(i);
            if ((recipe.first.equals(spriteData.label) && recipe.second.equals(spriteData1.label) || recipe.second.equals(spriteData.label) && recipe.first.equals(spriteData1.label)) && isAccessible(recipe.result)) {
                applyRule(recipe);
                combineAnimation.items.removeAllElements();
                SpriteNode spritenode3 = new SpriteNode(s);
                SpriteNode spritenode4 = new SpriteNode(s1);
                combineAnimation.items.addElement(spritenode3);
                combineAnimation.items.addElement(spritenode4);
                combineAnimation.timer = 0.0F;
                combineAnimation.paths.removeAllElements();
                for (int j = 0; j < combineAnimation.items.size(); j++) {
                    SpriteNode spritenode = (SpriteNode) combineAnimation.items.elementAt(j);
                    spritenode.dragged = false;
                    spritenode.selected = false;

                    Spline spline = new Spline();
                    spline.addPoint(new Vec2(spritenode.x, spritenode.y));

                    // Each spline has two random midpoints inside the play area, kept 44 px from
                    // the right and bottom edges and offset 16 px below the top strip, then ends
                    // at the centre less half the 44 px item.
                    float f = Random2.nextInt(combineAnimation.game.playAreaWidth - 44);
                    float f1 = 16 + Random2.nextInt(combineAnimation.game.playAreaHeight - 44);
                    spline.addPoint(new Vec2(f, f1));

                    float f2 = Random2.nextInt(combineAnimation.game.playAreaWidth - 44);
                    float f3 = 16 + Random2.nextInt(combineAnimation.game.playAreaHeight - 44);
                    spline.addPoint(new Vec2(f2, f3));

                    float f4 = combineAnimation.game.screenWidth / 2 - 22;
                    float f5 = combineAnimation.game.screenHeight / 2 - 22;
                    spline.addPoint(new Vec2(f4, f5));

                    combineAnimation.paths.addElement(spline);
                }

                overlay = combineAnimation;
                engine.play(3);
                return true;
            }
        }

        mismatchDialog.first = s;
        mismatchDialog.second = s1;
        mismatchDialog.rowHeight = currentScene.getRowHeight();
        mismatchDialog.progress = 0.0F;
        overlay = mismatchDialog;
        engine.play(10);

        toolbar.mistakes++;
        return false;
    }

    /**
     * Unlocks each non-empty result, loads its images, shows the results on screen 5, records the
     * recipe in the avatar history and saves progress.
     */
    public final void applyRule(Recipe recipe) {
        titleScreen.results.removeAllElements();

        if (recipe.result.length() > 0) {
            Vector vector = titleScreen.results;
            String s = recipe.result;
            vector.addElement(new SpriteNode(addNode(s, true)));
            findNode(recipe.result).useCount++;

            loadNodeImages(recipe.result);
        }

        if (recipe.secondResult.length() > 0) {
            Vector vector1 = titleScreen.results;
            String s1 = recipe.secondResult;
            vector1.addElement(new SpriteNode(addNode(s1, true)));
            loadNodeImages(recipe.secondResult);
        }

        if (recipe.thirdResult.length() > 0) {
            Vector vector2 = titleScreen.results;
            String s2 = recipe.thirdResult;
            vector2.addElement(new SpriteNode(addNode(s2, true)));
            loadNodeImages(recipe.thirdResult);
        }

        titleScreen.recipe = new Recipe(recipe);
        buttonRowScreen.results = copyVector(titleScreen.results);
        currentScene.getRowHeight();

        switchScreen(5, false);

        saveDialog.progress = 0.0F;

        if (!recipe.hidden) {
            Avatar avatar1 = avatar;
            Recipe recipe2;
            // The inputs are compared by reference, so a repeat of the last recipe is skipped only
            // when it shares the same String objects.
            if (avatar1.history.size() <= 0 || (recipe2 = (Recipe) avatar1.history.elementAt(avatar1.history.size() - 1)).first != recipe.first || recipe2.second != recipe.second) {
                avatar1.history.addElement(recipe);
                // History keeps only the newest 100 recipes.
                while (avatar1.history.size() > 100) {
                    avatar1.history.removeElementAt(0);
                }
                avatar1.save();
                avatar1.newCount++;
            }
        }

        recount();
        saveProgress();
        toolbar.onCombined(recipe);
    }

    /**
     * A shallow copy: the elements are shared, not cloned.
     */
    private static Vector copyVector(Vector vector) {
        if (vector == null) {
            return null;
        }
        Vector vector1 = new Vector();
        for (Enumeration enumeration = vector.elements(); enumeration.hasMoreElements(); ) {
            Object obj = enumeration.nextElement();
            vector1.addElement(obj);
        }

        return vector1;
    }

    /**
     * Unlocks the named node and marks its item found; it throws if the name is unknown. isNew and
     * changed tell whether this is the first unlock, and newCount goes up only for new unlocks
     * made by play (flag true).
     */
    private SpriteData addNode(String s, boolean flag) {
        SpriteData spriteData = findNode(s);
        boolean wasLocked = !spriteData.unlocked;

        itemStates.get(spriteData.id);
        ModelData modeldata = (ModelData) itemStates.get(spriteData.id);
        modeldata.isNew = !modeldata.found;
        spriteData.unlocked = true;
        spriteData.changed = wasLocked;
        modeldata = (ModelData) itemStates.get(spriteData.id);
        modeldata.found = true;

        if (wasLocked && flag) {
            modeldata = (ModelData) itemStates.get(spriteData.id);
            modeldata.newCount++;
        }
        return spriteData;
    }

    public static int getDefaultLevel() {
        return 14;
    }

    /**
     * Null on either side counts as equal.
     */
    private static int compareNames(String s1, String s2) {
        if (s1 == null || s2 == null) {
            return 0;
        }
        return s1.toLowerCase().compareTo(s2.toLowerCase());
    }

    /**
     * Goes to the screen for the current progress: the teaser at exactly 4, a stage unlock at 100,
     * 140 (133 kids-safe) or 196 (176 kids-safe) when its milestone node is still locked, the info
     * screen when all is solved and nextEpisode is set, otherwise screen 1.
     */
    public final void advanceStage(boolean nextEpisode) {
        checkLicenseFlag();
        if (solvedCount == 4) {
            switchScreen(14, false);
        } else if (solvedCount >= 100 && !findNode("Void").unlocked) {
            stageKind = 1;
            switchScreen(15, false);
            toolbar.showUnlock(2);
        } else if ((solvedCount >= 140 && !kidsSafe || solvedCount >= 133 && kidsSafe) && !findNode("Commandments").unlocked) {
            stageKind = 2;
            switchScreen(16, false);
            toolbar.showUnlock(3);
        } else if ((solvedCount >= 196 && !kidsSafe || solvedCount >= 176 && kidsSafe) && !findNode("Magic").unlocked) {
            stageKind = 3;
            switchScreen(17, false);
            toolbar.showUnlock(4);
        } else if (solvedCount == countAll() && nextEpisode) {
            stageKind = 4;
            switchScreen(22, false);
            Log.trace();
        } else {
            switchScreen(1, false);
        }

        if (findNode("Games").unlocked) {
            gamesUnlocked = true;
        }

        if (solvedCount == countAll()) {
            finishFlag = true;
            stageKind = 4;
            stats.markFinished();
        }
    }

    public final boolean resumeGame() {
        checkLicenseFlag();
        return false;
    }

    /**
     * Also caches the result in unlockedCount for the header.
     */
    private int countGroups() {
        int count = 0;
        for (Enumeration enumeration = itemStates.elements(); enumeration.hasMoreElements();) {
            ModelData modeldata = (ModelData) enumeration.nextElement();
            if (modeldata.isAvailable()) {
                count++;
            }
        }
        unlockedCount = count;
        return count;
    }

    /**
     * Also caches the result in totalCount for the header.
     */
    public final int countAll() {
        int count = 0;
        for (Enumeration enumeration = nodesByName.elements(); enumeration.hasMoreElements();) {
            SpriteData spriteData = (SpriteData) enumeration.nextElement();
            if (spriteData.isAvailable()) {
                count++;
            }
        }
        totalCount = count;
        return count;
    }

    public final void drawHud(Graphics graphics) {
        float f = screenWidth / 2 - eyeIcon.width() / 2.0F;
        eyeIcon.width();
        eyeIcon.width();
        float f1 = newElementIcon.width();
        float f2 = newElementIcon.height();
        newElementIcon.setPivot(f1 / 2.0F, f2 / 2.0F);
        newElementIcon.setRotation(spinAngle);
        // The rotation is reset before drawing, so the icon is never drawn turned.
        newElementIcon.setRotation(0.0F);
        spinAngle += 1.0F;
        eyeIcon.draw(graphics, f, 50.0F);
    }

    public final void openStore() {
        FontUtils.openUrl("http://store.ovi.mobi");
    }

    public static void logMessage(String s) {
        Log.trace();
    }

    public static void noOp2() {
    }

    public static void openUrl(String s) {
        FontUtils.openUrl(s);
    }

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
     * Queues a full image reload: the next frame drops STATE_DONE to the load state with flags 0.
     */
    public final void resetTimers() {
        flags = 0;
        state = STATE_DONE;
    }

    /**
     * Drops node and item images so the next load reloads only what is needed.
     */
    private void releaseImages() {
        Enumeration enumeration = nodesByName.elements();
        while (enumeration.hasMoreElements()) {
            SpriteData spriteData = (SpriteData) enumeration.nextElement();
            if (spriteData.image != null) {
                getResources();
                spriteData.image = null;
            }
        }

        for (Enumeration enumeration1 = itemStates.elements(); enumeration1.hasMoreElements();) {
            ModelData modeldata = (ModelData) enumeration1.nextElement();
            if (modeldata.images[0] != null) {
                getResources();
                modeldata.images[0] = null;
            }
        }
    }

    /**
     * Loads any missing images for one node and its item; unknown names do nothing.
     */
    public final void loadNodeImages(String s) {
        SpriteData spriteData = findNode(s);
        if (spriteData == null) {
            return;
        }
        if (spriteData.image == null) {
            getResources();
            getResources();
            spriteData.image = ImageLoader.loadDirect(spriteData.imagePath);
        }
        ModelData modeldata = (ModelData) itemStates.get(spriteData.id);
        if (modeldata != null && modeldata.images[0] == null) {
            Picture[] images = modeldata.images;
            getResources();
            images[0] = ImageLoader.loadDirect(modeldata.path);
        }
    }

    public static boolean checkLicenseFlag() {
        Options.getInstance();
        Options.readBoolean(0, false);
        return false;
    }

    public final void openItem(int index) {
        Listing listing = (Listing) menuItems.elementAt(index);
        purchaseItem(listing.id);
    }

    public static void noOp() {
    }

    public final SpriteData findNode(String s) {
        return (SpriteData) nodesByName.get(s);
    }

    public final ModelData findItem(String s) {
        return (ModelData) itemStates.get(s);
    }

    /**
     * Always returns false, so the purchase and restore calls above it never run.
     */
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
