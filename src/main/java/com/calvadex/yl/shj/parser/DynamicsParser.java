/*
 * Builds DynamicsItem entries from a JSON array string, each with an id, a title, a link and a
 * month/day date in brackets. A parse error keeps the items read so far.
 */
package com.calvadex.yl.shj.parser;

import com.calvadex.yl.shj.model.DynamicsItem;
import com.calvadex.yl.shj.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DynamicsParser {
	
	public static List<DynamicsItem> parserList(String data){
		List<DynamicsItem> dynamicsItems=new ArrayList<DynamicsItem>();
		try {
			JSONArray array = new JSONArray(data);
			for(int i=0;i<array.length();i++){
				JSONObject obj = array.getJSONObject(i);
				DynamicsItem item = new DynamicsItem();
				item.setItemId(obj.getInt("id"));
				item.setItemName(obj.getString("title"));
				String jumpUrl=obj.getString("link_id");
				if (!jumpUrl.startsWith("http")) {
					// A relative link is joined to the fixed host, e.g. "/a/1" becomes the host
					// followed by "/a/1".
					jumpUrl="http://app.shop.example"+jumpUrl;
				}
				item.setItemJumpUrl(jumpUrl);
				// create_time is in seconds, and appending "000" turns it into milliseconds for
				// TimeUtil, e.g. 1500000000 becomes 1500000000000.
				String time=TimeUtil.longToDate(obj.getLong("create_time")+"000", "MM/dd");
				item.setItemTime("("+time+")");
				dynamicsItems.add(item);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return dynamicsItems;
	}

}
