/*
 * Drives the launch flow under Robolectric: splash to welcome to home on a first run, splash
 * straight to home on a second run, and the home title and refresh spinner when the device is
 * located or not. Each step builds the next activity from the intent the previous screen started,
 * read through shadowOf(...).getNextStartedActivity(), so screens run in the order the app chains
 * them. The third test connects home and the city list through broadcasts and keeps home alive
 * while the list runs, so a city picked on one screen shows on both.
 */
package com.calvadex.yl.shj;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.support.v4.widget.SwipeRefreshLayout;

import java.net.Socket;

import com.calvadex.yl.shj.activity.AppSplashActivity;
import com.calvadex.yl.shj.activity.AppWelActivity;
import com.calvadex.yl.shj.activity.CitySelActivity;
import com.calvadex.yl.shj.activity.MasterActivity;
import com.calvadex.yl.shj.model.City;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import static com.calvadex.yl.shj.start.AppHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each screen's requests meet the AppHost backend.
        backend();
    }

    @Test
    public void firstLaunchShowsWelcomeThenHomeWithLocatedCity() throws Exception {
        // Set before the splash is built, so home's locating finds this point; the test expects it
        // to resolve to 北京市.
        locateAt(39.91, 116.40);
        // The package's launcher intent is reused for both splash launches, so the second run
        // differs from the first only in what the first stored.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        AppSplashActivity splash = Robolectric.buildActivity(AppSplashActivity.class, launch).setup().get();
        // Lets the splash's timed step run before its next started activity is read.
        idle(1100);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(AppWelActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        AppWelActivity welcome = Robolectric.buildActivity(AppWelActivity.class, next).setup().get();
        // Calls the welcome button's handler directly, with no view.
        welcome.startButton(null);
        Intent home = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MasterActivity.class.getName(), home.getComponent().getClassName());

        Activity master = Robolectric.buildActivity(MasterActivity.class, home).setup().get();
        // Needs both the located city name and the 13套 count, so it passes only once locating and
        // the home data have both arrived.
        waitFor("home page", () -> text(master, R.id.tv_title_left).equals("北京市")
                && text(master, R.id.tv_hk).contains("13套"));

        // The version is stored: a second launch goes straight home.
        AppSplashActivity again = Robolectric.buildActivity(AppSplashActivity.class, launch).setup().get();
        // Same launch intent and delay as before; only the stored state sends this run straight to
        // home.
        idle(1100);
        assertEquals(MasterActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeLocatedInACityNotServedStopsItsSpinner() throws Exception {
        // A point the backend serves no city for; the title is expected to stay at 定位中.
        locateAt(23.13, 113.26);
        Activity home = Robolectric.buildActivity(MasterActivity.class).setup().get();
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) home.findViewById(R.id.swipe);
        // The spinner starts 50 ms after the page, as locating does.
        idle(100);
        // Waits until the spinner has stopped after locating found no served city.
        waitFor("spinner stopped", () -> !swipe.isRefreshing());
        assertEquals("定位中", text(home, R.id.tv_title_left));
    }

    @Test
    public void withoutALocationTheCityListAsksHomeToLocateAgain() throws Exception {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // With location off, home cannot locate, so its title stays 定位中 and the city list later
        // offers a 重新定位 entry.
        shadowOf(manager).setLocationEnabled(false);
        Activity home = Robolectric.buildActivity(MasterActivity.class).setup().get();
        idle(1000);
        assertEquals("定位中", text(home, R.id.tv_title_left));
        // Waits 310 ms in real time before the click; the same wait comes before each such click
        // in these tests.
        Thread.sleep(310);
        home.findViewById(R.id.tv_title_left).performClick();
        Intent pick = shadowOf(home).getNextStartedActivity();
        // Home's broadcast of a located city, come before the list, leaves the screen open.
        Socket busy = busy();
        CitySelActivity sel = Robolectric.buildActivity(CitySelActivity.class, pick).setup().get();
        // Uses the same string as action and extra key, with value 7, matching what the city list
        // listens for.
        sel.sendBroadcast(new Intent("shj_system_operation_response").putExtra("shj_system_operation_response", 7));
        idle(300);
        // The list must still be open after this broadcast even though its own data has not yet
        // arrived.
        assertFalse(sel.isFinishing());
        // Releasing the held connection lets the list's own request through.
        busy.close();
        StickyListHeadersListView list = (StickyListHeadersListView) sel.findViewById(R.id.lv_city);
        // Four entries, with 重新定位 first, as checked after the idle.
        waitFor("city list", () -> list.getAdapter().getCount() == 4);
        idle(300);
        assertEquals("重新定位", ((City) list.getAdapter().getItem(0)).getCityName());

        // The device has a location now; the entry's broadcast has home locate, and home's
        // broadcast of the city it found picks that city here.
        locateAt(39.91, 116.40);
        // Clicks the first child of the wrapped ListView, the 重新定位 entry, so the click reaches the
        // list's own item listener behind the sticky-header wrapper.
        list.getWrappedList().performItemClick(list.getWrappedList().getChildAt(0), 0, 0);
        waitFor("located city picked", sel::isFinishing);
        // Both the result intent and home's title carry the newly found city, so the broadcast
        // round trip reached both screens.
        assertEquals("北京市", ((City) shadowOf(sel).getResultIntent().getSerializableExtra("city")).getCityName());
        assertEquals("北京市", text(home, R.id.tv_title_left));
    }
}
