/*
 * Tracks whether a pooled object has been released, so that use after release fails fast. create
 * picks either the debug variant, which records where the release happened, or the default one,
 * which keeps a plain flag. FactoryPool calls setRecycled on acquire and release, and
 * throwIfRecycled is for code that uses the object.
 */
package util.pool;

import androidx.annotation.NonNull;

public abstract class StateVerifier {
    /**
     * Fixed at false, so create always returns DefaultStateVerifier.
     */
    private static final boolean DEBUG = false;
    @NonNull
    public static StateVerifier create() {
        if (DEBUG) {
            return new DebugStateVerifier();
        } else {
            return new DefaultStateVerifier();
        }
    }
    /**
     * The private constructor limits subclasses to the nested ones.
     */
    private StateVerifier() {
    }
    public abstract void setRecycled(boolean isRecycled);
    public abstract void throwIfRecycled();
    public static class DebugStateVerifier extends StateVerifier {
        private volatile RuntimeException recycledAtStackTraceException;

        @Override
        public void setRecycled(boolean isRecycled) {
            if (isRecycled) {
                // Creating the exception at release captures that stack trace, which becomes the
                // cause of any later IllegalStateException.
                recycledAtStackTraceException = new RuntimeException("Released");
            } else {
                recycledAtStackTraceException = null;
            }
        }
        @Override
        public void throwIfRecycled() {
            if (recycledAtStackTraceException != null) {
                throw new IllegalStateException("Already released", recycledAtStackTraceException);
            }
        }
    }
    public static class DefaultStateVerifier extends StateVerifier {
        /**
         * volatile, so a release on one thread is seen by a check on another.
         */
        private volatile boolean isReleased;

        @Override
        public void setRecycled(boolean recycled) {
            isReleased = recycled;
        }

        @Override
        public void throwIfRecycled() {
            if (isReleased) {
                throw new IllegalStateException("Already released");
            }
        }
    }
}
