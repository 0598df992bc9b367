/*
 * Filters each call by Logger.isLoggable for the method's level and, if it passes, forwards the
 * message with the tag's text to the stored proxy. The two-argument forms pass the throwable
 * along. getTag is called on every message, which lets a DefaultTag reflect a later setTag.
 */
package com.dorvalor.systeminterfacelib.logger;

public class Log implements ILog {
    private Tag tag;
    private ILogProxy logProxy;

    /**
     * With DefaultTag, output carries whatever tag initLogger later sets, or Tag-Uninitialized
     * before that.
     */
    public Log() {
        this(DefaultTag.getInstance(), Logger.LOG_PROXY_DEFAULT);
    }

    public Log(Tag tag) {
        this(tag, Logger.LOG_PROXY_DEFAULT);
    }

    public Log(Tag tag, ILogProxy logProxy) {
        this.tag = tag;
        this.logProxy = logProxy;
    }

    public void debug(String message) {
        // At the default INFO level (1), DEBUG (0) fails this check and nothing reaches the proxy.
        if (!Logger.isLoggable(this.tag, Level.DEBUG)) {
            return;
        }
        this.logProxy.debug(this.tag.getTag(), message);
    }

    public void debug(String message, Throwable throwable) {
        if (!Logger.isLoggable(this.tag, Level.DEBUG)) {
            return;
        }
        this.logProxy.debug(this.tag.getTag(), message, throwable);
    }

    public void info(String message) {
        if (!Logger.isLoggable(this.tag, Level.INFO)) {
            return;
        }
        this.logProxy.info(this.tag.getTag(), message);
    }

    public void info(String message, Throwable throwable) {
        if (!Logger.isLoggable(this.tag, Level.INFO)) {
            return;
        }
        this.logProxy.info(this.tag.getTag(), message, throwable);
    }

    public void warn(String message) {
        if (!Logger.isLoggable(this.tag, Level.WARN)) {
            return;
        }
        this.logProxy.warn(this.tag.getTag(), message);
    }

    public void warn(String message, Throwable throwable) {
        if (!Logger.isLoggable(this.tag, Level.WARN)) {
            return;
        }
        this.logProxy.warn(this.tag.getTag(), message, throwable);
    }

    public void error(String message) {
        if (!Logger.isLoggable(this.tag, Level.ERROR)) {
            return;
        }
        this.logProxy.error(this.tag.getTag(), message);
    }

    public void error(String message, Throwable throwable) {
        if (!Logger.isLoggable(this.tag, Level.ERROR)) {
            return;
        }
        this.logProxy.error(this.tag.getTag(), message, throwable);
    }
}
