package lifecycle;

import K5.c_2;

public final class SizePair {
   public final int width;
   public final int height;

   /**
    * placeable is accepted but not stored. Only width and height are kept.
    */
   public SizePair(int width, int height, c_2 placeable) {
      this.width = width;
      this.height = height;
   }
}
