/*
 * Keeps a list of footprint entries, newest last. Each entry is saved as JSON in the default
 * CacheStore under an indexed key, and the count is stored under its own key. The static
 * footprints list acts as an in-memory cache. addFootprint fills it from storage on first use,
 * then appends, trims and rewrites the whole list. getFootprints returns the cached list itself
 * when it is non-empty, otherwise a fresh list loaded from storage.
 */
package app.util;

import com.talretix.control.bean.MyFootprintBean;
import com.hjq.gson.factory.GsonFactory;

import java.util.ArrayList;

public class FootprintStore {
    /**
     * With this key, saveFootprints' key + "_num" and key + "_id_" + i produce FOOTPRINT_NUM_KEY
     * and FOOTPRINT_ID_PREFIX + i.
     */
    public static final String FOOTPRINT_KEY = "my_footprint";
    public static final String FOOTPRINT_NUM_KEY = "my_footprint_num";
    public static final String FOOTPRINT_ID_PREFIX = "my_footprint_id_";
    public static ArrayList<MyFootprintBean> footprints = new ArrayList<>();
    public static int getFootprintCount() {
        return CacheStore.getInstance().getInt(FOOTPRINT_NUM_KEY, 0);
    }

    public static ArrayList<MyFootprintBean> getFootprints() {
        ArrayList<MyFootprintBean> result = new ArrayList<>();
        // When non-empty, the shared static list is returned, so changes the caller makes also
        // change the cache.
        if (footprints.isEmpty()) {
            result.addAll(loadFootprints(FOOTPRINT_KEY));
        } else {
            result = footprints;
        }

        return result;
    }

    public static void clearFootprints(){
        footprints.clear();
        clearStorage(FOOTPRINT_KEY);
    }
    /**
     * Returns false without writing for null or empty input; otherwise writes the count and then
     * entries 0 to n-1. Entries past n from a longer earlier save stay in storage, but
     * loadFootprints never reads beyond the stored count.
     */
    public static boolean saveFootprints(ArrayList<MyFootprintBean> footprintBeans, String key) {
        if (footprintBeans == null || footprintBeans.size() == 0) {
            return false;
        }
        int validFootprintCount = footprintBeans.size();
        CacheStore.getInstance().putInt(key + "_num", validFootprintCount);
        for (int i = 0; i < validFootprintCount; i++) {
            CacheStore.getInstance().remove(key + "_id_" + i);
            MyFootprintBean footprintBean = footprintBeans.get(i);
            CacheStore.getInstance().putStringNoExpire(key + "_id_" + i, GsonFactory.getSingletonGson().toJson(footprintBean));
        }
        return true;
    }

    public static void clearStorage(String key) {
        // -1 marks an absent count; in that case nothing is removed, but the count is still set to
        // 0.
        int existedFootprintCount = CacheStore.getInstance().getInt(key + "_num", -1);
        if (existedFootprintCount > -1) {
            for (int i = 0; i < existedFootprintCount; i++) {
                CacheStore.getInstance().remove(key + "_id_" + i);
            }
        }
        CacheStore.getInstance().putInt(key + "_num", 0);
    }

    public static ArrayList<MyFootprintBean> loadFootprints(String key) {
        ArrayList<MyFootprintBean> footprints = new ArrayList<>();
        int existedFootprintCount = CacheStore.getInstance().getInt(key + "_num", -1);
        if (existedFootprintCount > -1) {
            for (int i = 0; i < existedFootprintCount; i++) {
                // Entries were stored without expiry; a missing or blank entry is skipped, so the
                // result can be shorter than the stored count.
                String bid = CacheStore.getInstance().getExpirableString(key + "_id_" + i, null);
                if (!StringUtils.isBlank(bid)) {
                    MyFootprintBean footprintBean = GsonFactory.getSingletonGson().fromJson(bid, MyFootprintBean.class);
                    footprints.add(footprintBean);
                }
            }
        }
        return footprints;
    }

    public static void addFootprint(String name, String image) {
        MyFootprintBean b = new MyFootprintBean(name, image);
        if (footprints.isEmpty()) {
            footprints.addAll(loadFootprints(FOOTPRINT_KEY));
        }
        // Once the cache holds 99 entries, the oldest one at index 0 is dropped before the new one
        // is appended.
        if (footprints.size() == 99){
            footprints.remove(0);
        }
        footprints.add(b);
        // Rewrites the whole list on each add, so every index is stored again.
        saveFootprints(footprints, FOOTPRINT_KEY);
    }
}
