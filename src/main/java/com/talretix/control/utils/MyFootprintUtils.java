/*
 * Keeps a history of url and title pairs, capped at 99 entries, in an in-memory list backed by the
 * default CacheStore. Each entry is stored as JSON under the key plus "_id_" and its index, with
 * the count under the key plus "_num". saveFootprint loads stored entries when memory is empty,
 * appends, and then rewrites the whole list through putArray.
 */
package com.talretix.control.utils;

import app.util.CacheStore;
import com.talretix.control.bean.MyFootprintBean;
import com.hjq.gson.factory.GsonFactory;

import java.util.ArrayList;

public class MyFootprintUtils {

    /**
     * These keys equal what putArray, getArray and removeArray build from "my_footprint", so
     * getFootprintNum reads the count that putArray writes.
     */
    public static final String MY_FOOTPRINT_NUM = "my_footprint_num";
    public static final String MY_FOOTPRINT = "my_footprint";
    public static final String MY_FOOTPRINT_ID_ = "my_footprint_id_";

    public static ArrayList<MyFootprintBean> myList= new ArrayList<>();

    //保存足迹
    public static void saveFootprint(String url,String title){
        MyFootprintBean bean = new MyFootprintBean(url, title);
        if (myList.isEmpty()){
            //从本地获取，然后存入内存
            myList.addAll(getArray(MY_FOOTPRINT));
        }

        // The oldest entry is dropped first, so the size stays at 99 or less: with 99 held, one is
        // removed and the new one brings it back to 99.
        if (myList.size()==99){
            myList.remove(0);
        }
        myList.add(bean);
        //存到本地
        putArray(myList,MY_FOOTPRINT);

    }

    public static int getFootprintNum(){
        return CacheStore.getInstance().defaultStore().getInt(MY_FOOTPRINT_NUM,0);
    }

    //获取足迹列表
    public static ArrayList<MyFootprintBean> getFootprintList(){
        ArrayList<MyFootprintBean> list = new ArrayList<>();
        // When memory is empty, a fresh copy is read from storage without filling myList.
        // Otherwise the shared myList itself is returned, so caller changes reach the cache.
        if (myList.isEmpty()){
            list.addAll(getArray(MY_FOOTPRINT));
            return list;
        }
        return myList;
    }

    //清除足迹
    public static void clearFootprintList(){
        myList.clear();
        removeArray(MY_FOOTPRINT);
    }


    /**
     * 移除集合，丢入key即可
     */
    public static void removeArray(String key) {
        // A count of -1 means the key was never saved. Resetting the count to 0 makes getArray
        // return an empty list.
        int size = CacheStore.getInstance().defaultStore().getInt(key+"_num",-1);
        if (size > -1) {
            for(int i = 0; i < size; ++i) {
                CacheStore.getInstance().defaultStore().remove(key+"_id_" + i);
            }
        }
        CacheStore.getInstance().defaultStore().putInt(key+"_num", 0);
    }


    /**
     * 把集合存到本地，丢入key即可
     */
    public static boolean putArray(ArrayList<MyFootprintBean> ary,String key) {
        // Null or empty input writes nothing and returns false, leaving stored entries as they
        // were.
        if (ary == null || ary.size() == 0) {
            return false;
        }
        int size = ary.size();
        CacheStore.getInstance().defaultStore().putInt(key+"_num", size);

        for(int i = 0; i < size; ++i) {
            CacheStore.getInstance().defaultStore().remove(key+"_id_" + i);

            MyFootprintBean val = ary.get(i);
            CacheStore.getInstance().defaultStore().putString(key+"_id_" + i, GsonFactory.getSingletonGson().toJson(val));
        }
        return true;
    }

    /**
     * 从本地数据中获取集合，丢入key即可
     */
    public static ArrayList<MyFootprintBean> getArray(String key) {
        ArrayList<MyFootprintBean> strArray = new ArrayList<>();
        int size = CacheStore.getInstance().defaultStore().getInt(key+"_num",-1);
        if (size > -1) {
            for(int i = 0; i < size; ++i) {
                // Reading stops at the stored count, and blank entries are skipped, so the result
                // can be shorter than the count.
                String val = CacheStore.getInstance().defaultStore().getString(key+"_id_" + i, null);
                if (!StringUtil.isEmpty(val)) {
                    strArray.add(GsonFactory.getSingletonGson().fromJson(val, MyFootprintBean.class));
                }
            }
        }
        return strArray;
    }

}
