import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LaunchTest {

    @Test
    public void splashGivesWayToMenu() throws Exception {
        GameCanvas game = Emulator.game();
        assertTrue(game.state == 0 || game.state == 1);
        assertTrue(Emulator.await(() -> game.state == 1));
    }
}
