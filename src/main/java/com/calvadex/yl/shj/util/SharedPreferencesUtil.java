/*
 * Caches single values, mostly JSON strings, in app-private SharedPreferences files, each setter
 * writing one key and its matching getter reading the same file and key. The values are
 * independent: no method reads another's file, and every getter returns a fixed default when
 * nothing has been stored. isFirstDownload is the only method that both reads and writes.
 */
package com.calvadex.yl.shj.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Each value has its own private preferences file, and commit() writes synchronously with its
 * result ignored.
 */
public class SharedPreferencesUtil {

    public static void setAppVersionInfo(Context context, String versionInfo)
    {
        // The file name and key here must match getAppVersionInfo exactly, or the stored value is
        // not found.
        SharedPreferences.Editor editor = context.getSharedPreferences("mx_version_info", Context.MODE_PRIVATE).edit();
        editor.putString("versionInfo", versionInfo);
        editor.commit();
    }

    public static String getAppVersionInfo(Context context)
    {
        // Returns "0_0" until a version has been stored.
        return context.getSharedPreferences("mx_version_info", Context.MODE_PRIVATE).getString("versionInfo", "0_0");
    }

    public static boolean isFirstDownload(Context context)
    {
        SharedPreferences flagFile = context.getSharedPreferences("isfirstdownload", Context.MODE_PRIVATE);
        // A missing flag reads as true; the first call writes false, so only that call returns
        // true and every later call returns false.
        if (flagFile.getBoolean("isfirstdownload", true))
        {
            SharedPreferences.Editor editor = flagFile.edit();
            editor.putBoolean("isfirstdownload", false);
            // Committed before returning true, so the flag is already persisted when the caller
            // acts on it.
            editor.commit();
            return true;
        }
        return false;
    }

    public static void setUserAccount(Context context, String account)
    {
        SharedPreferences.Editor editor = context.getSharedPreferences("user", Context.MODE_PRIVATE).edit();
        editor.putString("account_value", account);
        editor.commit();
    }

    public static String getUserAccount(Context context)
    {
        // Default is an empty string when no account has been saved.
        return context.getSharedPreferences("user", Context.MODE_PRIVATE).getString("account_value", "");
    }



    /**
     * Overwrites any previous list; the string is stored as given, with no check that it is JSON.
     */
    public static void setCityListInfo(Context context, String json)
    {
        SharedPreferences.Editor editor = context.getSharedPreferences("ks_city_list_info", Context.MODE_PRIVATE).edit();
        editor.putString("city_list_info", json);
        editor.commit();
    }

    public static String getCityListInfo(Context context)
    {
        // Empty string when nothing is cached, the same default used by every JSON getter below.
        return context.getSharedPreferences("ks_city_list_info", Context.MODE_PRIVATE).getString("city_list_info", "");
    }

    public static void setHomePageData(Context context, String json)
    {
        SharedPreferences.Editor editor = context.getSharedPreferences("ks_home_info", Context.MODE_PRIVATE).edit();
        editor.putString("home_info", json);
        editor.commit();
    }

    public static String getHomePageData(Context context)
    {
        return context.getSharedPreferences("ks_home_info", Context.MODE_PRIVATE).getString("home_info", "");
    }

    /**
     * Category and list data for QA use two separate files, so saving one does not refresh the
     * other.
     */
    public static void setQaCategory(Context context, String json)
    {
        SharedPreferences.Editor editor = context.getSharedPreferences("ks_qa_cate_list_info", Context.MODE_PRIVATE).edit();
        editor.putString("qa_cate_list_info", json);
        editor.commit();
    }

    public static String getQaCategory(Context context)
    {
        return context.getSharedPreferences("ks_qa_cate_list_info", Context.MODE_PRIVATE).getString("qa_cate_list_info", "");
    }

    public static void setQaList(Context context, String json)
    {
        SharedPreferences.Editor editor = context.getSharedPreferences("ks_qa_list_info", Context.MODE_PRIVATE).edit();
        editor.putString("qa_list_info", json);
        editor.commit();
    }

    public static String getQaList(Context context)
    {
        // The pro list and the product list further down live in different files, ks_pro_list_info
        // and ks_product_list_info.
        return context.getSharedPreferences("ks_qa_list_info", Context.MODE_PRIVATE).getString("qa_list_info", "");
    }

    public static void setProList(Context context, String json)
    {
        SharedPreferences.Editor editor = context.getSharedPreferences("ks_pro_list_info", Context.MODE_PRIVATE).edit();
        editor.putString("pro_list_info", json);
        editor.commit();
    }

    public static String getProList(Context context)
    {
        return context.getSharedPreferences("ks_pro_list_info", Context.MODE_PRIVATE).getString("pro_list_info", "");
    }

    public static void setLbzPlusList(Context context, String json)
    {
        SharedPreferences.Editor editor = context.getSharedPreferences("ks_lbz_plus_list_info", Context.MODE_PRIVATE).edit();
        editor.putString("lbz_plus_list_info", json);
        editor.commit();
    }

    public static String getLbzPlusList(Context context)
    {
        return context.getSharedPreferences("ks_lbz_plus_list_info", Context.MODE_PRIVATE).getString("lbz_plus_list_info", "");
    }

    public static void setGlobalBuyList(Context context, String json)
    {
        SharedPreferences.Editor editor = context.getSharedPreferences("ks_global_buy_list_info", Context.MODE_PRIVATE).edit();
        editor.putString("global_buy_list_info", json);
        editor.commit();
    }

    public static String getGlobalBuyList(Context context)
    {
        return context.getSharedPreferences("ks_global_buy_list_info", Context.MODE_PRIVATE).getString("global_buy_list_info", "");
    }

    /**
     * File names carry a ks_ prefix that the keys drop; a getter whose names differ from its
     * setter's would silently read the default.
     */
    public static void setHKList(Context context, String json)
    {
        SharedPreferences.Editor editor = context.getSharedPreferences("ks_hk_list_info", Context.MODE_PRIVATE).edit();
        editor.putString("hk_list_info", json);
        editor.commit();
    }

    public static String getHKList(Context context)
    {
        return context.getSharedPreferences("ks_hk_list_info", Context.MODE_PRIVATE).getString("hk_list_info", "");
    }

    public static void setProductList(Context context, String json)
    {
        SharedPreferences.Editor editor = context.getSharedPreferences("ks_product_list_info", Context.MODE_PRIVATE).edit();
        editor.putString("product_list_info", json);
        editor.commit();
    }

    public static String getProductList(Context context)
    {
        return context.getSharedPreferences("ks_product_list_info", Context.MODE_PRIVATE).getString("product_list_info", "");
    }

    /**
     * Dynamics keep their list and their newest id in two separate files, written by separate
     * calls.
     */
    public static void setDynamicsList(Context context, String json)
    {
        SharedPreferences.Editor editor = context.getSharedPreferences("ks_dynamics_list_info", Context.MODE_PRIVATE).edit();
        editor.putString("dynamics_list_info", json);
        editor.commit();
    }

    public static String getDynamicsList(Context context)
    {
        return context.getSharedPreferences("ks_dynamics_list_info", Context.MODE_PRIVATE).getString("dynamics_list_info", "");
    }

    public static void setDynamicsNewestId(Context context, int id)
    {
        SharedPreferences.Editor editor = context.getSharedPreferences("ks_dynamics_newest_id", Context.MODE_PRIVATE).edit();
        // Stored with putInt, so it must be read back with getInt as below.
        editor.putInt("dynamics_newest_id", id);
        editor.commit();
    }

    public static int getDynamicsNewestId(Context context)
    {
        // Returns -1 until an id has been saved.
        return context.getSharedPreferences("ks_dynamics_newest_id", Context.MODE_PRIVATE).getInt("dynamics_newest_id", -1);
    }

}
