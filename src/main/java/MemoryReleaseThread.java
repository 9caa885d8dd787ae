/**
 * Background thread that drops the canvas's gameplay images, animation frames and offset tables in
 * a fixed sequence. Each element is nulled before the array holding it, and System.gc runs between
 * batches. loadProgress is written at steps from 25 to 200 along the way, so code that reads it
 * can see how far the sequence has got. At the end it sets canContinue from the current state,
 * switches the canvas to state 1, and calls the loading-clear helpers.
 */
final class MemoryReleaseThread extends Thread {
   private final GameCanvas game;

   MemoryReleaseThread(GameCanvas game) {
      this.game = game;
   }

   public final void run() {
      this.game.loadProgress = 25;
      this.game.bgTile2 = null;
      this.game.bgTile1 = null;
      this.game.touchToContinueImage = null;
      this.game.touchToStartImage = null;

      byte i;
      // Each oxFrames entry holds two frame arrays, at index 0 and 1. Every frame in both is
      // nulled before the two arrays themselves.
      for(i = 0; i < this.game.oxFrames.length; ++i) {
         for(byte j = 0; j < this.game.oxFrames[i][0].length; ++j) {
            this.game.oxFrames[i][0][j] = null;
         }

         this.game.oxFrames[i][0] = null;

         for(byte j = 0; j < this.game.oxFrames[i][1].length; ++j) {
            this.game.oxFrames[i][1][j] = null;
         }

         this.game.oxFrames[i][1] = null;
      }

      this.game.loadProgress = 50;

      // The oxDx length bounds all three tables, so oxDy and oxOffsets must have at least as many
      // rows. Each row's two halves are nulled before the row.
      for(i = 0; i < this.game.oxDx.length; ++i) {
         this.game.oxDx[i][0] = null;
         this.game.oxDy[i][0] = null;
         this.game.oxOffsets[i][0] = null;
         this.game.oxDx[i][1] = null;
         this.game.oxDy[i][1] = null;
         this.game.oxOffsets[i][1] = null;
         this.game.oxDx[i] = null;
         this.game.oxDy[i] = null;
         this.game.oxOffsets[i] = null;
      }

      this.game.oxFrames = null;
      System.gc();
      this.game.loadProgress = 75;

      for(i = 0; i < this.game.animFrames[1].length; ++i) {
         this.game.animFrames[1][i] = null;
         // shadowFrames is cleared inside the same loop, and the guard keeps the index in range
         // when it is shorter.
         if (i < this.game.shadowFrames.length) {
            this.game.shadowFrames[i] = null;
         }
      }

      this.game.shadowFrames = null;

      for(i = 0; i < this.game.animFrames[0].length; ++i) {
         this.game.animFrames[0][i] = null;
      }

      this.game.animFrames[0] = null;

      for(i = 0; i < this.game.animFrames[2].length; ++i) {
         this.game.animFrames[2][i] = null;
      }

      this.game.animFrames[2] = null;

      for(i = 0; i < this.game.animFrames[3].length; ++i) {
         this.game.animFrames[3][i] = null;
      }

      this.game.animFrames[3] = null;

      for(i = 0; i < this.game.animFrames[4].length; ++i) {
         this.game.animFrames[4][i] = null;
      }

      this.game.animFrames[4] = null;

      for(i = 0; i < this.game.animFrames[5].length; ++i) {
         this.game.animFrames[5][i] = null;
      }

      System.gc();
      this.game.animFrames[5] = null;

      for(i = 0; i < this.game.animFrames[6].length; ++i) {
         this.game.animFrames[6][i] = null;
      }

      this.game.animFrames[6] = null;

      for(i = 0; i < this.game.animFrames[7].length; ++i) {
         this.game.animFrames[7][i] = null;
      }

      this.game.animFrames[7] = null;

      for(i = 0; i < this.game.animFrames[8].length; ++i) {
         this.game.animFrames[8][i] = null;
      }

      this.game.animFrames[8] = null;

      for(i = 0; i < this.game.animFrames[9].length; ++i) {
         this.game.animFrames[9][i] = null;
      }

      for(i = 0; i < this.game.animFrames[10].length; ++i) {
         this.game.animFrames[10][i] = null;
      }

      this.game.animFrames[10] = null;
      this.game.animFrames = null;

      // Rows of animDx, animDy and animOffsets are dropped together, bounded by the animDx length.
      for(i = 0; i < this.game.animDx.length; ++i) {
         this.game.animDx[i] = null;
         this.game.animDy[i] = null;
         this.game.animOffsets[i] = null;
      }

      this.game.loadProgress = 100;
      // The images are nulled through the button before the field is cleared. The null check lets
      // this run when the button was never created.
      if (this.game.rightButton != null) {
         this.game.rightButton.images[0] = null;
         this.game.rightButton.images[1] = null;
         this.game.rightButton = null;
      }

      if (this.game.backButton != null) {
         this.game.backButton.images[0] = null;
         this.game.backButton.images[1] = null;
         this.game.backButton = null;
      }

      GameCanvas.clearBalanceBar(this.game, null);
      GameCanvas.clearBalanceSlider(this.game, null);
      GameCanvas.clearPlayerHealthIcon(this.game, null);
      GameCanvas.clearPlayerHealthBar(this.game, null);
      GameCanvas.clearStoneImage(this.game, null);

      // Coconut image entries are nulled one by one through the accessor before the array itself
      // is cleared.
      for(i = 0; i < GameCanvas.getCoconutImages(this.game).length; ++i) {
         GameCanvas.getCoconutImages(this.game)[i] = null;
      }

      this.game.loadProgress = 125;
      GameCanvas.clearCoconutImages(this.game, null);
      GameCanvas.clearTimeBarImage0(this.game, null);
      GameCanvas.clearTimeBarImage1(this.game, null);
      this.game.popUpImage = null;
      this.game.endResultImage = null;
      this.game.loadProgress = 150;
      if (this.game.playAgainButton != null) {
         this.game.playAgainButton.images[0] = null;
         this.game.playAgainButton.images[1] = null;
         this.game.playAgainButton = null;
      }

      this.game.loadProgress = 175;
      if (this.game.menuButton != null) {
         this.game.menuButton.images[0] = null;
         this.game.menuButton.images[1] = null;
         this.game.menuButton = null;
      }

      this.game.loadProgress = 200;
      // Reads the state before changeState below overwrites it: state 6 turns canContinue off, and
      // any other state turns it on.
      if (this.game.state == 6) {
         this.game.canContinue = false;
      } else {
         this.game.canContinue = true;
      }

      this.game.cornerStoneImage = null;
      // The switch to state 1 comes only after every release step above has run.
      GameCanvas.changeState(this.game, 1);
      GameCanvas.clearLoadingFullscreen(this.game, false);
      System.gc();
      System.out.println("welcome by devuser cleaned game play images");
      GameCanvas.clearLoading(this.game, false);
   }
}
