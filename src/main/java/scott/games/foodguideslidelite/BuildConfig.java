package scott.games.foodguideslidelite;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
