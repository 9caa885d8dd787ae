/**
 * Holder for a stage's state, variant, speed (default 18), origin and frame.
 */
final class StageInfo {
   protected byte state;
   protected byte variant;
   protected byte speed = 18;
   protected int originX;
   protected int originY;
   protected int frame;
}
