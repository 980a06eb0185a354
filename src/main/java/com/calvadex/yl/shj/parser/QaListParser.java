package com.calvadex.yl.shj.parser;

import com.calvadex.yl.shj.model.QaItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class QaListParser {

	/**
	 * A JSON error, the JSON null of an empty page among them, stops parsing and returns the
	 * items read so far; nothing is thrown.
	 */
	public static List<QaItem> parserQaList(String data){
		List<QaItem> qaItems=new ArrayList<QaItem>();
		try {
			JSONArray array = new JSONArray(data);
			for(int i=0;i<array.length();i++){
				JSONObject obj = array.getJSONObject(i);
				QaItem item = new QaItem();
				item.setItemId(obj.getInt("id"));
				item.setQuestion(obj.getString("title"));
				item.setAnswer(obj.getString("content"));
				qaItems.add(item);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return qaItems;
	}
}
