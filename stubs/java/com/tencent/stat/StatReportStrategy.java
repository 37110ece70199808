/*
 * Stand-in for the MTA statistics SDK (com.tencent.stat, not served by any registry).
 */
package com.tencent.stat;

public enum StatReportStrategy {
    BATCH
}
