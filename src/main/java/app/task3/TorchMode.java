/*
 * An int torch mode in a value wrapper. Equality and hash depend only on the number, so two
 * instances holding the same value are equal and interchangeable as map keys.
 */
package app.task3;

public final class TorchMode {
   public final int value;

   public TorchMode(int value) {
      this.value = value;
   }

   @Override
   public final boolean equals(Object other) {
      if (other instanceof TorchMode) {
         int otherValue = ((TorchMode) other).value;
         if (this.value == otherValue) {
            return true;
         }
      }
      return false;
   }

   @Override
   public final int hashCode() {
      return Integer.hashCode(this.value);
   }

   @Override
   public final String toString() {
      return "TorchMode(value=" + this.value + ')';
   }
}
