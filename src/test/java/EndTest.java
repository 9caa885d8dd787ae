/*
 * Plays rounds through to their end screen, state 6, and checks which result image it shows and
 * where its buttons lead.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class EndTest extends Emulator {

    @Test
    public void thirdBullTamedWins() throws Exception {
        GameCanvas game = level();
        set("tamedCount", 2);
        ride();
        set("sliderX", 125);
        set("roundTimer", 1);
        // A slider at 125 and a round timer of 1 end the ride as a tame, and the third tame ends
        // the round as a win.
        assertTrue(await(() -> game.state == 6));
        assertEquals(3, value("tamedCount"));
        // Images are compared only by their top-left pixel, so any two images that share that
        // pixel count as equal.
        assertEquals(colour("/res/youwon.png"), colour((Image) field("endResultImage")));
    }

    @Test
    public void healthOrTimeRunOutLoses() throws Exception {
        // Zero balance and zero time left each end the round as a loss, with a fresh round for
        // each.
        for (String rule : new String[] {"balance", "timeLeft"}) {
            GameCanvas game = level();
            set(rule, 0);
            assertTrue(await(() -> game.state == 6));
            assertEquals(colour("/res/youlose.png"), colour((Image) field("endResultImage")));
        }
    }

    @Test
    public void popUpPlayAgainStartsANewRoundAndMenuLeavesWithoutContinue() {
        GameCanvas game = level();
        set("balance", 0);
        assertTrue(await(() -> game.state == 6));
        Button playAgain = (Button) field("playAgainButton");
        // The pop-up button is tapped 10 px in from its corner and retried until a new round waits
        // for its touch, state 3.
        assertTrue(tapUntil(playAgain.posX + 10, playAgain.posY + 10, () -> game.state == 3));
        assertEquals(100, value("balance"));
        assertEquals(180, value("timeLeft"));
        assertTrue(tapUntil(320, 180, () -> game.state == 2));
        set("timeLeft", 0);
        assertTrue(await(() -> game.state == 6));
        Button menu = (Button) field("menuButton");
        assertTrue(tapUntil(menu.posX + 10, menu.posY + 10, () -> shows(1)));
        // Leaving a finished round through the menu offers no continue.
        assertFalse(game.canContinue);
    }

    private static int colour(String resource) throws Exception {
        return colour(Image.createImage(resource));
    }

    private static int colour(Image image) {
        int[] rgb = new int[1];
        // Reads the single ARGB pixel at 0,0.
        image.getRGB(rgb, 0, 1, 0, 0, 1, 1);
        return rgb[0];
    }
}
