/*
 * Checks helpers that need no backend: the user and city tables in DbHandle, time and screen-size
 * conversions, the application's observable, audio and handler utilities, and the search request
 * with its JSON response parser. The database and observer tests clear their state first or last,
 * because both reach it through shared getInstance accessors that other tests also use.
 */
package com.calvadex.yl.shj;

import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;

import com.calvadex.yl.shj.application.SHJApplication;
import com.calvadex.yl.shj.db.DbHandle;
import com.calvadex.yl.shj.http.BaiduParams;
import com.calvadex.yl.shj.http.BaiduResponse;
import com.calvadex.yl.shj.http.JsonResponseParser;
import com.calvadex.yl.shj.model.City;
import com.calvadex.yl.shj.model.User;
import com.calvadex.yl.shj.observer.CommonObservable;
import com.calvadex.yl.shj.observer.Observer;
import com.calvadex.yl.shj.parser.UserInformationParser;
import com.calvadex.yl.shj.util.Adjustment;
import com.calvadex.yl.shj.util.AudioUtil;
import com.calvadex.yl.shj.util.HandlerUtil;
import com.calvadex.yl.shj.util.TimeUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocalDataAndLibraryTest {

    @Test
    public void loginUserAndCityAreStoredAndFound() {
        DbHandle db = DbHandle.getInstance(RuntimeEnvironment.getApplication());
        db.deleteUser();
        SHJApplication.getInstance().setLoginUser(null);
        // Clearing both the table and the application's login user first makes the null check
        // independent of earlier tests.
        assertNull(SHJApplication.getInstance().getLoginUser());
        User user = UserInformationParser.parser("{\"userid\":7,\"name\":\"王芳\",\"pic\":\"/a.png\"}");
        db.saveUser(user);
        // After saveUser, the application reports the saved user as its login user, with no
        // separate setLoginUser call here.
        assertEquals("王芳", SHJApplication.getInstance().getLoginUser().getMyiUserName());
        // JSON with only a userid, without name and pic, parses to null.
        assertNull(UserInformationParser.parser("{\"userid\":7}"));

        db.deleteCity();
        City city = new City(3, "杭州市", true);
        city.setType(1);
        db.saveCity(city);
        // The type set above is not compared; id, name and the selected flag come back from
        // findCity.
        City found = db.findCity();
        assertEquals(3, found.getItemId());
        assertEquals("杭州市", found.getCityName());
        assertTrue(found.isSelect());
    }

    @Test
    public void timeAndSizeConversions() {
        // 90061 s = 86400 + 3600 + 60 + 1, one each of day, hour, minute and second, each shown in
        // two digits.
        assertEquals("01：01：01：01", TimeUtil.getTimeStrDHM(90061));
        assertEquals("01：01：01：01", TimeUtil.getTimeStrDHM2(90061));
        // 100 days shows as 99 in the day field, for both variants.
        assertEquals("99：00：00：00", TimeUtil.getTimeStrDHM2(100 * 86400));
        assertEquals("99：00：00：00", TimeUtil.getTimeStrDHM(100 * 86400));
        long now = System.currentTimeMillis();
        // Five days back is outside the relative range, so a full date and time is shown.
        assertTrue(TimeUtil.messageDateString(ago(now, 5 * 86400)).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        // Each offset adds slack past the whole unit: 2 days + 60 s still reads 2天前, and 10 s
        // reads 10 or 11 seconds depending on the clock.
        assertEquals("2天前", TimeUtil.messageDateString(ago(now, 2 * 86400 + 60)));
        assertEquals("3小时前", TimeUtil.messageDateString(ago(now, 3 * 3600 + 60)));
        assertEquals("5分前", TimeUtil.messageDateString(ago(now, 5 * 60 + 10)));
        assertTrue(TimeUtil.messageDateString(ago(now, 10)).matches("1[01]秒前"));
        // Text that is not a date gives an empty string.
        assertEquals("", TimeUtil.messageDateString("昨天"));
        assertEquals("01：01：01", TimeUtil.getTimeStrHMS(3661));
        // A day-precision date turned to millis, back to a date and back to millis returns the
        // same value.
        assertEquals(TimeUtil.dateToLong("2026-12-17", "yyyy-MM-dd"),
                TimeUtil.dateToLong(TimeUtil.longToDate("" + TimeUtil.dateToLong("2026-12-17", "yyyy-MM-dd"), "yyyy-MM-dd"), "yyyy-MM-dd"));
        Adjustment adjustment = new Adjustment(1280, 720, 2);
        // For this Adjustment, text size 48 maps to 16 and width 300 maps to 200.
        assertEquals(16, adjustment.calculateCurrentTextSize(48));
        assertEquals(200, adjustment.calculateCurrentNormalSizeViaWidth(300));
    }

    /**
     * Builds a timestamp the given seconds before now, in the format messageDateString parses.
     */
    private static String ago(long now, long seconds) {
        return TimeUtil.longToDate("" + (now - seconds * 1000), "yyyy-MM-dd HH:mm:ss");
    }

    @Test
    public void observersGetTheDataByNameOrAll() {
        CommonObservable<Observer> subject = SHJApplication.getInstance().getApplicationSubject();
        List<String> a = new ArrayList<>();
        List<String> b = new ArrayList<>();
        subject.attachObserver("a", a::add);
        subject.attachObserver("b", b::add);
        // Observers are keyed by name; with a false flag only the named one gets the data.
        subject.notifyObserver("a", false, "one");
        assertEquals(List.of("one"), a);
        assertTrue(b.isEmpty());
        subject.notifyObserver("b", true, "two");
        assertEquals(List.of("one", "two"), a);
        // With a true flag the data goes to all observers and once more to the named one, so b
        // holds two twice while a gets it once.
        assertEquals(List.of("two", "two"), b);
        // The last data sent stays readable from the subject.
        assertEquals("two", subject.getdata());
        subject.detachObserver("a");
        assertEquals(1, subject.countObservers());
        // Detaching all observers leaves the shared subject empty for other tests.
        subject.detachObservers();
    }

    @Test
    public void audioAndHandlerHelpers() {
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        AudioUtil.setStreamVolumeMax(audio);
        // After setting the maximum, the music stream volume equals that stream's maximum.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), AudioUtil.getStreamVolume(audio));
        AudioUtil.closeMic(audio);
        assertTrue(audio.isMicrophoneMute());
        AudioUtil.openMic(audio);
        assertFalse(audio.isMicrophoneMute());
        // With no headset attached, the head state reads false.
        assertFalse(AudioUtil.getHeadState(audio));

        int first = HandlerUtil.generateId();
        // Ids come from a counter, each call one more than the last.
        assertEquals(first + 1, HandlerUtil.generateId());
        List<Integer> got = new ArrayList<>();
        HandlerUtil.StaticHandler handler = new HandlerUtil.StaticHandler(msg -> got.add(msg.what));
        handler.sendEmptyMessage(5);
        // The message is handled only when the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(5), got);
    }

    @Test
    public void searchRequestIsBuiltAndItsResponseParsed() throws Throwable {
        BaiduParams params = new BaiduParams();
        params.wd = "装修";
        // The request class carries xUtils' HttpRequest annotation.
        assertNotNull(params.getClass().getAnnotation(org.xutils.http.annotation.HttpRequest.class));
        JsonResponseParser parser = new JsonResponseParser();
        assertTrue(parser.parse(BaiduResponse.class, BaiduResponse.class, "{}") instanceof BaiduResponse);
        // The parser returns an instance of the requested type: an empty BaiduResponse from {},
        // and a JSONObject from raw JSON.
        assertEquals(2, ((JSONObject) parser.parse(JSONObject.class, JSONObject.class, "{\"a\":2}")).getInt("a"));
    }
}
