/*
 * Converts a JSON array string into GlobalItem entries holding an id, an image URL and a jump URL,
 * adding the fixed host in front of any path that does not start with "http". A JSONException ends
 * the whole loop, so elements after a malformed one are dropped and the items built so far are
 * returned.
 */
package com.calvadex.yl.shj.parser;

import com.calvadex.yl.shj.model.GlobalItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GlobalBuyParser {
	
	public static List<GlobalItem> parserGlobalBuyList(String data){
		List<GlobalItem> globalItems=new ArrayList<GlobalItem>();
		try {
			JSONArray array = new JSONArray(data);
			for(int i=0;i<array.length();i++){
				JSONObject obj = array.getJSONObject(i);
				GlobalItem item = new GlobalItem();
				item.setItemId(obj.getInt("id"));
				String imgUrl=obj.getString("cover_id");
				if (!imgUrl.startsWith("http")) {
					imgUrl="http://app.shop.example"+imgUrl;
				}
				item.setImgUrl(imgUrl);
				String jumpUrl=obj.getString("link_id");
				if (!jumpUrl.startsWith("http")) {
					jumpUrl="http://app.shop.example"+jumpUrl;
				}
				item.setJumpUrl(jumpUrl);
				globalItems.add(item);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return globalItems;
	}

}
