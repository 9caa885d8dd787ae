/*
 * Runs a full-screen touch game on a MIDP canvas. The loop in run advances a numbered screen state
 * about every 60 ms and repaints; paint draws whatever that state and the shared fields describe,
 * and the pointer callbacks change the same fields. setState is the entry into most screens: it
 * loads each screen's images only when they are missing and, for a new round, resets positions and
 * falls through into loading the level's sprite frames with their per-frame offsets from binary
 * resource files. During play the player, one lead ox, two roaming oxen, a stone and a coconut
 * move toward smaller x through a world 1024 views wide, and the camera follows the player. A
 * round is won after three rides run out their timer and lost when balance or time reach zero;
 * releaseResources drops the menu's images, and setState(1) rebuilds them when the menu is next
 * entered.
 */
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Extends the MIDP Canvas for drawing and touch input, and implements Runnable so the same object
 * is the body of the game loop; every piece of game state is a field read by both the loop and the
 * event callbacks.
 */
public final class GameCanvas extends Canvas implements Runnable {

    /**
     * Receives the sound, vibration and exit calls made from the loop and the touch handlers.
     */
    private JalliKatuMidlet midlet;
    /**
     * The loop in run keeps going only while the thread executing it is the one stored here, so
     * assigning another value to this field ends the loop after its current pass.
     */
    Thread thread;
    /**
     * One shared generator for spawn chances, movement jitter, catch and fall outcomes, and the
     * slider's drift direction.
     */
    private Random random;
    /**
     * Holds the start time of a pass in milliseconds, then is overwritten with the elapsed time so
     * run can sleep out the rest of the 60 ms frame.
     */
    private long lastFrameTime;
    /**
     * Incremented once per loop pass and zeroed by setState and by many transitions, so it
     * measures frames spent in the current screen or sub-step; the 60-frame splash, the 10-, 20-
     * and 50-frame guards against early taps, the 40-frame pause and the timeLeft tick all read
     * it.
     */
    private int frameCounter;
    /**
     * Width in pixels of the filled part of the 200-pixel loading bar; the state 4 setup raises it
     * in steps and reaches 200 when every level asset has loaded.
     */
    int loadProgress;
    /**
     * Current screen: 0 splash, 1 menu, 2 play, 3 touch to start, 4 touch to continue, 6 end
     * popup, 7 pause after a ride, 8 options, 9 help, 10 about; run, paint and the pointer
     * handlers all switch on it.
     */
    int state;
    /**
     * The screen size comes from the device, while the view is fixed at 640 by 360; the camera,
     * the world and most layout use the view size, and some buttons and overlays are placed
     * against the screen size instead.
     */
    private int screenWidth, screenHeight, viewWidth, viewHeight;
    /**
     * The world is 640 << 10 = 655360 pixels wide, 1024 views side by side, and exactly one view
     * high; a round starts near its right end and play moves toward x = 0.
     */
    private int worldWidth, worldHeight;
    /**
     * Top-left corner of the visible window in world coordinates, recomputed by updateCamera from
     * the player's position.
     */
    private int cameraX, cameraY;
    /**
     * Round time, counted down one unit every 16 frames from 180; paint also uses it as the pixel
     * width of the time bar's fill.
     */
    private int timeLeft;
    /**
     * Large bold system font for the loading text and the congratulation box; its stringWidth and
     * getHeight are used to centre that text.
     */
    private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
    private Image logoImage;
    private Image splashImage;
    Image cornerStoneImage;
    private Image aboutImage, helpLogoImage;
    /**
     * Menu buttons are built by setState(1) and dropped by releaseResources; continueButton being
     * null is the signal that the whole set must be built again.
     */
    private Button continueButton, playButton, optionButton, helpButton, aboutButton, exitButton;
    private Button helpPanel, homeButton;
    private Button soundOnButton, soundOffButton, vibrateOnButton, vibrateOffButton;
    private Image helpTextImage, helpBgImage, upArrowImage, downArrowImage;
    /**
     * Chooses between two menu layouts in setState(1): six buttons with continue at the top
     * starting at y 48, or five starting at y 74; paint and pointerPressed also show and test the
     * continue button only when it is true.
     */
    public boolean canContinue;
    /**
     * Toggled on the options screen, where paint shows the on button or the off button for each
     * flag and pointerReleased flips the flag whose shown button was released.
     */
    public boolean soundOn = true;
    public boolean vibrateOn = true;
    /**
     * Left edge of the foreground tile pair, recomputed in every paint as cameraX rounded down to
     * a multiple of viewWidth.
     */
    private int tileOffsetX;
    /**
     * Screen-space offset of the far background layer, advanced by scrollBackground and kept in
     * the range 0 to viewWidth - 1.
     */
    private int bgOffset;
    Image bgTile2, bgTile1;
    private Image nameImage;
    Image touchToStartImage, endResultImage, touchToContinueImage;
    Image popUpImage;
    Button backButton, rightButton;
    Button playAgainButton, menuButton;
    /**
     * Indexed [variant][0 run or 1 jump][frame], ten frames each; variant 0 is used by the lead ox
     * and variants 1 and 2 by the two roaming oxen, as set up in setState(3).
     */
    Image[][][] oxFrames;
    /**
     * A single lead ox record; once its originX is half a view or less, run sets balance to 0 and
     * the round ends in a loss on the same pass.
     */
    private StageInfo[] headOx;
    /**
     * Two roaming oxen that appear ahead of or behind the player and can be caught or can run the
     * player down; state -1 marks one as inactive or as the one being ridden.
     */
    private StageInfo[] oxen;
    /**
     * Spawn cooldown shared by the oxen: it grows while roaming oxen are inactive or trailing
     * beyond the view's right edge, and a spawn attempt is made once it passes 90; the lead ox
     * returns only after it passes 100.
     */
    private int oxTimer;
    /**
     * Player animations indexed by playerState 0 to 10, each with its own frame count; playerState
     * 11 plays slot 10 in reverse.
     */
    Image[][] animFrames;
    /**
     * One shadow image per run frame, indexed by the same animFrame and drawn only while the
     * player runs.
     */
    Image[] shadowFrames;
    /**
     * 0 getting ready, 1 run, 2 and 4 catching, 3 and 5 riding, 6, 7 and 9 falls, 8 get up, 10 and
     * 11 the two moves started by an upward swipe; each value below 11 also selects the animFrames
     * slot whose frames were loaded from the matching resource folder.
     */
    private byte playerState;
    /**
     * Base leftward movement per frame: swipes and releases add 2 while it is below 40, so it can
     * reach 41, and it decays by 1 every other frame back to 5 once speedBoostTimer is 0.
     */
    private byte speed = 5;
    /**
     * Health from 0 to 100 and also the pixel width of the health bar's clip; each fall costs 5 to
     * 10 and each coconut gives back 5, capped at 100.
     */
    private byte balance = 100;
    /**
     * -1 when no ox is being caught or ridden, 0 when it is the lead ox and 1 when it is a roaming
     * ox; activeOxIndex is the index into headOx or oxen respectively.
     */
    private byte activeOxType = -1;
    private byte activeOxIndex;
    /**
     * World coordinates of the player's anchor; frames are drawn offset from it, and y =
     * (viewHeight >> 1) + 30 = 210 is the ground lane most states return the player to.
     */
    private int playerX;
    private int playerY;
    /**
     * Frame index into animFrames[playerState]; while riding it also indexes the ridden ox's run
     * frames, which lines up because both riding animations and every ox run have 10 frames.
     */
    private int animFrame;
    /**
     * While loading is true, touches are ignored, play does not advance and a loading bar is
     * drawn; loadingFullscreen switches the menu's bar from a strip over the menu picture to a
     * white full-screen bar.
     */
    private boolean loading;
    private boolean loadingFullscreen;
    /**
     * Set by a menu release and consumed by the next pass of run in state 1, which starts the
     * matching loader thread; every touch is ignored while either flag is set.
     */
    private boolean continueRequested;
    private boolean newGameRequested;
    /**
     * Frames left before speed starts to decay; each qualifying leftward drag sets it to 20, about
     * 1.2 s.
     */
    private byte speedBoostTimer;
    private Image playerHealthIcon;
    private Image playerHealthBar;
    private Image balanceBar;
    private Image balanceSlider;
    /**
     * Slider position in pixels from the balance bar's left edge; the rider falls once it is
     * within 28 px of the left end or within 28 px plus the slider's width of the right end.
     */
    private int sliderX;
    private int sliderDirection;
    /**
     * Ride countdown starting at 172; paint shortens the green strip under the balance bar by 86 -
     * roundTimer / 2 pixels as it runs down.
     */
    private int roundTimer;
    /**
     * 0 while no finger is down; a press sets it to 1 and each riding frame counts it up to at
     * most 10, and the slider does not drift while it is between 1 and 5.
     */
    private byte touchHeld;
    /**
     * The stone is hidden while its x is beyond the view's right edge, where setState(3) parks it;
     * spawning moves it ahead of the player past the view's left edge.
     */
    private int stoneX;
    private int stoneY;
    private Image stoneImage;
    /**
     * The coconut follows the same rule as the stone: hidden and available for spawning while
     * right of the view, drawn, animated and collectable once left of the view's right edge.
     */
    private int coconutX;
    private int coconutY;
    private byte coconutFrame;
    private Image[] coconutImages;
    private Image timeBarImage0;
    private Image timeBarImage1;
    /**
     * Rides completed in the current round; the third ends the round with the end popup, earlier
     * ones show the pause box.
     */
    private byte tamedCount;
    /**
     * Bit mask of 1 to 3 applied to frameCounter; roundTimer ticks only when the masked bits are
     * zero, so a ride lasts 344 frames for masks 1 and 2 and 688 frames for mask 3.
     */
    private byte slideRate;
    /**
     * Per player animation, animOffsets holds a reference width and height whose halves centre the
     * frames on the anchor, and animDx and animDy add each frame's own shift; all three are read
     * from the animation's data file.
     */
    int[][] animOffsets;
    int[][] animDx;
    int[][] animDy;
    /**
     * The same placement data for the oxen, indexed [variant][run or jump] and then by frame or by
     * width and height.
     */
    int[][][] oxOffsets;
    int[][][] oxDx;
    int[][][] oxDy;
    /**
     * Where the current touch began, kept only when the press came while the player was running;
     * every other press stores -1, so the tap and swipe tests in pointerReleased and
     * pointerDragged do not fire.
     */
    private int pressX;
    private int pressY;

    /**
     * Sets up the screen and the fixed view and world sizes, loads the two splash images and
     * starts in state 0; the loop itself runs on whatever thread is stored in thread.
     */
    public GameCanvas(JalliKatuMidlet midlet) {
        super();
        this.midlet = midlet;
        // Full-screen mode is switched on before getWidth and getHeight are read, so the stored
        // screen size is the area available in that mode.
        setFullScreenMode(true);
        random = new Random();
        screenWidth = getWidth();
        screenHeight = getHeight();
        viewWidth = 640;
        viewHeight = 360;
        // 640 << 10 = 655360; the world is far wider than a round's timer lets the player cover,
        // and a round begins at its right end.
        worldWidth = viewWidth << 10;
        worldHeight = viewHeight;
        // If either image fails to load, the field stays null and the error is only printed; paint
        // in state 0 skips the logo when it is null.
        try {
            logoImage = Image.createImage("/res/nextwavelogo.png");
            splashImage = Image.createImage("/res/splash.jpg");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The splash lasts until run counts 60 frames and calls setState(1).
        state = 0;
    }

    /**
     * Starts a MemoryReleaseThread built with this canvas; each caller sets loadProgress to 0 and
     * loading to true first, so the bar shows from zero and touches and play stop while the thread
     * runs.
     */
    private void startLoader() {
        new MemoryReleaseThread(this).start();
    }

    /**
     * Switches screens: zeroes frameCounter, prepares the target screen's buttons and images,
     * creating them only when missing, and assigns state at the end so run and paint switch to the
     * new screen only after its setup code has run. State 3 resets a round and falls through into
     * state 4's one-time load of level assets, which runs on the calling thread and can take a
     * while.
     */
    private void setState(int newState) {
        frameCounter = 0;
        switch (newState) {
            case 1:
                // Entering the menu stops any sound that was playing.
                midlet.stopSound();
                // continueButton doubles as the marker that the menu's buttons and images exist;
                // releaseResources nulls it, so the whole set is rebuilt after returning from a
                // game.
                if (continueButton == null) {
                    continueButton = new Button(0, 0, "/res/continue0.png", "/res/continue1.png");
                    playButton = new Button(0, 0, "/res/play0.png", "/res/play1.png");
                    optionButton = new Button(0, 0, "/res/option0.png", "/res/option1.png");
                    helpButton = new Button(0, 0, "/res/help0.png", "/res/help1.png");
                    aboutButton = new Button(0, 0, "/res/about0.png", "/res/about1.png");
                    exitButton = new Button(0, 0, "/res/exit0.png", "/res/exit1.png");
                    homeButton = new Button(screenWidth - 53, screenHeight - 53, "/res/homeIcon0.png", "/res/homeIcon1.png");
                    try {
                        splashImage = Image.createImage("/res/menuBg.jpg");
                        nameImage = Image.createImage("/res/name0.png");
                        cornerStoneImage = Image.createImage("/res/stone1.png");
                    } catch (Exception e) {
                    }
                }
                if (canContinue) {
                    // Each button is centred in a 263-pixel column at the view's right edge, rows
                    // 51 px apart; a 163-pixel button lands at x = 640 - 263 + 50 = 427, and the
                    // six rows start at y 48, 99, 150, 201, 252 and 303.
                    continueButton.setPosition(viewWidth - 263 + ((263 - continueButton.width) >> 1), 48);
                    playButton.setPosition(viewWidth - 263 + ((263 - playButton.width) >> 1), continueButton.posY + 51);
                    optionButton.setPosition(viewWidth - 263 + ((263 - optionButton.width) >> 1), playButton.posY + 51);
                    helpButton.setPosition(viewWidth - 263 + ((263 - helpButton.width) >> 1), optionButton.posY + 51);
                    aboutButton.setPosition(viewWidth - 263 + ((263 - aboutButton.width) >> 1), helpButton.posY + 51);
                    exitButton.setPosition(viewWidth - 263 + ((263 - exitButton.width) >> 1), aboutButton.posY + 51);
                } else {
                    // Without the continue button the five remaining rows start lower, at y 74,
                    // 125, 176, 227 and 278.
                    playButton.setPosition(viewWidth - 263 + ((263 - playButton.width) >> 1), 74);
                    optionButton.setPosition(viewWidth - 263 + ((263 - optionButton.width) >> 1), playButton.posY + 51);
                    helpButton.setPosition(viewWidth - 263 + ((263 - helpButton.width) >> 1), optionButton.posY + 51);
                    aboutButton.setPosition(viewWidth - 263 + ((263 - aboutButton.width) >> 1), helpButton.posY + 51);
                    exitButton.setPosition(viewWidth - 263 + ((263 - exitButton.width) >> 1), aboutButton.posY + 51);
                }
                // The splash logo is drawn only in state 0, so its image is dropped when the menu
                // is first entered.
                logoImage = null;
                // On the menu, options, help and about screens the home button sits in the
                // bottom-right corner, at (587, 307) in the 640 by 360 view.
                homeButton.setPosition(viewWidth - 53, viewHeight - 53);
                break;
            case 3:
                // Clears button state left from the previous ride; the ride buttons are only
                // created by the state 4 load, so they are still null before the first round.
                if (backButton != null) {
                    backButton.state = 0;
                    rightButton.state = 0;
                }
                // The three ox records are made once and reused by every later round; the variant
                // chosen here decides which frame set each ox draws with.
                if (headOx == null) {
                    headOx = new StageInfo[1];
                    for (byte i = 0; i < headOx.length; i++) {
                        headOx[i] = new StageInfo();
                        headOx[i].variant = 0;
                    }
                    oxen = new StageInfo[2];
                    for (byte i = 0; i < oxen.length; i++) {
                        oxen[i] = new StageInfo();
                        oxen[i].variant = (byte) (i + 1);
                    }
                }
                // Each new round starts with no rides done; play again goes through here as well.
                tamedCount = 0;
                // The lead ox starts half a view in from the world's right end, at x 655040, on
                // the middle line y 180, already in its run state with frame 3.
                for (byte i = 0; i < headOx.length; i++) {
                    headOx[i].originX = worldWidth - (viewWidth >> 1);
                    headOx[0].originY = viewHeight >> 1;
                    headOx[0].frame = 3;
                    headOx[0].state = 0;
                }
                // Roaming oxen start inactive at the world's right edge; run skips any ox whose
                // originX is half a view or less, so this value must stay above that.
                for (byte i = 0; i < oxen.length; i++) {
                    oxen[i].originX = worldWidth;
                    oxen[i].state = -1;
                }
                // No ox is being caught or ridden at the start of a round.
                activeOxType = -1;
                // The player starts 100 px from the world's right end, at x 655260, on the ground
                // lane y 210; updateCamera then sets cameraX to 655360 - 640 = 654720 and cameraY
                // to 0.
                playerX = worldWidth - 100;
                playerY = (viewHeight >> 1) + 30;
                timeLeft = 180;
                roundTimer = 172;
                // Placing the stone and coconut 100 px past the world's right end hides them,
                // because they are drawn and tested only when left of the view's right edge, and
                // makes both eligible for the next spawn roll.
                stoneX = worldWidth + 100;
                coconutX = worldWidth + 100;
                bgOffset = 0;
                // The stone's y stays at 260 for the whole round; spawning only ever changes its
                // x.
                stoneY = playerY + 50;
                animFrame = 0;
                balance = 100;
                oxen[0].state = -1;
                updateCamera();
                // falls through: the level assets are loaded on first use
            case 4:
                // bgTile2 being non-null marks the level assets as loaded, so later rounds and
                // continues skip this block; any exception stops the remaining loads at that point
                // and is only printed.
                if (bgTile2 == null) {
                    try {
                        bgTile1 = Image.createImage("/res/bg1.jpg");
                        bgTile2 = Image.createImage("/res/bg2.png");
                        touchToContinueImage = Image.createImage("/res/touchToContinue.png");
                        touchToStartImage = Image.createImage("/res/touchToStart.png");
                        // loadProgress is the pixel width of the bar's fill, so the values set
                        // along the way show how far the load has got out of 200.
                        loadProgress = 10;
                        // Three ox variants, each with a run and a jump animation of ten frames,
                        // and matching arrays for per-frame shifts and the two reference sizes.
                        oxFrames = new Image[3][2][];
                        oxDx = new int[3][2][];
                        oxDy = new int[3][2][];
                        oxOffsets = new int[3][2][];
                        for (byte variant = 0; variant < oxFrames.length; variant++) {
                            oxFrames[variant][0] = new Image[10];
                            oxDx[variant][0] = new int[oxFrames[variant][0].length];
                            oxDy[variant][0] = new int[oxFrames[variant][0].length];
                            oxOffsets[variant][0] = new int[2];
                            // Each data file is read with DataInputStream as two big-endian ints,
                            // dx then dy, per frame, followed by two ints for the reference width
                            // and height; the frame count used here must match the file or every
                            // later value is read out of place.
                            InputStream oxRunResource = getClass().getResourceAsStream("/res/ox" + variant + " run/ox" + variant + " run.txt");
                            DataInputStream oxRunData = new DataInputStream(oxRunResource);
                            for (byte f = 0; f < oxFrames[variant][0].length; f++) {
                                oxFrames[variant][0][f] = Image.createImage("/res/ox" + variant + " run/" + f + ".png");
                                oxDx[variant][0][f] = oxRunData.readInt();
                                oxDy[variant][0][f] = oxRunData.readInt();
                            }
                            oxOffsets[variant][0][0] = oxRunData.readInt();
                            oxOffsets[variant][0][1] = oxRunData.readInt();
                            oxRunData.close();
                            oxRunResource.close();
                            // The bar stays at 20 for all three variants and only moves on after
                            // the loop finishes.
                            loadProgress = 20;
                            oxFrames[variant][1] = new Image[10];
                            oxDx[variant][1] = new int[oxFrames[variant][1].length];
                            oxDy[variant][1] = new int[oxFrames[variant][1].length];
                            oxOffsets[variant][1] = new int[2];
                            InputStream oxJumpResource = getClass().getResourceAsStream("/res/ox" + variant + " jump/ox" + variant + " jump.txt");
                            DataInputStream oxJumpData = new DataInputStream(oxJumpResource);
                            for (byte f = 0; f < oxFrames[variant][1].length; f++) {
                                oxFrames[variant][1][f] = Image.createImage("/res/ox" + variant + " jump/" + f + ".png");
                                oxDx[variant][1][f] = oxJumpData.readInt();
                                oxDy[variant][1][f] = oxJumpData.readInt();
                            }
                            oxOffsets[variant][1][0] = oxJumpData.readInt();
                            oxOffsets[variant][1][1] = oxJumpData.readInt();
                            oxJumpData.close();
                            oxJumpResource.close();
                        }
                        loadProgress = 30;
                        // Eleven player animation slots, one per playerState 0 to 10; each slot's
                        // image and shift arrays are sized by that animation's frame count when it
                        // loads.
                        animFrames = new Image[11][];
                        animOffsets = new int[animFrames.length][2];
                        animDx = new int[animFrames.length][];
                        animDy = new int[animFrames.length][];
                        System.out.println("run");
                        loadProgress = 60;
                        // Slot 1 holds the 16 run frames; the shadow array gets the same length
                        // because paint indexes both with animFrame.
                        animFrames[1] = new Image[16];
                        animDx[1] = new int[animFrames[1].length];
                        animDy[1] = new int[animFrames[1].length];
                        InputStream runResource = getClass().getResourceAsStream("/res/run/run.txt");
                        DataInputStream runData = new DataInputStream(runResource);
                        // Shadows are loaded in the same loop as the run frames, one per frame.
                        shadowFrames = new Image[animFrames[1].length];
                        for (byte i = 0; i < animFrames[1].length; i++) {
                            animFrames[1][i] = Image.createImage("/res/run/" + i + ".png");
                            animDx[1][i] = runData.readInt();
                            animDy[1][i] = runData.readInt();
                            shadowFrames[i] = Image.createImage("/res/run/shadow_" + i + ".png");
                        }
                        animOffsets[1][0] = runData.readInt();
                        animOffsets[1][1] = runData.readInt();
                        runData.close();
                        runResource.close();
                        System.out.println("getting ready");
                        // Slot 0 holds the five getting-ready frames that the touch-to-start
                        // screen loops through.
                        animFrames[0] = new Image[5];
                        animDx[0] = new int[animFrames[0].length];
                        animDy[0] = new int[animFrames[0].length];
                        InputStream gettingReadyResource = getClass().getResourceAsStream("/res/getting ready/getting ready.txt");
                        DataInputStream gettingReadyData = new DataInputStream(gettingReadyResource);
                        for (byte i = 0; i < animFrames[0].length; i++) {
                            animFrames[0][i] = Image.createImage("/res/getting ready/" + i + ".png");
                            animDx[0][i] = gettingReadyData.readInt();
                            animDy[0][i] = gettingReadyData.readInt();
                        }
                        animOffsets[0][0] = gettingReadyData.readInt();
                        animOffsets[0][1] = gettingReadyData.readInt();
                        gettingReadyData.close();
                        gettingReadyResource.close();
                        System.out.println("catch horn");
                        loadProgress = 70;
                        // Slots 2 and 4 are the two seven-frame catching animations, and slots 3
                        // and 5 the matching ten-frame riding animations, for playerState 2 to 5.
                        animFrames[2] = new Image[7];
                        animDx[2] = new int[animFrames[2].length];
                        animDy[2] = new int[animFrames[2].length];
                        InputStream catchHornResource = getClass().getResourceAsStream("/res/catch horn/catch horn.txt");
                        DataInputStream catchHornData = new DataInputStream(catchHornResource);
                        for (byte i = 0; i < animFrames[2].length; i++) {
                            animFrames[2][i] = Image.createImage("/res/catch horn/" + i + ".png");
                            animDx[2][i] = catchHornData.readInt();
                            animDy[2][i] = catchHornData.readInt();
                        }
                        animOffsets[2][0] = catchHornData.readInt();
                        animOffsets[2][1] = catchHornData.readInt();
                        catchHornData.close();
                        catchHornResource.close();
                        System.out.println("run with horn");
                        loadProgress = 80;
                        animFrames[3] = new Image[10];
                        animDx[3] = new int[animFrames[3].length];
                        animDy[3] = new int[animFrames[3].length];
                        InputStream runHornResource = getClass().getResourceAsStream("/res/run with horn/run with horn.txt");
                        DataInputStream runHornData = new DataInputStream(runHornResource);
                        for (byte i = 0; i < animFrames[3].length; i++) {
                            animFrames[3][i] = Image.createImage("/res/run with horn/" + i + ".png");
                            animDx[3][i] = runHornData.readInt();
                            animDy[3][i] = runHornData.readInt();
                        }
                        animOffsets[3][0] = runHornData.readInt();
                        animOffsets[3][1] = runHornData.readInt();
                        runHornData.close();
                        runHornResource.close();
                        System.out.println("catch hump");
                        loadProgress = 90;
                        animFrames[4] = new Image[7];
                        animDx[4] = new int[animFrames[4].length];
                        animDy[4] = new int[animFrames[4].length];
                        InputStream catchHumpResource = getClass().getResourceAsStream("/res/catch hump/catch hump.txt");
                        DataInputStream catchHumpData = new DataInputStream(catchHumpResource);
                        for (byte i = 0; i < animFrames[4].length; i++) {
                            animFrames[4][i] = Image.createImage("/res/catch hump/" + i + ".png");
                            animDx[4][i] = catchHumpData.readInt();
                            animDy[4][i] = catchHumpData.readInt();
                        }
                        animOffsets[4][0] = catchHumpData.readInt();
                        animOffsets[4][1] = catchHumpData.readInt();
                        catchHumpData.close();
                        catchHumpResource.close();
                        System.out.println("run with hump");
                        loadProgress = 100;
                        animFrames[5] = new Image[10];
                        animDx[5] = new int[animFrames[5].length];
                        animDy[5] = new int[animFrames[5].length];
                        InputStream runHumpResource = getClass().getResourceAsStream("/res/run with hump/run with hump.txt");
                        DataInputStream runHumpData = new DataInputStream(runHumpResource);
                        for (byte i = 0; i < animFrames[5].length; i++) {
                            animFrames[5][i] = Image.createImage("/res/run with hump/" + i + ".png");
                            animDx[5][i] = runHumpData.readInt();
                            animDy[5][i] = runHumpData.readInt();
                        }
                        animOffsets[5][0] = runHumpData.readInt();
                        animOffsets[5][1] = runHumpData.readInt();
                        runHumpData.close();
                        runHumpResource.close();
                        System.out.println("fall down");
                        loadProgress = 110;
                        // Slots 6, 7 and 9 are the three fall animations for playerState 6, 7 and
                        // 9, and slot 8 the get-up that follows a state 6 fall.
                        animFrames[6] = new Image[11];
                        animDx[6] = new int[animFrames[6].length];
                        animDy[6] = new int[animFrames[6].length];
                        InputStream fallDownResource = getClass().getResourceAsStream("/res/fall down/fall down.txt");
                        DataInputStream fallDownData = new DataInputStream(fallDownResource);
                        for (byte i = 0; i < animFrames[6].length; i++) {
                            animFrames[6][i] = Image.createImage("/res/fall down/" + i + ".png");
                            animDx[6][i] = fallDownData.readInt();
                            animDy[6][i] = fallDownData.readInt();
                        }
                        animOffsets[6][0] = fallDownData.readInt();
                        animOffsets[6][1] = fallDownData.readInt();
                        fallDownData.close();
                        fallDownResource.close();
                        System.out.println("sky fall down");
                        loadProgress = 120;
                        animFrames[7] = new Image[11];
                        animDx[7] = new int[animFrames[7].length];
                        animDy[7] = new int[animFrames[7].length];
                        InputStream skyFallDownResource = getClass().getResourceAsStream("/res/sky fall down/sky fall down.txt");
                        DataInputStream skyFallDownData = new DataInputStream(skyFallDownResource);
                        for (byte i = 0; i < animFrames[7].length; i++) {
                            animFrames[7][i] = Image.createImage("/res/sky fall down/" + i + ".png");
                            animDx[7][i] = skyFallDownData.readInt();
                            animDy[7][i] = skyFallDownData.readInt();
                        }
                        animOffsets[7][0] = skyFallDownData.readInt();
                        animOffsets[7][1] = skyFallDownData.readInt();
                        skyFallDownData.close();
                        skyFallDownResource.close();
                        System.out.println("get up");
                        loadProgress = 130;
                        animFrames[8] = new Image[16];
                        animDx[8] = new int[animFrames[8].length];
                        animDy[8] = new int[animFrames[8].length];
                        InputStream getUpResource = getClass().getResourceAsStream("/res/get up/get up.txt");
                        DataInputStream getUpData = new DataInputStream(getUpResource);
                        for (byte i = 0; i < animFrames[8].length; i++) {
                            animFrames[8][i] = Image.createImage("/res/get up/" + i + ".png");
                            animDx[8][i] = getUpData.readInt();
                            animDy[8][i] = getUpData.readInt();
                        }
                        animOffsets[8][0] = getUpData.readInt();
                        animOffsets[8][1] = getUpData.readInt();
                        getUpData.close();
                        getUpResource.close();
                        System.out.println("stone fall down");
                        loadProgress = 140;
                        animFrames[9] = new Image[12];
                        animDx[9] = new int[animFrames[9].length];
                        animDy[9] = new int[animFrames[9].length];
                        InputStream stoneFallDownResource = getClass().getResourceAsStream("/res/stone fall down/stone fall down.txt");
                        DataInputStream stoneFallDownData = new DataInputStream(stoneFallDownResource);
                        for (byte i = 0; i < animFrames[9].length; i++) {
                            animFrames[9][i] = Image.createImage("/res/stone fall down/" + i + ".png");
                            animDx[9][i] = stoneFallDownData.readInt();
                            animDy[9][i] = stoneFallDownData.readInt();
                        }
                        animOffsets[9][0] = stoneFallDownData.readInt();
                        animOffsets[9][1] = stoneFallDownData.readInt();
                        stoneFallDownData.close();
                        stoneFallDownResource.close();
                        System.out.println("player back bulti");
                        loadProgress = 150;
                        // Slot 10 serves two states: playerState 10 plays its 14 frames forward
                        // and playerState 11 plays them in reverse.
                        animFrames[10] = new Image[14];
                        animDx[10] = new int[animFrames[10].length];
                        animDy[10] = new int[animFrames[10].length];
                        InputStream playerBackBultiResource = getClass().getResourceAsStream("/res/player back bulti/player back bulti.txt");
                        DataInputStream playerBackBultiData = new DataInputStream(playerBackBultiResource);
                        loadProgress = 160;
                        for (byte i = 0; i < animFrames[10].length; i++) {
                            animFrames[10][i] = Image.createImage("/res/player back bulti/" + i + ".png");
                            animDx[10][i] = playerBackBultiData.readInt();
                            animDy[10][i] = playerBackBultiData.readInt();
                        }
                        animOffsets[10][0] = playerBackBultiData.readInt();
                        animOffsets[10][1] = playerBackBultiData.readInt();
                        playerBackBultiData.close();
                        playerBackBultiResource.close();
                        // Ride buttons sit 100 px above the view's bottom, the right one at x 640
                        // - 50 - 85 = 505 and the left one at x 20; paint shows them only while
                        // riding in state 2.
                        rightButton = new Button(viewWidth - 50 - 85, viewHeight - 100, "/res/right0.png", "/res/right1.png");
                        loadProgress = 165;
                        backButton = new Button(20, viewHeight - 100, "/res/left0.png", "/res/left1.png");
                        balanceBar = Image.createImage("/res/balanceBar.png");
                        balanceSlider = Image.createImage("/res/balanceSlider.png");
                        loadProgress = 170;
                        playerHealthIcon = Image.createImage("/res/player-health0.png");
                        playerHealthBar = Image.createImage("/res/player-health1.png");
                        stoneImage = Image.createImage("/res/stone.png");
                        loadProgress = 175;
                        // Eleven coconut frames, cycled by run while the coconut is visible.
                        coconutImages = new Image[11];
                        for (byte i = 0; i < coconutImages.length; i++) {
                            coconutImages[i] = Image.createImage("/res/coconut/" + i + ".png");
                        }
                        loadProgress = 185;
                        timeBarImage0 = Image.createImage("/res/timeBar0.png");
                        timeBarImage1 = Image.createImage("/res/timeBar1.png");
                        loadProgress = 200;
                        // Requests a collection after the loads, with a short pause before the
                        // screen setup continues.
                        System.gc();
                        Thread.sleep(50);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // During play the home button moves to the top-right corner, (587, 5), clear of
                // the ride buttons at the bottom.
                homeButton.setPosition(viewWidth - 53, 5);
                break;
            // End popup: frameCounter is zeroed so the popup's 10-frame delay and the 50- and
            // 20-frame delays on its buttons count from now.
            case 6:
                frameCounter = 0;
                backButton.state = 0;
                rightButton.state = 0;
                try {
                    if (popUpImage == null) {
                        popUpImage = Image.createImage("/res/popUp.png");
                        // Both buttons are centred on the screen width from their image widths,
                        // 186 and 94; the menu button sits 54 px below play again.
                        playAgainButton = new Button((screenWidth - 186) >> 1, 175, "/res/playAgain0.png", "/res/playAgain1.png");
                        menuButton = new Button((screenWidth - 94) >> 1, playAgainButton.posY + 54, "/res/menu0.png", "/res/menu1.png");
                    }
                    midlet.stopSound();
                    // A zero balance or zero time means a loss; otherwise the round ended on the
                    // third ride, so the win image is loaded and sound 1 plays. A failed image
                    // load is swallowed and leaves the previous image field as it was.
                    if (balance == 0 || timeLeft == 0) {
                        endResultImage = Image.createImage("/res/youlose.png");
                    } else {
                        endResultImage = Image.createImage("/res/youwon.png");
                        midlet.playSound(1);
                    }
                } catch (Exception e) {
                }
                break;
            // Pause box after a ride that was not the third; run returns to play on its own after
            // 40 frames.
            case 7:
                frameCounter = 0;
                backButton.state = 0;
                rightButton.state = 0;
                break;
            case 8:
                // Option toggles are placed against the screen's right edge; each on/off pair
                // shares a position, and the vibrate row is 65 px below the sound row.
                if (soundOnButton == null) {
                    soundOnButton = new Button(screenWidth - 283 + 49, 164, "/res/soundon0.png", "/res/soundon1.png");
                    soundOffButton = new Button(screenWidth - 283 + 44, 164, "/res/soundoff0.png", "/res/soundoff1.png");
                    vibrateOnButton = new Button(screenWidth - 283 + 18, soundOnButton.posY + 65, "/res/vibrateon0.png", "/res/vibrateon1.png");
                    vibrateOffButton = new Button(screenWidth - 283 + 12, soundOnButton.posY + 65, "/res/vibrateoff0.png", "/res/vibrateoff1.png");
                }
                break;
            case 9:
                // The help text image is shown through a 197-pixel-high window at (53, 88), held
                // in a Button whose posX, posY, width and height paint uses as a clip; labelX and
                // labelY are where the text's top-left is drawn and start at the window's corner,
                // scrolled to the top.
                if (helpPanel == null) {
                    try {
                        if (helpPanel == null) {
                            try {
                                helpTextImage = Image.createImage("/res/helpText.png");
                                helpBgImage = Image.createImage("/res/helpBg.png");
                                helpLogoImage = Image.createImage("/res/helpLogo.png");
                                upArrowImage = Image.createImage("/res/upArrow.png");
                                downArrowImage = Image.createImage("/res/downArrow.png");
                            } catch (Exception e) {
                            }
                            helpPanel = new Button(53, 88, helpTextImage.getWidth(), 197, -1, -1);
                            helpPanel.visible = true;
                            helpPanel.labelX = helpPanel.posX;
                            helpPanel.labelY = helpPanel.posY;
                            helpPanel.label = null;
                            helpPanel.images = null;
                        }
                        helpPanel.labelY = helpPanel.posY;
                    } catch (Exception e) {
                    }
                }
                break;
            case 10:
                if (aboutImage == null) {
                    try {
                        aboutImage = Image.createImage("/res/aboutLogo.png");
                    } catch (Exception e) {
                    }
                }
                break;
        }
        // The screen switch happens only after the setup code above has run for the target state.
        state = newState;
    }

    /**
     * Centres the camera on the player and clamps it to the world. Examples: playerX 655260 is
     * beyond 655360 - 320, so cameraX is 654720; playerX 1000 gives 680; playerX 100 gives 0.
     */
    private void updateCamera() {
        if (playerX < (viewWidth >> 1)) {
            cameraX = 0;
        } else if (playerX > worldWidth - (viewWidth >> 1)) {
            cameraX = worldWidth - viewWidth;
        } else {
            cameraX = playerX - (viewWidth >> 1);
        }
        // The world is exactly one view high, so worldHeight - viewHeight is 0 and every branch
        // below leaves cameraY at 0.
        if (playerY < (viewHeight >> 1)) {
            cameraY = 0;
        } else if (playerY > worldHeight - (viewHeight >> 1)) {
            cameraY = worldHeight - viewHeight;
        } else {
            cameraY = playerY - (viewHeight >> 1);
        }
    }

    /**
     * Tests the coconut against the player with a box that depends on the move: 90 by 150 around
     * the anchor in state 10, 120 by 170 around the drawn frame in state 11, and 80 by 130 around
     * the anchor otherwise. A hit plays sound 2, adds 5 balance capped at 100, and moves the
     * coconut four views right of the camera, which hides it and lets run spawn it again.
     */
    private void collectCoconut() {
        // Only a coconut left of the view's right edge counts, the same test paint uses before
        // drawing it.
        if (coconutX < cameraX + viewWidth) {
            if (playerState == 10) {
                if (Math.abs(coconutX - playerX) < 90 && Math.abs(coconutY - playerY) < 150) {
                    midlet.stopSound();
                    midlet.playSound(2);
                    coconutX = cameraX + (viewWidth << 2);
                    // The sum is at most 105, which still fits in a byte before the clamp back to
                    // 100.
                    balance = (byte) (balance + 5);
                    if (balance > 100) {
                        balance = 100;
                    }
                }
            } else if (playerState == 11) {
                // Uses the same x and y that paint computes for the reversed frame, including its
                // 60-pixel lift, so the hit box follows the drawn sprite rather than the anchor.
                if (Math.abs(coconutX - (playerX - (animOffsets[10][0] >> 1) + animDx[10][(animFrames[10].length - 1) - animFrame])) < 120 && Math.abs(coconutY - (playerY - (animOffsets[10][1] >> 1) + animDy[10][(animFrames[10].length - 1) - animFrame] - 60)) < 170) {
                    midlet.stopSound();
                    midlet.playSound(2);
                    coconutX = cameraX + (viewWidth << 2);
                    balance = (byte) (balance + 5);
                    if (balance > 100) {
                        balance = 100;
                    }
                }
            } else if (Math.abs(coconutX - playerX) < 80 && Math.abs(coconutY - playerY) < 130) {
                midlet.stopSound();
                midlet.playSound(2);
                coconutX = cameraX + (viewWidth << 2);
                balance = (byte) (balance + 5);
                if (balance > 100) {
                    balance = 100;
                }
            }
        }
    }

    /**
     * Moves the far background by half the speed per frame, e.g. 2 px at speed 5 and 20 px at
     * speed 41, wrapping at one view width so the two copies paint draws meet without a gap.
     */
    private void scrollBackground() {
        bgOffset += speed >> 1;
        if (bgOffset >= viewWidth) {
            bgOffset = 0;
        }
    }

    /**
     * Game loop: each pass counts a frame, updates the current state, asks for a repaint and
     * sleeps out the rest of a 60 ms frame; an exception is printed and the loop carries on with
     * the next pass.
     */
    public final void run() {
        Thread currentThread = Thread.currentThread();
        // The loop ends on the first pass after thread stops referring to the running thread.
        while (currentThread == thread) {
            lastFrameTime = System.currentTimeMillis();
            try {
                frameCounter++;
                switch (state) {
                    case 0:
                        // The splash lasts 60 frames, at least 3.6 s; its image is dropped before
                        // setState(1) loads the menu background into the same field.
                        if (frameCounter > 60) {
                            frameCounter = 0;
                            splashImage = null;
                            setState(1);
                        }
                        break;
                    case 1:
                        // On the menu, a collection is requested every 50 frames.
                        if (frameCounter % 50 == 0) {
                            System.gc();
                        }
                        // repaint followed by serviceRepaints paints the loading bar before the
                        // loader thread starts, so the bar is on screen for the whole load.
                        if (continueRequested) {
                            continueRequested = false;
                            loadProgress = 0;
                            loading = true;
                            loadingFullscreen = false;
                            repaint();
                            serviceRepaints();
                            loading = true;
                            frameCounter = 0;
                            new Level4LoadThread(this).start();
                        } else if (newGameRequested) {
                            newGameRequested = false;
                            loadProgress = 0;
                            loading = true;
                            loadingFullscreen = false;
                            repaint();
                            serviceRepaints();
                            frameCounter = 0;
                            new Level3LoadThread(this).start();
                        }
                        break;
                    case 2:
                        // While a loader runs, play is frozen, but the pass still repaints and
                        // sleeps.
                        if (!loading) {
                            // timeLeft drops once every 16 frames, at least 0.96 s apart, so the
                            // starting 180 lasts at least about 173 s.
                            if ((frameCounter & 15) == 0) {
                                timeLeft--;
                            }
                            updateCamera();
                            // Lead ox: while its originX is above half a view it acts by state;
                            // once it reaches that point its frame is reset and balance is zeroed,
                            // which ends the round below as a loss.
                            for (byte i = 0; i < headOx.length; i++) {
                                if (headOx[i].originX > (viewWidth >> 1)) {
                                    switch (headOx[i].state) {
                                        case -1:
                                            // An inactive lead ox returns only while the player
                                            // runs and oxTimer is over 100, placed just past the
                                            // view's left edge, which is ahead of the player since
                                            // play moves toward smaller x.
                                            if (playerState == 1 && oxTimer > 100) {
                                                headOx[i].originX = cameraX - oxFrames[headOx[i].variant][0][0].getWidth();
                                                headOx[i].frame = 0;
                                                headOx[i].state = 0;
                                                continue;
                                            }
                                            continue;
                                        case 0:
                                            headOx[i].frame = (headOx[i].frame + 1) % oxFrames[headOx[i].variant][headOx[i].state].length;
                                            // When the ox is ahead of or within 100 px behind the
                                            // player, it moves 7 to 13 px if wholly off the left
                                            // edge, otherwise its own speed plus 0 to speed/2 - 1;
                                            // trailing by more, it catches up with its speed + 5
                                            // plus 0 to speed - 1. At speed 5 the jitter is 0 to 1
                                            // and 0 to 4.
                                            if (headOx[i].originX < (playerX + 100)) {
                                                if (headOx[i].originX + oxFrames[headOx[i].variant][0][0].getWidth() < cameraX) {
                                                    headOx[i].originX -= 7 + Math.abs(random.nextInt() % 7);
                                                    break;
                                                } else {
                                                    headOx[i].originX -= headOx[i].speed + Math.abs(random.nextInt() % (speed >> 1));
                                                    break;
                                                }
                                            } else {
                                                headOx[i].originX -= (headOx[i].speed + 5) + Math.abs(random.nextInt() % speed);
                                                break;
                                            }
                                        // Jump: plays once through the jump frames, then the ox
                                        // runs again from frame 0.
                                        case 1:
                                            headOx[i].frame++;
                                            if (headOx[i].frame == oxFrames[headOx[i].variant][headOx[i].state].length) {
                                                headOx[i].frame = 0;
                                                headOx[i].state = 0;
                                                break;
                                            } else {
                                                break;
                                            }
                                    }
                                } else {
                                    // Frame 0 is the first run frame, which paint's null check and
                                    // draw both index safely.
                                    headOx[i].frame = 0;
                                    balance = 0;
                                }
                            }
                            // Roaming oxen; any whose originX is half a view or less is skipped.
                            for (byte i = 0; i < oxen.length; i++) {
                                if (oxen[i].originX <= (viewWidth >> 1)) {
                                    continue;
                                }
                                switch (oxen[i].state) {
                                    // Each inactive ox adds to oxTimer on every pass, so with both
                                    // inactive it grows by 2 per pass. Once past 90, and only
                                    // while the player runs, a spawn is tried: 4 in 5 times a
                                    // random ox index is drawn, and that ox spawns only if it is
                                    // inactive.
                                    case -1:
                                        oxTimer++;
                                        if (oxTimer <= 90 || playerState != 1) {
                                            break;
                                        }
                                        boolean noSpawn = false;
                                        // Math.abs(nextInt() % n) gives 0 to n - 1 with near-equal
                                        // weight, because each non-zero value k comes from both
                                        // the remainders k and -k, and 0 from remainders of either
                                        // sign.
                                        if (Math.abs(random.nextInt() % 5) < 4) {
                                            int oxIndex = Math.abs(random.nextInt() % 2);
                                            if (oxen[oxIndex].state == -1) {
                                                // Below speed 25 the ox appears half a view plus
                                                // half its width behind the player, at larger x,
                                                // running at speed + 8 to overtake; at 25 or more it
                                                // appears the same distance ahead, 20 px closer, at
                                                // half the player's speed so the player catches up
                                                // with it.
                                                if (speed < 25) {
                                                    oxen[oxIndex].originX = playerX + (viewWidth >> 1) + (oxOffsets[oxen[oxIndex].variant][0][0] >> 1);
                                                    oxen[oxIndex].speed = (byte) (speed + 8);
                                                    System.out.println("ox created after player");
                                                } else {
                                                    oxen[oxIndex].originX = playerX - (viewWidth >> 1) - (oxOffsets[oxen[oxIndex].variant][0][0] >> 1) + 20;
                                                    oxen[oxIndex].speed = (byte) (speed >> 1);
                                                    System.out.println("ox created before player");
                                                }
                                                oxen[oxIndex].originY = (viewHeight >> 1) + 30;
                                                oxen[oxIndex].state = 0;
                                                oxTimer = 0;
                                            } else {
                                                noSpawn = true;
                                            }
                                        } else {
                                            noSpawn = true;
                                        }
                                        // With no ox spawned: a hidden stone is placed up to one
                                        // view beyond the left edge with even odds, and a hidden
                                        // coconut at least half a view beyond it with 3 in 5 odds,
                                        // 0 to 99 px below the camera's top. oxTimer drops to 30,
                                        // so the next attempt needs 61 more counts.
                                        if (noSpawn) {
                                            if (stoneX > cameraX + viewWidth && Math.abs(random.nextInt() % 10) < 5) {
                                                System.out.println("stone created");
                                                stoneX = cameraX - stoneImage.getWidth() - Math.abs(random.nextInt() % viewWidth);
                                            }
                                            oxTimer = 30;
                                            if (coconutX >= cameraX + viewWidth && Math.abs(random.nextInt() % 5) < 3) {
                                                System.out.println("coconut created");
                                                coconutX = cameraX - coconutImages[0].getWidth() - (viewWidth >> 1) - Math.abs(random.nextInt() % viewWidth);
                                                coconutY = cameraY + Math.abs(random.nextInt() % 100);
                                            }
                                            continue;
                                        } else {
                                            continue;
                                        }
                                    case 0:
                                        // A running ox is raised to at least the player's speed,
                                        // then moves speed + 2 when ahead of or within 100 px
                                        // behind the player and speed plus 0 to 9 when farther
                                        // behind.
                                        oxen[i].frame = (oxen[i].frame + 1) % oxFrames[oxen[i].variant][oxen[i].state].length;
                                        if (oxen[i].speed < speed) {
                                            oxen[i].speed = speed;
                                        }
                                        if (oxen[i].originX < (playerX + 100)) {
                                            oxen[i].originX -= oxen[i].speed + 2;
                                        } else {
                                            oxen[i].originX -= oxen[i].speed + Math.abs(random.nextInt() % 10);
                                        }
                                        // Only while the player runs can an ox be removed or knock
                                        // the player down; one trailing beyond the view's right
                                        // edge also adds to oxTimer.
                                        if (playerState == 1) {
                                            if (oxen[i].originX > cameraX + viewWidth) {
                                                oxTimer++;
                                            }
                                            // An ox wholly past the view's left edge becomes
                                            // inactive and can be spawned again.
                                            if (oxen[i].originX + oxFrames[oxen[i].variant][0][0].getWidth() < cameraX) {
                                                oxen[i].state = -1;
                                                System.out.println("removed ox before player");
                                                break;
                                            } else if (Math.abs(oxen[i].originX - playerX) < 40 && Math.abs(oxen[i].originY - playerY) < 70) {
                                                playerY = (viewHeight >> 1) + 30;
                                                oxen[i].state = 1;
                                                frameCounter = 0;
                                                oxen[i].frame = 0;
                                                if (Math.abs(random.nextInt() % 2) == 0) {
                                                    oxen[i].originX = playerX - 20;
                                                    playerState = 6;
                                                } else {
                                                    playerX += 75;
                                                    playerY -= 50;
                                                    playerState = 7;
                                                }
                                                midlet.vibrate();
                                                midlet.stopSound();
                                                animFrame = 0;
                                                oxen[i].originY -= 20;
                                                break;
                                            } else {
                                                break;
                                            }
                                        } else {
                                            break;
                                        }
                                    // A jumping ox pushes the player 5 px back each frame until
                                    // its jump ends and it returns to the lane at y 210 in its run
                                    // state.
                                    case 1:
                                        playerX += 5;
                                        oxen[i].frame++;
                                        if (oxen[i].frame == oxFrames[oxen[i].variant][oxen[i].state].length) {
                                            oxen[i].originY = (viewHeight >> 1) + 30;
                                            oxen[i].frame = 0;
                                            oxen[i].state = 0;
                                            break;
                                        } else {
                                            break;
                                        }
                                }
                            }
                            // Player update, only while the player is more than half a view from
                            // the world's left end and the lead ox is more than 100 px in from the
                            // world's right end.
                            if (playerX > (viewWidth >> 1) && headOx[0].originX < worldWidth - 100) {
                                switch (playerState) {
                                    // Running: the player moves speed + 4 when more than 100 px
                                    // behind the lead ox, else speed plus 0 to 6, so it closes the
                                    // gap and then keeps pace.
                                    case 1:
                                        animFrame = (animFrame + 1) % animFrames[playerState].length;
                                        if (playerX > headOx[0].originX + 100) {
                                            playerX = playerX - speed - 4;
                                        } else {
                                            playerX = playerX - speed - Math.abs(random.nextInt() % 7);
                                        }
                                        collectCoconut();
                                        // A visible stone within 80 px horizontally and 130 px
                                        // vertically sets the player back by the stone's width,
                                        // plays sound 0, vibrates and starts the stone fall, state
                                        // 9.
                                        if (stoneX < cameraX + viewWidth && Math.abs(stoneX - playerX) < 80 && Math.abs(stoneY - playerY) < 130) {
                                            animFrame = 0;
                                            frameCounter = 0;
                                            playerX -= stoneImage.getWidth();
                                            midlet.stopSound();
                                            midlet.playSound(0);
                                            midlet.vibrate();
                                            playerState = 9;
                                        }
                                        scrollBackground();
                                        break;
                                    // Catching, and state 4 below works the same way: the player
                                    // keeps up with the ox, moving speed plus 0 to 9 when behind
                                    // it and speed - 10 when level or ahead, which at speed 5 is 5
                                    // px to the right. When the catch animation ends the ride
                                    // starts with the slider centred, a random drift and
                                    // slideRate, a full roundTimer, and the ox set to -1 so paint
                                    // draws it with the player.
                                    case 2:
                                        if (activeOxType == 0) {
                                            if (playerX > headOx[activeOxIndex].originX) {
                                                playerX = playerX - speed - Math.abs(random.nextInt() % 10);
                                            } else {
                                                playerX = playerX - speed + 10;
                                            }
                                        } else if (activeOxType == 1) {
                                            if (playerX > oxen[activeOxIndex].originX) {
                                                playerX = playerX - speed - Math.abs(random.nextInt() % 10);
                                            } else {
                                                playerX = playerX - speed + 10;
                                            }
                                        }
                                        animFrame++;
                                        if (animFrame == animFrames[playerState].length) {
                                            animFrame = 0;
                                            frameCounter = 0;
                                            playerState = 3;
                                            sliderX = balanceBar.getWidth() >> 1;
                                            sliderDirection = Math.abs(random.nextInt() % 2);
                                            roundTimer = 172;
                                            slideRate = (byte) (1 + Math.abs(random.nextInt() % 3));
                                            if (activeOxType == 0) {
                                                headOx[activeOxIndex].state = -1;
                                            } else if (activeOxType == 1) {
                                                oxen[activeOxIndex].state = -1;
                                            }
                                        }
                                        scrollBackground();
                                        break;
                                    // Same as state 2, except the ride that follows is state 5.
                                    case 4:
                                        if (activeOxType == 0) {
                                            if (playerX > headOx[activeOxIndex].originX) {
                                                playerX = playerX - speed - Math.abs(random.nextInt() % 10);
                                            } else {
                                                playerX = playerX - speed + 10;
                                            }
                                        } else if (activeOxType == 1) {
                                            if (playerX > oxen[activeOxIndex].originX) {
                                                playerX = playerX - speed - Math.abs(random.nextInt() % 10);
                                            } else {
                                                playerX = playerX - speed + 10;
                                            }
                                        }
                                        animFrame++;
                                        if (animFrame == animFrames[playerState].length) {
                                            animFrame = 0;
                                            frameCounter = 0;
                                            playerState = 5;
                                            sliderX = balanceBar.getWidth() >> 1;
                                            sliderDirection = Math.abs(random.nextInt() % 2);
                                            roundTimer = 172;
                                            slideRate = (byte) (1 + Math.abs(random.nextInt() % 3));
                                            if (activeOxType == 0) {
                                                headOx[activeOxIndex].state = -1;
                                            } else if (activeOxType == 1) {
                                                oxen[activeOxIndex].state = -1;
                                            }
                                        }
                                        scrollBackground();
                                        break;
                                    // Riding: the slider drifts 3 px toward sliderDirection on
                                    // about 4 of 5 frames, except in the first frames of a touch,
                                    // while touchHeld is 1 to 5.
                                    case 3:
                                    case 5:
                                        animFrame = (animFrame + 1) % animFrames[playerState].length;
                                        playerX = playerX - (speed - 2) - Math.abs(random.nextInt() % 10);
                                        // touchHeld counts from 1 up to 10 while a finger stays
                                        // down, and pointerReleased sets it back to 0.
                                        if (touchHeld > 0 && touchHeld < 10) {
                                            touchHeld++;
                                        }
                                        if (touchHeld == 0 || touchHeld > 5) {
                                            if (sliderDirection == 0) {
                                                if (sliderX > 0 && Math.abs(random.nextInt() % 5) > 0) {
                                                    sliderX -= 3;
                                                }
                                            } else if (sliderDirection == 1 && sliderX < balanceBar.getWidth() && Math.abs(random.nextInt() % 5) > 0) {
                                                sliderX += 3;
                                            }
                                        }
                                        // slider reached either end of the balance bar: the player is thrown off
                                        if (sliderX <= 28 || sliderX >= balanceBar.getWidth() - 28 - balanceSlider.getWidth()) {
                                            // A fall ends the ride: the ox jumps from 50 or 60 px
                                            // ahead of the player, and with even odds the player
                                            // is knocked down in state 6 or thrown 50 px up in
                                            // state 7; activeOxType is cleared so no ox is tied to
                                            // the player any more.
                                            if (Math.abs(random.nextInt() % 2) == 0) {
                                                if (activeOxType == 0) {
                                                    headOx[activeOxIndex].state = 1;
                                                    headOx[activeOxIndex].frame = 0;
                                                    headOx[activeOxIndex].originX = playerX - 50;
                                                } else if (activeOxType == 1) {
                                                    oxen[activeOxIndex].state = 1;
                                                    oxen[activeOxIndex].frame = 0;
                                                    oxen[activeOxIndex].originX = playerX - 50;
                                                }
                                                midlet.vibrate();
                                                playerState = 6;
                                                animFrame = 0;
                                            } else {
                                                if (activeOxType == 0) {
                                                    headOx[activeOxIndex].state = 1;
                                                    headOx[activeOxIndex].frame = 0;
                                                    headOx[activeOxIndex].originX = playerX - 60;
                                                } else if (activeOxType == 1) {
                                                    oxen[activeOxIndex].state = 1;
                                                    oxen[activeOxIndex].frame = 0;
                                                    oxen[activeOxIndex].originX = playerX - 60;
                                                }
                                                animFrame = 0;
                                                playerY -= 50;
                                                midlet.vibrate();
                                                playerState = 7;
                                            }
                                            activeOxType = -1;
                                        }
                                        // roundTimer ticks at the pace set by slideRate; when it
                                        // reaches 0 the ride counts, and the third one ends the
                                        // round through state 6 while earlier ones pause in state
                                        // 7.
                                        if (roundTimer > 0) {
                                            if ((frameCounter & slideRate) == 0) {
                                                roundTimer--;
                                            }
                                        } else {
                                            frameCounter = 0;
                                            tamedCount++;
                                            if (tamedCount == 3) {
                                                setState(6);
                                            } else {
                                                setState(7);
                                            }
                                        }
                                        scrollBackground();
                                        break;
                                    case 6:
                                    case 7:
                                    case 9:
                                        // Falls advance one frame per pass with frameCounter
                                        // zeroed at each step, so on the last frame frameCounter
                                        // counts how long the player has lain there. State 6 goes
                                        // straight to get-up; 7 and 9 wait more than 10 frames and
                                        // then resume running at speed 5, 7 set back 150 px and 9
                                        // by another stone width. Each costs 5 to 10 balance.
                                        if (animFrame == animFrames[playerState].length - 1) {
                                            if (playerState == 6) {
                                                balance = (byte) (balance - (5 + Math.abs(random.nextInt() % 6)));
                                                animFrame = 0;
                                                backButton.state = 0;
                                                rightButton.state = 0;
                                                playerState = 8;
                                                playerY = (viewHeight >> 1) + 30;
                                                if (activeOxType == 0) {
                                                    speed = headOx[activeOxIndex].speed;
                                                } else if (activeOxType == 1) {
                                                    speed = oxen[activeOxIndex].speed;
                                                }
                                            } else if (playerState == 7) {
                                                if (frameCounter > 10) {
                                                    balance = (byte) (balance - (5 + Math.abs(random.nextInt() % 6)));
                                                    animFrame = 0;
                                                    playerX += 150;
                                                    playerY = (viewHeight >> 1) + 30;
                                                    backButton.state = 0;
                                                    rightButton.state = 0;
                                                    speed = 5;
                                                    playerState = 1;
                                                }
                                            } else if (playerState == 9 && frameCounter > 10) {
                                                balance = (byte) (balance - (5 + Math.abs(random.nextInt() % 6)));
                                                animFrame = 0;
                                                playerX -= stoneImage.getWidth();
                                                playerY = (viewHeight >> 1) + 30;
                                                backButton.state = 0;
                                                rightButton.state = 0;
                                                speed = 5;
                                                playerState = 1;
                                            }
                                        } else {
                                            frameCounter = 0;
                                            animFrame++;
                                        }
                                        break;
                                    // Get-up plays once through, then the player runs.
                                    case 8:
                                        animFrame++;
                                        if (animFrame == animFrames[playerState].length) {
                                            animFrame = 0;
                                            playerState = 1;
                                        }
                                        break;
                                    // Plays slot 10 forward while the player drifts 5 px right per
                                    // frame, then returns to the lane and runs; a coconut can be
                                    // collected on the way.
                                    case 10:
                                        animFrame++;
                                        playerX += 5;
                                        if (animFrame == animFrames[10].length) {
                                            frameCounter = 0;
                                            animFrame = 0;
                                            playerY = (viewHeight >> 1) + 30;
                                            playerState = 1;
                                        }
                                        collectCoconut();
                                        break;
                                    // Plays slot 10 backwards. The player moves 5 + 2 * speed left
                                    // per pass, 15 px at speed 5, rising 2 px per pass in the
                                    // first seven frames and sinking 2 px after; the move ends
                                    // once animFrame reaches 14.
                                    case 11:
                                        // Frames advance on every pass for the first five and last
                                        // three and on even passes in between, by 1 + speed / 32,
                                        // which is 2 only at speed 32 or more.
                                        if (animFrame <= 4 || animFrame >= animFrames[10].length - 3 || (frameCounter & 1) == 0) {
                                            animFrame = animFrame + 1 + (speed >> 5);
                                        }
                                        playerX -= 5 + (speed << 1);
                                        if (animFrame < (animFrames[10].length >> 1)) {
                                            playerY -= 2;
                                        } else {
                                            playerY += 2;
                                        }
                                        if (animFrame >= animFrames[10].length) {
                                            frameCounter = 0;
                                            animFrame = 0;
                                            playerY = (viewHeight >> 1) + 30;
                                            playerState = 1;
                                        }
                                        collectCoconut();
                                        break;
                                }
                            }
                            // Speed decays by 1 on even frames down to 5 once the boost timer has
                            // run out; before that, the timer counts down instead.
                            if (speedBoostTimer == 0) {
                                if (speed > 5 && (frameCounter & 1) == 0) {
                                    speed--;
                                }
                            } else {
                                speedBoostTimer--;
                            }
                            // A fall can take the byte balance below 0, so it is clamped before
                            // the end screen; running out of time also ends the round, and both
                            // cases show the loss image.
                            if (balance <= 0) {
                                balance = 0;
                                setState(6);
                            } else if (timeLeft <= 0) {
                                timeLeft = 0;
                                setState(6);
                            }
                            // The coconut animates only while it is visible, cycling through its
                            // 11 frames.
                            if (coconutX < cameraX + viewWidth) {
                                coconutFrame++;
                                if (coconutFrame > coconutImages.length - 1) {
                                    coconutFrame = 0;
                                }
                            }
                        }
                        break;
                    // Touch to start: the player shows the getting-ready loop, one frame every
                    // other pass; forcing playerState to 0 here also reverts a tap made before the
                    // 10-frame guard let play begin.
                    case 3:
                        playerState = 0;
                        if ((frameCounter & 1) == 0) {
                            animFrame = (animFrame + 1) % animFrames[playerState].length;
                        }
                        break;
                    // After 40 frames of the pause box, the ridden ox is freed and play resumes
                    // with the player running; state is assigned directly rather than through
                    // setState, so frameCounter keeps counting.
                    case 7:
                        if (frameCounter > 40) {
                            frameCounter = 0;
                            if (activeOxType == 0) {
                                headOx[activeOxIndex].state = -1;
                            } else if (activeOxType == 1) {
                                oxen[activeOxIndex].state = -1;
                            }
                            activeOxType = -1;
                            playerState = 1;
                            state = 2;
                        }
                        break;
                }
                repaint();
                // A pass faster than 60 ms sleeps the remainder; a slower one is not made up.
                lastFrameTime = System.currentTimeMillis() - lastFrameTime;
                if (lastFrameTime < 60) {
                    Thread.sleep(60 - lastFrameTime);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Draws the current screen from the shared fields; all the in-game states share one scene and
     * HUD, each adding its own overlay.
     */
    public final void paint(Graphics g) {
        // Each paint starts with a full-screen clip, since the game scene leaves the clip set to
        // the view or to a HUD element.
        g.setClip(0, 0, screenWidth, screenHeight);
        g.setFont(font);
        switch (state) {
            case 0:
                // The logo shows on white for the first 40 splash frames, then the splash picture
                // for the rest.
                if (frameCounter < 40) {
                    if (logoImage != null) {
                        g.setColor(0xffffff);
                        g.fillRect(0, 0, viewWidth, viewHeight);
                        g.drawImage(logoImage, viewWidth >> 1, viewHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);
                    }
                } else {
                    g.drawImage(splashImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                }
                break;
            case 1:
                if (splashImage != null) {
                    g.drawImage(splashImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                    g.drawImage(nameImage, 0, viewHeight - nameImage.getHeight(), Graphics.TOP | Graphics.LEFT);
                }
                // While loading, the buttons give way to a 200-pixel bar filled to loadProgress;
                // normally it is drawn 160 px right of centre over the menu picture, and after
                // hideNotify it is drawn on a white screen instead.
                if (!loading) {
                    g.drawImage(cornerStoneImage, viewWidth - cornerStoneImage.getWidth(), viewHeight - cornerStoneImage.getHeight(), Graphics.TOP | Graphics.LEFT);
                    if (canContinue) {
                        continueButton.paint(g);
                    }
                    playButton.paint(g);
                    optionButton.paint(g);
                    helpButton.paint(g);
                    aboutButton.paint(g);
                    exitButton.paint(g);
                } else {
                    if (loadingFullscreen) {
                        g.setColor(0xffffff);
                        g.fillRect(0, 0, screenWidth, screenHeight);
                        g.setColor(0x000000);
                        g.drawString("LOADING", (screenWidth - font.stringWidth("LOADING")) >> 1, screenHeight - 150, Graphics.TOP | Graphics.LEFT);
                        g.setColor(0xf6f833);
                        g.fillRect((screenWidth - 200) >> 1, screenHeight - 100, loadProgress, 10);
                        g.setColor(0x000000);
                        g.drawRect((screenWidth - 200) >> 1, screenHeight - 100, 200, 10);
                    } else {
                        g.setColor(0xffffff);
                        g.drawString("LOADING", 160 + ((screenWidth - font.stringWidth("LOADING")) >> 1), screenHeight - 150, Graphics.TOP | Graphics.LEFT);
                        g.setColor(0xf6f833);
                        g.fillRect(160 + ((screenWidth - 200) >> 1), screenHeight - 100, loadProgress, 10);
                        g.setColor(0xffdbad);
                        g.drawRect(160 + ((screenWidth - 200) >> 1), screenHeight - 100, 200, 10);
                    }
                }
                break;
            case 2:
            case 3:
            case 4:
            case 6:
            case 7:
                // With level assets loaded: the far background in screen space, then a translation
                // so sprites are drawn in world coordinates clipped to the camera window, then the
                // HUD back in screen space. Without them, only a loading bar is drawn.
                if (bgTile1 != null) {
                    // Two copies one view apart, at bgOffset and bgOffset - 640, cover the view
                    // for any offset from 0 to 639.
                    g.drawImage(bgTile1, bgOffset, 0, Graphics.TOP | Graphics.LEFT);
                    g.drawImage(bgTile1, bgOffset - viewWidth, 0, Graphics.TOP | Graphics.LEFT);
                    // After this translation, world point (cameraX, cameraY) lands at the screen's
                    // top-left corner.
                    g.translate(-cameraX, -cameraY);
                    g.setClip(cameraX, cameraY, viewWidth, viewHeight);
                    // Foreground tiles: cameraX rounded down to a multiple of 640, then that tile
                    // and the next. For cameraX 1000 the tiles go at 640 and 1280, covering 1000
                    // to 1639.
                    tileOffsetX = (cameraX / viewWidth) * viewWidth;
                    g.drawImage(bgTile2, tileOffsetX, 0, Graphics.TOP | Graphics.LEFT);
                    g.drawImage(bgTile2, tileOffsetX + viewWidth, 0, Graphics.TOP | Graphics.LEFT);
                    // An ox in state -1 is drawn only if it is the ridden one, together with the
                    // player at the player's anchor using run frame animFrame; this is the only
                    // place the riding player states 3 and 5 are drawn.
                    if (headOx != null) {
                        for (byte i = 0; i < headOx.length; i++) {
                            if (oxFrames[headOx[i].variant] != null && oxFrames[headOx[i].variant][0][headOx[i].frame] != null) {
                                switch (headOx[i].state) {
                                    case -1:
                                        // the ridden ox is drawn together with the player
                                        if (activeOxType == 0) {
                                            if (playerState == 3 && activeOxIndex == i) {
                                                g.drawImage(oxFrames[headOx[activeOxIndex].variant][0][animFrame], playerX - (oxOffsets[headOx[activeOxIndex].variant][0][0] >> 1) + oxDx[headOx[activeOxIndex].variant][0][animFrame], playerY - (oxOffsets[headOx[activeOxIndex].variant][0][1] >> 1) + oxDy[headOx[activeOxIndex].variant][0][animFrame], Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(animFrames[playerState][animFrame], playerX - (animOffsets[playerState][0] >> 1) + animDx[playerState][animFrame], playerY - (animOffsets[playerState][1] >> 1) + animDy[playerState][animFrame], Graphics.TOP | Graphics.LEFT);
                                                break;
                                            } else if (playerState == 5 && activeOxIndex == i) {
                                                g.drawImage(oxFrames[headOx[activeOxIndex].variant][0][animFrame], playerX - (oxOffsets[headOx[activeOxIndex].variant][0][0] >> 1) + oxDx[headOx[activeOxIndex].variant][0][animFrame], playerY - (oxOffsets[headOx[activeOxIndex].variant][0][1] >> 1) + oxDy[headOx[activeOxIndex].variant][0][animFrame], Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(animFrames[playerState][animFrame], playerX - (animOffsets[playerState][0] >> 1) + animDx[playerState][animFrame], playerY - (animOffsets[playerState][1] >> 1) + animDy[playerState][animFrame], Graphics.TOP | Graphics.LEFT);
                                                break;
                                            }
                                        }
                                        break;
                                    case 0:
                                    case 1:
                                        // Every sprite is placed at its anchor minus half its
                                        // reference size plus the frame's own shift, the same
                                        // formula used for the player.
                                        g.drawImage(oxFrames[headOx[i].variant][headOx[i].state][headOx[i].frame], headOx[i].originX - (oxOffsets[headOx[i].variant][headOx[i].state][0] >> 1) + oxDx[headOx[i].variant][headOx[i].state][headOx[i].frame], headOx[i].originY - (oxOffsets[headOx[i].variant][headOx[i].state][1] >> 1) + oxDy[headOx[i].variant][headOx[i].state][headOx[i].frame], Graphics.TOP | Graphics.LEFT);
                                        break;
                                }
                            }
                        }
                    }
                    if (oxen != null) {
                        for (byte i = 0; i < oxen.length; i++) {
                            if (oxFrames[oxen[i].variant] != null && oxFrames[oxen[i].variant][0][oxen[i].frame] != null) {
                                switch (oxen[i].state) {
                                    case -1:
                                        if (activeOxType == 1) {
                                            if (playerState == 3 && activeOxIndex == i) {
                                                g.drawImage(oxFrames[oxen[activeOxIndex].variant][0][animFrame], playerX - (oxOffsets[oxen[activeOxIndex].variant][0][0] >> 1) + oxDx[oxen[activeOxIndex].variant][0][animFrame], playerY - (oxOffsets[oxen[activeOxIndex].variant][0][1] >> 1) + oxDy[oxen[activeOxIndex].variant][0][animFrame], Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(animFrames[playerState][animFrame], playerX - (animOffsets[playerState][0] >> 1) + animDx[playerState][animFrame], playerY - (animOffsets[playerState][1] >> 1) + animDy[playerState][animFrame], Graphics.TOP | Graphics.LEFT);
                                                break;
                                            } else if (playerState == 5 && activeOxIndex == i) {
                                                g.drawImage(oxFrames[oxen[activeOxIndex].variant][0][animFrame], playerX - (oxOffsets[oxen[activeOxIndex].variant][0][0] >> 1) + oxDx[oxen[activeOxIndex].variant][0][animFrame], playerY - (oxOffsets[oxen[activeOxIndex].variant][0][1] >> 1) + oxDy[oxen[activeOxIndex].variant][0][animFrame], Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(animFrames[playerState][animFrame], playerX - (animOffsets[playerState][0] >> 1) + animDx[playerState][animFrame], playerY - (animOffsets[playerState][1] >> 1) + animDy[playerState][animFrame], Graphics.TOP | Graphics.LEFT);
                                                break;
                                            }
                                        }
                                        break;
                                    case 0:
                                    case 1:
                                        g.drawImage(oxFrames[oxen[i].variant][oxen[i].state][oxen[i].frame], oxen[i].originX - (oxOffsets[oxen[i].variant][oxen[i].state][0] >> 1) + oxDx[oxen[i].variant][oxen[i].state][oxen[i].frame], oxen[i].originY - (oxOffsets[oxen[i].variant][oxen[i].state][1] >> 1) + oxDy[oxen[i].variant][oxen[i].state][oxen[i].frame], Graphics.TOP | Graphics.LEFT);
                                        break;
                                }
                            }
                        }
                    }
                    // Stone and coconut are drawn only when left of the view's right edge, so
                    // parked ones stay hidden.
                    if (stoneX < cameraX + viewWidth) {
                        g.drawImage(stoneImage, stoneX, stoneY, Graphics.TOP | Graphics.LEFT);
                    }
                    if (coconutX < cameraX + viewWidth) {
                        g.drawImage(coconutImages[coconutFrame], coconutX, coconutY, Graphics.TOP | Graphics.LEFT);
                    }
                    // States 3 and 5 have no case here because the riding player was already drawn
                    // with the ox.
                    if (playerState < 11) {
                        if (animFrames != null && animFrames[playerState][animFrame] != null) {
                            switch (playerState) {
                                case 0:
                                    // Getting ready is centred on the anchor rather than placed
                                    // with the offset data.
                                    g.drawImage(animFrames[playerState][animFrame], playerX, playerY, Graphics.HCENTER | Graphics.VCENTER);
                                    break;
                                case 1:
                                    g.drawImage(animFrames[playerState][animFrame], playerX - (animOffsets[playerState][0] >> 1) + animDx[playerState][animFrame], playerY - (animOffsets[playerState][1] >> 1) + animDy[playerState][animFrame], Graphics.TOP | Graphics.LEFT);
                                    // The shadow is centred 65 px below the anchor.
                                    g.drawImage(shadowFrames[animFrame], playerX, playerY + 65, Graphics.HCENTER | Graphics.VCENTER);
                                    break;
                                case 2:
                                case 4:
                                    g.drawImage(animFrames[playerState][animFrame], playerX - (animOffsets[playerState][0] >> 1) + animDx[playerState][animFrame], playerY - (animOffsets[playerState][1] >> 1) + animDy[playerState][animFrame], Graphics.TOP | Graphics.LEFT);
                                    break;
                                case 6:
                                case 8:
                                case 10:
                                    g.drawImage(animFrames[playerState][animFrame], playerX - (animOffsets[playerState][0] >> 1) + animDx[playerState][animFrame], playerY - (animOffsets[playerState][1] >> 1) + animDy[playerState][animFrame], Graphics.TOP | Graphics.LEFT);
                                    break;
                                case 7:
                                case 9:
                                    // the last frame blinks while the player lies on the ground
                                    if (animFrame == animFrames[playerState].length - 1 && state != 4) {
                                        if ((frameCounter & 1) == 0) {
                                            g.drawImage(animFrames[playerState][animFrame], playerX - (animOffsets[playerState][0] >> 1) + animDx[playerState][animFrame], playerY - (animOffsets[playerState][1] >> 1) + animDy[playerState][animFrame], Graphics.TOP | Graphics.LEFT);
                                        }
                                    } else {
                                        g.drawImage(animFrames[playerState][animFrame], playerX - (animOffsets[playerState][0] >> 1) + animDx[playerState][animFrame], playerY - (animOffsets[playerState][1] >> 1) + animDy[playerState][animFrame], Graphics.TOP | Graphics.LEFT);
                                    }
                                    break;
                            }
                        }
                    } else if (playerState == 11) {
                        // State 11 draws slot 10 backwards, index 13 down to 0, 60 px higher than
                        // the anchor; collectCoconut tests against the same position.
                        g.drawImage(animFrames[10][(animFrames[10].length - 1) - animFrame], playerX - (animOffsets[10][0] >> 1) + animDx[10][(animFrames[10].length - 1) - animFrame], playerY - (animOffsets[10][1] >> 1) + animDy[10][(animFrames[10].length - 1) - animFrame] - 60, Graphics.TOP | Graphics.LEFT);
                    }
                    // Undoes the camera translation so the HUD below is placed in screen
                    // coordinates.
                    g.translate(cameraX, cameraY);
                    g.setClip(0, 0, viewWidth, viewHeight);
                    // Ride HUD: a dark track inset 28 px from each end of the bar, a green strip
                    // that is full at the ride's start and 86 px shorter when roundTimer reaches
                    // 0, then the bar image and the slider at sliderX.
                    if (playerState == 3 || playerState == 5) {
                        g.setColor(0x000000);
                        g.fillRect(290, 100, balanceBar.getWidth() - 28 - 28, balanceBar.getHeight());
                        g.setColor(0x00ff00);
                        g.fillRect(290, 100, (balanceBar.getWidth() - 28 - 28) - (86 - (roundTimer >> 1)), balanceBar.getHeight());
                        g.drawImage(balanceBar, 262, 100, Graphics.TOP | Graphics.LEFT);
                        g.drawImage(balanceSlider, 262 + sliderX, 93, Graphics.TOP | Graphics.LEFT);
                    }
                    // The left and right buttons only show while riding during play, not under the
                    // pause or end overlays.
                    if (state == 2 && (playerState == 3 || playerState == 5)) {
                        rightButton.paint(g);
                        backButton.paint(g);
                    }
                    // Health bar: the clip is balance pixels wide, so 0 to 100 px of the bar image
                    // show.
                    g.drawImage(playerHealthIcon, 20, 17, Graphics.TOP | Graphics.LEFT);
                    g.setClip(56, 32, balance, viewHeight);
                    g.drawImage(playerHealthBar, 56, 32, Graphics.TOP | Graphics.LEFT);
                    g.setClip(0, 0, viewWidth, viewHeight);
                    // Time bar: the fill's clip starts 6 px into the frame and is timeLeft pixels
                    // wide, 180 at the start of a round.
                    g.drawImage(timeBarImage0, screenWidth - 263, 20, Graphics.TOP | Graphics.LEFT);
                    g.setClip(screenWidth - 263 + 6, 20, timeLeft, 25);
                    g.drawImage(timeBarImage1, screenWidth - 263, 20, Graphics.TOP | Graphics.LEFT);
                    g.setClip(0, 0, viewWidth, viewHeight);
                    if (state == 3) {
                        g.drawImage(touchToStartImage, (screenWidth - touchToStartImage.getWidth()) >> 1, (screenHeight - touchToStartImage.getHeight()) >> 1, Graphics.TOP | Graphics.LEFT);
                    } else if (state == 4) {
                        g.drawImage(touchToContinueImage, (screenWidth - touchToContinueImage.getWidth()) >> 1, (screenHeight - touchToContinueImage.getHeight()) >> 1, Graphics.TOP | Graphics.LEFT);
                    } else if (state == 6) {
                        // The popup and its buttons appear 10 frames after the round ends.
                        if (frameCounter > 10) {
                            g.drawImage(popUpImage, screenWidth >> 1, screenHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);
                            g.drawImage(endResultImage, screenWidth >> 1, 120, Graphics.HCENTER | Graphics.VCENTER);
                            playAgainButton.paint(g);
                            menuButton.paint(g);
                        }
                    } else if (state == 7) {
                        // Pause box: a 324 by 154 white rectangle under a 320 by 150 dark one
                        // leaves a 2 px border; the three lines sit at rows 0, 2 and 4 of a
                        // five-line block centred in the box, and the last shows 3 - tamedCount
                        // rides left.
                        g.setColor(0xffffff);
                        g.fillRoundRect((viewWidth - 324) >> 1, (viewHeight - 154) >> 1, 324, 154, 30, 30);
                        g.setColor(0x4d4242);
                        g.fillRoundRect((viewWidth - 320) >> 1, (viewHeight - 150) >> 1, 320, 150, 30, 30);
                        g.setColor(0xffffff);
                        g.setFont(font);
                        g.drawString("CONGRATS!", (viewWidth - font.stringWidth("CONGRATS!")) >> 1, ((viewHeight - 154) >> 1) + ((154 - (5 * font.getHeight())) >> 1), Graphics.TOP | Graphics.LEFT);
                        g.drawString("YOU'VE TAMED " + tamedCount + " BULL", (viewWidth - font.stringWidth("YOU'VE TAMED " + tamedCount + " BULL")) >> 1, ((viewHeight - 154) >> 1) + ((154 - (5 * font.getHeight())) >> 1) + (2 * font.getHeight()), Graphics.TOP | Graphics.LEFT);
                        g.drawString((3 - tamedCount) + " MORE TO GO", (viewWidth - font.stringWidth((3 - tamedCount) + " MORE TO GO")) >> 1, ((viewHeight - 154) >> 1) + ((154 - (5 * font.getHeight())) >> 1) + (4 * font.getHeight()), Graphics.TOP | Graphics.LEFT);
                    }
                    homeButton.paint(g);
                } else if (loading) {
                    g.setColor(0xffffff);
                    g.drawString("LOADING", (screenWidth - font.stringWidth("LOADING")) >> 1, screenHeight - 65, Graphics.TOP | Graphics.LEFT);
                    g.setColor(0xf6f833);
                    g.fillRect((screenWidth - 200) >> 1, screenHeight - 30, loadProgress, 10);
                    g.setColor(0xffdbad);
                    g.drawRect((screenWidth - 200) >> 1, screenHeight - 30, 200, 10);
                }
                break;
            case 8:
                g.drawImage(splashImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                g.drawImage(nameImage, 0, viewHeight - nameImage.getHeight(), Graphics.TOP | Graphics.LEFT);
                // The option button's first image is drawn as the screen's title.
                g.drawImage(optionButton.images[0], screenWidth - 283 + 141, 43, Graphics.HCENTER | Graphics.VCENTER);
                if (soundOn) {
                    soundOnButton.paint(g);
                } else {
                    soundOffButton.paint(g);
                }
                if (vibrateOn) {
                    vibrateOnButton.paint(g);
                } else {
                    vibrateOffButton.paint(g);
                }
                homeButton.paint(g);
                break;
            case 9:
                g.drawImage(splashImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                g.drawImage(helpButton.images[0], screenWidth >> 1, 43, Graphics.HCENTER | Graphics.VCENTER);
                g.drawImage(helpBgImage, screenWidth >> 1, screenHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);
                // The help text is clipped to the panel window and drawn at labelY, which
                // pointerDragged moves.
                g.setClip(helpPanel.posX, helpPanel.posY, helpPanel.width, helpPanel.height);
                g.drawImage(helpTextImage, helpPanel.labelX, helpPanel.labelY, Graphics.TOP | Graphics.LEFT);
                g.setClip(0, 0, screenWidth, screenHeight);
                g.drawImage(helpLogoImage, 0, viewHeight - helpLogoImage.getHeight(), Graphics.TOP | Graphics.LEFT);
                // The up arrow shows while the text is scrolled above the window and the down
                // arrow while more lies below; with a 500-pixel text and the 197-pixel window,
                // labelY runs from posY - 303 to posY.
                if (helpPanel.labelY < helpPanel.posY) {
                    g.drawImage(upArrowImage, screenWidth >> 1, screenHeight - 34, Graphics.HCENTER | Graphics.VCENTER);
                }
                if (helpPanel.labelY + (helpTextImage.getHeight() - helpPanel.height) > helpPanel.posY) {
                    g.drawImage(downArrowImage, screenWidth >> 1, screenHeight - 12, Graphics.HCENTER | Graphics.VCENTER);
                }
                homeButton.paint(g);
                break;
            case 10:
                g.drawImage(splashImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                g.drawImage(nameImage, 0, viewHeight - nameImage.getHeight(), Graphics.TOP | Graphics.LEFT);
                g.drawImage(aboutButton.images[0], screenWidth - 290 + 145, 43, Graphics.HCENTER | Graphics.VCENTER);
                if (aboutImage != null) {
                    g.drawImage(aboutImage, screenWidth - 290 + 145, (screenHeight >> 1) + 30, Graphics.HCENTER | Graphics.VCENTER);
                }
                homeButton.paint(g);
                break;
        }
    }

    /**
     * Acts only during play and on the help screen; during play it compares the drag with the
     * press point, which is -1 unless the press came while the player was running.
     */
    protected final void pointerDragged(int x, int y) {
        switch (state) {
            case 2:
                // a horizontal swipe to the left speeds the player up
                if (playerState == 1 && Math.abs(x - pressX) > 3 && Math.abs(y - pressY) < 25 && x < pressX) {
                    // Every qualifying drag event adds 2 while speed is below 40, so one long
                    // swipe can take it to 41, and each one restarts the 20-frame delay before
                    // decay.
                    if (speed < 40) {
                        speed += 2;
                    }
                    speedBoostTimer = 20;
                }
                break;
            case 9:
                // While the panel reports state 1, the text moves by the vertical change since the
                // last event, kept in touchY, clamped so its top stays at or above the window's
                // top and its bottom at or below the window's bottom.
                if (helpPanel.visible && helpPanel.state == 1) {
                    helpPanel.labelY += y - helpPanel.touchY;
                    helpPanel.touchY = y;
                    if (helpPanel.labelY > helpPanel.posY) {
                        helpPanel.labelY = helpPanel.posY;
                    } else if (helpPanel.labelY < helpPanel.posY - (helpTextImage.getHeight() - helpPanel.height)) {
                        helpPanel.labelY = helpPanel.posY - (helpTextImage.getHeight() - helpPanel.height);
                    }
                }
                break;
        }
    }

    /**
     * Starts a touch: it is ignored while loading or while a menu request waits; otherwise
     * touchHeld starts counting, the press point is cleared, and the touched button or game action
     * is chosen by state.
     */
    protected final void pointerPressed(int x, int y) {
        boolean released = false;
        // The same guard as pointerReleased, so a touch that starts during a load cannot trigger
        // anything later.
        if (!loading && !newGameRequested && !continueRequested) {
            touchHeld = 1;
            pressX = -1;
            pressY = -1;
            switch (state) {
                case 1:
                    if (canContinue) {
                        released = continueButton.press(x, y);
                    }
                    // Buttons are tried in order, stopping at the first whose press returns true;
                    // continue is tried first when it is shown.
                    if (!released && !(released = playButton.press(x, y)) && !(released = optionButton.press(x, y)) && !(released = helpButton.press(x, y)) && !(released = aboutButton.press(x, y))) {
                        released = exitButton.press(x, y);
                    }
                    break;
                case 2:
                    if (!(released = homeButton.press(x, y))) {
                        // While running, only the point is recorded; pointerReleased and
                        // pointerDragged turn it into a tap or a swipe.
                        if (playerState == 1) {
                            pressX = x;
                            pressY = y;
                        } else {
                            // While riding, pressing left or right sets the slider's drift to 0 or
                            // 1 at once; the release then also nudges it.
                            if (playerState == 3 || playerState == 5) {
                                released = backButton.press(x, y);
                                if (released) {
                                    sliderDirection = 0;
                                    return;
                                } else if (released = rightButton.press(x, y)) {
                                    sliderDirection = 1;
                                    return;
                                } else {
                                    return;
                                }
                            }
                            if (playerState == 11) {
                                released = backButton.press(x, y);
                            }
                        }
                    }
                    break;
                case 6:
                    // The popup's buttons respond to presses only after 50 frames.
                    if (frameCounter > 50 && !(released = playAgainButton.press(x, y))) {
                        released = menuButton.press(x, y);
                        return;
                    }
                    return;
                case 8:
                    // Home is tried first; otherwise the sound button and then the vibrate button
                    // shown for the current flags get the press.
                    if (!(released = homeButton.press(x, y))) {
                        if (soundOn) {
                            released = soundOnButton.press(x, y);
                        } else {
                            released = soundOffButton.press(x, y);
                        }
                        if (vibrateOn) {
                            released = vibrateOnButton.press(x, y);
                            return;
                        } else {
                            released = vibrateOffButton.press(x, y);
                            return;
                        }
                    } else {
                        return;
                    }
                case 9:
                    if (!(released = homeButton.press(x, y))) {
                        released = helpPanel.press(x, y);
                        return;
                    }
                    return;
                case 10:
                    released = homeButton.press(x, y);
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Called when the canvas stops being shown. During play it sets loading and starts the same
     * loader as the home button; if a load is already running, its bar switches to the full-screen
     * style. Sound stops in every case.
     */
    protected final void hideNotify() {
        if (!loading) {
            if (state == 2) {
                loadProgress = 0;
                loading = true;
                startLoader();
            }
        } else {
            loadingFullscreen = true;
        }
        midlet.stopSound();
    }

    /**
     * Finishes a touch: ignored while loading or while a menu request waits; otherwise touchHeld
     * returns to 0, so a ride's slider drifts freely again, and the released button or gesture is
     * handled by state.
     */
    protected final void pointerReleased(int x, int y) {
        boolean released = false;
        if (!loading && !newGameRequested && !continueRequested) {
            touchHeld = 0;
            switch (state) {
                case 1:
                    // Exit is checked first and hands control to midlet.exit.
                    if (released = exitButton.release(x, y)) {
                        midlet.exit();
                    } else {
                        // Continue and play only set request flags; the next pass of run in state
                        // 1 shows the loading bar and starts the matching loader thread.
                        if (canContinue && (released = continueButton.release(x, y))) {
                            continueRequested = true;
                        }
                        if (!released) {
                            if (released = playButton.release(x, y)) {
                                // A new game starts with full balance and base speed.
                                balance = 100;
                                speed = 5;
                                newGameRequested = true;
                                return;
                            } else if (released = optionButton.release(x, y)) {
                                setState(8);
                                return;
                            } else if (released = helpButton.release(x, y)) {
                                setState(9);
                                return;
                            } else if (released = aboutButton.release(x, y)) {
                                setState(10);
                                return;
                            } else {
                                return;
                            }
                        } else {
                            return;
                        }
                    }
                    break;
                case 2:
                    // Home during play sets loading, which freezes play, and starts the loader.
                    if (released = homeButton.release(x, y)) {
                        loadProgress = 0;
                        loading = true;
                        startLoader();
                        return;
                    } else {
                        if (playerState == 1) {
                            // a tap next to an ox starts catching it
                            if (Math.abs(x - pressX) < 5 && Math.abs(y - pressY) < 5) {
                                // Roaming oxen are searched from the highest index down and the
                                // first running one within 100 px is taken; only when none matches
                                // is the lead ox tried. The catch is horn, state 2, or hump, state
                                // 4, with even odds, and a tap skips the speed bonus below.
                                if (activeOxType == -1) {
                                    for (int i = oxen.length - 1; i >= 0; i--) {
                                        if (oxen[i].state == 0 && Math.abs(playerX - oxen[i].originX) < 100) {
                                            if (Math.abs(random.nextInt() % 2) == 0) {
                                                playerState = 2;
                                            } else {
                                                playerState = 4;
                                            }
                                            activeOxType = 1;
                                            activeOxIndex = (byte) i;
                                            animFrame = 0;
                                            break;
                                        }
                                    }
                                    if (activeOxType == -1) {
                                        for (byte i = 0; i < headOx.length; i++) {
                                            if (headOx[i].state == 0 && Math.abs(playerX - headOx[i].originX) < 100) {
                                                if (Math.abs(random.nextInt() % 2) == 0) {
                                                    playerState = 2;
                                                } else {
                                                    playerState = 4;
                                                }
                                                activeOxType = 0;
                                                activeOxIndex = i;
                                                animFrame = 0;
                                            }
                                        }
                                    }
                                }
                                break;
                            }
                            // An upward swipe of more than 20 px: toward the right it starts state
                            // 10 and lifts the player 50 px, except within half a view of the
                            // world's right end; toward the left it must rise more than 80 px and
                            // starts state 11.
                            if (Math.abs(y - pressY) > 20 && y < pressY) {
                                if (x > pressX) {
                                    if (playerX < worldWidth - (viewWidth >> 1)) {
                                        frameCounter = 0;
                                        animFrame = 0;
                                        playerY -= 50;
                                        playerState = 10;
                                    }
                                } else if (Math.abs(y - pressY) > 80) {
                                    frameCounter = 0;
                                    animFrame = 0;
                                    playerState = 11;
                                }
                            }
                            // Every other release while running, swipe or not, adds 2 to speed
                            // while it is below 40.
                            if (speed < 40) {
                                speed += 2;
                            }
                        } else {
                            // Releasing left or right nudges the slider 5 px left or 4 px right
                            // and draws a new random drift direction.
                            if (playerState == 3 || playerState == 5) {
                                released = backButton.release(x, y);
                                if (released) {
                                    if (sliderX > 0) {
                                        sliderX -= 5;
                                        sliderDirection = Math.abs(random.nextInt() % 2);
                                        return;
                                    }
                                    return;
                                } else if ((released = rightButton.release(x, y)) && sliderX < balanceBar.getWidth()) {
                                    sliderX += 4;
                                    sliderDirection = Math.abs(random.nextInt() % 2);
                                    return;
                                } else {
                                    return;
                                }
                            }
                            // During state 11, releasing the back button moves the player another
                            // 5 px left.
                            if (playerState == 11 && (released = backButton.release(x, y))) {
                                playerX -= 5;
                            }
                        }
                    }
                    break;
                case 3:
                    // Touch to start releases the lead ox into its run state, sets the player
                    // running and clears the roaming oxen, then goes on to the same start as touch
                    // to continue.
                    headOx[0].state = 0;
                    playerState = 1;
                    animFrame = 0;
                    for (byte i = 0; i < oxen.length; i++) {
                        oxen[i].state = -1;
                    }
                    // falls through to start the round
                case 4:
                    // Taps within 10 frames of entering the screen do not start play, because
                    // setState zeroed frameCounter on entry.
                    if (frameCounter > 10) {
                        setState(2);
                    }
                    midlet.stopSound();
                    break;
                case 6:
                    if (frameCounter > 20) {
                        // Play again restores balance and re-enters state 3, which resets the
                        // round and skips the asset load because the assets are still there; the
                        // result image is dropped and loaded afresh at the next end.
                        if (released = playAgainButton.release(x, y)) {
                            balance = 100;
                            setState(3);
                            endResultImage = null;
                            System.gc();
                            return;
                        } else if (released = menuButton.release(x, y)) {
                            // Menu goes through the loader with loading set, as the home button
                            // does during play.
                            loadProgress = 0;
                            loading = true;
                            startLoader();
                            return;
                        } else {
                            return;
                        }
                    } else {
                        return;
                    }
                case 8:
                    if (released = homeButton.release(x, y)) {
                        setState(1);
                        return;
                    } else {
                        // Sound and vibrate are tested independently, so one release can flip at
                        // most one of each; the next paint shows the button matching each flag.
                        if (soundOn) {
                            if (released = soundOnButton.release(x, y)) {
                                soundOn = !soundOn;
                            }
                        } else if (released = soundOffButton.release(x, y)) {
                            soundOn = !soundOn;
                        }
                        if (vibrateOn) {
                            if (released = vibrateOnButton.release(x, y)) {
                                vibrateOn = !vibrateOn;
                                return;
                            }
                            return;
                        } else if (released = vibrateOffButton.release(x, y)) {
                            vibrateOn = !vibrateOn;
                            return;
                        } else {
                            return;
                        }
                    }
                case 9:
                    if (released = homeButton.release(x, y)) {
                        setState(1);
                        return;
                    } else {
                        helpPanel.release(x, y);
                        return;
                    }
                case 10:
                    if (released = homeButton.release(x, y)) {
                        setState(1);
                        return;
                    }
                    return;
            }
        }
    }

    // drops the menu screens' images so the level assets fit in memory
    static void releaseResources(GameCanvas gc) {
        gc.splashImage = null;
        gc.cornerStoneImage = null;
        // Each button's images are cleared before the button itself is dropped; nulling
        // continueButton makes setState(1) rebuild every menu button and image on the next visit.
        if (gc.continueButton != null) {
            gc.continueButton.images[0] = null;
            gc.continueButton.images[1] = null;
            gc.continueButton = null;
        }
        if (gc.playButton != null) {
            gc.playButton.images[0] = null;
            gc.playButton.images[1] = null;
            gc.playButton = null;
        }
        if (gc.optionButton != null) {
            gc.optionButton.images[0] = null;
            gc.optionButton.images[1] = null;
            gc.optionButton = null;
        }
        if (gc.helpButton != null) {
            gc.helpButton.images[0] = null;
            gc.helpButton.images[1] = null;
            gc.helpButton = null;
        }
        if (gc.aboutButton != null) {
            gc.aboutButton.images[0] = null;
            gc.aboutButton.images[1] = null;
            gc.aboutButton = null;
        }
        if (gc.exitButton != null) {
            gc.exitButton.images[0] = null;
            gc.exitButton.images[1] = null;
            gc.exitButton = null;
        }
        // The help panel's image array is checked for null first, since setState(9) sets it to
        // null.
        if (gc.helpPanel != null) {
            if (gc.helpPanel.images != null) {
                gc.helpPanel.images[0] = null;
                gc.helpPanel.images[1] = null;
            }
            gc.helpPanel.label = null;
            gc.helpPanel = null;
        }
        gc.helpLogoImage = null;
        gc.helpTextImage = null;
        gc.helpBgImage = null;
        if (gc.soundOnButton != null) {
            gc.soundOnButton.images[0] = null;
            gc.soundOnButton.images[1] = null;
            gc.soundOnButton = null;
        }
        if (gc.soundOffButton != null) {
            gc.soundOffButton.images[0] = null;
            gc.soundOffButton.images[1] = null;
            gc.soundOffButton = null;
        }
        if (gc.vibrateOnButton != null) {
            gc.vibrateOnButton.images[0] = null;
            gc.vibrateOnButton.images[1] = null;
            gc.vibrateOnButton = null;
        }
        if (gc.vibrateOffButton != null) {
            gc.vibrateOffButton.images[0] = null;
            gc.vibrateOffButton.images[1] = null;
            gc.vibrateOffButton = null;
        }
        gc.aboutImage = null;
        gc.logoImage = null;
        gc.nameImage = null;
        // A collection is requested once every reference above has been cleared.
        System.gc();
    }

    static void changeState(GameCanvas gc, int newState) {
        // Goes through setState, so frameCounter is reset and the target screen's setup runs on
        // the calling thread.
        gc.setState(newState);
    }

    static void clearLoading(GameCanvas gc, boolean loading) {
        // Writes the loading flag as given; false lets play advance and touches through again.
        gc.loading = loading;
    }

    static void clearLoadingFullscreen(GameCanvas gc, boolean loadingFullscreen) {
        // Writes the flag that picks the full-screen or the windowed loading bar on the menu.
        gc.loadingFullscreen = loadingFullscreen;
    }

    static void clearBalanceBar(GameCanvas gc, Image image) {
        // This and the helpers that follow each assign one field from the argument as given,
        // whether an image, an array or null.
        gc.balanceBar = image;
    }

    static void clearBalanceSlider(GameCanvas gc, Image image) {
        gc.balanceSlider = image;
    }

    static void clearPlayerHealthIcon(GameCanvas gc, Image image) {
        gc.playerHealthIcon = image;
    }

    static void clearPlayerHealthBar(GameCanvas gc, Image image) {
        gc.playerHealthBar = image;
    }

    static void clearStoneImage(GameCanvas gc, Image image) {
        gc.stoneImage = image;
    }

    static Image[] getCoconutImages(GameCanvas gc) {
        // Returns the array itself, so changes to its elements change the coconut frames run
        // cycles and paint draws.
        return gc.coconutImages;
    }

    static void clearCoconutImages(GameCanvas gc, Image[] images) {
        gc.coconutImages = images;
    }

    static void clearTimeBarImage0(GameCanvas gc, Image image) {
        gc.timeBarImage0 = image;
    }

    static void clearTimeBarImage1(GameCanvas gc, Image image) {
        gc.timeBarImage1 = image;
    }
}
