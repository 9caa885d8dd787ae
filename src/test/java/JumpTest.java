/*
 * Checks the two swipes that make the running player jump and flip, and checks that a coconut near
 * the player adds health capped at 100.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class JumpTest extends Emulator {

    @Test
    public void swipeUpRightJumpsAndLongSwipeUpLeftFlipsBack() {
        level();
        int worldWidth = value("worldWidth");
        assertTrue(await(() -> value("playerState") == 1 && value("playerX") < worldWidth - 400));
        // The short swipe, 30 px right and 50 px up, gives playerState 10; the longer one below,
        // 20 px left and 100 px up, gives 11.
        swipe(300, 250, 330, 200);
        assertEquals(10, value("playerState"));
        assertTrue(await(() -> value("playerState") == 1));
        swipe(300, 250, 280, 150);
        assertEquals(11, value("playerState"));
        assertTrue(await(() -> value("playerState") == 1));
    }

    @Test
    public void coconutAddsFiveHealthUpTo100() {
        level();
        // 50 rises to 55, while 98 + 5 is capped at 100.
        for (int balance : new int[] {50, 98}) {
            assertTrue(await(() -> value("playerState") == 1));
            set("balance", balance);
            set("coconutY", value("playerY") - 100);
            set("coconutX", value("playerX") - 20);
            // The coconut sits 100 px above the player and 20 px ahead; the wait ends on any
            // change in balance.
            assertTrue(await(() -> value("balance") != balance));
            assertEquals(Math.min(balance + 5, 100), value("balance"));
        }
    }
}
