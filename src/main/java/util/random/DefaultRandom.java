/*
 * Serializable generator that forwards bit, int, range and long draws to the shared DEFAULT
 * instance, so these draws all advance DEFAULT's state.
 */
package util.random;

import java.io.Serializable;

public final class DefaultRandom extends AbstractRandom implements Serializable {
   @Override
   public final int nextBits(int bitCount) {
      return AbstractRandom.DEFAULT.nextBits(bitCount);
   }

   @Override
   public final int nextInt3() {
      return AbstractRandom.DEFAULT.nextInt3();
   }

   @Override
   public final int nextIntRange(int from, int until) {
      // Range draws go straight to DEFAULT's own nextIntRange, not through this class's overrides.
      return AbstractRandom.DEFAULT.nextIntRange(from, until);
   }

   @Override
   public final long nextLong2() {
      return AbstractRandom.DEFAULT.nextLong2();
   }

   @Override
   public final long nextMillis() {
      throw null;
   }
}
