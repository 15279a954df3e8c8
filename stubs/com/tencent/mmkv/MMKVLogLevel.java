/* Stand-in for MMKV's MMKVLogLevel (com.tencent.mmkv; the real MMKV needs a native library that cannot load on the JVM). */
package com.tencent.mmkv;

/**
 * Has no constants, unlike MMKV's MMKVLogLevel, which has LevelDebug to LevelNone.
 */
public enum MMKVLogLevel {
}
