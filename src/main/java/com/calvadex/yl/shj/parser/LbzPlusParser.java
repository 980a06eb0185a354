/*
 * Maps a JSON array string to LbzPlusItem entries with an id, a title, and image and jump URLs,
 * each URL getting the fixed host in front when it does not start with "http".
 */
package com.calvadex.yl.shj.parser;

import com.calvadex.yl.shj.model.LbzPlusItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LbzPlusParser {
	
	public static List<LbzPlusItem> parserLbzPlusList(String data){
		List<LbzPlusItem> lbzPlusItems=new ArrayList<LbzPlusItem>();
		try {
			JSONArray array = new JSONArray(data);
			for (int i=0;i<array.length();i++) {
				JSONObject obj = array.getJSONObject(i);
				LbzPlusItem item=new LbzPlusItem();
				item.setItemId(obj.getInt("id"));
				item.setItemName(obj.getString("title"));
				String imgUrl = obj.getString("cover_id");
				if (!imgUrl.startsWith("http")) {
					imgUrl="http://app.shop.example"+imgUrl;
				}
				item.setImgUrl(imgUrl);
				String jumpUrl=obj.getString("link_id");
				if (!jumpUrl.startsWith("http")) {
					jumpUrl="http://app.shop.example"+jumpUrl;
				}
				item.setJumpUrl(jumpUrl);
				lbzPlusItems.add(item);
			}
		} catch (JSONException e) {
			// A bad element ends parsing and the items before it are returned. Invalid input gives
			// an empty list.
			e.printStackTrace();
		}
		return lbzPlusItems;
	}

}
