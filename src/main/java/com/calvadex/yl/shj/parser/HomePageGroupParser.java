/*
 * Parses the home page JSON object into one HomePageGroup, filling a banner list and one
 * HomePageItem for each section key. Each section has its own try block, so a missing or malformed
 * section leaves that item empty or partly filled while the other sections still parse. Every
 * section item is set on the group even when its parsing failed, except the youhui item, which is
 * set only when the text read for that key is not "null". Relative links and covers get the fixed
 * host added in front.
 */
package com.calvadex.yl.shj.parser;

import com.calvadex.yl.shj.model.HomePageGroup;
import com.calvadex.yl.shj.model.HomePageItem;
import com.calvadex.yl.shj.model.HomePageItemMore;
import com.calvadex.yl.shj.view.bannerView.BannerItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomePageGroupParser {

	public static HomePageGroup parserHomePageGroup(String data) {
		HomePageGroup group = new HomePageGroup();
		JSONObject baseObj = null;
		try {

			baseObj = new JSONObject(data);
		} catch (JSONException e) {
			// If data is not valid JSON, baseObj stays null and every later lookup throws
			// NullPointerException. Each catch (Exception) absorbs that exception, so the result
			// is an empty banner list and empty section items.
			e.printStackTrace();
		}
		
		//解析轮播Banner
		List<BannerItem> bannerItems = new ArrayList<BannerItem>();
		try {
			// Banner parsing stops at the first bad element, and the banners read before it are
			// kept.
			JSONArray arr_banner = baseObj.getJSONArray("lbt");
			
			for(int i=0;i<arr_banner.length();i++){
				JSONObject obj = arr_banner.getJSONObject(i);
				BannerItem item = new BannerItem();
				item.setMyiBannerId(obj.getInt("id"));
				item.setMyiBannerName(obj.getString("title"));
				String cover=obj.getString("cover_id");
				if (!cover.startsWith("http")) {
					cover="http://app.shop.example"+cover;
				}
				item.setMyiBannerImgUrl(cover);
				String jump_link=obj.getString("link_id");
				if (!jump_link.startsWith("http")) {
					jump_link="http://app.shop.example"+jump_link;
				}
				item.setMyiBannerJumpUrl(jump_link);
				bannerItems.add(item);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		group.setBannerItems(bannerItems);
		//解析企业动态
		HomePageItem dynamicsItem = new HomePageItem();
		try {
			JSONObject obj_dynamics = baseObj.getJSONObject("qiyedongtai");
			dynamicsItem.setItemId(obj_dynamics.getInt("id"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		group.setDynamicsItem(dynamicsItem);
		
		//解析新闻中心
		HomePageItem newsItem = new HomePageItem();
		try {
			JSONObject obj_news = baseObj.getJSONObject("news");
			newsItem.setItemId(obj_news.getInt("id"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		group.setNewsItem(newsItem);
		
		//解析关于我们
		HomePageItem aboutUsItem = new HomePageItem();
		try {
			JSONObject obj_aboutUs = baseObj.getJSONObject("aboutus");
			aboutUsItem.setItemId(obj_aboutUs.getInt("id"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		group.setAboutUsItem(aboutUsItem);
		
		//解析厉帮主
		HomePageItem lbzItem = new HomePageItem();
		// Setters run in order, so if link_id is missing the item keeps its id but has no link.
		try {
			JSONObject obj_lbz = baseObj.getJSONObject("lbz");
			lbzItem.setItemId(obj_lbz.getInt("id"));
			String lbz_link = obj_lbz.getString("link_id");
			if (!lbz_link.startsWith("http")) {
				lbz_link="http://app.shop.example"+lbz_link;
			}
			lbzItem.setItemLink(lbz_link);
		} catch (Exception e) {
			e.printStackTrace();
		}
		group.setLbzItem(lbzItem);
		
		//解析厉帮主Plus
		HomePageItem lbzPlusItem = new HomePageItem();
		try {
			JSONObject obj_lbzPlus = baseObj.getJSONObject("lbzplus");
			lbzPlusItem.setItemId(obj_lbzPlus.getInt("id"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		group.setLbzPlusItem(lbzPlusItem);
		
		//解析助学金
		HomePageItem zxjItem = new HomePageItem();
		try {
			JSONObject obj_zxj = baseObj.getJSONObject("zxj");
			zxjItem.setItemId(obj_zxj.getInt("id"));
			String zxj_link = obj_zxj.getString("link_id");
			if (!zxj_link.startsWith("http")) {
				zxj_link="http://app.shop.example"+zxj_link;
			}
			zxjItem.setItemLink(zxj_link);
		} catch (Exception e) {
			e.printStackTrace();
		}
		group.setZxjItem(zxjItem);
		
		HomePageItem hkItem = new HomePageItem();
		try {
			JSONObject obj_hk = baseObj.getJSONObject("haikuan");
			hkItem.setItemId(obj_hk.getInt("id"));
			String hk_link=obj_hk.getString("link_id");
			if (!hk_link.startsWith("http")) {
				hk_link="http://app.shop.example"+hk_link;
			}
			hkItem.setItemLink(hk_link);
			// count and endtime are read last, so if either is missing the item still keeps its id
			// and link.
			hkItem.setData(obj_hk.getInt("count"));
			hkItem.setTimeCount(obj_hk.getLong("endtime"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		group.setHkItem(hkItem);
		
		//解析3D
		HomePageItem threeDItem = new HomePageItem();
		try {
			JSONObject obj_threeD = baseObj.getJSONObject("3d");
			
			threeDItem.setItemId(obj_threeD.getInt("id"));
			String threeD_link=obj_threeD.getString("link_id");
			if (!threeD_link.startsWith("http")) {
				threeD_link="http://app.shop.example"+threeD_link;
			}
			threeDItem.setItemLink(threeD_link);
		} catch (Exception e) {
			e.printStackTrace();
		}
		group.setThreeDItem(threeDItem);
		
		HomePageItem dbgyItem = new HomePageItem();
		JSONObject obj_dbgy=null;
		try {
			obj_dbgy = baseObj.getJSONObject("dbgy");
			dbgyItem.setItemId(obj_dbgy.getInt("id"));
			String dbgy_link=obj_dbgy.getString("link_id");
			if (!dbgy_link.startsWith("http")) {
				dbgy_link="http://app.shop.example"+dbgy_link;
			}
			dbgyItem.setItemLink(dbgy_link);
		} catch (Exception e) {
			e.printStackTrace();
		}
		group.setDbgyItem(dbgyItem);
		
		//解析全球购
		HomePageItem qqgItem = new HomePageItem();
		try {
			JSONObject obj_qqg = baseObj.getJSONObject("qqg");
			qqgItem.setItemId(obj_qqg.getInt("id"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		group.setQqgItem(qqgItem);
		
		HomePageItem zjgcItem = new HomePageItem();
		try {
			JSONObject obj_zjgc = baseObj.getJSONObject("zjgc");
			zjgcItem.setItemId(obj_zjgc.getInt("id"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		group.setZjgcItem(zjgcItem);
		
		//解析优惠，值为"null"时不设置
		try {
			// A wyyh item is built and set only when the text read for youhui is not "null". If
			// reading youhui throws, the outer catch skips the section and setWyyhItem is never
			// called.
			if (!baseObj.getString("youhui").equals("null")) {
				HomePageItem wyyhItem = new HomePageItem();
				// This inner try means a partly parsed wyyh item is still set on the group, as in
				// the other sections.
				try {
					JSONObject obj_wyyh = baseObj.getJSONObject("youhui");
					wyyhItem.setItemId(obj_wyyh.getInt("id"));
					String wyyh_link=obj_wyyh.getString("link_id");
					if (!wyyh_link.startsWith("http")) {
						wyyh_link="http://app.shop.example"+wyyh_link;
					}
					wyyhItem.setItemLink(wyyh_link);
					wyyhItem.setTitle(obj_wyyh.getString("title"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				group.setWyyhItem(wyyhItem);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		
		HomePageItem cjwtItem = new HomePageItem();
		try {
			JSONObject obj_cjwt = baseObj.getJSONObject("cjwt");
			cjwtItem.setItemId(obj_cjwt.getInt("id"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		group.setCjwtItem(cjwtItem);
		
		HomePageItem zxyyItem = new HomePageItem();
		try {
			JSONObject obj_zxyy = baseObj.getJSONObject("zxyy");
			zxyyItem.setItemId(obj_zxyy.getInt("id"));
			String zxyy_link=obj_zxyy.getString("link_id");
			if (!zxyy_link.startsWith("http")) {
				zxyy_link="http://app.shop.example"+zxyy_link;
			}
			zxyyItem.setItemLink(zxyy_link);
			// The nested more object supplies an id, a call number and online text. It is attached
			// only after all three are read, so a failure here leaves the item with an id and a
			// link but no more data.
			JSONObject obj_zxyy_more=obj_zxyy.getJSONObject("more");
			HomePageItemMore zxyyMore = new HomePageItemMore();
			zxyyMore.setItemMoreId(obj_zxyy_more.getInt("id"));
			zxyyMore.setItemMoreContent(obj_zxyy_more.getString("call_number"));
			zxyyMore.setItemMoreContent2(obj_zxyy_more.getString("online"));
			zxyyItem.setItemMore(zxyyMore);
		} catch (Exception e) {
			e.printStackTrace();
		}
		group.setZxyyItem(zxyyItem);
		
		//解析我要报价
		HomePageItem wybjItem = new HomePageItem();
		try {
			JSONObject obj_wybj = baseObj.getJSONObject("baojia");
			wybjItem.setItemId(obj_wybj.getInt("id"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		group.setWybjItem(wybjItem);		
		
		// A group is always returned, even for input that cannot be parsed.
		return group;
	}
}
