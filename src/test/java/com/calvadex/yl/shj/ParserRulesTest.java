/*
 * Feeds hand-written JSON strings, some with broken entries, to the five parser entry points and
 * checks the model objects that come back. One test sends a whole home-page payload in which
 * several sections are damaged, and then a body that is not JSON at all. The other test covers the
 * news, sale, project and city list parsers, each given a list with a bad entry, a null page or
 * missing fields. The two tests share no state, and the expected values also fix display
 * conversions such as times, view counts and sale flags.
 */
package com.calvadex.yl.shj;

import com.calvadex.yl.shj.model.City;
import com.calvadex.yl.shj.model.DynamicsItem;
import com.calvadex.yl.shj.model.HKItem;
import com.calvadex.yl.shj.model.HomePageGroup;
import com.calvadex.yl.shj.model.ProUnderConsItem;
import com.calvadex.yl.shj.parser.CityListParser;
import com.calvadex.yl.shj.parser.DynamicsParser;
import com.calvadex.yl.shj.parser.HKListParser;
import com.calvadex.yl.shj.parser.HomePageGroupParser;
import com.calvadex.yl.shj.parser.ProUnderConstrListParser;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.*;

/**
 * The rules the parsers keep for what the server sends: each home section on its own, a list up to
 * its first bad entry, the shop host before relative links.
 */
public class ParserRulesTest {

    @Test
    public void aBadHomeSectionLeavesTheOthers() {
        // The banner list's second entry has no title or link_id, news has a non-numeric id,
        // haikuan has no endtime, youhui is the string "null", zxyy has no more and baojia carries
        // only an id.
        HomePageGroup group = HomePageGroupParser.parserHomePageGroup("{"
                + "\"lbt\":[{\"id\":1,\"title\":\"a\",\"cover_id\":\"/1.jpg\",\"link_id\":\"https://x.example/1.html\"},"
                + "{\"id\":2,\"cover_id\":\"/2.jpg\"},{\"id\":3,\"title\":\"c\",\"cover_id\":\"/3.jpg\",\"link_id\":\"/3.html\"}],"
                + "\"news\":{\"id\":\"none\"},"
                + "\"haikuan\":{\"id\":16,\"link_id\":\"/hk.html\",\"count\":5},"
                + "\"youhui\":\"null\","
                + "\"zxyy\":{\"id\":22,\"link_id\":\"/zxyy.html\"},"
                + "\"baojia\":{\"id\":24}}");
        // Only the first banner is expected, so the third one is dropped along with the incomplete
        // second, even though it is complete.
        assertEquals(1, group.getBannerItems().size());
        // A relative cover path is expected to be joined to the shop host, while an absolute link
        // (next assertion) is kept as sent.
        assertEquals("http://app.shop.example/1.jpg", group.getBannerItems().get(0).getMyiBannerImgUrl());
        assertEquals("https://x.example/1.html", group.getBannerItems().get(0).getMyiBannerJumpUrl());
        // A section that cannot be read still gives an item, marked by id -1 rather than null.
        assertEquals(-1, group.getNewsItem().getItemId());
        // The payload has no dynamics section at all, and that also gives the -1 placeholder.
        assertEquals(-1, group.getDynamicsItem().getItemId());
        assertEquals("http://app.shop.example/hk.html", group.getHkItem().getItemLink());
        // The section's count is expected in data, and the missing endtime gives a time count of
        // 0.
        assertEquals(5, group.getHkItem().getData());
        assertEquals(0, group.getHkItem().getTimeCount());
        // The string "null" for youhui gives no item at all, unlike the placeholder for news.
        assertNull(group.getWyyhItem());
        assertEquals("http://app.shop.example/zxyy.html", group.getZxyyItem().getItemLink());
        // A missing more object leaves itemMore null but keeps the item and its link.
        assertNull(group.getZxyyItem().getItemMore());
        // A section holding only an id still yields an item with that id.
        assertEquals(24, group.getWybjItem().getItemId());

        // A body that is not JSON must not throw: banners come back empty and sections come back
        // as -1 placeholders.
        HomePageGroup broken = HomePageGroupParser.parserHomePageGroup("<html>");
        assertTrue(broken.getBannerItems().isEmpty());
        assertEquals(-1, broken.getHkItem().getItemId());
    }

    @Test
    public void listsKeepTheEntriesBeforeABadOne() {
        // The third entry lacks link_id and create_time, so the complete fourth entry is expected
        // to be lost with it.
        List<DynamicsItem> news = DynamicsParser.parserList("["
                + "{\"id\":1,\"title\":\"a\",\"link_id\":\"/n/1.html\",\"create_time\":1781524800},"
                + "{\"id\":2,\"title\":\"b\",\"link_id\":\"https://x.example/2.html\",\"create_time\":1781524800},"
                + "{\"id\":3,\"title\":\"c\"},"
                + "{\"id\":4,\"title\":\"d\",\"link_id\":\"/n/4.html\",\"create_time\":1781524800}]");
        assertEquals(2, news.size());
        assertEquals("http://app.shop.example/n/1.html", news.get(0).getItemJumpUrl());
        assertEquals("https://x.example/2.html", news.get(1).getItemJumpUrl());
        // The create_time shown here as a month/day in parentheses is the same value that the
        // project parser formats as a full year-month-day below.
        assertEquals("(06/15)", news.get(0).getItemTime());
        // An empty page comes as null.
        assertTrue(DynamicsParser.parserList("null").isEmpty());

        // One sale still has time left (endtime 90) and one is already over (endtime -5).
        List<HKItem> sales = HKListParser.parserHKList("["
                + "{\"id\":1,\"title\":\"a\",\"cover_id\":\"/1.jpg\",\"link_id\":\"/1.html\",\"endtime\":90},"
                + "{\"id\":2,\"title\":\"b\",\"cover_id\":\"/2.jpg\",\"link_id\":\"/2.html\",\"endtime\":-5}]");
        // A positive endtime gives flag 0 and keeps 90 as the countdown.
        assertEquals(0, sales.get(0).getItemFlag());
        assertEquals(90, sales.get(0).getItemCountDown());
        // A negative endtime gives flag 1 and a countdown clamped to 0, not -5.
        assertEquals(1, sales.get(1).getItemFlag());
        assertEquals(0, sales.get(1).getItemCountDown());

        // The second project has no pictures key.
        List<ProUnderConsItem> projects = ProUnderConstrListParser.parserList("["
                + "{\"id\":1,\"title\":\"a\",\"jindu\":\"水电\",\"view\":12,\"link_id\":\"/p/1.html\",\"create_time\":1781524800,"
                + "\"pictures\":[\"/p/1.jpg\",\"http://x.example/2.jpg\"]},"
                + "{\"id\":2,\"title\":\"b\",\"jindu\":\"油漆\",\"view\":0,\"link_id\":\"/p/2.html\",\"create_time\":1781524800}]");
        assertEquals(2, projects.size());
        // The view count is turned into a display string with a suffix, and a view of 0 is still
        // accepted.
        assertEquals("12人浏览", projects.get(0).getViewsNum());
        assertEquals("2026-06-15", projects.get(0).getUpdateTime());
        // Pictures keep their order: the relative path gets the shop host and the absolute URL is
        // left alone.
        assertEquals(List.of("http://app.shop.example/p/1.jpg", "http://x.example/2.jpg"), projects.get(0).getPics());
        // Missing pictures give an empty list, not null.
        assertTrue(projects.get(1).getPics().isEmpty());

        // The second city has a non-numeric id and no title, so only the first is kept.
        List<City> cities = CityListParser.parserCities("[{\"id\":1,\"title\":\"北京市\"},{\"id\":\"x\"}]");
        assertEquals(1, cities.size());
        // A parsed city is expected to have type 1 and to start unselected.
        assertEquals(1, cities.get(0).getType());
        assertFalse(cities.get(0).isSelect());
    }
}
