package cn.brarano.fht;

/**
 * Holds the app's custom permission names as string constants.
 */
public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="cn.brarano.fht.permission.JPUSH_MESSAGE";
    }
}
