/*
 * Static entry point holding three LogProxy objects, for default, crash and ANR output, and the
 * Log built on each in the static block. initLogger installs delegates into those same proxy
 * objects and sets the DefaultTag and the global level, so Logs made before or after it follow the
 * new settings. getLogger builds a fresh Log with a new Tag on each call.
 */
package com.dorvalor.systeminterfacelib.logger;

public class Logger {
    protected static LogProxy LOG_PROXY_DEFAULT = new LogProxy();
    protected static LogProxy LOG_PROXY_CRASH = new LogProxy();
    protected static LogProxy LOG_PROXY_ANR = new LogProxy();
    protected static Log LOG_DEFAULT;
    protected static Log LOG_CRASH;
    protected static Log LOG_ANR;
    private static Level level;

    public static void initLogger(Level level, Tag tag, ILogProxy logProxy) {
        // One proxy serves default, crash and ANR output.
        initLogger(level, tag, logProxy, logProxy, logProxy);
    }

    public static void initLogger(Level level, Tag tag, ILogProxy logProxy, ILogProxy logProxyCrash) {
        // ANR output reuses the default proxy.
        initLogger(level, tag, logProxy, logProxyCrash, logProxy);
    }

    public static void initLogger(Level level, Tag tag, ILogProxy logProxy, ILogProxy logProxyCrash, ILogProxy logProxyAnr) {
        DefaultTag.getInstance().setTag(tag);
        LOG_PROXY_DEFAULT.setProxy(logProxy);
        LOG_PROXY_CRASH.setProxy(logProxyCrash);
        LOG_PROXY_ANR.setProxy(logProxyAnr);
        // A single level shared by every Log, whatever its tag.
        Logger.level = level;
    }

    public static Log getDefaultLog() {
        return LOG_DEFAULT;
    }

    public static Log getCrashLog() {
        return LOG_CRASH;
    }

    public static Log getAnrLog() {
        return LOG_ANR;
    }

    public static void debug(String message) {
        LOG_DEFAULT.debug(message);
    }

    public static void debug(String message, Throwable throwable) {
        LOG_DEFAULT.debug(message, throwable);
    }

    public static void info(String message) {
        LOG_DEFAULT.info(message);
    }

    public static void info(String message, Throwable throwable) {
        LOG_DEFAULT.info(message, throwable);
    }

    public static void warn(String message) {
        LOG_DEFAULT.warn(message);
    }

    public static void warn(String message, Throwable throwable) {
        LOG_DEFAULT.warn(message, throwable);
    }

    public static void error(String message) {
        LOG_DEFAULT.error(message);
    }

    public static void error(String message, Throwable throwable) {
        LOG_DEFAULT.error(message, throwable);
    }

    /**
     * The tag is not consulted; with level WARN (2), info (1) fails 1 >= 2 and is dropped while
     * error (3) passes.
     */
    public static boolean isLoggable(Tag tag, Level level) {
        return level.getLevelInt() >= Logger.level.getLevelInt();
    }

    public static Log getLogger(Class clazz) {
        return getLogger(clazz.getSimpleName());
    }

    /**
     * The given proxy is used directly, so delegates installed by initLogger do not reach this
     * Log.
     */
    public static Log getLogger(Class clazz, ILogProxy logProxy) {
        return getLogger(clazz.getSimpleName(), logProxy);
    }

    public static Log getLogger(String tag) {
        return new Log(new Tag(tag), LOG_PROXY_DEFAULT);
    }

    public static Log getLogger(String tag, ILogProxy logProxy) {
        return new Log(new Tag(tag), logProxy);
    }

    public static Log getLogger(Tag tag) {
        return new Log(tag, LOG_PROXY_DEFAULT);
    }

    public static Log getLogger(Tag tag, ILogProxy logProxy) {
        return new Log(tag, logProxy);
    }

    static {
        // The static fields above are initialized first in textual order, so the proxies exist
        // here; LOG_DEFAULT uses DefaultTag so its tag text follows initLogger.
        LOG_DEFAULT = new Log(DefaultTag.getInstance(), LOG_PROXY_DEFAULT);
        LOG_CRASH = new Log(new Tag("APP-CRASH"), LOG_PROXY_CRASH);
        LOG_ANR = new Log(new Tag("APP-ANR"), LOG_PROXY_ANR);
        // Until initLogger sets a lower level, debug calls are dropped.
        level = Level.INFO;
    }
}
