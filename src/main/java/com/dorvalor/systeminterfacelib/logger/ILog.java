/*
 * Logging contract with a message-only form and a message-plus-throwable form for each of four
 * levels; Log implements it.
 */
package com.dorvalor.systeminterfacelib.logger;

public interface ILog {
    void debug(String message);

    void debug(String message, Throwable throwable);

    void info(String message);

    void info(String message, Throwable throwable);

    void warn(String message);

    void warn(String message, Throwable throwable);

    void error(String message);

    void error(String message, Throwable throwable);
}
