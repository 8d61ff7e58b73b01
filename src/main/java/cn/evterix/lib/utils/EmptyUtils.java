/*
 * Declares an empty public class with no fields or methods.
 */
package cn.evterix.lib.utils;

public class EmptyUtils {
}
