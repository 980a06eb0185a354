/*
 * Exercises the home screen, MasterActivity, for a device placed in Hangzhou, once the page has
 * loaded from the backend. setUp builds the activity and waits for text from the loaded data. Each
 * test taps views through tap, which waits out the click debounce, runs the looper and returns the
 * Intent the tap started, or null if it started none. The tests cover the cached page data, the
 * pull-to-reload, the banner thread ending with the activity, and the targets and extras of the
 * grid cells and blocks. They also cover the title popup's unseen badge and reloading the page for
 * another city.
 */
package com.calvadex.yl.shj;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.calvadex.yl.shj.activity.AboutUsActivity;
import com.calvadex.yl.shj.activity.AppointActivity;
import com.calvadex.yl.shj.activity.CitySelActivity;
import com.calvadex.yl.shj.activity.DynamicsActivity;
import com.calvadex.yl.shj.activity.HKActivity;
import com.calvadex.yl.shj.activity.LbzPlusActivity;
import com.calvadex.yl.shj.activity.MakeQuotationActivity;
import com.calvadex.yl.shj.activity.MasterActivity;
import com.calvadex.yl.shj.activity.ProUnderConstrActivity;
import com.calvadex.yl.shj.activity.QaNormalActivity;
import com.calvadex.yl.shj.activity.WebDetailActivity;
import com.calvadex.yl.shj.model.City;
import com.calvadex.yl.shj.util.SharedPreferencesUtil;
import com.calvadex.yl.shj.view.bannerView.BannerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.Arrays;

import static com.calvadex.yl.shj.start.AppHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private ActivityController<MasterActivity> controller;
    private Activity home;

    @Before
    public void setUp() throws Exception {
        backend();
        // This point lies well within 50 km of the geocoder's 杭州市 entry, so 杭州市 is the only city
        // that the geocoder returns for it.
        locateAt(30.27, 120.15);
        controller = Robolectric.buildActivity(MasterActivity.class).setup();
        home = controller.get();
        // Waits for text from the backend's data instead of sleeping for a fixed delay.
        waitFor("home page", () -> text(home, R.id.tv_hk).contains("13套"));
        idle(500);
    }

    private Intent tap(View view) throws Exception {
        // xUtils drops a click that follows another within 300 ms of real time.
        Thread.sleep(310);
        view.performClick();
        idle(400);
        // Returns null when the tap started no screen, as for a cell that only shows a toast.
        return shadowOf(home).getNextStartedActivity();
    }

    private Intent tapCell(int position) throws Exception {
        GridView grid = (GridView) home.findViewById(R.id.gv_master);
        // getChildAt indexes the grid's child views, not adapter positions.
        return tap(grid.getChildAt(position));
    }

    @Test
    public void homeShowsCityBannersAndHkCountdownCachesAndReloadsOnPull() throws Exception {
        assertEquals("杭州市", text(home, R.id.tv_title_left));
        // The countdown uses full-width colons, and only its last two fields may vary.
        assertTrue(text(home, R.id.tv_hk_countdown).matches("03：02：0\\d：\\d\\d"));
        // The loaded page is cached in shared preferences. Clearing that cache below lets the
        // reload be detected when the cache fills again.
        assertTrue(SharedPreferencesUtil.getHomePageData(home).contains("haikuan"));
        assertEquals(3, ((BannerView) home.findViewById(R.id.bannerView)).getBannerPoints().getChildCount());

        // Pulling the page down loads it again.
        SharedPreferencesUtil.setHomePageData(home, "");
        ViewGroup swipe = (ViewGroup) home.findViewById(R.id.swipe);
        // A long downward drag on the refresh layout.
        drag(swipe, 100, 900);
        // The host draws no frames, so the end of the spinner's animation, which starts the reload,
        // is called here as a drawn frame would. The layout's second child is its spinner.
        Method animationEnd = View.class.getDeclaredMethod("onAnimationEnd");
        animationEnd.setAccessible(true);
        idle(500);
        animationEnd.invoke(swipe.getChildAt(1));
        waitFor("page loaded again", () -> SharedPreferencesUtil.getHomePageData(home).contains("haikuan"));
        // The countdown goes on with the clock.
        String before = text(home, R.id.tv_hk_countdown);
        idle(2000);
        // idle(2000) advances the looper clock by 2000 ms in 40 steps, but sleeps only 40 × 5 =
        // 200 ms of real time.
        assertNotEquals(before, text(home, R.id.tv_hk_countdown));

        // Closing home ends its banner's scroll thread.
        long scrolling = bannerThreads();
        controller.pause().stop().destroy();
        waitFor("banner thread ended", () -> bannerThreads() == scrolling - 1);
    }

    private static long bannerThreads() {
        // A thread counts when any frame of its stack names a class containing BannerView, nested
        // classes included.
        return Thread.getAllStackTraces().values().stream().filter(stack -> Arrays.toString(stack).contains("BannerView")).count();
    }

    @Test
    public void gridCellsOpenTheirScreensWithTheirExtras() throws Exception {
        Intent intent = tapCell(0);
        assertEquals(WebDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://app.shop.example/shj_html_con/3d/index.html?cid=3", intent.getStringExtra("url"));
        idle(500);
        // Each cell is tapped after 500 ms of looper time, on top of the 310 ms real wait inside
        // tap.
        assertEquals(ProUnderConstrActivity.class.getName(), tapCell(3).getComponent().getClassName());
        idle(500);
        // 杭州 has an offer; its link has a query already, so the city id goes after it.
        assertEquals("http://app.shop.example/shj_html_con/youhui/hz.html?from=app&cid=3", tapCell(4).getStringExtra("url"));
        idle(500);
        intent = tapCell(5);
        assertEquals(QaNormalActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(21, intent.getIntExtra("pageId", 0));
        idle(500);
        intent = tapCell(6);
        assertEquals(AppointActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(3, intent.getIntExtra("cityid", 0));
        idle(500);
        intent = tapCell(7);
        assertEquals(MakeQuotationActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(24, intent.getIntExtra("pageId", 0));
    }

    @Test
    public void aQuickSecondTapOpensOneScreen() throws Exception {
        GridView grid = (GridView) home.findViewById(R.id.gv_master);
        // Two clicks with no wait between them; the second falls inside the debounce.
        grid.getChildAt(1).performClick();
        grid.getChildAt(1).performClick();
        idle(600);
        // getNextStartedActivity removes the intent it returns, so a null on the second call shows
        // the second click started nothing.
        assertNotNull(shadowOf(home).getNextStartedActivity());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void blocksLinksAndTitlePopupOpenTheRightPages() throws Exception {
        // rl_lbz_plus is tapped twice in this test: the first tap checks its page id and the later
        // one its target class.
        assertEquals(14, tap(home.findViewById(R.id.rl_lbz_plus)).getIntExtra("pageId", 0));
        Intent hk = tap(home.findViewById(R.id.rl_hk));
        assertEquals(HKActivity.class.getName(), hk.getComponent().getClassName());
        assertEquals(16, hk.getIntExtra("pageId", 0));
        assertEquals("http://app.shop.example/shj_html_con/lbz/index.html", tap(home.findViewById(R.id.rl_lbz)).getStringExtra("url"));
        assertEquals("环保承诺", tap(home.findViewById(R.id.tv_hbcn)).getStringExtra("title"));
        assertEquals(LbzPlusActivity.class.getName(), tap(home.findViewById(R.id.rl_lbz_plus)).getComponent().getClassName());

        // The newest 企业动态 is unseen: the popup shows the badge until it is opened.
        assertEquals("更多", text(home, R.id.tv_title_right));
        tap(home.findViewById(R.id.tv_title_right));
        // The popup is not an activity, so it is read from Robolectric's record of the latest
        // popup window.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View menu = popup.getContentView();
        assertEquals(View.VISIBLE, menu.findViewById(R.id.iv_new).getVisibility());
        Intent dynamics = tap(menu.findViewById(R.id.tv_enterprise_dynamics));
        assertEquals(DynamicsActivity.class.getName(), dynamics.getComponent().getClassName());
        assertEquals(11, dynamics.getIntExtra("pageId", 0));
        // Opening 企业动态 stores the newest id, which later starts compare against.
        assertEquals(112, SharedPreferencesUtil.getDynamicsNewestId(home));
        assertEquals(View.GONE, menu.findViewById(R.id.iv_new).getVisibility());
        tap(home.findViewById(R.id.tv_title_right));
        assertEquals(AboutUsActivity.class.getName(), tap(menu.findViewById(R.id.tv_about_us)).getComponent().getClassName());

        // A later start: the newest is seen, so the badge stays hidden.
        home = Robolectric.buildActivity(MasterActivity.class).setup().get();
        waitFor("home page again", () -> text(home, R.id.tv_hk).contains("13套"));
        tap(home.findViewById(R.id.tv_title_right));
        View seen = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Makes sure the badge is read from the new activity's popup rather than the old one.
        assertNotSame(menu, seen);
        assertEquals(View.GONE, seen.findViewById(R.id.iv_new).getVisibility());
    }

    @Test
    public void pickingACityReloadsHomeForIt() throws Exception {
        // Tapping the title's city name opens the city picker.
        Intent pick = tap(home.findViewById(R.id.tv_title_left));
        assertEquals(CitySelActivity.class.getName(), pick.getComponent().getClassName());
        CitySelActivity sel = Robolectric.buildActivity(CitySelActivity.class, pick).setup().get();
        se.emilsjolander.stickylistheaders.StickyListHeadersListView list =
                (se.emilsjolander.stickylistheaders.StickyListHeadersListView) sel.findViewById(R.id.lv_city);
        waitFor("city list", () -> list.getAdapter().getCount() == 4);
        assertEquals("杭州市", ((City) list.getAdapter().getItem(0)).getCityName());
        assertEquals("上海市", ((City) list.getAdapter().getItem(2)).getCityName());
        // The click goes through the wrapped ListView, where position 2 is the 上海市 entry read
        // above.
        list.getWrappedList().performItemClick(null, 2, 0);
        idle(300);
        assertTrue(sel.isFinishing());
        Intent result = shadowOf(sel).getResultIntent();
        // The picker's result is handed back to home by hand.
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, result);
        waitFor("home reloaded", () -> text(home, R.id.tv_title_left).equals("上海市"));
        idle(1000);
        // 上海 has no offer: its cell only tells so.
        assertNull(tapCell(4));
        // The toast is the only effect of tapping this cell for 上海.
        assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());
    }
}
