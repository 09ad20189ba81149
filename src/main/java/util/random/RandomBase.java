/*
 * Adapts a java.util.Random supplied by subclasses to the abstract bit, int and long draws. Each
 * call fetches that Random again.
 */
package util.random;

import java.util.Random;

public abstract class RandomBase extends AbstractRandom {
   @Override
   public final int nextBits(int bitCount) {
      // Top bitCount bits of a random int; 0 when bitCount is 0.
      return -bitCount >> 31 & this.getJavaRandom().nextInt() >>> 32 - bitCount;
   }

   @Override
   public final int nextInt3() {
      return this.getJavaRandom().nextInt();
   }

   @Override
   public final long nextLong2() {
      return this.getJavaRandom().nextLong();
   }

   /**
    * The bound must be positive; java.util.Random.nextInt(bound) throws IllegalArgumentException
    * otherwise.
    */
   public final int nextIntBound(int bound) {
      return this.getJavaRandom().nextInt(bound);
   }

   public abstract Random getJavaRandom();

   public RandomBase() {
      super(0);
   }
}
