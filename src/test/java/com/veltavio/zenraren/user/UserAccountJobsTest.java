package com.veltavio.zenraren.user;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.veltavio.base.helper.BaseAccountHelper;
import com.veltavio.common.route.UserRoutes;
import com.veltavio.zenraren.AppTestRunner;
import com.veltavio.zenraren.StandInServer;
import com.veltavio.zenraren.user.activity.MyFansListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static com.veltavio.zenraren.user.UserJobsTest.await;
import static com.veltavio.zenraren.user.UserJobsTest.get;
import static com.veltavio.zenraren.user.UserJobsTest.loginAs;
import static com.veltavio.zenraren.user.UserJobsTest.makeAccount;
import static com.veltavio.zenraren.user.UserJobsTest.newPhone;
import static com.veltavio.zenraren.user.UserJobsTest.serverLogin;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account's own screens as the program opens them, against the stand-in server: the "mine" tab, settings
 * and logout, account security, phone binding, message settings and identity checks.
 */
@RunWith(AppTestRunner.class)
public class UserAccountJobsTest {

    static {
        try {
            StandInServer.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Before
    public void setUp() {
        if (BaseAccountHelper.getInstance() != null) {
            BaseAccountHelper.logout();
        }
    }

    @Test
    public void mineTabShowsTheAccountAndLeadsToItsFans() throws Exception {
        String fan = newPhone();
        String me = newPhone();
        makeAccount(fan, "fanpass");
        makeAccount(me, "mypass1");
        String fanTicket = serverLogin(fan, "fanpass").getJSONObject("info").getJSONObject("data").getString("ticket_id");
        String myUuid = loginAs(me, "mypass1");
        get("/pp_api/v1/Follow/handleFollow?ticket_id=" + fanTicket + "&follow_uuid=" + myUuid + "&status=1");

        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment mine = (Fragment) ARouter.getInstance().build(UserRoutes.mineFragment).navigation();
        page.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        TextView fans = page.findViewById(R.id.tvMyFansNum);
        await(() -> "1".contentEquals(fans.getText()) ? true : null);
        assertEquals("u" + me, ((TextView) page.findViewById(R.id.tvAccountName)).getText().toString());

        page.findViewById(R.id.llMyFans).performClick();
        Intent next = await(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(MyFansListActivity.class.getName(), next.getComponent().getClassName());
    }
}
