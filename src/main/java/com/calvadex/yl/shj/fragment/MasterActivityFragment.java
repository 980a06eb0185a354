/*
 * Drives a home screen: it works out the user's city, fetches and caches home-page data for that
 * city, and fills a banner, an eight-cell feature grid, promo tiles and a stock countdown. Startup
 * renders the cached data first, then starts a location lookup. onLocationChanged passes the city
 * name to requestLocateCity, whose success sets citySel and calls getData, which then calls
 * requestHomePageInfo. pageGroup is the shared parsed model: both click paths check it through
 * isDataReady and reload instead of navigating while it is null. A successful location fix calls
 * onPause, which stops updates and destroys the proxy, so each new lookup starts again through
 * initLocate.
 */
package com.calvadex.yl.shj.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.calvadex.yl.shj.R;
import com.calvadex.yl.shj.activity.AboutUsActivity;
import com.calvadex.yl.shj.activity.AppointActivity;
import com.calvadex.yl.shj.activity.CitySelActivity;
import com.calvadex.yl.shj.activity.DynamicsActivity;
import com.calvadex.yl.shj.activity.HKActivity;
import com.calvadex.yl.shj.activity.LbzPlusActivity;
import com.calvadex.yl.shj.activity.MakeQuotationActivity;
import com.calvadex.yl.shj.activity.ProUnderConstrActivity;
import com.calvadex.yl.shj.activity.QaNormalActivity;
import com.calvadex.yl.shj.activity.WebDetailActivity;
import com.calvadex.yl.shj.adapter.MasterGvAdapter;
import com.calvadex.yl.shj.application.SHJApplication;
import com.calvadex.yl.shj.configure.StaticUrlConf;
import com.calvadex.yl.shj.dao.Constants;
import com.calvadex.yl.shj.model.City;
import com.calvadex.yl.shj.model.HomeGVItem;
import com.calvadex.yl.shj.model.HomePageGroup;
import com.calvadex.yl.shj.model.HomePageItem;
import com.calvadex.yl.shj.parser.HomePageGroupParser;
import com.calvadex.yl.shj.receiver.AppBroadcastReceiverHandler;
import com.calvadex.yl.shj.util.SharedPreferencesUtil;
import com.calvadex.yl.shj.util.TimeUtil;
import com.calvadex.yl.shj.view.COSToast;
import com.calvadex.yl.shj.view.bannerView.BannerView;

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

@ContentView(R.layout.fragment_master_copy)
public class MasterActivityFragment extends BaseFragment implements AMapLocationListener, AdapterView.OnItemClickListener {

    private static final String FLAG = MasterActivityFragment.class.getSimpleName();
    @ViewInject(R.id.tv_title_left)
    TextView tv_title_left;
    @ViewInject(R.id.tv_title_right)
    TextView tv_title_right;
    @ViewInject(R.id.swipe)
    SwipeRefreshLayout swipeView;
    @ViewInject(R.id.bannerView)
    BannerView bannerView;
    //九宫格
    @ViewInject(R.id.gv_master)
    GridView gv_master;
    @ViewInject(R.id.tv_lbz)
    TextView tv_lbz;
    @ViewInject(R.id.tv_lbz_plus)
    TextView tv_lbz_plus;
    @ViewInject(R.id.tv_zxj)
    TextView tv_zxj;
    @ViewInject(R.id.tv_hk)
    TextView tv_hk;
    @ViewInject(R.id.tv_hk_countdown)
    TextView tv_hk_countdown;
    /**
     * Built lazily by MyPreDrawListener once the grid has a measured height, so it stays null
     * until the first pre-draw pass.
     */
    private MasterGvAdapter adapter;
    /**
     * The eight grid entries in display order; doWithItemClick relies on this order, since its
     * switch cases are these list indexes.
     */
    private List<HomeGVItem> masterItems;
    /**
     * Shared scratch Intent that the navigation methods and the relocation broadcast reuse; each
     * use replaces it before starting anything.
     */
    private Intent intent;
    /**
     * Parsed home-page model, first from the SharedPreferences cache and later from the network; a
     * null value makes isDataReady refuse clicks and trigger getData.
     */
    private HomePageGroup pageGroup;
    /**
     * The active city, set either by the location lookup (only while still null) or by the city
     * picker result; getData only requests page data when it is non-null.
     */
    private City citySel;
    /**
     * Debounce flag for grid taps; while set, further taps are ignored (see onItemClick for
     * timing).
     */
    private boolean isGvItemClick = false;
    //弹出窗口内容
    private Drawable drawable_title_right;
    /**
     * Title-right icon variant shown when the server reports a news id newer than the one stored
     * locally.
     */
    private Drawable drawable_title_right_new;
    /**
     * Indicator inside the popup menu; null until showPopWindow first inflates the menu, so every
     * other writer null-checks it.
     */
    private ImageView iv_new;
    /**
     * Popup menu created once on first use and reused for later shows.
     */
    private PopupWindow pw;
    private Context context;
    /**
     * Kept as a field so the listener can remove itself from the grid's ViewTreeObserver after its
     * first callback.
     */
    private MyPreDrawListener listener;
    private LayoutInflater inflater;
    private AppBroadcastReceiverHandler receiverHandler;
    /**
     * Replaced by a fresh instance on every initLocate call and destroyed in onPause.
     */
    private LocationManagerProxy mLocationManagerProxy;
    /**
     * The running countdown, if any; setHKInfo cancels it before starting a new one so only one
     * timer writes to tv_hk_countdown.
     */
    private MyCountDown myCountDown;

    /**
     * Handles the city picker result only when data is non-null; the new city replaces citySel,
     * the title reverts to the plain icon, the new-item dot is hidden, and the page reloads for
     * that city.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            switch (requestCode) {
                case REQUEST_CITY:
                    citySel = (City) data.getSerializableExtra("city");
                    tv_title_left.setText(citySel.getCityName());
                    tv_title_right.setCompoundDrawables(drawable_title_right, null, null, null);
                    if (iv_new != null) iv_new.setVisibility(View.GONE);
                    getData();
                    break;
            }
        }
    }

    /**
     * Stores the index in the argument Bundle so it survives fragment recreation; getShownIndex
     * reads it back and defaults to 0 if absent.
     */
    public static MasterActivityFragment newInstance(int index) {
        MasterActivityFragment activityFragment = new MasterActivityFragment();
        Bundle args = new Bundle();
        args.putInt("index", index);
        activityFragment.setArguments(args);
        return activityFragment;
    }

    public int getShownIndex() {
        return getArguments().getInt("index", 0);
    }

    /**
     * Remaining countdown time in milliseconds; setHKInfo seeds it from seconds, and each timer
     * tick overwrites it.
     */
    private long mMillisUntilFinished = 0;

    /**
     * One-second ticking timer for the stock countdown label; created and started only by
     * setHKInfo.
     */
    class MyCountDown extends CountDownTimer {
        public MyCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // The timer ends on the all-zero label rather than the last tick value, which may
            // still show a second left.
            tv_hk_countdown.setText("00：00：00：00");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            mMillisUntilFinished = millisUntilFinished;
            // Converts to whole seconds before formatting; for example 90500 ms becomes 90.
            tv_hk_countdown.setText(TimeUtil.getTimeStrDHM2(mMillisUntilFinished / 1000));
        }
    }

    /**
     * Request code the city picker result is matched against in onActivityResult.
     */
    private final int REQUEST_CITY = 0x00;
    /**
     * Vertical offset in pixels for the popup; the negative value lifts it slightly so it overlaps
     * the title bar's lower edge.
     */
    private final int yOff = -6;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getContext();
        inflater = LayoutInflater.from(context);
        initViews();
        initDataSet();
        initHandlerAndReceiverEtc();
    }

    /**
     * Icons get explicit bounds because setCompoundDrawables, unlike the intrinsic-bounds variant,
     * draws nothing for a drawable without bounds.
     */
    private void initViews() {
        drawable_title_right = this.getResources().getDrawable(R.mipmap.icon_home_top_more);
        drawable_title_right.setBounds(0, 0, drawable_title_right.getMinimumWidth(), drawable_title_right.getMinimumHeight());
        drawable_title_right_new = this.getResources().getDrawable(R.mipmap.icon_home_top_more_new);
        drawable_title_right_new.setBounds(0, 0, drawable_title_right_new.getMinimumWidth(), drawable_title_right_new.getMinimumHeight());

        bannerView.setBannerContainerBackground(R.mipmap.img_pic_onloading);

        // The index passed is the length of the first-line title, so styling starts at the
        // newline: here 3 covers the title's three characters, leaving them default and making the
        // second line smaller and grey.
        tv_lbz.setText(getTextStyle("拎包装\n个性定制整装", 3));
        // Index 7 matches the seven characters of the title before the newline.
        tv_lbz_plus.setText(getTextStyle("拎包装PLUS\n族群定制整装", 7));
        tv_zxj.setText(getTextStyle2("尊享家\n时代尊享,就在生活家", 3));
        // Placeholder stock text with no number yet; setHKInfo replaces it once a count is known.
        tv_hk.setText(getTextStyle2("嗨款\n剩余：  套", 2));

        swipeView.setColorSchemeResources(R.color.rgb_51_51_51,
                R.color.rgb_85_85_85,
                android.R.color.holo_green_light,
                android.R.color.holo_green_light);
        // Pull-to-refresh goes through getData, so with no city it starts a location lookup
        // instead of a page request.
        swipeView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });
        gv_master.setOnItemClickListener(this);
    }

    /**
     * The third constructor argument is true only for the first cell.
     */
    private void initDataSet() {
        masterItems = new ArrayList<>();
        masterItems.add(new HomeGVItem("3D体验", R.mipmap.icon_home_3d, true));
        masterItems.add(new HomeGVItem("德标工程", R.mipmap.icon_home_dbgc, false));
        masterItems.add(new HomeGVItem("全球购", R.mipmap.icon_home_qqg, false));
        masterItems.add(new HomeGVItem("在建工程", R.mipmap.icon_home_zjgc, false));
        masterItems.add(new HomeGVItem("我要优惠", R.mipmap.icon_home_wyyh, false));
        masterItems.add(new HomeGVItem("常见问题", R.mipmap.icon_home_cjwt, false));
        masterItems.add(new HomeGVItem("在线预约", R.mipmap.icon_home_zxyy, false));
        masterItems.add(new HomeGVItem("我要报价", R.mipmap.icon_home_wybj, false));

        // The adapter needs the grid's measured height, which is unknown until layout, so building
        // it waits for the first pre-draw.
        listener = new MyPreDrawListener(gv_master);
        gv_master.getViewTreeObserver().addOnPreDrawListener(listener);
        // Renders whatever page data was last cached so the screen has content before any network
        // reply; requestHomePageInfo keeps this cache up to date.
        String homeData = SharedPreferencesUtil.getHomePageData(context);
        pageGroup = HomePageGroupParser.parserHomePageGroup(homeData);
        setBannerViewData();
        HomePageItem hkItem = pageGroup.getHkItem();
        setHKInfo(hkItem.getData(), hkItem.getTimeCount());
        // With a network, location starts after a 50 ms delay, with the refresh spinner shown; the
        // spinner is cleared by whichever request callback ends the chain.
        if (checkNetWork()) {
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    swipeView.setRefreshing(true);
                    initLocate();
                }
            }, 50);
        }
    }

    /**
     * Shows the remaining count and restarts the countdown; endtime is in seconds, so 3600 becomes
     * 3600000 ms, and zero or negative values show the all-zero label with no timer running.
     */
    private void setHKInfo(int count, long endtime) {
        if (myCountDown != null) {
            myCountDown.cancel();
            myCountDown = null;
        }
        tv_hk.setText(getTextStyle2("嗨款\n剩余：" + count + "套", 2));
        mMillisUntilFinished = endtime * 1000;
        if (mMillisUntilFinished <= 0) {
            mMillisUntilFinished = 0;
            tv_hk_countdown.setText("00：00：00：00");
        } else {
            myCountDown = new MyCountDown(mMillisUntilFinished, 1000);
            myCountDown.start();
        }
    }

    private void setBannerViewData() {
        // A null model yields an empty list, so the banner is always given a non-null list.
        bannerView.notifyBannerData(pageGroup == null ? new ArrayList<>() : pageGroup.getBannerItems());
    }

    /**
     * Listens for relocation requests broadcast elsewhere in the app; a CITY_RELOCATE operation
     * starts a new location lookup, and requestLocateCity later answers with CITY_RELOCATE_DONE.
     */
    private void initHandlerAndReceiverEtc() {
        receiverHandler = new AppBroadcastReceiverHandler(context, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int operation = intent.getIntExtra(Constants.OPERATION_RESPONSE, Constants.FLAG_DEFAULT);
                switch (operation) {
                    case Constants.CITY_RELOCATE:
                        if (intent != null) {
                            initLocate();
                        }
                        break;
                }
            }
        });
    }

    /**
     * Does nothing offline. With a city it shows the spinner and requests page data after 500 ms;
     * without one it starts locating, and the lookup chain calls back into getData once citySel is
     * set.
     */
    private void getData() {
        if (checkNetWork()) {
            if (citySel != null) {
                swipeView.setRefreshing(true);
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        requestHomePageInfo(citySel);
                    }
                }, 500);
            } else {
                initLocate();
            }
        }
    }

    private void initLocate() {
        //初始化定位
        mLocationManagerProxy = LocationManagerProxy.getInstance(context);
        mLocationManagerProxy.setGpsEnable(true);
        // Uses the network-based provider with a 60 second interval and a 10 m minimum distance,
        // reporting to this fragment's listener.
        mLocationManagerProxy.requestLocationData("lbs", 60 * 1000, 10, this);
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Error code 0 marks a successful fix; other results are ignored and updates continue
        // until a good fix arrives or the fragment pauses.
        if (aMapLocation != null && aMapLocation.getAMapException().getErrorCode() == 0) {//获取到了位置信息
            requestLocateCity(aMapLocation.getCity());
            // Calling onPause here stops and destroys the location proxy, making each lookup
            // single-shot.
            this.onPause();
        }
    }

    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }

    @Override
    public void onResume() {
        super.onResume();
        if (citySel == null) {
            initLocate();
        } else {
            if (pageGroup == null) getData();
            requestLbzPlusInfo(citySel);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mLocationManagerProxy.removeUpdates(this);
        mLocationManagerProxy.destroy();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiverHandler != null)
            receiverHandler.unregisterBroadcastReceiver();
        if (myCountDown != null)
            myCountDown.cancel();
    }

    /**
     * Taps are debounced: the first one shakes the label for 250 ms, runs the action at 200 ms,
     * and clears the flag at 500 ms, so taps in between are dropped.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
        final TextView tv_item = (TextView) view.findViewById(R.id.tv_item);
        if (!isGvItemClick) {
            isGvItemClick = true;
            YoYo.with(Techniques.Shake).duration(250).playOn(tv_item);
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    doWithItemClick(position);
                }
            }, 200);
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    isGvItemClick = false;
                }
            }, 500);
        }
    }

    /**
     * xUtils binds these view ids to this method through the annotation; each click first passes
     * through isDataReady.
     */
    @Event(
            type = View.OnClickListener.class,
            value = {
                    R.id.tv_title_left,
                    R.id.tv_title_right,
                    R.id.rl_lbz,
                    R.id.rl_lbz_plus,
                    R.id.rl_zxj,
                    R.id.rl_hk,
                    R.id.tv_yzzp,
                    R.id.tv_zxqm,
                    R.id.tv_yqpf,
                    R.id.tv_hbcn})
    private void onClick(View view) {
        // With no model yet, the click only triggers a reload and is otherwise dropped; the user
        // has to tap again once data arrives.
        if (!isDataReady()) return;
        switch (view.getId()) {
            case R.id.tv_title_left:
                intent = new Intent(context, CitySelActivity.class);
                // Passes the current city (possibly null) to the picker; the result comes back
                // through onActivityResult under REQUEST_CITY.
                intent.putExtra("city", citySel);
                startActivityForResult(intent, REQUEST_CITY);
                break;
            case R.id.tv_title_right:
                showPopWindow();
                break;
            case R.id.rl_lbz:
                // A missing item gives an empty URL rather than a null one.
                jump2Web("拎包装", pageGroup.getLbzItem() == null ? "" : pageGroup.getLbzItem().getItemLink());
                break;
            case R.id.rl_lbz_plus:
                intent = new Intent(context, LbzPlusActivity.class);
                // -1 is sent as the page id whenever the model lacks the item; the same convention
                // is used by the other activity launches below.
                intent.putExtra("pageId", pageGroup.getLbzPlusItem() != null ? pageGroup.getLbzPlusItem().getItemId() : -1);
                startActivity(intent);
                break;
            case R.id.rl_zxj:
                jump2Web("尊享家", pageGroup.getZxjItem() == null ? "" : pageGroup.getZxjItem().getItemLink());
                break;
            case R.id.rl_hk:
                Intent intent = new Intent(context, HKActivity.class);
                intent.putExtra("pageId", pageGroup.getHkItem() != null ? pageGroup.getHkItem().getItemId() : -1);
                startActivity(intent);
                break;
            case R.id.tv_yzzp:
                jump2Web("原装正品", "http://app.homedecor.example/shj_html_con/index_top_btn/yzzp.html");
                break;
            case R.id.tv_zxqm:
                jump2Web("增项全免", "http://app.homedecor.example/shj_html_con/index_top_btn/zxqm.html");
                break;
            case R.id.tv_yqpf:
                jump2Web("延期赔付", "http://app.homedecor.example/shj_html_con/index_top_btn/yqpf.html");
                break;
            case R.id.tv_hbcn:
                jump2Web("环保承诺", "http://app.homedecor.example/shj_html_con/index_top_btn/hbcr.html");
                break;
        }
    }

    /**
     * Positions match the order of masterItems, and the handler routes message codes here too, so
     * every case must stay in step with initDataSet.
     */
    private void doWithItemClick(int position) {
        if (!isDataReady()) return;
        switch (position) {
            case 0:
                // The 3D and discount links get the city id appended through urlAddCityId; the
                // other web links are used as given.
                jump2Web(masterItems.get(position).getName(), urlAddCityId(pageGroup.getThreeDItem() == null ? "" : pageGroup.getThreeDItem().getItemLink()));
                break;
            case 1:
                jump2Web(masterItems.get(position).getName(), pageGroup.getDbgyItem() == null ? "" : pageGroup.getDbgyItem().getItemLink());
                break;
            case 2:
                jump2Web(masterItems.get(position).getName(), "http://app.homedecor.example/shj_html_con/sp_con/quanqiugou.html");
                break;
            case 3:
                intent = new Intent(context, ProUnderConstrActivity.class);
                intent.putExtra("pageId", pageGroup.getZjgcItem() != null ? pageGroup.getZjgcItem().getItemId() : -1);
                startActivity(intent);
                break;
            case 4:
                // A missing item shows a toast instead of opening a page with an empty URL.
                if (pageGroup.getWyyhItem() == null) {
                    COSToast.showNormalToast(context, "敬请期待");
                } else {
                    jump2Web(masterItems.get(position).getName(), urlAddCityId(pageGroup.getWyyhItem() == null ? "" : pageGroup.getWyyhItem().getItemLink()));
                }
                break;
            case 5:
                intent = new Intent(context, QaNormalActivity.class);
                intent.putExtra("pageId", pageGroup.getCjwtItem() != null ? pageGroup.getCjwtItem().getItemId() : -1);
                startActivity(intent);
                break;
            case 6:
                intent = new Intent(context, AppointActivity.class);
                intent.putExtra("pageId", pageGroup.getZxyyItem() != null ? pageGroup.getZxyyItem().getItemId() : -1);
                // City id and name fall back to empty strings when no city is set.
                intent.putExtra("cityid", citySel == null ? "" : citySel.getItemId());
                intent.putExtra("cityName", citySel == null ? "" : citySel.getCityName());
                startActivity(intent);
                break;
            case 7:
                intent = new Intent(context, MakeQuotationActivity.class);
                intent.putExtra("pageId", pageGroup.getWybjItem() != null ? pageGroup.getWybjItem().getItemId() : -1);
                intent.putExtra("cityid", citySel == null ? "" : citySel.getItemId());
                startActivity(intent);
                break;
        }
    }

    /**
     * Appends the city id as a query parameter: "a.html" becomes "a.html?cid=12" and "a.html?x=1"
     * becomes "a.html?x=1&cid=12"; empty input returns empty, and with no city the value is -1.
     */
    private String urlAddCityId(String targetUrl) {
        if (targetUrl.length() == 0) return "";
        String str;
        if (targetUrl.contains("?")) {
            str = targetUrl + "&";
        } else {
            str = targetUrl + "?";
        }
        // If the URL already has a cid parameter, only the separator is added, so "a.html?cid=5"
        // becomes "a.html?cid=5&".
        if (!str.contains("cid=")) {
            String cidStr = "cid=" + (citySel == null ? "-1" : citySel.getItemId());
            str += cidStr;
        }
        return str;
    }

    /**
     * 显示popupwindow
     */
    private void showPopWindow() {
        // The first call inflates the menu, builds and shows the popup, then wires its two
        // entries; later calls only show the same popup again.
        if (pw == null) {
            ViewGroup menuView = (ViewGroup) inflater.inflate(R.layout.item_tips, null, true);
            iv_new = (ImageView) menuView.findViewById(R.id.iv_new);
            // The final true makes the popup focusable, so a tap elsewhere dismisses it.
            pw = new PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // A transparent background drawable is set together with the touch settings so the
            // popup has a background when dismissed by outside taps.
            pw.setBackgroundDrawable(new ColorDrawable(0x00000000));
            pw.setOutsideTouchable(false);
            pw.showAsDropDown(tv_title_right, 0, yOff);
            pw.update();
            // The dot appears only when the server's news id is positive and greater than the id
            // stored when the user last opened the dynamics page.
            int newestId = pageGroup.getNewsItem().getItemId();
            int localNewsId = SharedPreferencesUtil.getDynamicsNewestId(context);
            if (newestId > 0 && newestId > localNewsId) {
                iv_new.setVisibility(View.VISIBLE);
            } else {
                iv_new.setVisibility(View.GONE);
            }
            menuView.findViewById(R.id.tv_enterprise_dynamics).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Storing the current newest id clears the indicator for later checks, and
                    // both the dot and the title icon are reset at once.
                    SharedPreferencesUtil.setDynamicsNewestId(context, pageGroup.getNewsItem().getItemId());
                    iv_new.setVisibility(View.GONE);
                    tv_title_right.setCompoundDrawables(drawable_title_right, null, null, null);
                    intent = new Intent(context, DynamicsActivity.class);
                    intent.putExtra("pageId", pageGroup.getDynamicsItem() == null ? -1 : pageGroup.getDynamicsItem().getItemId());
                    startActivity(intent);
                    pw.dismiss();
                }
            });
            menuView.findViewById(R.id.tv_about_us).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intent = new Intent(context, AboutUsActivity.class);
                    startActivity(intent);
                    pw.dismiss();
                }
            });
        } else {
            pw.showAsDropDown(tv_title_right, 0, yOff);
        }
    }

    /**
     * Returns false and starts a reload when no model is loaded, so callers can simply return.
     */
    private boolean isDataReady() {
        if (pageGroup == null) {
            getData();
            return false;
        }
        return true;
    }

    /**
     * 网页外链的方式跳转
     *
     * @param title
     * @param targetUrl
     */
    private void jump2Web(String title, String targetUrl) {
        intent = new Intent(context, WebDetailActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", targetUrl);
        startActivity(intent);
    }


    /**
     * Resolves a city name to a server city record with a type 1 query; on success the record
     * becomes the app-wide located city.
     */
    private void requestLocateCity(String cityName) {
        RequestParams params = new RequestParams("http://app.homedecor.example/interface.php");
        params.addQueryStringParameter("type", "1");
        params.addQueryStringParameter("city", cityName);
        x.http().get(params, new Callback.CacheCallback<String>() {

            private boolean hasError = false;
            private String result = null;

            @Override
            public boolean onCache(String result) {
                dismissWaiting();
                this.result = result;// 缓存
                // Returning false in an xUtils cache callback means the cached value is not
                // trusted, so the network request still runs.
                return false;
            }

            @Override
            public void onSuccess(final String result) {
                this.result = result;
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getString("flag").equals("Success")) {
                        JSONObject obj_data = object.getJSONObject("data");
                        final City city = new City();
                        city.setType(0);
                        city.setIsSelect(true);
                        // The server's id and title become the City's item id and display name; a
                        // missing key throws and is handled by the catch below.
                        city.setItemId(obj_data.getInt("id"));
                        city.setCityName(obj_data.getString("title"));
                        SHJApplication.getInstance().setLocatedCity(city);
                        // The located city is adopted only when none is selected, so an earlier
                        // picker choice is not overridden; adopting it then triggers the page
                        // load.
                        if (citySel == null) {
                            citySel = city;
                            tv_title_left.setText(citySel.getCityName());
                            getData();
                        }
                        // CITY_RELOCATE_DONE is broadcast after every successful city lookup,
                        // whether or not citySel changed.
                        intent = new Intent(Constants.OPERATION_RESPONSE);
                        intent.putExtra(Constants.OPERATION_RESPONSE, Constants.CITY_RELOCATE_DONE);
                        context.sendBroadcast(intent);
                    } else {
                        // A reply without the Success flag ends the refresh spinner, because no
                        // page request will follow to clear it.
                        swipeView.setRefreshing(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    swipeView.setRefreshing(false);
                }

                dismissWaiting();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                swipeView.setRefreshing(false);
                dismissWaiting();
                hasError = true;
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();
                    String responseMsg = httpEx.getMessage();
                    String errorResult = httpEx.getResult();
                }

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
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

    /**
     * Fetches the full home-page model for a city with a type 4 query; the flag parameter carries
     * the current time, so each request has a distinct query string.
     */
    private void requestHomePageInfo(City city) {
        RequestParams params = new RequestParams("http://app.homedecor.example/interface.php");
        params.addQueryStringParameter("type", "4");
        params.addQueryStringParameter("id", city.getItemId() + "");
        params.addQueryStringParameter("flag", System.currentTimeMillis() + "");
        x.http().get(params, new Callback.CacheCallback<String>() {

            private boolean hasError = false;
            private String result = null;

            @Override
            public boolean onCache(String result) {
                swipeView.setRefreshing(false);
                this.result = result;// 缓存
                return false;
            }

            @Override
            public void onSuccess(final String result) {
                this.result = result;
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getString("flag").equals("Success")) {
                        String data = object.getString("data");
                        // The raw data string is cached before parsing, and initDataSet reads it
                        // back on the next start.
                        SharedPreferencesUtil.setHomePageData(context, data);
                        pageGroup = HomePageGroupParser.parserHomePageGroup(data);

                        // Sets the title icon and the popup dot together, using the same
                        // newest-versus-stored id rule as showPopWindow.
                        int newestId = pageGroup.getNewsItem().getItemId();
                        int localNewsId = SharedPreferencesUtil.getDynamicsNewestId(context);
                        if (newestId > 0 && newestId > localNewsId) {
                            tv_title_right.setCompoundDrawables(drawable_title_right_new, null, null, null);
                            if (iv_new != null)
                                iv_new.setVisibility(View.VISIBLE);
                        } else {
                            if (iv_new != null)
                                iv_new.setVisibility(View.GONE);
                            tv_title_right.setCompoundDrawables(drawable_title_right, null, null, null);
                        }

                        HomePageItem hkItem = pageGroup.getHkItem();
                        setHKInfo(hkItem.getData(), hkItem.getTimeCount());

                        // Copies the phone number and consult values into the shared static
                        // configuration, but only when the item and its extra block are both
                        // present.
                        if (pageGroup.getZxyyItem() != null
                                && pageGroup.getZxyyItem().getItemMore() != null) {
                            StaticUrlConf.ONLINE_PHONE_NUM =
                                    pageGroup.getZxyyItem().getItemMore().getItemMoreContent();
                            StaticUrlConf.ONLINE_CONSULT =
                                    pageGroup.getZxyyItem().getItemMore().getItemMoreContent2();
                        }

                        setBannerViewData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The spinner is cleared on every success path, including a non-Success flag or a
                // parse failure.
                swipeView.setRefreshing(false);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                swipeView.setRefreshing(false);
                hasError = true;
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();
                    String responseMsg = httpEx.getMessage();
                    String errorResult = httpEx.getResult();
                }

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                swipeView.setRefreshing(false);
            }

            @Override
            public void onFinished() {
                swipeView.setRefreshing(false);
                if (!hasError && result != null) {
                    // 成功获取数据
                }
            }
        });
    }

    /**
     * Same type 4 query with hai=show, used only to refresh the stock count and countdown each
     * time the fragment resumes with a known city.
     */
    private void requestLbzPlusInfo(City city) {
        RequestParams params = new RequestParams("http://app.homedecor.example/interface.php");
        params.addQueryStringParameter("type", "4");
        params.addQueryStringParameter("id", city.getItemId() + "");
        params.addQueryStringParameter("hai", "show");
        x.http().get(params, new Callback.CacheCallback<String>() {

            private boolean hasError = false;
            private String result = null;

            @Override
            public boolean onCache(String result) {
                swipeView.setRefreshing(false);
                this.result = result;// 缓存
                return false;
            }

            @Override
            public void onSuccess(final String result) {
                this.result = result;
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getString("flag").equals("Success")) {
                        JSONObject object2 = object.getJSONObject("data");
                        // Expects data.haikuan with an integer count and an endtime in seconds,
                        // which setHKInfo turns into milliseconds.
                        JSONObject hk = object2.getJSONObject("haikuan");
                        int count = hk.getInt("count");
                        long endtime = hk.getLong("endtime");
                        setHKInfo(count, endtime);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Any parse failure resets the tile to a zero count and the all-zero
                    // countdown.
                    setHKInfo(0, 0);
                }
                swipeView.setRefreshing(false);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                swipeView.setRefreshing(false);
                hasError = true;
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();
                    String responseMsg = httpEx.getMessage();
                    String errorResult = httpEx.getResult();
                }

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                swipeView.setRefreshing(false);
            }

            @Override
            public void onFinished() {
                swipeView.setRefreshing(false);
                if (!hasError && result != null) {
                    // 成功获取数据
                }
            }
        });
    }

    /**
     * Makes text from index to the end 11dp (scaled by density) and dark grey; the part before
     * index keeps the view's own style.
     */
    private SpannableString getTextStyle(String text, int index) {
        SpannableString msp = new SpannableString(text);
        msp.setSpan(new AbsoluteSizeSpan(11, true), index, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        msp.setSpan(new ForegroundColorSpan(Color.rgb(60, 60, 60)), index, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return msp;
    }

    /**
     * Same size change as getTextStyle but keeps the view's text color.
     */
    private SpannableString getTextStyle2(String text, int index) {
        SpannableString msp = new SpannableString(text);
        msp.setSpan(new AbsoluteSizeSpan(11, true), index, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return msp;
    }

    /**
     * One-shot pre-draw hook: it removes itself, reads the grid's measured height, then builds and
     * attaches the adapter with that height.
     */
    private class MyPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

        private View view;

        public MyPreDrawListener(View view) {
            this.view = view;
        }

        @Override
        public boolean onPreDraw() {
            gv_master.getViewTreeObserver().removeOnPreDrawListener(listener);
            int height = view.getMeasuredHeight();
            adapter = new MasterGvAdapter(context, masterItems, handler, height);
            gv_master.setAdapter(adapter);
            // Returning true lets the current frame draw normally.
            return true;
        }
    }

    /**
     * Passed to the adapter; any message it receives is treated as a grid position, with msg.what
     * used as the index into doWithItemClick.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            doWithItemClick(msg.what);
        }
    };
}
