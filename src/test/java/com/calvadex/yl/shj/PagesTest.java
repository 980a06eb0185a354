/*
 * Checks the web-backed pages: WebDetailActivity loading its url and answering js-call and js-jump
 * links through its WebViewClient, the jump link on the LbzPlus screen, and the about-us grid
 * opening six distinct pages. Links are passed straight to shouldOverrideUrlLoading, and each
 * resulting dial, SMS or page intent is read back from the activity's shadow.
 */
package com.calvadex.yl.shj;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;

import com.calvadex.yl.shj.activity.AboutUsActivity;
import com.calvadex.yl.shj.activity.LbzPlusActivity;
import com.calvadex.yl.shj.activity.WebDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

import static com.calvadex.yl.shj.start.AppHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PagesTest {

    private static WebDetailActivity page(String url) {
        // Every page is opened with the title 原装正品 and the url given.
        Intent open = new Intent().putExtra("title", "原装正品").putExtra("url", url);
        return Robolectric.buildActivity(WebDetailActivity.class, open).setup().get();
    }

    private static WebViewClient client(Activity activity, int id) {
        // Reads the client the activity set on the web view with this id.
        return shadowOf((WebView) activity.findViewById(id)).getWebViewClient();
    }

    @Test
    public void webPageLoadsItsUrlAndAnswersJsCalls() throws Exception {
        WebDetailActivity page = page("http://app.homedecor.example/yzzp.html");
        WebView web = (WebView) page.findViewById(R.id.wv_detail);
        assertEquals("原装正品", text(page, R.id.title_center));
        assertEquals("http://app.homedecor.example/yzzp.html", shadowOf(web).getLastLoadedUrl());
        WebViewClient client = client(page, R.id.wv_detail);

        // A valid callto returns false, yet starts a dial intent for the phone value.
        assertFalse(client.shouldOverrideUrlLoading(web, "js-call://action=callto&phone=4008001003"));
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4008001003", dial.getDataString());
        client.shouldOverrideUrlLoading(web, "js-call://action=smsto&phone=13900001111");
        // smsto starts an intent whose data is the smsto: scheme with the phone.
        assertEquals("smsto:13900001111", shadowOf(page).getNextStartedActivity().getDataString());
        // A call whose second part is not the phone is refused.
        assertFalse(client.shouldOverrideUrlLoading(web, "js-call://action=callto&tel=1"));
        // So are a call with no phone part, an action with no value and a phone with none.
        assertFalse(client.shouldOverrideUrlLoading(web, "js-call://action=smsto"));
        assertFalse(client.shouldOverrideUrlLoading(web, "js-call://back"));
        assertFalse(client.shouldOverrideUrlLoading(web, "js-call://action=callto&phone="));
        // None of the refused calls started an activity.
        assertNull(shadowOf(page).getNextStartedActivity());

        // js-jump is handled, returning true, and opens a new page with the scheme swapped for
        // http.
        assertTrue(client.shouldOverrideUrlLoading(web, "js-jump://app.homedecor.example/next.html"));
        assertEquals("http://app.homedecor.example/next.html", shadowOf(page).getNextStartedActivity().getStringExtra("url"));

        // A load error hides the web view and shows the failure text.
        client.onReceivedError(web, -2, "host lookup", "http://app.homedecor.example/yzzp.html");
        assertEquals(View.INVISIBLE, web.getVisibility());
        assertEquals("页面加载失败", text(page, R.id.tv_loading_status));

        // The close action finishes the page.
        assertTrue(client.shouldOverrideUrlLoading(web, "js-call://action=close"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void lbzPlusJumpUnescapesItsTitleAndPrefixesTheShopHost() throws Exception {
        // Only this test needs the backend, because the LbzPlus screen loads its data when it
        // opens.
        backend();
        Activity plus = Robolectric.buildActivity(LbzPlusActivity.class, new Intent().putExtra("pageId", 14)).setup().get();
        WebView web = (WebView) plus.findViewById(R.id.wv_lbz_plus);
        // The %u and %20 escapes in the title are undone, and the relative url gets the shop host
        // prefixed, as the asserts below check.
        assertTrue(client(plus, R.id.wv_lbz_plus).shouldOverrideUrlLoading(web,
                "js-jump://title=%u9752%u5E74%u516C%u5BD3%20A&url=/plus/141.html"));
        Intent jump = shadowOf(plus).getNextStartedActivity();
        assertEquals("青年公寓 A", jump.getStringExtra("title"));
        assertEquals("http://app.decor-shop.example/plus/141.html", jump.getStringExtra("url"));
        Thread.sleep(310);
        plus.findViewById(R.id.tv_bottom_2).performClick();
        // The second bottom tab opens the page titled 原装正品有保障.
        assertEquals("原装正品有保障", shadowOf(plus).getNextStartedActivity().getStringExtra("title"));
    }

    @Test
    public void aboutUsSixCellsOpenSixPages() throws Exception {
        Activity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        // Gives the grid time to fill before it is read.
        idle(200);
        GridView grid = (GridView) about.findViewById(R.id.gv_about_us);
        assertEquals(6, grid.getAdapter().getCount());
        Set<String> urls = new HashSet<>();
        for (int i = 0; i < 6; i++) {
            grid.performItemClick(null, i, 0);
            Intent page = shadowOf(about).getNextStartedActivity();
            assertEquals(WebDetailActivity.class.getName(), page.getComponent().getClassName());
            urls.add(page.getStringExtra("url"));
        }
        // Each cell opened WebDetailActivity, and the set of six proves every url differs.
        assertEquals(6, urls.size());
        assertTrue(urls.contains("http://app.company.example/html_con/us_con/conus.html"));
    }
}
