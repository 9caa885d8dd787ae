/*
 * MIDlet that shows a GameCanvas, runs it on its own thread, and gives it sound and vibration. The
 * canvas is built with this MIDlet as its argument. playSound and vibrate check the canvas's
 * soundOn and vibrateOn flags before acting. Each of the three sound players is created on first
 * use and then reused. destroyApp closes whichever players exist, and exit calls it before
 * notifyDestroyed.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

public class JalliKatuMidlet extends MIDlet {

    private GameCanvas canvas = new GameCanvas(this);

    private Display display = Display.getDisplay(this);

    private Player fallPlayer;
    private Player winPlayer;
    private Player coconutPlayer;

    public void startApp() {
        display.setCurrent(canvas);

        // Start the game thread
        if (canvas.thread == null) {
            canvas.thread = new Thread(canvas);
            canvas.thread.start();
        }
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
        // Players that were never created are still null, so each one is checked before close.
        Player[] players = {fallPlayer, winPlayer, coconutPlayer};
        for (int i = 0; i < players.length; i++) {
            if (players[i] != null) {
                players[i].close();
            }
        }
    }

    public void exit() {
        // Players are closed before the platform is told the MIDlet has finished.
        destroyApp(true);
        notifyDestroyed();
    }

    /**
     * sound selects a clip: 0 is fall.mp3, 1 is win.mp3, 2 is coconut.wav, and any other value
     * does nothing. The first call for a clip creates its player, starts it and returns. Later
     * calls start it only when it is not already playing, so a request for a clip that is still
     * playing is dropped.
     */
    public void playSound(int sound) {
        if (canvas.soundOn) {
            try {
                switch (sound) {
                    case 0:
                        if (fallPlayer == null) {
                            fallPlayer = Manager.createPlayer(getClass().getResourceAsStream("/res/sounds/fall.mp3"), "audio/mpeg");
                            if (fallPlayer.getState() != Player.STARTED) {
                                fallPlayer.start();
                                System.out.println("stone fall sound");
                            }
                            return;
                        }
                        if (fallPlayer.getState() != Player.STARTED) {
                            System.out.println("stone fall sound");
                            fallPlayer.start();
                        }
                        break;
                    case 1:
                        if (winPlayer == null) {
                            winPlayer = Manager.createPlayer(getClass().getResourceAsStream("/res/sounds/win.mp3"), "audio/mpeg");
                            if (winPlayer.getState() != Player.STARTED) {
                                winPlayer.start();
                            }
                            return;
                        }
                        if (winPlayer.getState() != Player.STARTED) {
                            winPlayer.start();
                        }
                        break;
                    case 2:
                        if (coconutPlayer == null) {
                            coconutPlayer = Manager.createPlayer(getClass().getResourceAsStream("/res/sounds/coconut.wav"), "audio/x-wav");
                            if (coconutPlayer.getState() != Player.STARTED) {
                                // The WAV player is realized and prefetched explicitly before its
                                // first start, while the MP3 players leave those steps to start
                                // itself.
                                coconutPlayer.realize();
                                coconutPlayer.prefetch();
                                coconutPlayer.start();
                            }
                            return;
                        }
                        if (coconutPlayer.getState() != Player.STARTED) {
                            coconutPlayer.start();
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                // Playback errors are ignored
            }
        }
    }

    public void stopSound() {
        try {
            // Only players currently in STARTED are stopped. They stay open, so a later playSound
            // can start them again.
            if (fallPlayer != null && fallPlayer.getState() == Player.STARTED) {
                fallPlayer.stop();
            }
            if (winPlayer != null && winPlayer.getState() == Player.STARTED) {
                winPlayer.stop();
            }
            if (coconutPlayer != null && coconutPlayer.getState() == Player.STARTED) {
                coconutPlayer.stop();
            }
        }
        catch (Exception e) {
            // Playback errors are ignored
        }
    }

    public void vibrate() {
        if (canvas.vibrateOn) {
            // Vibrates for 200 milliseconds.
            display.vibrate(200);
        }
    }
}
