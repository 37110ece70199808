/*
 * Stand-in type of the TV firmware (return type of the STBManager stand-in); nothing reads it.
 */
package com.selnolix.android.tv.common;

public class KKProgramInfo {
}
