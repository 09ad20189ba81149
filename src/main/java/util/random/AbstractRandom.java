/*
 * Base for random generators. Subclasses provide raw bits, ints and longs, and this class derives
 * from them a uniform int in a half-open range and a uniform millisecond value. A static DEFAULT
 * generator is picked once, when the class loads, from the platform version.
 */
package util.random;

import platform.VersionInfo;

import random.RandomSource;

public abstract class AbstractRandom {
   public static final RandomBase DEFAULT;

   public int nextIntRange(int from, int until) {
      if (until > from) {
         int n = until - from;
         int rnd;
         // The span overflows to a negative value when it exceeds Integer.MAX_VALUE; for example,
         // from = -2 and until = Integer.MAX_VALUE gives MIN_VALUE + 1. A span of exactly 2^31
         // wraps to MIN_VALUE and is handled below as a power of two.
         if (n <= 0 && n != Integer.MIN_VALUE) {
            // Range wider than Integer.MAX_VALUE: draw until the value falls inside.
            do {
               rnd = this.nextInt3();
            } while(from > rnd || rnd >= until);

            return rnd;
         } else {
            // For a power-of-two span, exactly log2(n) bits are taken. For example, n = 8 has 28
            // leading zeros, so 3 bits give 0..7.
            if ((-n & n) == n) {
               int bitCount = Integer.numberOfLeadingZeros(n);
               rnd = this.nextBits(31 - bitCount);
            } else {
               // Reject draws from the incomplete last block to keep the result uniform.
               int result;
               do {
                  // The shift by 1 yields a non-negative 31-bit value, so the modulo below is
                  // never negative.
                  rnd = this.nextInt3() >>> 1;
                  result = rnd % n;
               } while(rnd - result + (n - 1) < 0);

               rnd %= n;
            }

            return from + rnd;
         }
      } else {
         // When from is greater than or equal to until, an IllegalArgumentException is thrown.
         String message = "Random range is empty: [" + from + ", " + until + ").";
         throw new IllegalArgumentException(message.toString());
      }
   }

   public long nextMillis() {
      long rnd;
      long result;
      // The same rejection scheme is used with a span of 3570001, so the result is uniform over
      // 30000..3600000 inclusive.
      do {
         rnd = this.nextLong2() >>> 1;
         result = rnd % 3570001L;
      } while(rnd - result + 3570000L < 0L);

      return 30000L + result;
   }

   public abstract int nextBits(int bitCount);

   public abstract int nextInt3();

   public abstract long nextLong2();

   static {
      // Versions below 34 use the fallback implementation.
      Integer version = VersionInfo.version;
      // A null version also selects RandomSource.
      DEFAULT = version != null && version.intValue() < 34 ? new FallbackRandom() : new RandomSource();
   }

   public AbstractRandom() {
   }

   public AbstractRandom(int unused) {
   }
}
