/*
 * Leaves a round once by Home and once by hiding the canvas, and checks each time that Continue
 * brings back the same round in state 4.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ResumeTest extends Emulator {

    @Test
    public void homeOrHidingGoesToMenuAndContinueResumesTheRun() {
        GameCanvas game = level();
        set("tamedCount", 1);
        tap("homeButton");
        assertTrue(await(() -> shows(1)));
        assertTrue(game.canContinue);
        int x = value("playerX");
        int time = value("timeLeft");
        tap("continueButton");
        // Position, time left and tamed count all survive the trip to the menu and back.
        assertTrue(await(() -> shows(4)));
        assertEquals(x, value("playerX"));
        assertEquals(time, value("timeLeft"));
        assertEquals(1, value("tamedCount"));
        assertTrue(tapUntil(320, 180, () -> game.state == 2));
        assertTrue(await(() -> value("playerX") < x));

        // Hiding the canvas in the middle of a round acts like Home and keeps the round for
        // Continue.
        game.hideNotify();
        assertTrue(await(() -> shows(1)));
        assertTrue(game.canContinue);
        tap("continueButton");
        assertTrue(await(() -> shows(4)));
        assertEquals(1, value("tamedCount"));
    }
}
