import java.io.InputStream;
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

/** Starts MicroEmulator headless in this JVM, once per test run, with the game on a 640x360 touch screen. */
final class Emulator {

    private static JalliKatuMidlet midlet;

    static synchronized JalliKatuMidlet midlet() {
        if (midlet == null) {
            System.setProperty("java.awt.headless", "true");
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

                public InputStream getResourceAsStream(String name) {
                    return Emulator.class.getResourceAsStream(name);
                }

                public boolean platformRequest(String url) {
                    return false;
                }
            };
            Common common = new Common(context);
            common.initParams(new ArrayList<>(Arrays.asList("--usesystemclassloader", "--resizableDevice", "640", "360", "JalliKatuMidlet")), null, J2SEDevice.class);
            common.initMIDlet(true);
            midlet = (JalliKatuMidlet) MIDletBridge.getCurrentMIDlet();
        }
        return midlet;
    }

    static GameCanvas game() throws InterruptedException {
        Display display = Display.getDisplay(midlet());
        await(() -> display.getCurrent() instanceof GameCanvas);
        return (GameCanvas) display.getCurrent();
    }

    /** Waits up to 30 s for the condition; false if it never held. */
    static boolean await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(20);
        }
        return true;
    }
}
