/*
 * Lets the user pick a city from a sticky-header list and returns the chosen City to the caller as
 * the "city" result extra. A cached city list from SharedPreferencesUtil fills the list at once,
 * and an HTTP request then replaces it with fresh data and caches that response. Entry 0 is always
 * the located city (or a relocate placeholder) whenever the list is non-empty. Tapping that
 * placeholder broadcasts a relocate request, and the registered receiver applies the result and
 * selects it. The isSelected flag allows only one selection per screen.
 */
package com.calvadex.yl.shj.activity;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.calvadex.yl.shj.R;
import com.calvadex.yl.shj.adapter.CityListAdapter;
import com.calvadex.yl.shj.application.SHJApplication;
import com.calvadex.yl.shj.dao.Constants;
import com.calvadex.yl.shj.model.City;
import com.calvadex.yl.shj.parser.CityListParser;
import com.calvadex.yl.shj.receiver.AppBroadcastReceiverHandler;
import com.calvadex.yl.shj.util.SharedPreferencesUtil;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * A list holder with no city rows is replaced by a waiting indicator until the network reply
 * arrives.
 */
@ContentView(R.layout.activity_city_sel)
public class CitySelActivity extends BaseXActivity implements AdapterView.OnItemClickListener, StickyListHeadersListView.OnStickyHeaderOffsetChangedListener {

    private Context context;

    @ViewInject(R.id.lv_city)
    StickyListHeadersListView stickyList;

    @ViewInject(R.id.title_center)
    TextView title_center;

    private CityListAdapter adapter;

    private List<City> cities;

    private AppBroadcastReceiverHandler receiverHandler;

    private Intent intent;

    /**
     * Set by doWithCitySel and never cleared, so every later tap or relocate selection is ignored
     * while the activity finishes.
     */
    private boolean isSelected = false;

    /**
     * The city passed in by the caller. It is used only to pre-mark the matching row, and only
     * when its type is 1.
     */
    private City curSelCity;

    /**
     * Whenever cities is non-empty, this same object sits at index 0, so changes made through
     * cities.get(0) also change this field.
     */
    private City locatedCity;

    private final String UN_LOCATED = "重新定位";

    private final String FLAG = "CitySelActivity";

    /**
     * Views are set up before data, because initDataSet attaches the adapter to stickyList. The
     * receiver is registered last, after the request has already started.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;

        initViews();

        initDataSet();

        initHandlerAndReceiverEtc();

    }

    private void initViews() {
        title_center.setText("城市选择");

        stickyList.setOnItemClickListener(this);
        stickyList.setOnStickyHeaderOffsetChangedListener(this);

        stickyList.setDrawingListUnderStickyHeader(true);
        stickyList.setAreHeadersSticky(true);

        stickyList.setVerticalScrollBarEnabled(false);

    }

    /**
     * The cached list is shown immediately. The network request is always started afterwards,
     * whether or not a cache existed.
     */
    private void initDataSet() {

        curSelCity = (City) getIntent().getSerializableExtra("city");

        locatedCity = SHJApplication.getInstance().getLocatedCity();

        // With no known location, a placeholder with id 0 and type 0 is used. Its name matching
        // UN_LOCATED is what onItemClick checks to start a relocation.
        if (locatedCity == null) {
            locatedCity = new City(0, UN_LOCATED, false);
            locatedCity.setType(0);
        }

        String citiesJson = SharedPreferencesUtil.getCityListInfo(context);

        cities = CityListParser.parserCities(citiesJson);

        // Only a type-1 incoming city is matched, and it is matched by name alone, so every row
        // with that name is marked.
        for (int i = 0; i < cities.size(); i++) {
            City city = cities.get(i);

            if (curSelCity != null) {
                if (curSelCity.getType() == 1) {
                    if (curSelCity.getCityName().equals(city.getCityName())) {
                        city.setIsSelect(true);
                    }
                }
            }

        }

        // The located entry is prepended only to a non-empty list. An empty cache leaves the list
        // empty, so the header row appears only after onSuccess.
        if (cities.size() != 0) {
            cities.add(0, locatedCity);
        }

        adapter = new CityListAdapter(this, cities);

        stickyList.setAdapter(adapter);

        if (cities.size() == 0) {
            showWaiting("");
        }

        new HttpRequest().httpRequest();

    }

    private void initHandlerAndReceiverEtc() {

        // Listens for relocation results. It reads the new location from SHJApplication instead of
        // from the intent.
        receiverHandler = new AppBroadcastReceiverHandler(context, new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                switch (intent.getIntExtra(Constants.OPERATION_RESPONSE, Constants.FLAG_DEFAULT)) {

                    // location finished: update the located entry and pick it
                    case Constants.CITY_RELOCATE_DONE:
                        if (intent != null) {

                            if (cities != null) {

                                City city = SHJApplication.getInstance().getLocatedCity();

                                // Only the id and name are copied onto the existing entry 0, which
                                // keeps its type. The entry is then selected, so the activity
                                // returns it at once.
                                if (cities.size() > 0) {
                                    cities.get(0).setItemId(city.getItemId());
                                    cities.get(0).setCityName(city.getCityName());

                                    doWithCitySel(0);
                                }
                            }

                        }
                        break;
                }
            }
        });
    }

    @Event(type = View.OnClickListener.class, value = R.id.title_left)
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left:
                finish();
                break;
        }
    }

    /**
     * Taps count only with a network connection and before any selection. Position 0 is checked by
     * its name, so a located city at row 0 is selected like any other row.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if (checkNetWork() && !isSelected) {

            if (position == 0) {

                if (cities.get(0).getCityName().equals(UN_LOCATED)) {

                    // The row's spinner fades from 25% to full alpha over 500 ms. It is made
                    // visible at animation start, and nothing here hides it again.
                    ProgressBar pb = (ProgressBar) view.findViewById(R.id.progress_loading);

                    AnimatorSet set = new AnimatorSet();
                    set.playTogether(ObjectAnimator.ofFloat(pb, "alpha", 0.25f, 1.0f));
                    set.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            pb.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {

                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                    set.setDuration(500).start();

                    // ask for a new location
                    intent = new Intent(Constants.OPERATION_RESPONSE);
                    // CITY_RELOCATE requests a location; the receiver above handles the reply,
                    // CITY_RELOCATE_DONE.
                    intent.putExtra(Constants.OPERATION_RESPONSE, Constants.CITY_RELOCATE);
                    sendBroadcast(intent);
                    // Returns without selecting: the screen stays open until CITY_RELOCATE_DONE
                    // arrives.
                    return;
                }
            }

            doWithCitySel(position);
        }
    }

    /**
     * All flags are cleared first so that only the tapped row shows as selected. The result is
     * then delivered 150 ms later, after the list has been asked to redraw.
     */
    private void doWithCitySel(final int position) {
        isSelected = true;

        for (City city : cities) {
            city.setIsSelect(false);
        }

        cities.get(position).setIsSelect(true);

        adapter.notifyDataSetChanged();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                intent = new Intent();
                // The position is read again when the delayed task runs, so it returns whatever
                // city is then at that index.
                intent.putExtra("city", (Serializable) cities.get(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        }, 150);
    }

    @Override
    protected void onPause() {
        super.onPause();

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiverHandler != null) {
            receiverHandler.unregisterBroadcastReceiver();
        }
    }


    @TargetApi(11)
    @Override
    public void onStickyHeaderOffsetChanged(StickyListHeadersListView l, View header, int offset) {
    }

    /**
     * Fetches the city list with query type=1 and rebuilds cities in place, so the existing
     * adapter sees the change through notifyDataSetChanged.
     */
    private class HttpRequest {

        public HttpRequest() {
        }

        private void httpRequest() {

            RequestParams params = new RequestParams("http://app.store.example/interface.php");
            params.addQueryStringParameter("type", "1");

            x.http().get(params, new Callback.CacheCallback<String>() {

                private String result = null;

                private boolean hasError = false;

                @Override
                public boolean onCache(String result) {
                    dismissWaiting();
                    this.result = result;
                    return false;
                }

                @Override
                public void onSuccess(String result) {
                    this.result = result;

                    try {
                        JSONObject obj = new JSONObject(result);
                        String flag = obj.getString("flag");

                        // Only a "Success" flag replaces the list. Any other flag, or a parse
                        // exception, leaves the current rows untouched. The waiting indicator is
                        // dismissed on every path.
                        if (flag.equals("Success")) {
                            String dataJson = obj.getString("data");
                            // The raw data string is cached before parsing, so the next launch's
                            // initDataSet starts from this response.
                            SharedPreferencesUtil.setCityListInfo(context, dataJson);
                            List<City> data = CityListParser.parserCities(dataJson);
                            cities.clear();

                            for (int i = 0; i < data.size(); i++) {
                                City city = data.get(i);

                                if (curSelCity != null) {
                                    if (curSelCity.getType() == 1) {
                                        if (curSelCity.getCityName().equals(city.getCityName())) {
                                            city.setIsSelect(true);
                                        }
                                    }
                                }

                                cities.add(city);
                            }
                            // The located entry is prepended after the fresh rows are added, so it
                            // stays at index 0 even when the server returns nothing.
                            cities.add(0, locatedCity);

                            adapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    dismissWaiting();
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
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
                public void onCancelled(CancelledException cex) {
                    dismissWaiting();
                }

                @Override
                public void onFinished() {
                    dismissWaiting();

                    if (!hasError && result != null) {

                    }
                }
            });
        }
    }


}
