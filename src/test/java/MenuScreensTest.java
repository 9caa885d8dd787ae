/*
 * Visits the options, help and about screens from the menu and returns home, and tests Button
 * directly for its press area and its painting.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class MenuScreensTest extends Emulator {

    @Test
    public void optionsToggleSoundAndVibration() {
        GameCanvas game = menu();
        tap("optionButton");
        // A menu button acts on a single tap, so the state is checked at once without waiting.
        assertEquals(8, game.state);
        // Tapping the on button turns sound off and tapping the off button turns it back on;
        // vibration works the same way.
        tap("soundOnButton");
        assertFalse(game.soundOn);
        tap("soundOffButton");
        assertTrue(game.soundOn);
        tap("vibrateOnButton");
        assertFalse(game.vibrateOn);
        tap("vibrateOffButton");
        assertTrue(game.vibrateOn);
        tap("homeButton");
        assertEquals(1, game.state);
    }

    @Test
    public void helpTextScrollsWithinItsBounds() {
        GameCanvas game = menu();
        tap("helpButton");
        assertEquals(9, game.state);
        Button panel = (Button) field("helpPanel");
        // One press with three drags: the text follows the finger, moving up 100 px for a 100 px
        // drag, and is then clamped at both ends.
        game.pointerPressed(300, 250);
        game.pointerDragged(300, 150);
        assertEquals(panel.posY - 100, panel.labelY);
        game.pointerDragged(300, 1000);
        // A long drag down stops the text at the top of the panel.
        assertEquals(panel.posY, panel.labelY);
        game.pointerDragged(300, -1000);
        int textHeight = ((Image) field("helpTextImage")).getHeight();
        // A long drag up stops when the bottom of the text meets the bottom of the panel: 500 px
        // of text in a 200 px panel at y 80 stops at labelY -220.
        assertEquals(panel.posY - (textHeight - panel.height), panel.labelY);
        game.pointerReleased(300, -1000);
        tap("homeButton");
        assertEquals(1, game.state);
    }

    @Test
    public void panelButtonTakesItsPlaceSizeAndColours() {
        menu();
        Button panel = new Button(10, 20, 30, 40, 0xFF0000, 0x00FF00);
        // With y 20 and height 40 the press area ends at y 60: a press at 59 hits and one at 61
        // misses.
        assertFalse(panel.press(15, 61));
        assertTrue(panel.press(15, 59));
        Image image = Image.createImage(50, 70);
        panel.paint(image.getGraphics());
        int[] pixel = new int[1];
        image.getRGB(pixel, 0, 1, 38, 58, 1, 1);
        // Pixel 38,58 lies just inside the bottom-right corner and must be the second colour; the
        // mask drops the alpha that getRGB includes.
        assertEquals(0x00FF00, pixel[0] & 0xFFFFFF);
    }

    @Test
    public void aboutOpensAndHomeGoesBack() {
        GameCanvas game = menu();
        tap("aboutButton");
        assertEquals(10, game.state);
        tap("homeButton");
        assertEquals(1, game.state);
    }
}
