/*
 * Screen where the user enters an SMS or voice verification code in order to bind or change a
 * phone number. onCreate injects codeType, pwd, countDownTime and phoneNum from the launch intent,
 * then starts a Countdown that locks the resend buttons. Each tick updates remainSeconds and the
 * resend label, and onFinish unlocks the buttons. Resends go through requestCode. Commit hands
 * codeType to ActionUtils.startVerify, whose dispatchVerify callback posts the typed code to the
 * bind or change endpoint. Leaving asks for confirmation and may return the remaining seconds to
 * the caller.
 */
package com.veltavio.zenraren.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.BaseCallback;
import cn.evterix.lib.okhttp.callback.SimpleCallback;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.lib.okhttp.utils.StringUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.common.account.UserAccountInfo;
import com.veltavio.zenraren.common.activity.BaseActivity;
import com.veltavio.zenraren.common.api.ApiUrls;
import com.veltavio.zenraren.common.helper.AccountHelper;
import com.veltavio.zenraren.common.utils.ActionUtils;
import com.veltavio.zenraren.user.R;
import com.veltavio.zenraren.user.api.NicknameApi;

import java.util.HashMap;
import java.util.Map;

@Instrumented
public class VerifyCodeActivity extends BaseActivity
    implements TextWatcher, ActionUtils.Callback {

  /**
   * 1, 2 and 3 enable the commit path. 2 and 3 select bind or change in dispatchVerify, and 3 also
   * selects the password-and-ticket send request.
   */
  int codeType;
  String pwd;
  /**
   * Seconds for the first countdown after onCreate. Later resends always use 60.
   */
  int countDownTime = 60;
  String phoneNum;

  /******** UI ********/
  private AccountHelper session;
  private TextView titleView;
  private TextView promptText;
  private EditText codeInput;
  private Button getCodeButton;
  private Button commitButton;
  private TextView voiceButton;

  /**
   * At most one timer runs; startCountDown cancels any previous one before creating a new one.
   */
  private Countdown countDownTimer;

  /**
   * onActivityResult acts only on results carrying this value.
   */
  private final int requestCode = 100;

  /**
   * Whole seconds left, as last seen by onTick. A failed send sets it to 0. confirmExit reads it
   * to decide whether to hand the time back.
   */
  private int remainSeconds;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_verify_code);
    setTitleVisible(false);
    showBackButton();
    // Must run before findViews, because the prompt text uses phoneNum, and before startCountDown,
    // because countDownTime comes from the extras.
    ARouter.getInstance().inject(this);
    session = AccountHelper.getInstance();
    findViews();
    startCountDown(countDownTime);
  }

  private void findViews() {
    titleView = (TextView) findViewById(R.id.tvVerifyCodeTitle);
    promptText = (TextView) findViewById(R.id.tvPromptMs);
    codeInput = (EditText) findViewById(R.id.etVerifyCode);
    getCodeButton = (Button) findViewById(R.id.btnGetVerify);
    commitButton = (Button) findViewById(R.id.btnCommit);
    voiceButton = (TextView) findViewById(R.id.tvVoice);

    codeInput.addTextChangedListener(this);
    getCodeButton.setOnClickListener(this);
    commitButton.setOnClickListener(this);
    voiceButton.setOnClickListener(this);
    promptText.setText("我们已发送验证码短信到这个号码" + phoneNum);
  }

  @Override protected void onPause() {
    super.onPause();
  }

  @Override protected void onResume() {
    super.onResume();
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Stops the timer so that ticks do not keep updating the buttons of a destroyed activity.
    cancelTimer();
  }

  private void cancelTimer() {
    // Any exception from cancel is printed and swallowed, so teardown continues.
    try {
      if (countDownTimer != null) {
        countDownTimer.cancel();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override protected void onOtherClick(View view) {
    if (view.equals(getCodeButton)) {
      // Both resend paths lock the buttons for 60 seconds before the request goes out; a failed
      // send unlocks them again.
      startCountDown(60);
      requestCode("sms");
    } else if (view.equals(voiceButton)) {
      startCountDown(60);
      requestCode("voice");
    } else if (view.equals(commitButton)) {
      // Any codeType outside 1–3 makes commit a no-op.
      switch (codeType) {
        case 1:
        case 2:
        case 3:
          // Passing this makes the activity receive onRequestDone and dispatchVerify from the
          // verification step.
          ActionUtils.startVerify(this, codeType, this);
          break;
        default:
          break;
      }
    }
  }

  @Override public void onRequestDone(int code) {
    // The loading shown here is hidden by the bind or change callbacks.
    showLoading(true);
  }

  @Override public void dispatchVerify(int from, String wToken) {
    // Only 2 and 3 send a request; any other value does nothing here.
    switch (from) {
      case 2:
        bindPhone(wToken);
        break;

      case 3:
        changePhone(wToken);
        break;
    }
  }

  /**
   * 开始短信倒计时
   */
  private void startCountDown(int second) {
    // Both resend controls stay disabled until Countdown.onFinish runs, either when the time ends
    // or when a send fails.
    getCodeButton.setEnabled(false);
    voiceButton.setEnabled(false);
    voiceButton.setText("请耐心等待验证码...");
    if (countDownTimer != null) {
      countDownTimer.cancel();
      countDownTimer = null;
    }
    // Seconds convert to milliseconds, with a tick every second: 60 gives 60000 ms and about 60
    // ticks.
    countDownTimer = new Countdown(second * 1000, 1000);
    countDownTimer.start();
  }

  private void requestCode(String mode) {
    // For codeType 3 the request carries the password and ticket; every other type goes through
    // NicknameApi with the type attached.
    if (codeType == 3) {
      sendVerifyCode(mode);
    } else {
      NicknameApi.sendVerifyCode(phoneNum, codeType, mode, sendCallback());
    }
  }

  /** A failed send is told, and the countdown started for it is undone so the buttons unlock. */
  private SimpleCallback<Object> sendCallback() {
    return new SimpleCallback<Object>() {
      @Override public void onFailure(boolean isCache, IResponseInfo response) {
        ToastUtils.showShort(response.getResponseMsg("发送失败"));
        // cancel alone stops the ticks without calling onFinish. onFinish is therefore called
        // directly to unlock the buttons. Zeroing remainSeconds keeps confirmExit from returning
        // stale time.
        cancelTimer();
        remainSeconds = 0;
        if (countDownTimer != null) {
          countDownTimer.onFinish();
        }
      }
    };
  }

  /**
   * 发送验证码
   *
   * send_type为sms表示获取短信验证码，send_type为voice表示获取语音验证码
   */
  private void sendVerifyCode(String sendType) {
    try {
      Map<String, String> params = new HashMap<>();
      // Posted as form fields; send_type is "sms" or "voice", taken from the click that triggered
      // it.
      params.put("password", pwd);
      params.put("ticket_id", AccountHelper.getInstance().getTicketId());
      params.put("mobile", phoneNum);
      params.put("send_type", sendType);

      OkHttpUtils.<Object>post(ApiUrls.SEND_VERIFY_CODE).params(params).execute(sendCallback());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void bindPhone(String wToken) {
    // Cancels any earlier bind request with the same tag, so only the latest one reaches the
    // callbacks.
    OkHttpUtils.getInstance().cancelTag(ApiUrls.BIND_MOBILE);
    String mobilePhone = phoneNum;
    // A phone number that is not all digits is sent as an empty mobile; for example, "12a4"
    // becomes "".
    if (!StringUtils.isNumeric(phoneNum)) {
      mobilePhone = "";
    }
    Map<String, String> params = new HashMap<>();
    params.put("mobile", mobilePhone);
    params.put("verify", codeInput.getText().toString());
    params.put("ticket_id", session.getTicketId());
    params.put("wtoken", wToken);

    OkHttpUtils.<Object>post(ApiUrls.BIND_MOBILE).params(params).tag(ApiUrls.BIND_MOBILE).execute(new BaseCallback<Object>() {

      // The body is not parsed, and onSuccess ignores the data argument.
      @Override public Object parseResponse(boolean isCache, IResponseInfo rsp) throws Exception {
        return null;
      }

      @Override public void onSuccess(boolean isCache, Object data, IResponseInfo rspInfo) {
        hideLoading();
        // Marks the local account as both bound and verified before returning RESULT_OK to the
        // caller.
        AccountHelper.getInstance().setMobileBound(true);
        AccountHelper.getInstance().setMobileVerified(true);
        ToastUtils.showShort("绑定成功");
        setResult(Activity.RESULT_OK);
        finish();
      }

      @Override public void onFailure(boolean isCache, IResponseInfo rspInfo) {
        hideLoading();
        ToastUtils.showShort(rspInfo.getResponseMsg("绑定失败"));
      }
    });
  }

  private void changePhone(String wToken) {
    // Cancels any pending change request under the same tag before a new one is sent.
    OkHttpUtils.getInstance().cancelTag(ApiUrls.CHANGE_MOBILE);
    String mobilePhone = phoneNum;
    if (!StringUtils.isNumeric(phoneNum)) {
      mobilePhone = "";
    }
    Map<String, String> params = new HashMap<>();
    params.put("mobile", mobilePhone);
    params.put("verify", codeInput.getText().toString());
    params.put("ticket_id", session.getTicketId());
    params.put("wtoken", wToken);

    OkHttpUtils.<Object>post(ApiUrls.CHANGE_MOBILE).params(params).tag(ApiUrls.CHANGE_MOBILE).execute(new BaseCallback<Object>() {

      @Override public Object parseResponse(boolean isCache, IResponseInfo rsp) throws Exception {
        return null;
      }

      @Override public void onSuccess(boolean isCache, Object data, IResponseInfo rspInfo) {
        hideLoading();
        // Stores phoneNum as injected, not the filtered mobilePhone that was sent.
        UserAccountInfo.getInstance().setMobile(phoneNum);
        ToastUtils.showShort("更换手机号成功");
        setResult(Activity.RESULT_OK);
        finish();
      }

      @Override public void onFailure(boolean isCache, IResponseInfo rspInfo) {
        hideLoading();
        ToastUtils.showShort(rspInfo.getResponseMsg("更换手机号失败"), false);
      }
    });
  }

  /************************************************************************************************
   | edit text listener
   ***********************************************************************************************/

  @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
  }

  @Override public void afterTextChanged(Editable s) {
    // Commit is enabled only while at least one character is entered.
    if (codeInput.length() > 0) {
      commitButton.setEnabled(true);
    } else {
      commitButton.setEnabled(false);
    }
  }

  @Override public void onBackPressed() {
    confirmExit();
  }

  @Override protected void onTopLeftClick(View view) {
    confirmExit();
  }

  /**
   * The hardware back key and the top-left button both come here, so neither leaves without the
   * dialog.
   */
  private void confirmExit() {
    showDialog("验证码短信可能略有延迟，确定返回并重新开始？", "返回",
        new MaterialDialog.SingleButtonCallback() {
          @Override public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
            // With remainSeconds at 45, the caller gets RESULT_FIRST_USER with remainTimeSms 45
            // and the phone number. At 3 or less, no result is set here before finishing.
            if (remainSeconds > 3) {
              final Intent intent = new Intent();
              intent.putExtra("remainTimeSms", remainSeconds);
              intent.putExtra("phoneNum", phoneNum);
              setResult(RESULT_FIRST_USER, intent);
            }
            finish();
          }
        }, "等待", new MaterialDialog.SingleButtonCallback() {
          @Override public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
            materialDialog.dismiss();
          }
        });
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Results for other request codes are ignored. For this code, OK is forwarded to the caller
    // and cancel simply finishes; any other result code keeps the screen open.
    if (requestCode == this.requestCode) {
      if (resultCode == RESULT_OK) {
        setResult(RESULT_OK);
        finish();
      } else if (resultCode == RESULT_CANCELED) {
        finish();
      }
    }
  }

  /************************************************************************************************
   | inner class
   ***********************************************************************************************/

  /**
   * 发送短信验证码倒数计时
   */
  class Countdown extends CountDownTimer {

    /**
     * @param millisInFuture The number of millis in the future from the call to {@link #start()}
     *     until the countdown is done and {@link #onFinish()} is called.
     * @param countDownInterval The interval along the way to receive {@link #onTick(long)}
     *     callbacks.
     */
    public Countdown(long millisInFuture, long countDownInterval) {
      super(millisInFuture, countDownInterval);
    }

    /**
     * Also called directly by the send-failure callback to unlock the buttons early.
     */
    @Override public void onFinish() {
      getCodeButton.setEnabled(true);
      getCodeButton.setText("重新获取");
      voiceButton.setEnabled(true);
      voiceButton.setText("收不到短信验证?试试语音验证");
    }

    @Override public void onTick(long millisUntilFinished) {
      // Integer division truncates, so 59400 ms shows and stores 59.
      remainSeconds = (int) (millisUntilFinished / 1000);
      getCodeButton.setText("重新获取(" + millisUntilFinished / 1000 + ")");
    }
  }
}
