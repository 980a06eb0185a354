/*
 * Reads a JSON array of products into ProductItem objects, making relative cover and link paths
 * absolute on the shop host.
 */
package com.calvadex.yl.shj.parser;

import com.calvadex.yl.shj.model.ProductItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ProductParser {

	public static List<ProductItem> parserList(String data){
		List<ProductItem> productItems=new ArrayList<ProductItem>();
		// Any JSON error, such as a missing key or text that is not an array, ends parsing and
		// returns the items read so far.
		try {
			JSONArray array = new JSONArray(data);
			for(int i=0;i<array.length();i++){
				JSONObject obj = array.getJSONObject(i);
				ProductItem item = new ProductItem();
				item.setItemId(obj.getInt("id"));
				item.setItemName(obj.getString("title"));
				item.setItemNotice(obj.getString("description"));
				String imgUrl=obj.getString("cover_id");
				// A value not starting with http, such as /a.png, gets the host prepended.
				if (!imgUrl.startsWith("http")) {
					imgUrl="http://app.shop.example"+imgUrl;
				}
				item.setItemImgUrl(imgUrl);
				String jumpUrl=obj.getString("link_id");
				if (!jumpUrl.startsWith("http")) {
					jumpUrl="http://app.shop.example"+jumpUrl;
				}
				item.setItemJumpUrl(jumpUrl);
				productItems.add(item);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return productItems;
	}
}
