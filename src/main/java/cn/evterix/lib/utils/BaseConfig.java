package cn.evterix.lib.utils;

/**
 * Base of the library settings holders (e.g. the base module's BaseHelper).
 */
public abstract class BaseConfig {
}
