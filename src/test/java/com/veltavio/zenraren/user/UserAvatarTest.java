/*
 * Checks that a picture picked from the gallery for the avatar on the personal info screen goes
 * through the crop page and the upload, and ends up as the account's avatar on the server and
 * behind the home page's avatar. The test writes a small PNG to a temp file and answers the
 * screen's pick request with that file. It builds the crop page from the intent the screen asked
 * for and hands the crop result back. It then polls the server until the avatar changes, and
 * compares the bytes behind the preview address with the cropped file. It reuses the waiting and
 * screen-capture helpers of UserJobsTest and UserAccountJobsTest.
 */
package com.veltavio.zenraren.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.veltavio.common.activity.Image.ImageShowActivity;
import com.veltavio.common.crop.PictureCropActivity;
import com.veltavio.common.route.UserRouter;
import com.veltavio.zenraren.AppTestRunner;
import com.veltavio.zenraren.ScreenWaits;
import com.veltavio.zenraren.StandInServer;
import com.veltavio.zenraren.module.user.activity.PersonalHomeInfoTabActivity;
import com.veltavio.zenraren.user.activity.PersonalInfoActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import static com.veltavio.zenraren.user.UserAccountJobsTest.nextForResult;
import static com.veltavio.zenraren.user.UserAccountJobsTest.started;
import static com.veltavio.zenraren.user.UserJobsTest.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/** The avatar of the personal info page, as the gallery, the crop page and the upload hand it on. */
@RunWith(AppTestRunner.class)
public class UserAvatarTest {

    @Before
    public void setUp() {
        // Each test starts logged out, so only the account the test puts into the app is in use.
        StandInServer.logoutInApp();
    }

    /** A picture picked from the gallery for the avatar is cropped on the crop page, uploaded and set on the server. */
    @Test
    public void aPickedAvatarIsCroppedAndSet() throws Exception {
        JSONObject me = StandInServer.newAccount("Ada");
        StandInServer.useInApp(me);
        String ticket = me.getString("ticket_id");
        // Recorded before anything is picked, so the wait below can tell when the upload has
        // changed the server's value.
        String before = avatar(ticket);
        File picture = File.createTempFile("gallery", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 40 by 30 ARGB bitmap compressed as PNG at quality 100 gives the pick result a real
            // image file to crop.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // start needs a caller; a bare Activity set up by Robolectric serves as the context.
        PersonalInfoActivity.start(Robolectric.buildActivity(Activity.class).setup().get());
        PersonalInfoActivity info = started(PersonalInfoActivity.class);
        info.findViewById(R.id.relAvatar).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        // The result carries the file's URI as its data, as a gallery pick answers.
        shadowOf(info).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        ShadowActivity.IntentForResult crop = nextForResult(info);
        // Built from the crop intent the info screen requested, so the crop page gets exactly the
        // extras it was sent.
        PictureCropActivity cropper = Robolectric.buildActivity(PictureCropActivity.class, crop.intent).setup().visible().get();
        cropper.findViewById(com.veltavio.common.R.id.tvCrop).performClick();
        // The crop must end with RESULT_OK before its result intent is handed back to the info
        // screen.
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());

        // await repeats until the callable gives something non-null and non-empty; returning null
        // while the avatar still equals the old one makes it yield the new avatar.
        String after = await(() -> before.equals(avatar(ticket)) ? null : avatar(ticket));
        assertNotEquals("", after);

        // his home page's avatar opens the picture at the address the app builds of it: the uploaded bytes
        UserRouter.openPersonalHomeTab(me.getString("account_uuid"));
        PersonalHomeInfoTabActivity home = started(PersonalHomeInfoTabActivity.class);
        await(() -> ScreenWaits.viewWithText(home.getWindow().getDecorView(), "Ada"));
        ScreenWaits.tap(home.findViewById(com.veltavio.zenraren.R.id.ivAvatar));
        String address = started(ImageShowActivity.class).getIntent().getStringExtra(ImageShowActivity.EXTRA_PREVIEW);
        try (java.io.InputStream in = new java.net.URL(address).openStream()) {
            Uri cropped = shadowOf(cropper).getResultIntent().getParcelableExtra(PictureCropActivity.KEY_SAVE_URI);
            // The bytes served at the preview address must equal the cropped file named by
            // KEY_SAVE_URI, so the upload stored the crop output byte for byte.
            assertArrayEquals(java.nio.file.Files.readAllBytes(new File(cropped.getPath()).toPath()), in.readAllBytes());
        }
    }

    /**
     * Asks the server directly with the ticket and reads info.data.avatar, so the check does not
     * depend on what the app caches.
     */
    private static String avatar(String ticket) throws Exception {
        return StandInServer.call("/Account/personalInfo", "ticket_id", ticket)
                .getJSONObject("info").getJSONObject("data").getString("avatar");
    }
}
