/*
 * Boots MicroEmulator inside the test JVM with no window, keeps the game MIDlet it creates in a
 * static field, and gives the tests helpers over its canvas. Every helper gets the current
 * GameCanvas through game(), which waits until the display shows one, so the first helper called
 * in a run also starts the emulator. field, value and set reach declared canvas fields by
 * reflection, and tap, swipe and tapUntil send pointer events straight to the canvas on the test
 * thread. menu, level, tapBullAhead and ride build on one another to put the shared game into a
 * known screen, and await limits each wait to 30 seconds.
 */
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

import static org.junit.Assert.assertTrue;

/** Starts MicroEmulator headless in this JVM, once per test run, with the game on a 640x360 touch screen. */
class Emulator {

    /**
     * Created once by midlet() and then shared by every test class in the run, so screens and
     * counters carry over from one test to the next.
     */
    private static JalliKatuMidlet midlet;

    /**
     * synchronized so that two first calls cannot boot the emulator twice; every later call
     * returns the cached MIDlet.
     */
    static synchronized JalliKatuMidlet midlet() {
        if (midlet == null) {
            // Set before any J2SE device class is built, so AWT runs without a screen.
            System.setProperty("java.awt.headless", "true");
            // A minimal context: a display component that draws nowhere, J2SE input, display and
            // fonts, and resources from the test classpath.
            EmulatorContext context = new EmulatorContext() {
                private final DisplayComponent displayComponent = new NoUiDisplayComponent();
                private final InputMethod inputMethod = new J2SEInputMethod();
                private final DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
                private final FontManager fontManager = new J2SEFontManager();

                public DisplayComponent getDisplayComponent() {
                    return displayComponent;
                }

                public InputMethod getDeviceInputMethod() {
                    return inputMethod;
                }

                public DeviceDisplay getDeviceDisplay() {
                    return deviceDisplay;
                }

                public FontManager getDeviceFontManager() {
                    return fontManager;
                }

                // Resolved through this class, so absolute names such as /res/youwon.png load from
                // the test classpath.
                public InputStream getResourceAsStream(String name) {
                    return Emulator.class.getResourceAsStream(name);
                }

                // Every platform request, such as opening a URL, is refused.
                public boolean platformRequest(String url) {
                    return false;
                }
            };
            Common common = new Common(context);
            // Loads JalliKatuMidlet through the system class loader on a resizable 640 by 360
            // device, so the taps at 320,180 in the tests hit the middle of the screen.
            common.initParams(new ArrayList<>(Arrays.asList("--usesystemclassloader", "--resizableDevice", "640", "360", "JalliKatuMidlet")), null, J2SEDevice.class);
            common.initMIDlet(true);
            // The cast fails at once if the bridge's current MIDlet is anything other than the
            // game.
            midlet = (JalliKatuMidlet) MIDletBridge.getCurrentMIDlet();
        }
        return midlet;
    }

    static GameCanvas game() {
        Display display = Display.getDisplay(midlet());
        // Waits because the MIDlet may show another displayable, such as a splash, before its
        // canvas.
        await(() -> display.getCurrent() instanceof GameCanvas);
        return (GameCanvas) display.getCurrent();
    }

    /**
     * Looks only at fields declared in GameCanvas itself, private ones included, and not at
     * inherited fields; a wrong name surfaces as IllegalStateException.
     */
    static Object field(String name) {
        try {
            Field field = GameCanvas.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(game());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Works for numeric fields of any width; a non-numeric field throws ClassCastException here.
     */
    static int value(String name) {
        return ((Number) field(name)).intValue();
    }

    /**
     * Byte fields are narrowed first, so set(name, 300) stores 44 (300 - 256). Long fields take
     * the int by widening, while types an int cannot widen to, such as short, fail as
     * IllegalStateException.
     */
    static void set(String name, int value) {
        try {
            Field field = GameCanvas.class.getDeclaredField(name);
            field.setAccessible(true);
            if (field.getType() == byte.class) {
                field.setByte(game(), (byte) value);
            } else {
                field.setInt(game(), value);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The game shows that screen, its loading done. */
    static boolean shows(int state) {
        return game().state == state && !(Boolean) field("loading");
    }

    /**
     * Press and release land on the same point, with no drag between them.
     */
    static void tap(int x, int y) {
        game().pointerPressed(x, y);
        game().pointerReleased(x, y);
    }

    /** Taps the middle of the canvas's button of that name. */
    static void tap(String button) {
        Button b = (Button) field(button);
        // The centre uses integer halves: a button at 100,40 sized 81 by 30 is tapped at 140,55.
        tap(b.posX + b.width / 2, b.posY + b.height / 2);
    }

    /**
     * Only one drag event is sent, so the canvas sees the whole move as a single step.
     */
    static void swipe(int fromX, int fromY, int toX, int toY) {
        game().pointerPressed(fromX, fromY);
        game().pointerDragged(toX, toY);
        game().pointerReleased(toX, toY);
    }

    /** Taps every 100 ms until the condition holds, as screens that take a touch only after some frames need. */
    static boolean tapUntil(int x, int y, BooleanSupplier condition) {
        // Each poll is a tap, a 100 ms pause and then the check, with await's 20 ms gap between
        // polls, so taps repeat about eight times a second.
        return await(() -> {
            tap(x, y);
            pause(100);
            return condition.getAsBoolean();
        });
    }

    /** Brings the game back to its main menu from whatever screen a test left it on. */
    static GameCanvas menu() {
        GameCanvas game = game();
        // Each poll moves one step toward the menu and then checks again, so reaching the menu
        // from some screens, such as play, takes several polls.
        assertTrue(await(() -> {
            // Nothing is tapped while a screen is loading.
            if (!(Boolean) field("loading")) {
                switch (game.state) {
                    case 1:
                        return true;
                    case 2:
                        // In state 2 the round is running, and hiding the canvas sends it to the
                        // menu.
                        game.hideNotify();
                        break;
                    case 3:
                    case 4:
                        // States 3 and 4 take a tap at the centre, which starts play; the next
                        // poll then finds state 2.
                        tap(320, 180);
                        break;
                    // The end screen is left by its menu button, and the options, help and about
                    // screens by home; any other state, such as 0 or 7, is only waited out.
                    case 6:
                        tap("menuButton");
                        break;
                    case 8:
                    case 9:
                    case 10:
                        tap("homeButton");
                        break;
                }
            }
            // Gives the canvas time to act; returning false makes await poll again.
            pause(100);
            return false;
        }));
        return game;
    }

    /** A new round from the menu's Play, running, with no bull, stone or coconut coming by chance. */
    static GameCanvas level() {
        // Going through the menu first ends any round or screen left behind by an earlier test.
        GameCanvas game = menu();
        tap("playButton");
        assertTrue(await(() -> game.state == 3));
        // State 3 is awaited before tapping, and the taps then repeat until the round runs.
        assertTrue(tapUntil(320, 180, () -> game.state == 2));
        set("oxTimer", -1000000);
        return game;
    }

    /** Once the player runs, puts a running bull that far ahead of it, and taps. */
    static void tapBullAhead(int distance) {
        // The bull is placed only once the player runs, from the player's position at that moment.
        assertTrue(await(() -> value("playerState") == 1));
        // Only the first bull is used. It goes on the player's row at a lower x, which is ahead
        // because running lowers playerX: a player at 500 with distance 70 puts it at 430.
        StageInfo ox = ((StageInfo[]) field("oxen"))[0];
        ox.originY = value("playerY");
        ox.originX = value("playerX") - distance;
        ox.state = 0;
        // The tap is not aimed at the bull; RideTest shows that a catch succeeds at 70 px but not
        // at 160 px.
        tap(300, 200);
    }

    /** Catches a bull just ahead of the player and waits for the ride. */
    static void ride() {
        tapBullAhead(70);
        // Either player state, 3 or 5, counts as riding.
        assertTrue(await(() -> value("playerState") == 3 || value("playerState") == 5));
    }

    static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits up to 30 s for the condition; false if it never held. */
    static boolean await(BooleanSupplier condition) {
        // The deadline is fixed on entry, so a slow condition such as tapUntil's gets about 30 s
        // plus one last check.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            pause(20);
        }
        return true;
    }
}
