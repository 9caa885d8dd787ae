final class StageInfo {
   protected byte type;
   protected byte variant;
   protected byte count = 18;
   protected int originX;
   protected int originY;
   protected int spacing;
}
