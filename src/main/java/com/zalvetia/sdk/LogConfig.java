package com.zalvetia.sdk;

/**
 * 日志配置类
 * 用于控制SDK的日志输出
 */
public abstract class LogConfig {


    /**
     * 是否打印log
     */
    public static boolean logEnabled = false;


    /**
     * 是否打印verbose log
     */
    public static boolean verboseLogEnabled = false;


}
