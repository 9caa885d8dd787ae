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
        assertEquals(8, game.state);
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
        game.pointerPressed(300, 250);
        game.pointerDragged(300, 150);
        assertEquals(panel.posY - 100, panel.labelY);
        game.pointerDragged(300, 1000);
        assertEquals(panel.posY, panel.labelY);
        game.pointerDragged(300, -1000);
        int textHeight = ((Image) field("helpTextImage")).getHeight();
        assertEquals(panel.posY - (textHeight - panel.height), panel.labelY);
        game.pointerReleased(300, -1000);
        tap("homeButton");
        assertEquals(1, game.state);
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
