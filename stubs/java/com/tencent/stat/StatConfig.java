/*
 * Stand-in for the MTA statistics SDK (com.tencent.stat, not served by any registry): the called
 * members only; it keeps the settings and reports nothing.
 */
package com.tencent.stat;

public class StatConfig {
    /**
     * These setters ignore their arguments, while the MTA SDK applies each setting.
     */
    public static void setReportEventsByOrder(boolean byOrder) {
    }

    public static void setDebugEnable(boolean enable) {
    }

    public static void setAutoExceptionCaught(boolean caught) {
    }

    public static void setStatSendStrategy(StatReportStrategy strategy) {
    }
}
