/*
 * Output sink that receives the tag with every message at four levels; LogProxy implements it, and
 * other implementations can be installed through Logger.initLogger.
 */
package com.dorvalor.systeminterfacelib.logger;

public interface ILogProxy {
    void debug(String tag, String message);

    void debug(String tag, String message, Throwable throwable);

    void info(String tag, String message);

    void info(String tag, String message, Throwable throwable);

    void warn(String tag, String message);

    void warn(String tag, String message, Throwable throwable);

    void error(String tag, String message);

    void error(String tag, String message, Throwable throwable);
}
