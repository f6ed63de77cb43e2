/*
 * Checks Pair and TuplesKt.pairOf for equality, hashing and printing, and checks how
 * SuppressedExceptions.addSuppressed handles another throwable, the target itself and null.
 */
package common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class CommonTest {

    @Test
    public void pairsCompareHashAndPrintByParts() {
        assertEquals(new Pair<>(1, "a"), TuplesKt.pairOf(1, "a"));
        assertEquals(new Pair<>(null, "a"), TuplesKt.pairOf(null, "a"));
        assertNotEquals(new Pair<>(1, "a"), TuplesKt.pairOf(1, "b"));
        // A Pair is not equal to a String, even one with the same printed text.
        assertNotEquals(new Pair<>(1, "a"), "(1, a)");
        // The hash is 31 times the first part's hash plus the second part's: 31*1+2 = 33.
        assertEquals(33, TuplesKt.pairOf(1, 2).hashCode());
        // A null part hashes as 0, so 31*0+1 = 1.
        assertEquals(1, TuplesKt.pairOf(null, 1).hashCode());
        assertEquals("(1, a)", TuplesKt.pairOf(1, "a").toString());
    }

    @Test
    public void suppressedExceptionsAttachSkipSelfAndRejectNull() throws Exception {
        Exception target = new Exception("target");
        Exception other = new Exception("other");
        SuppressedExceptions.addSuppressed(target, other);
        // Adding a throwable to itself is skipped without an exception, so only other is recorded.
        SuppressedExceptions.addSuppressed(target, target);
        assertArrayEquals(new Throwable[] {other}, target.getSuppressed());
        // Null is rejected with a NullPointerException in either position.
        assertThrows(NullPointerException.class, () -> SuppressedExceptions.addSuppressed(target, null));
        assertThrows(NullPointerException.class, () -> SuppressedExceptions.addSuppressed(null, other));
    }
}
