package app.tabs;

public final class BuildConfig {

    public static final String LIBRARY_PACKAGE = "com.flyco.tablayout";

    /**
     * Constant false, so branches guarded by DEBUG are compiled out.
     */
    public static final boolean DEBUG = false;

    public static final String BUILD_TYPE = "release";
}
