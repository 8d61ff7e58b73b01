package com.veltavio.zenraren.user;

import android.app.Activity;
import android.widget.TextView;

import com.veltavio.base.helper.BaseAccountHelper;
import com.veltavio.zenraren.AppTestRunner;
import com.veltavio.zenraren.StandInServer;
import com.veltavio.zenraren.user.activity.ChangeNicknameActivity;
import com.veltavio.zenraren.user.activity.PersonalInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import static com.veltavio.zenraren.user.UserAccountJobsTest.started;
import static com.veltavio.zenraren.user.UserJobsTest.await;
import static com.veltavio.zenraren.user.UserJobsTest.get;
import static com.veltavio.zenraren.user.UserJobsTest.loginAs;
import static com.veltavio.zenraren.user.UserJobsTest.makeAccount;
import static com.veltavio.zenraren.user.UserJobsTest.newPhone;
import static com.veltavio.zenraren.user.UserJobsTest.type;
import static org.junit.Assert.assertEquals;

/**
 * The profile screens as the program opens them, against the stand-in server: editing one's own profile, the
 * personal pages, follow lists, income and received gifts.
 */
@RunWith(AppTestRunner.class)
public class UserProfileJobsTest {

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
    public void ownNicknameIsChangedFromThePersonalInfoPage() throws Exception {
        String me = newPhone();
        makeAccount(me, "mypass1");
        loginAs(me, "mypass1");
        PersonalInfoActivity.start(Robolectric.buildActivity(Activity.class).setup().get());
        PersonalInfoActivity info = started(PersonalInfoActivity.class);
        TextView nickname = info.findViewById(R.id.tvPersonalInformationNickName);
        await(() -> ("u" + me).contentEquals(nickname.getText()) ? true : null);

        info.findViewById(R.id.linChangeNickName).performClick();
        ChangeNicknameActivity change = started(ChangeNicknameActivity.class);
        type(change, R.id.tvNickName, "新名" + me.substring(7));
        change.findViewById(R.id.top_right_button).performClick();
        await(() -> change.isFinishing() ? true : null);
        String ticket = BaseAccountHelper.getInstance().getTicketId();
        assertEquals("新名" + me.substring(7), get("/pp_account/v1/Account/personalInfo?ticket_id=" + ticket)
                .getJSONObject("info").getJSONObject("data").getString("nickname"));
    }
}
