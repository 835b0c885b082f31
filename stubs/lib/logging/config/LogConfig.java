// Stand-in for the logging library's LogConfig: the debug switch.
package lib.logging.config;

public final class LogConfig {
    private static boolean debug;

    public static void setDebug(boolean on) {
        debug = on;
    }
}
