/*
 * Taps Exit on the main menu and waits until the emulator's current MIDlet is its launcher instead
 * of the game.
 */
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.launcher.Launcher;

public class ExitTest extends Emulator {

    @Test
    public void exitDestroysTheMidletAndTheHostShowsItsLauncher() {
        menu();
        tap("exitButton");
        assertTrue(await(() -> MIDletBridge.getCurrentMIDlet() instanceof Launcher));
    }
}
