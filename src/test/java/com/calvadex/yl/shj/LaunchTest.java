package com.calvadex.yl.shj;

import android.app.Activity;
import android.content.Intent;

import com.calvadex.yl.shj.activity.AppSplashActivity;
import com.calvadex.yl.shj.activity.AppWelActivity;
import com.calvadex.yl.shj.activity.MasterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.calvadex.yl.shj.start.AppHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void setUp() throws Exception {
        backend();
        locateAt(39.91, 116.40);
    }

    @Test
    public void firstLaunchShowsWelcomeThenHomeWithLocatedCity() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        AppSplashActivity splash = Robolectric.buildActivity(AppSplashActivity.class, launch).setup().get();
        idle(1100);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(AppWelActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        AppWelActivity welcome = Robolectric.buildActivity(AppWelActivity.class, next).setup().get();
        welcome.startButton(null);
        Intent home = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MasterActivity.class.getName(), home.getComponent().getClassName());

        Activity master = Robolectric.buildActivity(MasterActivity.class, home).setup().get();
        waitFor("home page", () -> text(master, R.id.tv_title_left).equals("北京市")
                && text(master, R.id.tv_hk).contains("13套"));

        // The version is stored: a second launch goes straight home.
        AppSplashActivity again = Robolectric.buildActivity(AppSplashActivity.class, launch).setup().get();
        idle(1100);
        assertEquals(MasterActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
