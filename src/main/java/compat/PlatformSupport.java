/*
 * Platform-dependent operations; implementation is the one in use on this platform.
 */
package compat;

public class PlatformSupport {
   public static final PlatformSupport implementation = new PlatformSupport();

   public void addSuppressed(Throwable target, Throwable exception) {
      target.addSuppressed(exception);
   }
}
