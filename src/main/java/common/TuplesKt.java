/*
 * Factory that builds a Pair from two values, with the type arguments inferred from them.
 */
package common;

public final class TuplesKt {
   public static final <A, B> Pair<A, B> pairOf(A first, B second) {
      return new Pair<>(first, second);
   }
}
