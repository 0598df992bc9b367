/*
 * Forwarding ILogProxy: each method hands the call to the delegate installed through setProxy and,
 * while none is set, writes to android.util.Log at the matching priority (d, i, w, e). Logger
 * keeps three instances and swaps their delegates in initLogger, so every Log holding one of them
 * changes its output target without being rebuilt.
 */
package com.dorvalor.systeminterfacelib.logger;

public class LogProxy implements ILogProxy {
    private ILogProxy logProxy;

    /**
     * Protected, so instances come from this package or from subclasses, as Logger does for its
     * three proxies.
     */
    protected LogProxy() {
    }

    /**
     * Passing null returns this proxy to android.util.Log output.
     */
    public void setProxy(ILogProxy logProxy) {
        this.logProxy = logProxy;
    }

    public void debug(String tag, String message) {
        // The delegate is read on each call, so setProxy takes effect from the next message.
        if (this.logProxy != null) {
            this.logProxy.debug(tag, message);
        } else {
            android.util.Log.d(tag, message);
        }
    }

    public void debug(String tag, String message, Throwable throwable) {
        if (this.logProxy != null) {
            this.logProxy.debug(tag, message, throwable);
        } else {
            android.util.Log.d(tag, message, throwable);
        }
    }

    public void info(String tag, String message) {
        if (this.logProxy != null) {
            this.logProxy.info(tag, message);
        } else {
            android.util.Log.i(tag, message);
        }
    }

    public void info(String tag, String message, Throwable throwable) {
        if (this.logProxy != null) {
            this.logProxy.info(tag, message, throwable);
        } else {
            android.util.Log.i(tag, message, throwable);
        }
    }

    public void warn(String tag, String message) {
        if (this.logProxy != null) {
            this.logProxy.warn(tag, message);
        } else {
            android.util.Log.w(tag, message);
        }
    }

    public void warn(String tag, String message, Throwable throwable) {
        if (this.logProxy != null) {
            this.logProxy.warn(tag, message, throwable);
        } else {
            android.util.Log.w(tag, message, throwable);
        }
    }

    public void error(String tag, String message) {
        if (this.logProxy != null) {
            this.logProxy.error(tag, message);
        } else {
            android.util.Log.e(tag, message);
        }

    }

    public void error(String tag, String message, Throwable throwable) {
        if (this.logProxy != null) {
            this.logProxy.error(tag, message, throwable);
        } else {
            android.util.Log.e(tag, message, throwable);
        }
    }
}
