/**
 * Background thread that releases game resources, switches the canvas to state 3, then calls
 * clearLoading.
 */
final class Level3LoadThread extends Thread {
   private final GameCanvas game;

   Level3LoadThread(GameCanvas game) {
      this.game = game;
   }

   public final void run() {
      GameCanvas.releaseResources(this.game);
      GameCanvas.changeState(this.game, 3);
      GameCanvas.clearLoading(this.game, false);
   }
}
