package gr.torvofen.pressaris;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
