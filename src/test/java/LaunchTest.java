/*
 * Checks that the game starts on state 0 or 1 and then reaches the menu, state 1.
 */
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LaunchTest extends Emulator {

    @Test
    public void splashGivesWayToMenu() {
        GameCanvas game = game();
        assertTrue(game.state == 0 || game.state == 1);
        assertTrue(await(() -> game.state == 1));
    }
}
