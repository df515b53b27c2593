package gr.torvofen.pressaris;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    /**
     * GCM requires this permission name to be the package name followed by
     * ".permission.C2D_MESSAGE".
     */
    public static final class permission {
        public static final String C2D_MESSAGE="gr.torvofen.pressaris.permission.C2D_MESSAGE";
    }
}
