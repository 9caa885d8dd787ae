/*
 * Touchable on-screen button, drawn either from a pair of images or as a filled rectangle with a
 * text label. A caller passes touch-down points to press and touch-up points to release. State
 * becomes 1 on a hit and returns to 0 on release, and paint uses state to choose the image or
 * colour to draw. Each argument constructor gives the button a numbered default label from a
 * counter shared by all buttons.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Button {
   int posX;
   int posY;
   int width;
   int height;
   /**
    * 0 means up and 1 means pressed; paint uses it as the index into images or colors.
    */
   byte state = 0;
   private byte mode = 1;
   Image[] images;
   private Sprite touchSprite;
   private int[] colors = new int[]{0, 0xff0000};
   String label;
   private int offset = 0;
   int labelX;
   int labelY;
   /**
    * Shared by all buttons. It is a byte, so after 127 constructions it wraps to -128 and labels
    * continue as "button-128".
    */
   private static byte buttonCount = 0;
   boolean visible;
   int touchY;

   public final void setPosition(int x, int y) {
      this.posX = x;
      this.posY = y;
   }

   public Button() {
      this.label = "button";
      this.images = new Image[2];
   }

   public Button(int x, int y, int width, int height, int color, int pressedColor) {
      this.label = "button";
      this.posX = x;
      this.posY = y;
      this.width = width;
      this.height = height;
      this.colors[0] = color;
      this.colors[1] = pressedColor;
      this.mode = 1;
      ++buttonCount;
      this.label = "button" + buttonCount;
      this.labelX = x + 5;
      this.labelY = y + 5;
   }

   public Button(int x, int y, String unpressedImagePath, String pressedImagePath) {
      this.label = "button";
      this.posX = x;
      this.posY = y;
      if (this.images == null) {
         this.images = new Image[2];
      }

      try {
         this.images[0] = Image.createImage(unpressedImagePath);
      } catch (Exception e) {
         // Ignore exception
      }

      try {
         this.images[1] = Image.createImage(pressedImagePath);
      } catch (Exception e) {
         // Ignore exception
      }

      // If only the pressed image failed to load, the unpressed one is used for both states. Width
      // and height come from whichever image loaded, and stay 0 if neither did.
      if (this.images[1] == null && this.images[0] != null) {
         this.images[1] = this.images[0];
      }

      if (this.images[0] != null) {
         this.width = this.images[0].getWidth();
         this.height = this.images[0].getHeight();
      } else if (this.images[1] != null) {
         this.width = this.images[1].getWidth();
         this.height = this.images[1].getHeight();
      }

      this.mode = 1;
      ++buttonCount;
      this.label = "button" + buttonCount;
   }

   public final boolean press(int x, int y) {
      boolean pressed = false;
      if (this.state == 0) {
         if (this.mode == 2 && this.images != null) {
            if (this.touchSprite == null) {
               // Mode 2 puts a 2x2 sprite at the touch point and tests it against the image's
               // bounding box at posX, posY, because pixel-level checking is off.
               this.touchSprite = new Sprite(Image.createImage(2, 2));
            }

            this.touchSprite.setPosition(x, y);
            if (this.images[0] != null) {
               pressed = this.touchSprite.collidesWith(this.images[0], this.posX, this.posY, false);
            } else {
               pressed = this.touchSprite.collidesWith(this.images[1], this.posX, this.posY, false);
            }
         } else {
            // The bounds are strict: with posX 10 and width 20, x from 11 to 29 hits, while 10 and
            // 30 miss.
            pressed = x > this.posX && x < this.posX + this.width && y > this.posY && y < this.posY + this.height;
         }

         if (pressed) {
            this.state = 1;
            this.touchY = y;
         }
      }

      return pressed;
   }

   public final boolean release(int x, int y) {
      boolean released = false;
      // Press is run again at the lift point. Lifting inside the bounds returns true, lifting
      // outside returns false, and in both cases the button ends at state 0.
      if (this.state == 1) {
         this.state = 0;
         this.press(x, y);
         if (this.state == 1) {
            released = true;
            this.state = 0;
         }
      }

      return released;
   }

   public final void paint(Graphics g) {
      if (this.images != null) {
         if (this.images[this.state] != null) {
            g.drawImage(this.images[this.state], this.posX, this.posY, Graphics.TOP | Graphics.LEFT);
         }
      } else {
         // A colour of -1 skips the fill, so only the label is drawn.
         if (this.colors[this.state] != -1) {
            g.setColor(this.colors[this.state]);
            g.fillRect(this.posX, this.posY, this.width, this.height);
         }

         g.setColor(0);
         g.drawString(this.label, this.labelX, this.labelY, Graphics.TOP | Graphics.LEFT);
      }
   }
}
