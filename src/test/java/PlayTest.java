/*
 * Checks that Play loads a round with balance 100 and timeLeft 180, that a touch starts running,
 * and that running lowers playerX.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PlayTest extends Emulator {

    @Test
    public void playLoadsTheLevelAndATouchStartsIt() {
        GameCanvas game = menu();
        tap("playButton");
        assertTrue(await(() -> shows(3)));
        assertNotNull(field("touchToStartImage"));
        assertEquals(100, value("balance"));
        assertEquals(180, value("timeLeft"));
        assertTrue(tapUntil(320, 180, () -> game.state == 2));
        assertEquals(1, value("playerState"));
        int x = value("playerX");
        assertTrue(await(() -> value("playerX") < x));
    }
}
