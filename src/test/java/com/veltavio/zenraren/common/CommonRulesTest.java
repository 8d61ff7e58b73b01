/*
 * Checks small rules of the shared common module under Robolectric with a plain Application, one
 * rule per test: joining media paths to a host, short count labels, star sign and age from dates,
 * the shared account and its logout, the error view's retry callback, the web bridge's account
 * guard, and reading a failed response body. It also covers header-row notices, serializing a gift
 * bean, layout-built holders and keyboard detection in a dialog layout. The tests share no fields.
 * Each test that touches the account calls AccountHelper.init with the application before setting
 * ids, so it never relies on another test having done so.
 */
package com.veltavio.zenraren.common;

import com.veltavio.zenraren.AppTestRunner;
import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.google.gson.reflect.TypeToken;
import com.veltavio.base.helper.BaseAccountHelper;
import com.veltavio.common.account.UserAccountInfo;
import com.veltavio.zenraren.call.bean.CallerSettingInfo;
import com.veltavio.zenraren.common.adapter.BaseHeaderRecyclerAdapter;
import com.veltavio.zenraren.common.bean.live.LiveFreeGiftConfInfo;
import com.veltavio.zenraren.common.fragment.WebViewFragment;
import com.veltavio.zenraren.common.helper.AccountHelper;
import com.veltavio.zenraren.common.helper.JsBridge;
import com.veltavio.zenraren.common.http.ApiErrorInfo;
import com.veltavio.zenraren.common.http.NetErrorInfo;
import com.veltavio.zenraren.common.interfaces.ErrorViewListener;
import com.veltavio.zenraren.common.live4chat.color.ColorParser;
import com.veltavio.zenraren.common.utils.DateUtils;
import com.veltavio.zenraren.common.utils.ImageUrlUtils;
import com.veltavio.zenraren.common.utils.LoginUtils;
import com.veltavio.zenraren.common.widget.gift.DialogBaseLayout;
import com.veltavio.zenraren.common.widget.ptrrecyclerview.BasePtrViewHolder;
import com.veltavio.zenraren.common.widget.ZenraRenErrorView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Rules the old stack's screens rest on: media addresses, dates, the shared account, the error
 * view's retry, the web bridge's account guard and the reading of a failed response.
 */
@RunWith(AppTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class CommonRulesTest {

    @Test
    public void mediaPathsJoinTheirHostInEitherOrderAndFullAddressesStay() {
        // The host ends in a slash, so a path with a leading slash must collapse to one separator:
        // "/a/1.png" gives .../avatar/a/1.png, not .../avatar//a/1.png. completeUrlWithHost takes
        // the host first and the path second.
        String host = "http://127.0.0.1:8080/cdn/avatar/";
        assertEquals("http://127.0.0.1:8080/cdn/avatar/a/1.png", ImageUrlUtils.resolveUrl("/a/1.png", host));
        assertEquals("http://127.0.0.1:8080/cdn/avatar/a/1.png", ImageUrlUtils.completeUrlWithHost(host, "a/1.png"));
        // An address that already carries its scheme comes back unchanged, whichever argument
        // position it is passed in.
        assertEquals("https://img.example/x.png", ImageUrlUtils.resolveUrl("https://img.example/x.png", host));
        assertEquals("https://img.example/x.png", ImageUrlUtils.resolveUrl(host, "https://img.example/x.png"));
        // An empty path gives an empty string, not the bare host.
        assertEquals("", ImageUrlUtils.buildUrl("", host));
    }

    @Test
    public void countsShownShortKeepTheirTenth() {
        // One decimal place is kept. 23000 / 10000 = 2.3 with the 万 suffix. The string overload
        // takes its own divisor and suffix, so 3400 / 1000 = 3.4 with k. 9999 is below the 10000
        // unit and is printed whole.
        assertEquals("2.3万", ColorParser.formatCount(23000L));
        assertEquals("3.4k", ColorParser.formatCount("3400", 1000f, "k"));
        assertEquals("9999", ColorParser.formatCount(9999L));
    }

    @Test
    public void signsChangeOnTheirEdgeDaysAndAgeWaitsForTheBirthday() {
        // Each pair straddles a boundary day: 19 January is still 摩羯座 and the 20th is 水瓶座; 21
        // December is 射手座 and the 22nd is 摩羯座 again. Months are Calendar's zero-based constants.
        assertEquals("摩羯座", DateUtils.getConstellation(Calendar.JANUARY, 19));
        assertEquals("水瓶座", DateUtils.getConstellation(Calendar.JANUARY, 20));
        assertEquals("射手座", DateUtils.getConstellation(Calendar.DECEMBER, 21));
        assertEquals("摩羯座", DateUtils.getConstellation(Calendar.DECEMBER, 22));

        // A birthday twenty years back plus one day has not yet come round this year, so the age
        // is 19. Moving it two days earlier puts it one day past, which gives 20.
        Calendar birthday = Calendar.getInstance();
        birthday.add(Calendar.YEAR, -20);
        birthday.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(19, DateUtils.getAge(birthday.getTimeInMillis()));
        birthday.add(Calendar.DAY_OF_MONTH, -2);
        assertEquals(20, DateUtils.getAge(birthday.getTimeInMillis()));
    }

    @Test
    public void bothStacksShareOneAccountAndLogoutForgetsIt() {
        // The ticket is set through UserAccountInfo and read back through AccountHelper, so both
        // must name the same stored account.
        AccountHelper.getInstance().init(RuntimeEnvironment.getApplication());
        UserAccountInfo.getInstance().setTicketId("ticket-7");
        UserAccountInfo.getInstance().setAccountId("uuid-7");
        assertTrue(LoginUtils.isLogin());
        assertEquals("ticket-7", AccountHelper.getInstance().getTicketId());

        // The host flag is set before logout so the test can see clearLoginInfo reset it along
        // with the ticket, which BaseAccountHelper then reports as empty.
        AccountHelper.getInstance().setCallHost(true);
        LoginUtils.clearLoginInfo();
        assertFalse(LoginUtils.isLogin());
        assertEquals("", BaseAccountHelper.getInstance().getTicketId());
        assertFalse(AccountHelper.getInstance().isCallHost());
    }

    @Test
    public void errorViewRetryReachesScreensUnderEitherName() {
        // The same listener interface is set twice: first overriding onClick, as activities do,
        // then onRetry, as fragments do. The result [activity, fragment] shows that each tap
        // reaches whichever method is overridden, and that replacing the listener stops the first
        // one from hearing later taps.
        final List<String> heard = new ArrayList<>();
        ZenraRenErrorView view = new ZenraRenErrorView(RuntimeEnvironment.getApplication());
        view.setErrorViewListener(new ErrorViewListener() {
            @Override
            public void onClick(View v) {
                heard.add("activity");
            }
        });
        view.findViewById(R.id.layout_error_reload_btn).performClick();
        view.setErrorViewListener(new ErrorViewListener() {
            @Override
            public void onRetry(View v) {
                heard.add("fragment");
            }
        });
        view.findViewById(R.id.layout_error_reload_btn).performClick();
        assertEquals("[activity, fragment]", heard.toString());
    }

    @Test
    public void webPagesGetTheAccountOnlyOnTheAppsOwnDomains() throws Exception {
        AccountHelper.getInstance().init(RuntimeEnvironment.getApplication());
        UserAccountInfo.getInstance().setTicketId("ticket-9");
        // The page's address is not on an app domain. Setting safeDomain directly tests only the
        // bridge's guard, not the URL check that would set the flag.
        WebViewFragment page = WebViewFragment.newInstance("http://evil.example/");
        JsBridge bridge = new JsBridge(page, null);

        page.safeDomain = false;
        // With the flag off, getAppInfo gives an empty string. With it on, it gives JSON whose
        // ticket_id is the current account's ticket.
        assertEquals("", bridge.getAppInfo());
        page.safeDomain = true;
        assertEquals("ticket-9", new JSONObject(bridge.getAppInfo()).getString("ticket_id"));
    }

    @Test
    public void failedResponseGivesItsMessageAndGuidanceLines() throws Exception {
        // A status other than success, here not_host, makes isResponseSuccess false. msg becomes
        // the response message, and the strings under info.data become the detail list in order. A
        // body that was read this way carries no network error, so getNetErrorInfo is null.
        ApiErrorInfo info = new ApiErrorInfo();
        info.setResponseContent("{\"response_status\":\"not_host\",\"msg\":\"先完成认证\",\"info\":{\"data\":[\"上传身份证\",\"录制视频\"]}}");
        info.parseResponseContent();

        assertFalse(info.isResponseSuccess());
        assertEquals("先完成认证", info.getResponseMsg());
        assertEquals("[上传身份证, 录制视频]", info.getDetailList().toString());
        NetErrorInfo none = info.getNetErrorInfo();
        assertNull(none);
    }

    @Test
    public void failureDataIsReadAsTheCallersType() throws Exception {
        // getData is called without parseResponseContent, and it turns info.data into whatever
        // Type the caller passes. The anonymous TypeToken subclass keeps the List element type at
        // run time, which List.class alone would lose.
        ApiErrorInfo info = new ApiErrorInfo();
        info.setResponseContent("{\"response_status\":\"fail\",\"info\":{\"data\":[{\"title\":\"录制介绍\"}]}}");
        List<CallerSettingInfo.IntroBean> intros = info.getData(new TypeToken<List<CallerSettingInfo.IntroBean>>() {}.getType());
        assertEquals("录制介绍", intros.get(0).getTitle());
    }

    @Test
    public void aFirstHeaderIsAnnouncedAsAnAddedRow() {
        // Only the three abstract members are filled in. No holder is ever created, because the
        // test only watches observer calls. The first setHeaderView adds a row at 0, which
        // observers see as an insert. The second replaces that row, so they see a change at 0
        // rather than a second insert.
        BaseHeaderRecyclerAdapter adapter = new BaseHeaderRecyclerAdapter() {
            public int getContentCount() { return 2; }
            public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) { return null; }
            protected void bindDataViewHolder(RecyclerView.ViewHolder holder, int position) { }
        };
        final List<String> heard = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            public void onItemRangeInserted(int start, int count) { heard.add("inserted " + start); }
            public void onItemRangeChanged(int start, int count) { heard.add("changed " + start); }
        });
        adapter.setHeaderView(new View(RuntimeEnvironment.getApplication()));
        adapter.setHeaderView(new View(RuntimeEnvironment.getApplication()));
        assertEquals("[inserted 0, changed 0]", heard.toString());
    }

    @Test
    public void aFreeGiftReadBackKeepsItsGiftFields() throws Exception {
        // The bean makes an in-memory round trip through Java serialization, and gid and sizeLimit
        // must survive writeObject and readObject.
        LiveFreeGiftConfInfo gift = new LiveFreeGiftConfInfo();
        gift.setGid("g1");
        gift.setSizeLimit(5);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(gift);
        LiveFreeGiftConfInfo back = (LiveFreeGiftConfInfo) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals("g1", back.getGid());
        assertEquals(5, back.getSizeLimit());
    }

    @Test
    public void holdersMadeFromALayoutHearTaps() {
        // The holder is built from a layout id and a parent. A single performClick on its item
        // view must reach onItemClick exactly once.
        final List<Integer> taps = new ArrayList<>();
        BasePtrViewHolder<String> holder = new BasePtrViewHolder<String>(new FrameLayout(RuntimeEnvironment.getApplication()), R.layout.layout_item_load_more2) {
            public void bindData(String data, int position) { }
            public void onItemClick(View view, int position) { taps.add(position); }
        };
        holder.itemView.performClick();
        assertEquals(1, taps.size());
    }

    @Test
    public void aFieldPushedUpTellsTheKeyboardOpened() {
        // The field sits 400 pixels down, matching the parent's width (-1) and wrapping its height
        // (-2). Idling the looper lets the first layout run before the field is registered by id.
        // With focus on the field, moving it up 200 pixels between two fixed 720 by 1280 measures
        // is read as the keyboard pushing it up, so the listener hears true exactly once.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DialogBaseLayout dialog = new DialogBaseLayout(activity);
        EditText field = new EditText(activity);
        field.setId(android.R.id.edit);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, -2);
        lp.topMargin = 400;
        dialog.addView(field, lp);
        activity.setContentView(dialog);
        shadowOf(Looper.getMainLooper()).idle();
        dialog.addEditTextIds(new int[] {android.R.id.edit});
        final List<Boolean> heard = new ArrayList<>();
        dialog.setOnKeyboardVisibilityChangedListener(new DialogBaseLayout.KeyboardVisibilityListener() {
            public void onKeyboardVisibilityChanged(boolean visible) { heard.add(visible); }
        });
        field.requestFocus();
        remeasure(dialog);
        field.offsetTopAndBottom(-200);
        remeasure(dialog);
        assertEquals("[true]", heard.toString());
    }

    private static void remeasure(View view) {
        // forceLayout marks the view stale, so measure runs again even with unchanged specs.
        // Otherwise the second pass could be skipped and the offset never seen.
        view.forceLayout();
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
    }
}
