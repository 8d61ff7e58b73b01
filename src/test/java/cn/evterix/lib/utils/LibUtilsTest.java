/*
 * Checks stateless helpers with fixed input and expected pairs. They cover URL joining and
 * completion, query-string parsing and map round-trips, relative time labels, and width-aware
 * length, truncation and count formatting. No setup or shared state is involved.
 */
package cn.evterix.lib.utils;

import com.veltavio.zenraren.AppTestRunner;
import cn.evterix.library.widget.util.CountFormatUtils;

import java.util.Map;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(AppTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class LibUtilsTest {

    @Test
    public void hostAndPathJoinInEitherOrderAndFullUrlsStay() {
        // The host ends with a slash. buildUrl accepts the two parts in either order, and a
        // leading slash on the path is not doubled.
        String host = "http://127.0.0.1:17800/img/";
        assertEquals("http://127.0.0.1:17800/img/a/b.jpg", UrlUtils.buildUrl(host, "a/b.jpg"));
        assertEquals("http://127.0.0.1:17800/img/a/b.jpg", UrlUtils.buildUrl("/a/b.jpg", host));
        // An absolute URL in either argument comes back unchanged, and an empty path given to
        // completeUrl stays empty.
        assertEquals("http://cdn.test/x.jpg", UrlUtils.getFullUrl(host, "http://cdn.test/x.jpg"));
        assertEquals("http://cdn.test/x.jpg", UrlUtils.getFullUrl("http://cdn.test/x.jpg", "http://h.test"));
        assertEquals("", UrlUtils.completeUrl("", host));
        assertEquals("http://cdn.test/x.jpg", UrlUtils.getFullUrl("", "http://cdn.test/x.jpg"));
        assertEquals("http://cdn.test/x.jpg", UrlUtils.buildUrl("http://cdn.test/x.jpg", null));
        assertEquals("http://h.test/v.mp4", UrlHelper.withHost("v.mp4", "http://h.test"));
    }

    @Test
    public void queryParamsAreSplitAndDecoded() {
        // "flag" has no '=', so it maps to "". Percent escapes in values are decoded as UTF-8.
        Map<String, String> params = StringUtils.parseUrlParams("type=video&id=12&title=%E4%BD%A0%E5%A5%BD&flag");
        assertEquals("video", params.get("type"));
        assertEquals("你好", params.get("title"));
        assertEquals("", params.get("flag"));
        assertTrue(StringUtils.parseUrlParams("").isEmpty());
        // mapToString followed by stringToMap must give back an equal map, decoded title included.
        Map<String, String> back = StringUtils.stringToMap(StringUtils.mapToString(params));
        assertEquals(params, back);
    }

    @Test
    public void timesReadRelativeToNow() {
        long now = System.currentTimeMillis();
        // The first call passes seconds and the second milliseconds, so formatTimeAgo handles
        // both. The extra 500 ms stays inside the fifth minute.
        assertEquals("刚刚", DateUtils.formatTimeAgo(String.valueOf(now / 1000)));
        assertEquals("5分钟前", DateUtils.formatTimeAgo(String.valueOf(now - 5 * 60 * 1000 - 500)));
        // Steps back 15 days, given in seconds: two full weeks plus one day, which yields the
        // two-week label.
        assertEquals("2周前", DateUtils.describeTimeSinceWeeks(String.valueOf((now - 15L * 24 * 3600 * 1000) / 1000)));
    }

    @Test
    public void inputLengthsCountWideCharactersTwice() {
        // ASCII letters count 1 and each Chinese character counts 2: 1+1+2+2 = 6.
        assertEquals(6, cn.evterix.lib.okhttp.utils.StringUtils.length("ab你好"));
        assertEquals(3, cn.evterix.lib.okhttp.utils.StringUtils.getChineseLength("ab你好"));
        // With a limit of 5, "ab" (2) plus one wide character (4) fit; the next character would
        // make 6.
        assertEquals("ab你", cn.evterix.lib.okhttp.utils.StringUtils.getLimitStringlength("ab你好", 5));
        // Underscore and digits pass, and '@' is rejected.
        assertTrue(cn.evterix.lib.okhttp.utils.StringUtils.isSpecialString("小明_01"));
        assertFalse(cn.evterix.lib.okhttp.utils.StringUtils.isSpecialString("小明@"));
        // 9999 stays as digits. 12999 is 1.2999 of the unit and shows as 1.2, so the decimal is
        // truncated. 300000000 uses the larger unit with no decimal.
        assertEquals("9999", CountFormatUtils.formatCount(9999));
        assertEquals("1.2万", CountFormatUtils.formatCount(12999));
        assertEquals("3亿", CountFormatUtils.formatCount(300000000L));
    }
}
