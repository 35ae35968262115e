package com.hj.sljzw.util;

/**
 * Held by LoadingActivity only as a field type.
 */
public class UtilHelper {
}
