/*
 * Single shared instance, since the private constructor allows no other; toString always returns a
 * fixed name.
 */
package common;

public final class NoValue {
   public static final NoValue INSTANCE = new NoValue();

   private NoValue() {
   }

   @Override
   public String toString() {
      return "kotlin.Unit";
   }
}
