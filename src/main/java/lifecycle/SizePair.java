/*
 * Immutable integer width and height pair, both fixed at construction.
 */
package lifecycle;

import kotlin.jvm.functions.Function1;

public final class SizePair {
   public final int width;
   public final int height;

   public SizePair(int width, int height, Function1 placeable) {
      this.width = width;
      this.height = height;
   }
}
