/*
 * Wraps MMKV as a process-wide key-value cache. Every getter and setter gets its store from
 * storeFor, which opens either the default store or a named one, optionally under a custom root
 * directory. When import is on, storeFor first pulls in the matching SharedPreferences and empties
 * them. init must run before any store is opened, because it initializes MMKV and keeps the
 * Context the import step needs. Strings written by the putString* methods carry a timestamp
 * suffix, which getExpirableString parses to strip the suffix or to delete the entry once its
 * lifetime has passed. The root-directory and import settings are plain fields read on each
 * lookup, so they affect only later calls.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.tencent.mmkv.MMKV;
import com.tencent.mmkv.MMKVLogLevel;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CacheStore {
    /**
     * Held weakly and read only by storeFor, when it opens SharedPreferences for import.
     */
    private WeakReference<Context> contextRef;

    private static volatile CacheStore instance;

    private CacheStore() {
    }

    /**
     * Double-checked locking; because instance is volatile, other threads see a fully constructed
     * object once the field is set.
     */
    public static CacheStore getInstance() {
        if (instance == null) {
            synchronized (CacheStore.class) {
                if (instance == null) {
                    instance = new CacheStore();
                }
            }
        }
        return instance;
    }

    /**
     * Must run before any store access: MMKV.initialize prepares the library's storage, and the
     * kept Context is what storeFor uses to open SharedPreferences during import.
     */
    public void init(Context context) {
        this.contextRef = new WeakReference<>(context);
        MMKV.initialize(context);
    }

    private String rootDir;

    /**
     * Affects only stores opened after this call; with customRootEnabled true, both the default
     * store and named stores are opened under rootDir.
     */
    public void setRootDir(boolean customRootEnabled, String rootDir) {
        this.customRootEnabled = customRootEnabled;
        this.rootDir = rootDir;
    }

    private boolean customRootEnabled;

    private static final long NEVER_EXPIRE = -1;

    /**
     * Built per instance from EXPIRE_PATTERN_TEXT; group 1 captures the creation time and group 2
     * the lifetime.
     */
    private Pattern expirePattern = Pattern.compile(EXPIRE_PATTERN_TEXT);

    // Suffix appended to stored strings: creation time and lifetime in ms (-1 = never expires)
    private static String EXPIRE_TEMPLATE = "=====createTime{createTime_v}expireMills{expireMills_v}";

    /**
     * Must stay in step with EXPIRE_TEMPLATE: the braces are escaped, and the lifetime group
     * allows a leading minus so that NEVER_EXPIRE parses.
     */
    private static String EXPIRE_PATTERN_TEXT = "=====createTime\\{(\\d{1,})\\}expireMills\\{(-?\\d{1,})\\}";

    /**
     * One day in ms; SIX_DAYS_MILLIS and THIRTY_DAYS_MILLIS are 6 and 30 of these and can serve as
     * lifetimes for putStringWithExpire.
     */
    public static final long DAY_MILLIS = 86400000L;

    public static final long SIX_DAYS_MILLIS = 518400000L;

    public static final long THIRTY_DAYS_MILLIS = 2592000000L;

    public static final String USER_CACHE_PATH = "/user_cache";

    public void setLogLevel(MMKVLogLevel logLevel) {
        MMKV.setLogLevel(logLevel);
    }

    /**
     * Clears only the default store; named stores keep their data.
     */
    public void clearAll() {
        defaultStore().clear();
    }

    /**
     * When true, every storeFor call copies the matching SharedPreferences into MMKV and then
     * clears them.
     */
    private boolean importSharedPrefs;

    public void setImportSharedPrefs(boolean isImport) {
        this.importSharedPrefs = isImport;
    }

    public void clearStore(String storePath) {
        storeFor(storePath).clear();
    }

    public void remove(String key) {
        defaultStore().remove(key);
    }

    public void remove(String storePath, String key) {
        storeFor(storePath).remove(key);
    }

    public boolean containsKey(String key) {
        return defaultStore().contains(key);
    }

    public boolean containsKey(String storePath, String key) {
        return storeFor(storePath).contains(key);
    }

    public boolean getBoolean(String key) {
        return defaultStore().getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return defaultStore().getBoolean(key, defaultValue);
    }

    public boolean getBoolean(String storePath, String key, boolean defaultValue) {
        return storeFor(storePath).getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        defaultStore().putBoolean(key, value);
    }

    public void putBoolean(String storePath, String key, boolean value) {
        storeFor(storePath).putBoolean(key, value);
    }

    public byte[] getBytes(String key) {
        return defaultStore().decodeBytes(key);
    }

    public byte[] getBytes(String key, byte[] defaultValue) {
        return defaultStore().decodeBytes(key, defaultValue);
    }

    public byte[] getBytes(String storePath, String key, byte[] defaultValue) {
        return storeFor(storePath).decodeBytes(key, defaultValue);
    }

    /**
     * Bytes and doubles go through MMKV's encode/decode calls rather than the putX style used for
     * the other types, and neither has a storePath overload for writing.
     */
    public void putBytes(String key, byte[] value) {
        defaultStore().encode(key, value);
    }

    public double getDouble(String key) {
        return defaultStore().decodeDouble(key);
    }

    public double getDouble(String key, double defaultValue) {
        return defaultStore().decodeDouble(key, defaultValue);
    }

    public double getDouble(String storePath, String key, double defaultValue) {
        return storeFor(storePath).decodeDouble(key, defaultValue);
    }

    public void putDouble(String key, double value) {
        defaultStore().encode(key, value);
    }

    public float getFloat(String key) {
        return defaultStore().getFloat(key, 0f);
    }

    public float getFloat(String key, float defaultValue) {
        return defaultStore().getFloat(key, defaultValue);
    }

    public float getFloat(String storePath, String key, float defaultValue) {
        return storeFor(storePath).getFloat(key, defaultValue);
    }

    public void putFloat(String key, float value) {
        defaultStore().putFloat(key, value);
    }

    public void putFloat(String storePath, String key, float value) {
        storeFor(storePath).putFloat(key, value);
    }

    public int getInt(String key) {
        return defaultStore().getInt(key, 0);
    }

    public int getInt(String key, int defaultValue) {
        return defaultStore().getInt(key, defaultValue);
    }

    public int getInt(String storePath, String key, int defaultValue) {
        return storeFor(storePath).getInt(key, defaultValue);
    }

    public void putInt(String key, int value) { defaultStore().putInt(key, value); }

    public void putInt(String storePath, String key, int value) {
        storeFor(storePath).putInt(key, value);
    }


    public long getLong(String key) { return defaultStore().getLong(key, 0); }

    public long getLong(String key, long defaultValue) {
        return defaultStore().getLong(key, defaultValue);
    }

    public long getLong(String storePath, String key, long defaultValue) {
        return storeFor(storePath).getLong(key, defaultValue);
    }

    public void putLong(String key, long value) {
        defaultStore().putLong(key, value);
    }

    public void putLong(String storePath, String key, long value) {
        storeFor(storePath).putLong(key, value);
    }

    /**
     * Appends the suffix with the current time and lifetime NEVER_EXPIRE, e.g. "abc" stored at
     * time 1000 becomes "abc=====createTime{1000}expireMills{-1}"; getExpirableString is the
     * reader that strips this suffix.
     */
    public void putStringNoExpire(String key, String value) {
        StringBuilder stringBuilder = new StringBuilder(value).
                append(EXPIRE_TEMPLATE.replace("createTime_v", "" + Calendar.getInstance().getTimeInMillis())
                        .replace("expireMills_v", "" + NEVER_EXPIRE));
        defaultStore().putString(key, stringBuilder.toString());
    }

    /**
     * ms is the lifetime counted from now: a value written at time 1000 with ms = 500 is returned
     * while the clock is below 1500, and is removed on the first read after that.
     */
    public void putStringWithExpire(String key, String value, long ms) {
        StringBuilder stringBuilder = new StringBuilder(value).
                append(EXPIRE_TEMPLATE.replace("createTime_v", "" + Calendar.getInstance().getTimeInMillis())
                        .replace("expireMills_v", "" + ms));
        defaultStore().putString(key, stringBuilder.toString());
    }

    public void putStringNoExpire(String storePath, String key, String value) {
        StringBuilder stringBuilder = new StringBuilder(value).
                append(EXPIRE_TEMPLATE.replace("createTime_v", "" + Calendar.getInstance().getTimeInMillis())
                        .replace("expireMills_v", "" + NEVER_EXPIRE));
        storeFor(storePath).putString(key, stringBuilder.toString());
    }

    public void putStringWithExpire(String storePath, String key, String value, long ms) {
        StringBuilder stringBuilder = new StringBuilder(value).
                append(EXPIRE_TEMPLATE.replace("createTime_v", "" + Calendar.getInstance().getTimeInMillis())
                        .replace("expireMills_v", "" + ms));
        storeFor(storePath).putString(key, stringBuilder.toString());
    }

    /**
     * Defaults to "", so an absent key yields an empty string rather than null.
     */
    public String getExpirableString(String key) {
        return getExpirableString(key, "");
    }

    /**
     * Reads the raw value, takes the creation time and lifetime from the last suffix match, and
     * while the entry is live returns the text before the first suffix marker.
     */
    public String getExpirableString(String key, String defValue) {
        String val = defaultStore().getString(key, defValue);
        if (!TextUtils.isEmpty(val)) {
            Matcher matcher = expirePattern.matcher(val);
            // Both stay 0 when no suffix matches, so a non-empty value without a suffix fails the
            // time test, is removed and yields defValue.
            long createTime = 0;
            long expireMills = 0;
            while (matcher.find()) {
                String createTimeStr = matcher.group(1);
                String expireMillsStr = matcher.group(2);
                createTime = Long.parseLong(createTimeStr);
                expireMills = Long.parseLong(expireMillsStr);
            }
            int n = val.indexOf("=====createTime");
            // Live if creation time plus lifetime is still in the future, or if the lifetime is
            // NEVER_EXPIRE; e.g. an entry created at 1000 with lifetime 500 is returned at 1400
            // and removed at 1600.
            if ((createTime + expireMills) > Calendar.getInstance().getTimeInMillis() || expireMills == NEVER_EXPIRE) {
                return val.substring(0, n);
            } else {
                // Expired entries are deleted on read, so later reads find the key absent.
                defaultStore().remove(key);
            }
        }
        return defValue;
    }

    /**
     * Same steps as the default-store overload, but it reads from and deletes in the store named
     * by storePath.
     */
    public String getExpirableString(String storePath, String key, String defValue) {
        String val = storeFor(storePath).getString(key, defValue);
        if (!TextUtils.isEmpty(val)) {
            Matcher matcher = expirePattern.matcher(val);
            long createTime = 0;
            long expireMills = 0;
            while (matcher.find()) {
                String createTimeStr = matcher.group(1);
                String expireMillsStr = matcher.group(2);
                createTime = Long.parseLong(createTimeStr);
                expireMills = Long.parseLong(expireMillsStr);
            }
            int n = val.indexOf("=====createTime");
            if ((createTime + expireMills) > Calendar.getInstance().getTimeInMillis() || expireMills == NEVER_EXPIRE) {
                return val.substring(0, n);
            } else {
                storeFor(storePath).remove(key);
            }
        }
        return defValue;
    }

    /**
     * Returns a new empty HashSet when the key is absent.
     */
    public Set<String> getStringSet(String key) {
        return defaultStore().getStringSet(key, new HashSet<String>());
    }

    public Set<String> getStringSet(String key, Set<String> defaultValue) {
        return defaultStore().getStringSet(key, defaultValue);
    }

    public Set<String> getStringSet(String storePath, String key, Set<String> defaultValue) {
        return storeFor(storePath).getStringSet(key, defaultValue);
    }

    public void putStringSet(String key, Set<String> value) {
        defaultStore().putStringSet(key, value);
    }

    public void putStringSet(String storePath, String key, Set<String> value) {
        storeFor(storePath).putStringSet(key, value);
    }

    /**
     * Same as storeFor with an empty path, so it also runs the import step when import is enabled.
     */
    public MMKV defaultStore() {
        return storeFor(null);
    }

    /**
     * Opens the MMKV instance on every call rather than caching it. Every store uses
     * MULTI_PROCESS_MODE, and a null or empty path selects the default store.
     */
    public MMKV storeFor(String storePath) {
        MMKV kv = null;
        if (TextUtils.isEmpty(storePath)) {
            if (customRootEnabled) {
                // With a custom root, the default store is opened by the fixed ID mmkv.default
                // under rootDir.
                kv = MMKV.mmkvWithID("mmkv.default", MMKV.MULTI_PROCESS_MODE, null, rootDir);
            } else {
                kv = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null);
            }
        } else {
            if (customRootEnabled) {
                kv = MMKV.mmkvWithID(storePath, MMKV.MULTI_PROCESS_MODE, null, rootDir);
            } else {
                kv = MMKV.mmkvWithID(storePath, MMKV.MULTI_PROCESS_MODE);
            }
        }
        // Migrate the matching SharedPreferences into MMKV, then clear them
        if (importSharedPrefs) {
            SharedPreferences sp;
            if (TextUtils.isEmpty(storePath)) {
                // An empty path pairs with the app's default SharedPreferences and a named path
                // with the preferences file of that name; contextRef must hold a live Context
                // here, so init has to have run.
                sp = PreferenceManager.getDefaultSharedPreferences(contextRef.get());
            } else {
                sp = contextRef.get().getSharedPreferences(storePath, Context.MODE_PRIVATE);
            }
            kv.importFromSharedPreferences(sp);
            // Because the preferences are emptied after import, repeat lookups bring in nothing
            // unless the preferences are written again.
            sp.edit().clear().apply();
        }
        return kv;
    }
}
