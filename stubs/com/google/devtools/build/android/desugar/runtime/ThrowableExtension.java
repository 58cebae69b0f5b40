/* Stand-in for the desugar runtime (no registry serves it). */
package com.google.devtools.build.android.desugar.runtime;

/** The desugar runtime's helper: prints the throwable's stack trace. */
public final class ThrowableExtension {
    private ThrowableExtension() {
    }

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
