/*
 * Builds ProUnderConsItem entries from a JSON array string, each with an id, a title, progress
 * text, a view count, a jump URL, a creation date and a list of picture URLs. A failure in the
 * pictures array is caught for that item alone, so the item is still added with the pictures read
 * so far. Any other field error stops the whole loop and returns the items already built.
 */
package com.calvadex.yl.shj.parser;

import com.calvadex.yl.shj.model.ProUnderConsItem;
import com.calvadex.yl.shj.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProUnderConstrListParser {

    public static List<ProUnderConsItem> parserList(String data) {
        List<ProUnderConsItem> proUnderConsItems = new ArrayList<ProUnderConsItem>();
        try {
            JSONArray array_goods = new JSONArray(data);
            for (int i = 0; i < array_goods.length(); i++) {
                JSONObject obj_goods = array_goods.getJSONObject(i);
                ProUnderConsItem item = new ProUnderConsItem();
                item.setItemId(obj_goods.getInt("id"));
                item.setItemName(obj_goods.getString("title"));
                item.setItemStatus(obj_goods.getString("jindu"));
                // The view number is stored as text with a suffix, e.g. 12 becomes "12人浏览".
                item.setViewsNum(obj_goods.getInt("view") + "人浏览");
                String jumpUrl = obj_goods.getString("link_id");
                if (!jumpUrl.startsWith("http")) {
                    jumpUrl = "http://app.shop.example" + jumpUrl;
                }
                item.setItemJumpUrl(jumpUrl);
                // Seconds become milliseconds by appending "000", and the result is formatted as
                // year-month-day.
                item.setUpdateTime(TimeUtil.longToDate(obj_goods.getLong("create_time") + "000", "yyyy-MM-dd"));
                try {
                    JSONArray arrPic = obj_goods.getJSONArray("pictures");
                    for (int k = 0; k < arrPic.length(); k++) {
                        String imgUrl = arrPic.getString(k);
                        if (!imgUrl.startsWith("http")) {
                            imgUrl = "http://app.shop.example" + imgUrl;
                        }
                        // Pictures are added to the list that getPics returns, so that list must
                        // accept add.
                        item.getPics().add(imgUrl);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                proUnderConsItems.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return proUnderConsItems;
    }

}
