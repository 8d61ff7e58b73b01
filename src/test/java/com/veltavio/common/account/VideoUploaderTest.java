/*
 * Writes a small temporary file and runs VideoUploader through its two steps against a local
 * server: requesting an upload token, then putting the file. Each of the three callbacks writes
 * one result string, which the test polls for up to 30 s. It then checks the generated file name
 * and that the hash in the server's response equals the SHA-1 of the bytes written.
 */
package com.veltavio.common.account;

import com.veltavio.zenraren.AppTestRunner;
import com.facebook.soloader.SoLoader;
import com.qiniu.android.http.ResponseInfo;
import com.veltavio.base.Await;
import com.veltavio.common.CommonApplication;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.io.File;
import java.io.FileOutputStream;
import java.security.MessageDigest;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The video upload of a new moment: an upload token from the server, then the file put under its generated name,
 * both on the stand-in server.
 */
@RunWith(AppTestRunner.class)
@Config(application = CommonApplication.class)
@LazyApplication(LazyLoad.ON)
public class VideoUploaderTest {

    @Before
    public void start() {
        SoLoader.setInTestMode();
        RuntimeEnvironment.getApplication();
    }

    @Test
    public void tokenThenPut() throws Exception {
        // The content is known here, so the expected hash can be computed locally.
        byte[] content = "a short video".getBytes("UTF-8");
        File video = File.createTempFile("clip", ".mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(content);
        }
        // Stays null until any callback fires, which is the condition the wait polls.
        AtomicReference<String> done = new AtomicReference<>();
        VideoUploader uploader = new VideoUploader(video, new VideoUploader.UploadCallback() {
            @Override
            public void onFailure() {
                done.set("token failed");
            }

            @Override
            public void onSuccess(String fileName, ResponseInfo info, JSONObject response) {
                done.set(fileName + " " + response.optString("hash"));
            }

            @Override
            public void onUploadFailure() {
                done.set("put failed");
            }
        });
        uploader.requestUploadToken();
        assertTrue(Await.until(30000, () -> done.get() != null));
        // On success this splits into name and hash. A failure string such as "put failed" splits
        // too, and the next assertion shows it whole as its message.
        String[] result = done.get().split(" ");
        assertTrue(done.get(), result[0].startsWith("pp_android_") && result[0].endsWith(".mp4"));
        // The server's "hash" field must be the lower-case hex SHA-1 of the uploaded bytes.
        assertEquals(sha1(content), result[1]);
    }

    private static String sha1(byte[] data) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(data)) {
            // The & 0xff turns a negative byte into 0..255, so -1 prints as "ff", always two
            // digits per byte.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
