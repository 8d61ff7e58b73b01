package com.veltavio.zenraren;

import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.widget.CheckBox;

import com.veltavio.base.helper.BaseAccountHelper;
import com.veltavio.common.account.UserAccountInfo;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Random;

/**
 * Starts the stand-in server once (stubs/server/run.sh, which finds one already running) and points the app at it
 * through its setting, the system property standin.url.
 */
public final class StandInServer {

    private static String url;

    private StandInServer() {
    }

    public static synchronized String start() throws Exception {
        if (url == null) {
            Process process = new ProcessBuilder("bash", "stubs/server/run.sh")
                    .redirectError(ProcessBuilder.Redirect.INHERIT).start();
            String out = new String(readAll(process.getInputStream()), StandardCharsets.UTF_8).trim();
            if (process.waitFor() != 0 || out.isEmpty()) {
                throw new IllegalStateException("stand-in server did not start");
            }
            url = out;
            System.setProperty("standin.url", url);
        }
        return url;
    }

    /** The code the server last sent to the phone and that is not used yet, or null. */
    public static String lastCode(String mobile) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(start() + "/_standin/verifyCode?mobile=" + mobile).openConnection();
        if (connection.getResponseCode() != 200) {
            return null;
        }
        try (InputStream in = connection.getInputStream()) {
            return new String(readAll(in), StandardCharsets.UTF_8).trim();
        }
    }

    /** Calls one of the server's paths (relative to its API base) with query parameters; answers its envelope. */
    public static JSONObject call(String path, String... keysAndValues) throws Exception {
        StringBuilder url = new StringBuilder(start()).append(path).append('?');
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            url.append(keysAndValues[i]).append('=').append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8")).append('&');
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
        InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        try {
            return new JSONObject(new String(readAll(in), StandardCharsets.UTF_8));
        } finally {
            in.close();
        }
    }

    /** A new account on the server (more of its fields, such as sex_type, may follow), logged in there: its data with its ticket_id. */
    public static JSONObject newAccount(String nickname, String... fields) throws Exception {
        String mobile = "13" + (100000000 + new Random().nextInt(899999999));
        String[] params = java.util.Arrays.copyOf(new String[] {"mobile", mobile, "password", "pw", "nickname", nickname}, 6 + fields.length);
        System.arraycopy(fields, 0, params, 6, fields.length);
        call("/_standin/account", params);
        return call("/Account/login", "login_name", mobile, "password", "pw").getJSONObject("info").getJSONObject("data");
    }

    /** The app takes the account as its logged-in user, as its account store keeps one after a login. */
    public static void useInApp(JSONObject account) throws Exception {
        UserAccountInfo user = UserAccountInfo.getInstance();
        user.setAccountId(account.getString("account_uuid"));
        user.setTicketId(account.getString("ticket_id"));
        user.setNickName(account.optString("nickname"));
        user.setBinded(true);
        user.setAccountType(1);
    }

    /** The app without a logged-in user, as each test that logs in begins: the account store outlives one test inside the sandbox. */
    public static void logoutInApp() {
        if (BaseAccountHelper.getInstance() != null) {
            BaseAccountHelper.logout();
        }
    }

    /**
     * Presses the confirm button of the dialog that dialing a host opens on the activity, with the call rules agreed
     * to or not; answers the dialog.
     */
    public static Dialog confirmCall(FragmentActivity activity, boolean agree) throws Exception {
        Dialog dialog = ScreenWaits.await(() -> {
            DialogFragment shown = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("CallToHostDialogFragment");
            return shown == null ? null : shown.getDialog();
        });
        ((CheckBox) dialog.findViewById(com.veltavio.zenraren.call.R.id.cbAgreementChatRoom)).setChecked(agree);
        dialog.findViewById(com.veltavio.zenraren.call.R.id.btnCallToHost).performClick();
        return dialog;
    }

    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
