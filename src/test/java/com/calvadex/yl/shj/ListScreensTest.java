/*
 * Exercises the list screens, each opened with a pageId extra, against the backend set up before
 * every test: paging with a load-more footer, pull to refresh, an empty notice, countdowns,
 * category search, cached lists shown while the server is held busy, and row taps that open detail
 * pages. The helpers read the data behind RefreshListView's HeaderViewListAdapter, so row counts
 * exclude header views while tap positions include them. Waits on replies go through waitFor, and
 * idle advances the looper so delayed UI steps such as footer changes and the refresh collapse
 * have run before asserting.
 */
package com.calvadex.yl.shj;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.calvadex.yl.shj.activity.DynamicsActivity;
import com.calvadex.yl.shj.activity.GlobalBuyActivity;
import com.calvadex.yl.shj.activity.GlobalBuyItemActivity;
import com.calvadex.yl.shj.activity.HKActivity;
import com.calvadex.yl.shj.activity.LbzPlusActivity;
import com.calvadex.yl.shj.activity.ProUnderConstrActivity;
import com.calvadex.yl.shj.activity.ProjectDetailActivity;
import com.calvadex.yl.shj.activity.QaNormalActivity;
import com.calvadex.yl.shj.activity.WebDetailActivity;
import com.calvadex.yl.shj.model.GlobalItem;
import com.calvadex.yl.shj.model.QaItem;
import com.calvadex.yl.shj.util.SharedPreferencesUtil;
import com.calvadex.yl.shj.widget.RefreshListView;

import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;

import backend.InterfaceServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.calvadex.yl.shj.start.AppHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {

    @Before
    public void setUp() throws Exception {
        backend();
    }

    /**
     * Each list screen picks its page from the pageId extra; pageId 99 is the one with no data.
     */
    private static Activity open(Class<? extends Activity> screen, int pageId) {
        return Robolectric.buildActivity(screen, new Intent().putExtra("pageId", pageId)).setup().get();
    }

    private static RefreshListView list(Activity activity) {
        return (RefreshListView) activity.findViewById(R.id.lv_data);
    }

    /**
     * Counts data rows only: the wrapped adapter leaves out header and footer views, so a full
     * first page reads 10 whatever headers the list adds.
     */
    private static int rows(Activity activity) {
        return ((HeaderViewListAdapter) list(activity).getAdapter()).getWrappedAdapter().getCount();
    }

    private static String firstQuestion(Activity activity) {
        // Casts the first wrapped item to QaItem, so it fits only the questions screen.
        return ((QaItem) ((HeaderViewListAdapter) list(activity).getAdapter()).getWrappedAdapter().getItem(0)).getQuestion();
    }

    /**
     * Positions here count header views too, unlike rows(); the 100 ms idle runs the click's work
     * before the started intent is read.
     */
    private static Intent tapRow(Activity activity, int position) throws Exception {
        list(activity).performItemClick(null, position, 0);
        idle(100);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void dynamicsPagesTenAtATimeLoadsMoreAndOpensAnEntry() throws Exception {
        Activity dynamics = open(DynamicsActivity.class, 11);
        waitFor("first page", () -> rows(dynamics) == 10);
        idle(300);
        // Ten rows make a full page, so the footer offers more.
        assertEquals(View.VISIBLE, footer(list(dynamics)).getVisibility());
        footer(list(dynamics)).performClick();
        waitFor("second page", () -> rows(dynamics) == 12);
        idle(300);
        // The second page brings only two rows, 10 + 2 = 12, fewer than a full page, so the footer
        // hides.
        assertEquals(View.GONE, footer(list(dynamics)).getVisibility());
        // Two headers come before the rows: the refresh header and the picture.
        Intent page = tapRow(dynamics, 2);
        assertEquals(WebDetailActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("公司荣获年度家装品牌", page.getStringExtra("title"));
        assertEquals("http://app.shop.example/news/101.html", page.getStringExtra("url"));

        // Pull to refresh: dragging down past the header's height reloads the first page, which
        // replaces the rows loaded so far.
        RefreshListView lv = list(dynamics);
        drag(lv, 10, 600);
        // Adapter position 0 is the refresh header; its first child holds the status text, and its
        // height stays above zero while refreshing.
        View header = lv.getAdapter().getView(0, null, lv);
        assertEquals("正在刷新...", ((TextView) ((ViewGroup) header).getChildAt(0)).getText().toString());
        assertTrue(header.getLayoutParams().height > 0);
        waitFor("first page only", () -> rows(dynamics) == 10);
        idle(1500);
        // After the refresh the header collapses to height 0, and since a full page is back, the
        // footer shows again.
        assertEquals(0, header.getLayoutParams().height);
        assertEquals(View.VISIBLE, footer(list(dynamics)).getVisibility());
    }

    @Test
    public void emptyDynamicsPageShowsTheNoDataNotice() throws Exception {
        // pageId 99 returns no rows, so the list shows its notice instead.
        Activity dynamics = open(DynamicsActivity.class, 99);
        waitFor("notice", () -> dynamics.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE);
        assertEquals("暂无动态数据", text(dynamics, R.id.tv_no_data));
    }

    @Test
    public void hkListCountsDownAndMarksEndedSales() throws Exception {
        Activity hk = open(HKActivity.class, 16);
        waitFor("sales", () -> rows(hk) == 3);
        // Gives the countdown and the status views time to settle before they are read.
        idle(1500);
        ListAdapter adapter = ((HeaderViewListAdapter) list(hk).getAdapter()).getWrappedAdapter();
        View running = adapter.getView(0, null, list(hk));
        // Views built fresh from the adapter show each item's status: the first, still running,
        // hides tv_status; the third has ended and reads 已过期.
        View ended = adapter.getView(2, null, list(hk));
        assertEquals(View.GONE, running.findViewById(R.id.tv_status).getVisibility());
        assertEquals("已过期", ((TextView) ended.findViewById(R.id.tv_status)).getText().toString());
        // This screen hides the picture header that the dynamics screen shows.
        assertEquals(View.GONE, hk.findViewById(R.id.iv_header).getVisibility());
        // Both running sales show the countdown as it ticks.
        TextView first = (TextView) list(hk).getChildAt(2).findViewById(R.id.tv_hk_countdown);
        String shown = first.getText().toString();
        assertTrue(shown.matches("\\d\\d：\\d\\d：\\d\\d：\\d\\d"));
        idle(2000);
        TextView second = (TextView) list(hk).getChildAt(3).findViewById(R.id.tv_hk_countdown);
        assertNotEquals(shown, second.getText().toString());
        // Two seconds later the second sale no longer shows the first reading, yet it equals the
        // first sale's current text, so both rows tick together.
        assertEquals(first.getText().toString(), second.getText().toString());
        // Position 4 is two headers plus index 2, the ended sale, which still opens its page.
        assertEquals("http://app.shop.example/hk/163.html", tapRow(hk, 4).getStringExtra("url"));
    }

    @Test
    public void projectsOpenTheirDetailWithOnlineConsult() throws Exception {
        Activity projects = open(ProUnderConstrActivity.class, 20);
        waitFor("projects", () -> rows(projects) == 3);
        Intent detail = tapRow(projects, 1);
        assertEquals(ProjectDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("http://app.shop.example/gongcheng/201.html", detail.getStringExtra("url"));
        // The detail screen loads the url it was given into its web view.
        Activity page = Robolectric.buildActivity(ProjectDetailActivity.class, detail).setup().get();
        assertEquals("http://app.shop.example/gongcheng/201.html", shadowOf((android.webkit.WebView) page.findViewById(R.id.wv_detail)).getLastLoadedUrl());
        Thread.sleep(310);
        page.findViewById(R.id.rl_bottom).performClick();
        // The bottom bar opens the consult page titled 在线咨询.
        assertEquals("在线咨询", shadowOf(page).getNextStartedActivity().getStringExtra("title"));
    }

    @Test
    public void questionsPageSwitchCategorySearchClearAndConsult() throws Exception {
        Activity qa = open(QaNormalActivity.class, 21);
        waitFor("all questions", () -> rows(qa) == 10);
        idle(300);
        footer(list(qa)).performClick();
        // Unfiltered questions page in tens: 10, then 20 after the footer.
        waitFor("next page", () -> rows(qa) == 20);
        GridView categories = (GridView) qa.findViewById(R.id.gv_qa);
        assertEquals(4, categories.getAdapter().getCount());
        // Position 1 of the four categories narrows the list to 施工's three questions.
        categories.performItemClick(null, 1, 0);
        waitFor("施工", () -> rows(qa) == 3);
        EditText search = (EditText) qa.findViewById(R.id.et_search);
        search.setText("冬季");
        // The search runs from the v_search view, not the keyboard, and matches one question.
        qa.findViewById(R.id.v_search).performClick();
        waitFor("found", () -> rows(qa) == 1);
        // Clearing a search that counted a page reloads the category from its first page.
        qa.findViewById(R.id.iv_clear).performClick();
        waitFor("施工 after clear", () -> rows(qa) == 3);
        idle(500);
        // The idle and recheck confirm that no later reply changes the count after the reload.
        assertEquals(3, rows(qa));
        search.setText("保修");
        qa.findViewById(R.id.v_search).performClick();
        waitFor("none found", () -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
        // A search with no match shows the 暂无数据 toast and empties the list.
        assertEquals(0, rows(qa));
        qa.findViewById(R.id.iv_clear).performClick();
        waitFor("施工 again", () -> rows(qa) == 3);
        // A category tap while a search result shows loads that category alone, with no stray reload.
        search.setText("冬季");
        qa.findViewById(R.id.v_search).performClick();
        waitFor("found again", () -> rows(qa) == 1);
        // Clears earlier toasts so the null check below sees only toasts from this category
        // switch.
        ShadowToast.reset();
        categories.performItemClick(null, 2, 0);
        // Checks the first question as well, because 施工 also has three rows and the count alone
        // would not tell the categories apart.
        waitFor("材料", () -> rows(qa) == 3 && firstQuestion(qa).equals("材料是原装正品吗？"));
        idle(500);
        assertEquals(3, rows(qa));
        assertEquals("材料是原装正品吗？", firstQuestion(qa));
        assertNull(ShadowToast.getTextOfLatestToast());
        // 查看更多 in a category appends that category's next page alone.
        categories.performItemClick(null, 3, 0);
        waitFor("售后", () -> rows(qa) == 10);
        idle(300);
        footer(list(qa)).performClick();
        waitFor("售后 next page", () -> rows(qa) > 10);
        idle(500);
        // 售后 has a full first page of 10; the footer adds one more, 11, and the idle confirms
        // nothing else is appended.
        assertEquals(11, rows(qa));
        Thread.sleep(310);
        qa.findViewById(R.id.rl_bottom).performClick();
        assertEquals("在线咨询", shadowOf(qa).getNextStartedActivity().getStringExtra("title"));
    }

    @Test
    public void questionsLoadOnAPullAfterTheCategoryRequestFailed() throws Exception {
        // A server with no data answers the category request with an error flag.
        Path empty = Files.write(Files.createTempFile("empty", ".json"), "{}".getBytes());
        // Saved so it can be put back once the empty-data server stops; the later pull in this
        // test uses the restored port.
        String port = System.getProperty("http.proxyPort");
        InterfaceServer broken = new InterfaceServer(empty.toString()).start();
        Activity qa = open(QaNormalActivity.class, 21);
        View header = list(qa).getAdapter().getView(0, null, list(qa));
        waitFor("refreshing", () -> header.getLayoutParams().height > 0);
        // Opening the screen starts a refresh at once: the header grows, then collapses when the
        // failing request ends.
        waitFor("refresh ended", () -> header.getLayoutParams().height == 0);
        broken.stop();
        System.setProperty("http.proxyPort", port);
        // The failed request leaves the list empty.
        assertEquals(0, rows(qa));
        drag(list(qa), 10, 600);
        // A manual pull, made after the normal port is back, loads the first page of ten.
        waitFor("questions", () -> rows(qa) == 10);
    }

    @Test
    public void lbzPlusStacksTheServersCardsAndACardOpensItsPage() throws Exception {
        // A card cached from an earlier visit shows while the server is busy; the server's cards
        // then replace it.
        SharedPreferencesUtil.setLbzPlusList(RuntimeEnvironment.getApplication(), "[{\"id\":1,\"title\":\"旧套餐\",\"cover_id\":\"/a.jpg\",\"link_id\":\"/old.html\"}]");
        // Holding this socket keeps the server busy, so at first only the cached card can show.
        Socket busy = busy();
        Activity plus = open(LbzPlusActivity.class, 14);
        ViewPager stack = (ViewPager) plus.findViewById(R.id.flippable_stack_view);
        idle(300);
        assertTrue(texts(stack).contains("旧套餐"));
        busy.close();
        // The server's reply holds three cards.
        waitFor("cards", () -> stack.getAdapter().getCount() == 3);
        idle(500);
        // The stack shows the last item first.
        View card = stack.getChildAt(0);
        assertTrue(texts(stack).contains("宠物友好套餐"));
        // The cached card no longer shows once the server's cards arrive.
        assertFalse(texts(stack).contains("旧套餐"));
        Thread.sleep(310);
        ((ViewGroup) card).findViewById(R.id.iv_lbz_plus).performClick();
        // Clicking the card's image opens its web page.
        Intent page = shadowOf(plus).getNextStartedActivity();
        assertEquals(WebDetailActivity.class.getName(), page.getComponent().getClassName());
    }

    @Test
    public void globalBuyShowsTenItemsAPageAndOpensAnItem() throws Exception {
        // A list cached from an earlier visit shows while the server is busy with another client;
        // the server's list then replaces its page.
        SharedPreferencesUtil.setGlobalBuyList(RuntimeEnvironment.getApplication(), "[{\"id\":1,\"cover_id\":\"/a.png\",\"link_id\":\"/old.html\"}]");
        // Held open so the screen has only the one cached item to show at first.
        Socket busy = busy();
        Activity global = open(GlobalBuyActivity.class, 19);
        ViewPager pager = (ViewPager) global.findViewById(R.id.viewpager);
        idle(300);
        // One cached item fills one page.
        assertEquals(1, pager.getAdapter().getCount());
        busy.close();
        // The adapter may still be null before the reply; two pages at ten items a page means the
        // server sent more than ten.
        waitFor("pages", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        idle(500);
        // One indicator dot per page.
        assertEquals(2, ((ViewGroup) global.findViewById(R.id.viewPoints)).getChildCount());
        GridView first = (GridView) pager.getChildAt(0).findViewById(R.id.gv_global);
        assertEquals(10, first.getAdapter().getCount());
        // Position 3 on the first page opens the item whose url ends in 194.html.
        first.performItemClick(null, 3, 0);
        Intent item = shadowOf(global).getNextStartedActivity();
        assertEquals(GlobalBuyItemActivity.class.getName(), item.getComponent().getClassName());
        assertEquals("http://app.shop.example/qqg/194.html", ((GlobalItem) item.getSerializableExtra("data")).getJumpUrl());
        Activity dialog = Robolectric.buildActivity(GlobalBuyItemActivity.class, item).setup().get();
        // The item screen loads that same url into its web view.
        assertEquals("http://app.shop.example/qqg/194.html", shadowOf((android.webkit.WebView) dialog.findViewById(R.id.wv_detail)).getLastLoadedUrl());

        // The list still arrives when the screen went to the background before the reply.
        SharedPreferencesUtil.setGlobalBuyList(RuntimeEnvironment.getApplication(), "");
        // Walks the screen through pause, stop and saveInstanceState before the reply can come, as
        // a move to the background does; the cache was emptied, so the pages can only come from
        // the server.
        ActivityController<GlobalBuyActivity> left = Robolectric.buildActivity(GlobalBuyActivity.class, new Intent().putExtra("pageId", 19))
                .create().start().resume().pause().stop().saveInstanceState(new Bundle());
        ViewPager behind = (ViewPager) left.get().findViewById(R.id.viewpager);
        waitFor("pages behind", () -> behind.getAdapter().getCount() == 2);
    }
}
