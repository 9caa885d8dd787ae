/**
 * Background thread that releases game resources, switches the canvas to state 4, then calls
 * clearLoading.
 */
final class Level4LoadThread extends Thread {
   private final GameCanvas game;

   Level4LoadThread(GameCanvas game) {
      this.game = game;
   }

   public final void run() {
      GameCanvas.releaseResources(this.game);
      GameCanvas.changeState(this.game, 4);
      GameCanvas.clearLoading(this.game, false);
   }
}
