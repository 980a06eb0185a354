/*
 * Shows the global-buy items as swipeable pages of up to ten, each page a GlobalBuyGVFragment,
 * with a row of indicator dots beneath. On start it parses the list cached in SharedPreferences
 * and builds the pages at once, and shows a waiting dialog only if that cache holds no items. It
 * then fetches the list using the pageId from the intent. A response whose flag is "Success"
 * replaces both the cache and the items, and setViewData rebuilds the fragments and the dots. The
 * fragments list is shared by setViewData and ItemPagerAdapter, and getPageNum keeps the page
 * count and dot count equal.
 */
package com.calvadex.yl.shj.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvadex.yl.shj.R;
import com.calvadex.yl.shj.fragment.GlobalBuyGVFragment;
import com.calvadex.yl.shj.model.GlobalItem;
import com.calvadex.yl.shj.parser.GlobalBuyParser;
import com.calvadex.yl.shj.util.SharedPreferencesUtil;

import java.util.ArrayList;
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

@ContentView(R.layout.activity_global_buy)
public class GlobalBuyActivity extends BaseXActivity {

	private Context context;

	@ViewInject(R.id.title_center)
	TextView title_center;

	@ViewInject(R.id.viewpager)
	ViewPager viewpager;
	
	private ViewGroup viewPoints; // 图片点

	private ImageView imageView;

	/**
	 * One indicator per page, rebuilt by initBannerPoint; onPageSelected indexes it by page
	 * position, so its length must match the adapter's page count.
	 */
	private ImageView[] imageViews;
	
	/**
	 * Items per page; both getPageNum and the paging loop in setViewData divide the item list by
	 * it.
	 */
	private final int PAGE_SIZE = 10;

	/**
	 * pageId comes from the launching intent, defaulting to 0, and is sent as the id query
	 * parameter.
	 */
	private int pageId = 0, fragmentId = 0;

	private List<Fragment> fragments;

	private FragmentManager manager;

	private ItemPagerAdapter adapter;
	
	/**
	 * Current items, first from the cache and then replaced by each accepted response; getPageNum
	 * and setViewData read it.
	 */
	private List<GlobalItem> items;
	
	private final String FLAG = "GlobalBuyActivity";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		initViews();
		initDataSet();
	}

	private void initViews() {
		title_center.setText("全球购");
		viewPoints = (ViewGroup) findViewById(R.id.viewPoints);
		viewpager.addOnPageChangeListener(new NavigationPageChangeListener());
		
		manager = getSupportFragmentManager();
	}

	private void initDataSet() {
		pageId = getIntent().getIntExtra("pageId", 0);
		fragments = new ArrayList<Fragment>();
		this.items = GlobalBuyParser.parserGlobalBuyList(SharedPreferencesUtil.getGlobalBuyList(context));
		setViewData();
		// The waiting dialog appears only when nothing cached can be shown; every request callback
		// hides it.
		if(this.items.size() == 0) {
			showWaiting("");
		}
		httpRequest();
	}

	private void setViewData() {
		initBannerPoint();
		// Old page fragments are removed from the FragmentManager before the list is cleared, so
		// fragments from an earlier build don't stay in the manager once the list no longer holds
		// them.
		FragmentTransaction transaction = manager.beginTransaction();
		for (int i = 0; i < fragments.size(); i++) {
			try {
				transaction.remove(fragments.get(i));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// commitAllowingStateLoss lets this run from the network callback even after the activity
		// state has been saved, where commit would throw.
		transaction.commitAllowingStateLoss();
		fragments.clear();
		int pageNum = getPageNum();
		for(int k = 0; k < pageNum; k++) {
			// Page k covers items k*10 through k*10+9; with 23 items, page 2 takes indices 20 to
			// 22.
			int index = k * PAGE_SIZE;
			List<GlobalItem> data = new ArrayList<GlobalItem>();
			// Stops at the end of the list or at the first null entry, so the last page may hold
			// fewer than ten.
			for(int i = index; i < index + PAGE_SIZE && this.items.size() > i && this.items.get(i) != null; i++) {
				data.add(this.items.get(i));
			}
			fragments.add(GlobalBuyGVFragment.newInstance(k, data));
		}
		// A fresh adapter is set each time, so the pager reads the rebuilt fragments list.
		adapter = new ItemPagerAdapter(manager);
		viewpager.setAdapter(adapter);
	}
	
	@Event(value = { R.id.title_left }, type = View.OnClickListener.class)
	private void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_left:
			finish();
			break;
		}
	}
	
	private void initBannerPoint() {
		int pageNum = getPageNum();
		// Clearing first stops repeated rebuilds from piling up dots; the first dot starts focused
		// to match the pager's first page.
		viewPoints.removeAllViews();
		imageViews = new ImageView[pageNum];
		for (int i = 0; i < pageNum; i++) {
			imageView = new ImageView(context);
			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			imageView.setLayoutParams(lp);
			int padding = getAdjustment()
					.calculateCurrentNormalSizeViaWidth(5);
			imageView
					.setPadding(padding, 0, padding, 0);
			imageViews[i] = imageView;
			if (i == 0) {
				imageViews[i].setImageDrawable(getResources().getDrawable(R.mipmap.page_indicator_focused));
			} else {
				imageViews[i].setImageDrawable(getResources().getDrawable(R.mipmap.page_indicator_unfocused));
			}
			viewPoints.addView(imageViews[i]);
		}
	}

	/**
	 * Rounds up: 20 items give 2 pages, 23 give 2 + 1 = 3, and an empty list gives 0.
	 */
	private int getPageNum() {
		int pageNum = items.size() / PAGE_SIZE;
		if(items.size() == 0) {
			pageNum = 0;
		}
		if (items.size() % PAGE_SIZE != 0) {
			pageNum++;
		}
		return pageNum;
	}
	
	private void httpRequest() {
		RequestParams params = new RequestParams("http://api.store.example/interface.php");
		params.addQueryStringParameter("id", "" + pageId);
		params.addQueryStringParameter("type", "3");
		x.http().get(params, new Callback.CacheCallback<String>() {

			private boolean hasError = false;
			private String result = null;

			@Override
			public boolean onCache(String result) {
				dismissWaiting();
				this.result = result;
				// Returning false lets the request go on to the network; the cached string is kept
				// but not parsed here, since startup already used the SharedPreferences copy.
				return false;
			}

			@Override
			public void onSuccess(String result) {
				this.result = result;
				try {
					JSONObject obj = new JSONObject(result);
					// Only a "Success" flag changes anything; other flags and malformed JSON leave
					// the current pages in place.
					if(obj.getString("flag").equals("Success")) {
						String data = obj.getString("data");
						// Saving the raw data string lets the next launch build its pages before
						// the network answers.
						SharedPreferencesUtil.setGlobalBuyList(context, data);
						items = GlobalBuyParser.parserGlobalBuyList(data);
						setViewData();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				dismissWaiting();
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				dismissWaiting();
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
				dismissWaiting();
			}

			@Override
			public void onFinished() {
				dismissWaiting();
				if (!hasError && result != null) {
					// 成功获取数据
				}
			}

		});
	}
	
	// 滑动的时候点的颜色也同步
	private class NavigationPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			// Each dot is set focused and then reset unless it is the selected one, leaving
			// exactly one focused.
			int pos = position % imageViews.length;
			for (int i = 0; i < imageViews.length; i++) {
				imageViews[i].setImageDrawable(getResources().getDrawable(R.mipmap.page_indicator_focused));
				if (pos != i) {
					imageViews[i].setImageDrawable(getResources().getDrawable(R.mipmap.page_indicator_unfocused));
				}
			}
		}

	}
	
	private class ItemPagerAdapter extends FragmentPagerAdapter {

		public ItemPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			// Page count follows the fragments list, which setViewData rebuilds before it sets a
			// new adapter.
			return fragments.size();
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

	}
	
}
