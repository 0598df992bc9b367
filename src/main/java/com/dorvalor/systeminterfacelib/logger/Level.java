/*
 * Orders the severities; Logger.isLoggable lets a message through when its levelInt is at least
 * the configured level's.
 */
package com.dorvalor.systeminterfacelib.logger;

/**
 * 日志级别说明
 * DEBUG:debug信息
 * INFO:正常信息
 * WARN:warning信息
 * ERROR:error信息
 */
public enum Level {
    DEBUG(0),
    INFO(1),
    WARN(2),
    ERROR(3);

    private int levelInt;

    private Level(int levelInt) {
        this.levelInt = levelInt;
    }

    public int getLevelInt() {
        return this.levelInt;
    }
}
