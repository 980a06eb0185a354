/*
 * Lists hot-sale items in a pull-to-refresh list that loads further pages on demand, and opens a
 * tapped item in WebDetailActivity. Startup shows the list cached in SharedPreferences. If no
 * request has been accepted yet, it asks the list to load after 50 ms. onRefresh and onLoadMore
 * both end in onLoad, which sets isLoading and sends an HttpRequest. The request's callbacks merge
 * the response into hkList, which holds the items, current page, more-data flag and refresh time,
 * and each callback ends through stopLoad.
 */
package com.calvadex.yl.shj.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvadex.yl.shj.R;
import com.calvadex.yl.shj.adapter.HKAdapter;
import com.calvadex.yl.shj.http.HttpClientConfig;
import com.calvadex.yl.shj.model.HKItem;
import com.calvadex.yl.shj.model.HKList;
import com.calvadex.yl.shj.parser.HKListParser;
import com.calvadex.yl.shj.util.SharedPreferencesUtil;
import com.calvadex.yl.shj.util.TimeUtil;
import com.calvadex.yl.shj.view.COSToast;
import com.calvadex.yl.shj.widget.RefreshListView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_hk)
public class HKActivity extends BaseXActivity implements RefreshListView.IXListViewListener, AdapterView.OnItemClickListener {

	private Context context;

	@ViewInject(R.id.title_center)
	TextView title_center;

	@ViewInject(R.id.lv_data)
	RefreshListView lv_data;

	@ViewInject(R.id.tv_no_data)
	TextView tv_no_data;

	private View headerView;

	private ImageView iv_header;

	/**
	 * Shared with HKAdapter and used for the delayed initial-load, refresh and load-more posts.
	 */
	private Handler mHandler = new Handler();

	private HKAdapter hkAdapter;

	private Intent intent;

	private Drawable drawable_none_data;

	private int pageId = 0;

	/**
	 * Set by onLoad and cleared by stopLoad 150 ms after a callback; the delayed refresh and
	 * load-more runnables skip their request while it is set.
	 */
	private boolean isLoading = false;

	/**
	 * Never reassigned, so it stays empty: no keywords parameter is sent, and every response
	 * matches its request's keyword.
	 */
	private String searchText = "";

	private final String FLAG = "HKActivity";

	private HKList hkList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		initViews();
		initDataSet();
	}

	private void initViews() {
		title_center.setText("嗨款");
		drawable_none_data = context.getResources().getDrawable(R.mipmap.icon_none_data);
		drawable_none_data.setBounds(0, 0, drawable_none_data.getMinimumWidth(), drawable_none_data.getMinimumHeight());
		headerView = LayoutInflater.from(context).inflate(R.layout.item_hk_header, null);
		iv_header = (ImageView) headerView.findViewById(R.id.iv_header);
		iv_header.setVisibility(View.GONE);
		// The header row is not selectable, and it shifts list positions away from item indices
		// (see onItemClick).
		lv_data.addHeaderView(headerView, null, false);
		lv_data.setXListViewListener(this);
		lv_data.setOnItemClickListener(this);
	}

	private void initDataSet() {
		this.pageId = getIntent().getIntExtra("pageId", 0);
		this.hkList = new HKList();
		List<HKItem> resultList = HKListParser.parserHKList(SharedPreferencesUtil.getHKList(context));
		this.hkList.setHkItems(resultList);
		setViewData();
		// isRequest becomes true only when a response is accepted, so a fresh HKList triggers the
		// first load.
		if (!this.hkList.isRequest()) {
			setRefreshTime();
			mHandler.postDelayed(new Runnable() {
				public void run() {
					lv_data.loadDataDefault();
				}
			}, 50);
		}
	}

	@Event(value = { R.id.title_left }, type = View.OnClickListener.class)
	private void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_left:
			finish();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list position counts two rows before the first item, so position 2 maps to hkItems
		// index 0.
		jump2Web("详请", hkList.getHkItems().get(position - 2).getItemJumpUrl());
	}

	private void jump2Web(String title, String targetUrl) {
		intent = new Intent(context, WebDetailActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("url", targetUrl);
		startActivity(intent);
	}

	private void setViewData() {
		setRefreshTime();
		// onSuccess later edits the list from getHkItems and calls notifyDataSetChanged on this
		// adapter instead of building a new one.
		hkAdapter = new HKAdapter(context, hkList.getHkItems(), mHandler);
		lv_data.setAdapter(hkAdapter);
		if (hkList.isHasMore()) {
			lv_data.setPullLoadEnable(true);
		} else {
			lv_data.setPullLoadEnable(false);
		}
		// The empty notice appears only after a real response; an empty cache before the first
		// request shows nothing.
		if (hkList.isRequest() && hkList.getHkItems().size() == 0) {
			noticeNoData(searchText);
		} else {
			hideNoDataNotice();
		}
		judgePageHeaderShow();
	}

	private void judgePageHeaderShow() {
		// The header image shows only when the first item's countdown has reached zero or below.
		if (hkList != null && hkList.getHkItems().size() > 0 && hkList.getHkItems().get(0).getItemCountDown() <= 0) {
			iv_header.setVisibility(View.VISIBLE);
		} else {
			iv_header.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		if (null != hkAdapter) {
			// Stops the adapter's countdown before the activity is torn down.
			hkAdapter.cancelCountDown();
		}
		super.onDestroy();
	}

	@Override
	public void onRefresh() {
		lv_data.setPullLoadEnable(false);
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!isLoading) {
					// Resetting to page 0 makes the request ask for page 1, and it makes onSuccess
					// clear the old items instead of appending to them.
					hkList.setCurPage(0);
					hkList.setIsRequest(false);
					onLoad();
				}
			}
		}, 500);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!isLoading) {
					onLoad();
				}
			}
		}, 800);
	}

	private void onLoad() {
		isLoading = true;
		new HttpRequest(searchText).httpRequest();
	}

	private void stopLoad() {
		// The 150 ms delay runs the reset after the current callback returns; it ends both the
		// refresh and load-more indicators and re-enables pull-to-refresh.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				dismissWaiting();
				isLoading = false;
				lv_data.setPullRefreshEnable(true);
				lv_data.stopRefresh();
				lv_data.stopLoadMore();
				setRefreshTime();
			}
		}, 150);
	}

	private void setRefreshTime() {
		lv_data.setRefreshTime(hkList.getRefreshTime());
	}

	private void noticeNoData(String searchText) {
		tv_no_data.setText("嗨款抢购，敬请期待");
		tv_no_data.setCompoundDrawables(null, drawable_none_data, null, null);
		tv_no_data.setVisibility(View.VISIBLE);
	}

	private void hideNoDataNotice() {
		tv_no_data.setText("");
		tv_no_data.setCompoundDrawables(null, drawable_none_data, null, null);
		tv_no_data.setVisibility(View.GONE);
	}

	private class HttpRequest {

		/**
		 * Keyword at send time; onSuccess ignores the response if searchText has changed since.
		 */
		private String keyword = "";

		public HttpRequest(String searchText) {
			this.keyword = searchText;
		}

		private void httpRequest() {
			RequestParams params = new RequestParams("http://api.store.example/interface.php");
			params.addQueryStringParameter("id", "" + pageId);
			if (searchText.length() > 0) {
				params.addQueryStringParameter("keywords", searchText);
			}
			params.addQueryStringParameter("type", "3");
			params.addQueryStringParameter("show", "hai");
			// Pages are one-based: curPage 0 asks for page 1, and each non-empty response advances
			// curPage by one.
			params.addQueryStringParameter("page", "" + (hkList.getCurPage() + 1));
			params.addQueryStringParameter("row", "" + HttpClientConfig.pageSize);
			x.http().get(params, new Callback.CacheCallback<String>() {

				private boolean hasError = false;
				private String result = null;

				@Override
				public boolean onCache(String result) {
					// A cached response only ends the loading state; returning false lets the
					// request continue to the network.
					stopLoad();
					this.result = result;
					return false;
				}

				@Override
				public void onSuccess(String result) {
					this.result = result;
					// A response for an older keyword is dropped whole, including its stopLoad
					// call here.
					if (keyword.equals(searchText)) {
						hkList.setIsRequest(true);
						hkList.setSearchText(keyword);
						hkList.setRefreshTime(TimeUtil.getStringDate());
						try {
							JSONObject obj = new JSONObject(result);
							if (obj.getString("flag").equals("Success")) {
								String data = obj.getString("data");
								SharedPreferencesUtil.setHKList(context, data);
								List<HKItem> resultList = HKListParser.parserHKList(data);
								List<HKItem> items = hkList.getHkItems();
								// The first page replaces the list, and later pages append to it.
								if (hkList.getCurPage() == 0) {
									items.clear();
								}
								for (HKItem item : resultList) {
									items.add(item);
								}
								hkAdapter.notifyDataSetChanged();
								judgePageHeaderShow();
								if (items.size() > 0) {
									hideNoDataNotice();
								} else {
									noticeNoData(keyword);
								}
								if (resultList.size() > 0) {
									hkList.setHasMore(true);
									// A page shorter than HttpClientConfig.pageSize is taken as
									// the last one, so load-more is turned off; a full page leaves
									// it on.
									if (resultList.size() < HttpClientConfig.pageSize) {
										hkList.setHasMore(false);
										lv_data.setPullLoadEnable(false);
									} else {
										lv_data.setPullLoadEnable(true);
									}
									hkList.setCurPage(hkList.getCurPage() + 1);
								} else {
									// An empty page ends paging; the toast shows only when earlier
									// items are still listed.
									hkList.setHasMore(false);
									lv_data.setPullLoadEnable(false);
									if (items.size() != 0)
										COSToast.showNormalToast(context, "没有更多数据");
								}
							} else {
								// A non-Success flag ends paging without touching the items;
								// malformed JSON skips this whole block but still reaches stopLoad
								// below.
								hkList.setHasMore(false);
								if (hkList.getHkItems().size() > 0) {
									hideNoDataNotice();
								} else {
									noticeNoData(keyword);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						stopLoad();
					}
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					stopLoad();
					// Marks the request failed so onFinished does not treat a stored result as
					// success.
					hasError = true;
					if (ex instanceof HttpException) {
						HttpException httpEx = (HttpException) ex;
						int responseCode = httpEx.getCode();
						String responseMsg = httpEx.getMessage();
						String errorResult = httpEx.getResult();
					}
				}

				@Override
				public void onCancelled(CancelledException cex) {
					stopLoad();
				}

				@Override
				public void onFinished() {
					stopLoad();
					if (!hasError && result != null) {
						// 成功获取数据
					}
				}

			});
		}
	}

}
