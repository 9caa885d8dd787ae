/*
 * Catches a bull, moves the balance slider with touches on either side, and checks taming, the
 * catch range and the rider being thrown at either end of the bar.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RideTest extends Emulator {

    @Test
    public void tapNearBullCatchesItAndHoldingOnTamesIt() {
        GameCanvas game = level();
        ride();
        assertEquals(1, value("activeOxType"));
        // A touch on the left lowers sliderX and one on the right raises it.
        game.pointerPressed(60, 290);
        int slider = value("sliderX");
        game.pointerReleased(60, 290);
        assertTrue(value("sliderX") < slider);
        game.pointerPressed(550, 290);
        slider = value("sliderX");
        game.pointerReleased(550, 290);
        assertTrue(value("sliderX") > slider);
        set("sliderX", 125);
        set("roundTimer", 1);
        // State 7 follows the tame, then play returns to running.
        assertTrue(await(() -> game.state == 7));
        assertEquals(1, value("tamedCount"));
        assertTrue(await(() -> game.state == 2 && value("playerState") == 1));
        int x = value("playerX");
        assertTrue(await(() -> value("playerX") < x));
    }

    @Test
    public void catchOnlyWithin100PxOfABull() {
        level();
        // At 160 px no catch happens: the player keeps running and no bull is active.
        tapBullAhead(160);
        assertEquals(1, value("playerState"));
        assertEquals(-1, value("activeOxType"));
    }

    @Test
    public void riderIsThrownAtEitherEndOfTheBalanceBar() {
        level();
        // A slider at 20 and one at 210 each throw the rider, giving playerState 6 or 7.
        for (int end : new int[] {20, 210}) {
            ride();
            set("sliderX", end);
            assertTrue(await(() -> value("playerState") == 6 || value("playerState") == 7));
            assertEquals(-1, value("activeOxType"));
        }
    }
}
