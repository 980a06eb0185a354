/*
 * Reads a JSON array string into HKItem entries with an id, a title, image and jump URLs, and an
 * open or closed flag taken from endtime. On a JSONException the loop stops and the items parsed
 * before the failing element are returned.
 */
package com.calvadex.yl.shj.parser;

import com.calvadex.yl.shj.model.HKItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HKListParser {
	
	public static List<HKItem> parserHKList(String data){		
		List<HKItem> hkItems=new ArrayList<HKItem>();
		try {
			JSONArray array = new JSONArray(data);
			for(int i=0;i<array.length();i++){
				JSONObject obj = array.getJSONObject(i);
				HKItem item = new HKItem();
				item.setItemId(obj.getInt("id"));
				item.setItemName(obj.getString("title"));
				String imgUrl=obj.getString("cover_id");
				// startsWith("http") also matches "https", so absolute URLs of either scheme are
				// kept as they are.
				if (!imgUrl.startsWith("http")) {
					imgUrl="http://app.shop.example"+imgUrl;
				}
				item.setImgUrl(imgUrl);
				String jumpUrl=obj.getString("link_id");
				if (!jumpUrl.startsWith("http")) {
					jumpUrl="http://app.shop.example"+jumpUrl;
				}
				item.setItemJumpUrl(jumpUrl);
				// A positive endtime gives FG_ON with that countdown; zero or negative gives
				// FG_CLOSED and a countdown of 0.
				long count=obj.getLong("endtime");
				if (count>0) {
					item.setItemFlag(HKItem.FG_ON);
					item.setItemCountDown(count);
				}else {
					item.setItemFlag(HKItem.FG_CLOSED);
					item.setItemCountDown(0L);
				}
				
				hkItems.add(item);
			}
		} catch (JSONException e) {
			// A missing endtime also throws, which drops that element and every later one.
			e.printStackTrace();
		}
		return hkItems;
	}

}
