package fenlerix.mobile.governmentwebsite;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
