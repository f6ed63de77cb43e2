/*
 * Immutable, serializable holder of two values with value equality; the componentN methods give
 * positional access alongside the getters.
 */
package common;

import java.io.Serializable;

import runtime.Checks;

public final class Pair<A, B> implements Serializable {
   private final A first;
   private final B second;

   public Pair(A first, B second) {
      this.first = first;
      this.second = second;
   }

   public final A getFirst() {
      return this.first;
   }

   public final B getSecond() {
      return this.second;
   }

   public final A component1() {
      return this.first;
   }

   public final B component2() {
      return this.second;
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append('(');
      builder.append(this.first);
      builder.append(", ");
      builder.append(this.second);
      builder.append(')');
      // For example, a Pair of 1 and "a" prints as "(1, a)".
      return builder.toString();
   }

   @Override
   public int hashCode() {
      Object value = this.first;
      // Null parts hash as 0 and the first part is weighted by 31, so a Pair of Integers 1 and 2
      // hashes to 31*1+2 = 33.
      int result = (value != null ? value.hashCode() : 0) * 31;
      value = this.second;
      return result + (value != null ? value.hashCode() : 0);
   }

   @Override
   public boolean equals(Object other) {
      if (this != other) {
         if (other instanceof Pair) {
            Pair<?, ?> pair = (Pair<?, ?>)other;
            // Equal when the other object is a Pair whose parts match pairwise by Checks.areEqual;
            // the same instance returns true at once.
            if (Checks.areEqual(this.first, pair.first) && Checks.areEqual(this.second, pair.second)) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }
}
