package com.veltavio.zenraren;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.time.Duration;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** What the screen tests share: finding a shown text, picking from a list dialog or the photo album (or a gallery's document), and waiting on the main looper for what the server answers. */
public final class ScreenWaits {

    private ScreenWaits() {
    }

    public static View viewWithText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the screen where the view shows, as a finger does: whatever takes touches there gets the tap. */
    public static void tap(View shown) {
        int[] at = new int[2];
        shown.getLocationInWindow(at);
        float x = at[0] + shown.getWidth() / 2f, y = at[1] + shown.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        shown.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        shown.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper (where answers arrive, and the screen is laid out frame by frame) until the value is there. */
    public static <T> T await(Callable<T> value) throws Exception {
        long deadline = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            T v = value.call();
            if (v != null) {
                return v;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("nothing came within 30 s");
            }
            Thread.sleep(50);
        }
    }

    /**
     * The app's screen of the type, as the system would start it. Started screens are kept as a stack whose newest is read
     * first, and a route may open its screen a moment later: older ones (the system's permission asks, screens started for
     * a result) are passed over.
     */
    public static Intent opened(Class<?> type) throws Exception {
        return await(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next != null && next.getComponent() != null && type.getName().equals(next.getComponent().getClassName()) ? next : null;
        });
    }

    /** Picks the item of the list dialog that shows next; answers that dialog. */
    public static MaterialDialog pick(String item) throws Exception {
        MaterialDialog list = await(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ((MaterialDialog) ShadowDialog.getLatestDialog()).getItems() != null
                && ((MaterialDialog) ShadowDialog.getLatestDialog()).getItems().contains(item) ? (MaterialDialog) ShadowDialog.getLatestDialog() : null);
        int i = list.getItems().indexOf(item);
        list.onItemSelected(list, list.getView(), i, list.getItems().get(i), false);
        return list;
    }

    /** The album the caller opened gets the system picker's answer, and hands its own answer back to the caller. */
    public static void pickInAlbum(Activity caller, Intent systemAnswer) {
        ShadowActivity.IntentForResult album = shadowOf(caller).getNextStartedActivityForResult();
        Activity picker = Robolectric.buildActivity(com.huantansheng.easyphotos.PickerActivity.class, album.intent).setup().get();
        ShadowActivity.IntentForResult system = shadowOf(picker).getNextStartedActivityForResult();
        if (!Intent.ACTION_GET_CONTENT.equals(system.intent.getAction())) {
            throw new AssertionError("the album opened " + system.intent);
        }
        shadowOf(picker).receiveResult(system.intent, Activity.RESULT_OK, systemAnswer);
        shadowOf(caller).receiveResult(album.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** The picture as a gallery's document provider hands it out: a content Uri whose row has no file path (_data null). */
    public static Uri galleryDocument(File picture) {
        Robolectric.buildContentProvider(GalleryDocuments.class).create("com.android.providers.media.documents").get().picture = picture;
        return Uri.parse("content://com.android.providers.media.documents/document/image%3A5");
    }

    /** The gallery's document provider: rows with every column null, and the picture's bytes. */
    public static class GalleryDocuments extends ContentProvider {
        File picture;

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor rows = new MatrixCursor(projection);
            rows.addRow(new Object[projection.length]);
            return rows;
        }
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(picture, ParcelFileDescriptor.MODE_READ_ONLY);
        }
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
