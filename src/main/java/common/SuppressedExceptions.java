/*
 * Attaches one exception to another as suppressed through PlatformSupport, after checking that
 * both are non-null.
 */
package common;

import java.lang.reflect.InvocationTargetException;

import compat.PlatformSupport;
import runtime.Checks;

class SuppressedExceptions {
   public static void addSuppressed(Throwable target, Throwable exception) throws IllegalAccessException, InvocationTargetException {
      Checks.checkNotNullParameter(target, "<this>");
      Checks.checkNotNullParameter(exception, "exception");
      // Skipped when both are the same object, because Throwable.addSuppressed rejects
      // self-suppression.
      if (target != exception) {
         PlatformSupport.implementation.addSuppressed(target, exception);
      }

   }
}
