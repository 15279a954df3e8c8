/*
 * Stand-in for MMKV (com.tencent.mmkv): the real one needs a native library that cannot load on the
 * JVM under Robolectric. Each store is a map, found by its ID and kept in a file of that name under the
 * root directory initialize() returns, or the root path given: read when the store is first opened after
 * initialize(), written on each change (Java serialization; a crypt key is taken but not used). A new
 * files directory starts empty, as a fresh install does. Only the members CacheStore calls.
 */
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

@SuppressWarnings("unchecked")
public class MMKV {

    public static final int MULTI_PROCESS_MODE = 2;

    private static final Map<String, MMKV> STORES = new HashMap<>();

    private static File sRootDir;

    private final Map<String, Object> mValues = new ConcurrentHashMap<>();
    private final File mFile;

    private MMKV(File file) {
        mFile = file;
        if (!file.isFile()) return;
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            mValues.putAll((Map<String, Object>) in.readObject());
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static synchronized String initialize(Context context) {
        STORES.clear();
        sRootDir = new File(context.getFilesDir(), "mmkv");
        sRootDir.mkdirs();
        return sRootDir.getAbsolutePath();
    }

    /**
     * Does nothing in this stub; MMKV sets the level of its native logging here.
     */
    public static void setLogLevel(MMKVLogLevel level) {
    }

    public static MMKV defaultMMKV(int mode, String cryptKey) {
        return mmkvWithID("mmkv.default", mode);
    }

    public static MMKV mmkvWithID(String id, int mode) {
        return mmkvWithID(id, mode, null, null);
    }

    /**
     * The mode is ignored, so a store opened with MULTI_PROCESS_MODE gets no cross-process
     * locking, unlike MMKV. Before initialize(), sRootDir is null and the file resolves against
     * the working directory, where MMKV throws IllegalStateException.
     */
    public static synchronized MMKV mmkvWithID(String id, int mode, String cryptKey, String rootPath) {
        File file = new File(rootPath == null ? sRootDir : new File(rootPath), id);
        MMKV kv = STORES.get(file.getPath());
        if (kv == null) {
            file.getParentFile().mkdirs();
            kv = new MMKV(file);
            STORES.put(file.getPath(), kv);
        }
        return kv;
    }

    /**
     * A value stored under another type makes the caller's cast throw ClassCastException in this
     * stub; MMKV decodes the stored bytes and throws no such exception.
     */
    private <T> T get(String key, T defaultValue) {
        Object value = mValues.get(key);
        return value == null ? defaultValue : (T) value;
    }

    private MMKV put(String key, Object value) {
        if (value == null) mValues.remove(key);
        else mValues.put(key, value);
        return save();
    }

    private synchronized MMKV save() {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(mFile))) {
            out.writeObject(new HashMap<>(mValues));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return this;
    }

    public boolean getBoolean(String key, boolean defValue) { return get(key, defValue); }
    public int getInt(String key, int defValue) { return get(key, defValue); }
    public long getLong(String key, long defValue) { return get(key, defValue); }
    public float getFloat(String key, float defValue) { return get(key, defValue); }
    public String getString(String key, String defValue) { return get(key, defValue); }
    public Set<String> getStringSet(String key, Set<String> defValue) { return get(key, defValue); }
    public byte[] decodeBytes(String key) { return get(key, null); }
    public byte[] decodeBytes(String key, byte[] defValue) { return get(key, defValue); }
    public double decodeDouble(String key) { return get(key, 0d); }
    public double decodeDouble(String key, double defValue) { return get(key, defValue); }

    public MMKV putBoolean(String key, boolean value) { return put(key, value); }
    public MMKV putInt(String key, int value) { return put(key, value); }
    public MMKV putLong(String key, long value) { return put(key, value); }
    public MMKV putFloat(String key, float value) { return put(key, value); }
    public MMKV putString(String key, String value) { return put(key, value); }
    public MMKV putStringSet(String key, Set<String> value) { return put(key, value == null ? null : new HashSet<>(value)); }
    public boolean encode(String key, byte[] value) { put(key, value); return true; }
    public boolean encode(String key, double value) { put(key, value); return true; }

    public boolean contains(String key) { return mValues.containsKey(key); }
    public MMKV remove(String key) { return put(key, null); }
    public MMKV clear() { mValues.clear(); return save(); }

    public int importFromSharedPreferences(SharedPreferences preferences) {
        Map<String, ?> all = preferences.getAll();
        for (Map.Entry<String, ?> e : all.entrySet()) put(e.getKey(), e.getValue());
        return all.size();
    }
}
