/*
 * Turns a JSON array string into City objects, one per element, taking id and title and marking
 * each city as type 1 and not selected.
 */
package com.calvadex.yl.shj.parser;

import com.calvadex.yl.shj.model.City;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityListParser {
	
	public static List<City> parserCities(String data){
		List<City> list = new ArrayList<City>();
		JSONArray array_goods;
		try {
			array_goods = new JSONArray(data);
			for (int i = 0; i < array_goods.length(); i++) {
				JSONObject obj_goods = array_goods.getJSONObject(i);
				City city = new City();
				city.setItemId(obj_goods.getInt("id"));
				city.setCityName(obj_goods.getString("title"));
				city.setType(1);
				city.setIsSelect(false);
				list.add(city);
			}
		} catch (JSONException e) {
			// A parse error ends the loop, so the list holds only the cities parsed before the bad
			// element. If the array itself is invalid, the list is empty.
			e.printStackTrace();
			
		}				
		return list;		
	}

}
