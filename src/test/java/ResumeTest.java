import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ResumeTest extends Emulator {

    @Test
    public void homeOrHidingGoesToMenuAndContinueResumesTheRun() {
        GameCanvas game = level();
        set("tamedCount", 1);
        tap("homeButton");
        assertTrue(await(() -> game.state == 1 && !(Boolean) field("loading")));
        assertTrue(game.soundEnabled);
        int x = value("playerX");
        int time = value("timeLeft");
        tap("continueButton");
        assertTrue(await(() -> game.state == 4 && !(Boolean) field("loading")));
        assertEquals(x, value("playerX"));
        assertEquals(time, value("timeLeft"));
        assertEquals(1, value("tamedCount"));
        assertTrue(tapUntil(320, 180, () -> game.state == 2));
        assertTrue(await(() -> value("playerX") < x));

        game.hideNotify();
        assertTrue(await(() -> game.state == 1 && !(Boolean) field("loading")));
        assertTrue(game.soundEnabled);
        tap("continueButton");
        assertTrue(await(() -> game.state == 4 && !(Boolean) field("loading")));
        assertEquals(1, value("tamedCount"));
    }
}
