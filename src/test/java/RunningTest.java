/*
 * Checks that a left swipe raises speed, that a stone in the path trips the player and costs
 * health, and that a bull from behind knocks the player down.
 */
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RunningTest extends Emulator {

    @Test
    public void swipeLeftSpeedsUp() {
        GameCanvas game = level();
        int speed = value("speed");
        game.pointerPressed(400, 200);
        game.pointerDragged(300, 200);
        // Speed rises already during the drag, before the release.
        assertTrue(value("speed") > speed);
        game.pointerReleased(300, 200);
    }

    @Test
    public void stoneInTheWayTripsThePlayer() {
        level();
        assertTrue(await(() -> value("playerState") == 1));
        int balance = value("balance");
        set("stoneX", value("playerX") - 20);
        // The stone, 20 px ahead, trips the player (state 9), lowers balance, and then running
        // resumes.
        assertTrue(await(() -> value("playerState") == 9));
        assertTrue(await(() -> value("balance") < balance));
        assertTrue(await(() -> value("playerState") == 1));
    }

    @Test
    public void bullFromBehindKnocksThePlayerDown() {
        level();
        set("oxTimer", 91);
        // An oxTimer of 91 instead of the large negative value level() sets lets a bull come from
        // behind.
        assertTrue(await(() -> value("playerState") == 6 || value("playerState") == 7));
    }
}
