/*
 * Stand-in for the MTA statistics SDK (com.tencent.stat, not served by any registry).
 */
package com.tencent.stat;

public class MtaSDkException extends Exception {
}
