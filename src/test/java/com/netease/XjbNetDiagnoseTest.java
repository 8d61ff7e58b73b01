/*
 * Runs the network diagnosis against a server launched by a shell script and checks the finished
 * report. The server URL is kept in a system property, so the script runs at most once per JVM.
 * The listener appends each progress message to a list under a lock and stores the final report in
 * a one-slot array. TestHttp.await polls that slot, and only then are the DNS, TCP, image and
 * closing-message checks made.
 */
package com.netease;

import com.veltavio.zenraren.AppTestRunner;
import com.netease.LDNetDiagnoService.XjbNetDiagnose;

import cn.evterix.lib.okhttp.TestHttp;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(AppTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class XjbNetDiagnoseTest {

    /** The stand-in server of this machine (stubs/server/run.sh prints its URL), set as the app's setting. */
    private static String startServer() throws Exception {
        // Only the first call in the JVM runs the script; later calls return the URL already
        // stored in the property.
        if (System.getProperty("standin.url") == null) {
            Process process = new ProcessBuilder("bash", "stubs/server/run.sh")
                    .redirectError(ProcessBuilder.Redirect.INHERIT).start();
            // The "\A" delimiter makes next() return the whole of the script's output as one
            // token, and trim drops its trailing newline.
            String url = new java.util.Scanner(process.getInputStream(), "UTF-8").useDelimiter("\\A").next().trim();
            // A nonzero exit fails the test before the URL is stored, so the next call runs the
            // script again.
            assertEquals(0, process.waitFor());
            System.setProperty("standin.url", url);
        }
        return System.getProperty("standin.url");
    }

    @Test
    public void diagnosisOfThisMachinesServerEndsInAReport() throws Exception {
        String url = startServer();
        TestHttp.init();
        final List<String> steps = new ArrayList<>();
        // One-element array, so the anonymous listener can hand the report back to the test
        // method.
        final DiagnoseInfo[] report = new DiagnoseInfo[1];
        XjbNetDiagnose diagnose = new XjbNetDiagnose(RuntimeEnvironment.getApplication(), new XjbNetDiagnose.OnNetDiagnoesListener() {
            @Override
            public void onNetDiagnoUpdated(String s) {
                synchronized (steps) {
                    steps.add(s);
                }
            }

            @Override
            public void onNetDiagnoFinished(DiagnoseInfo info) {
                report[0] = info;
            }
        });
        diagnose.startDiagnose();
        TestHttp.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return report[0] != null;
            }
        });

        String host = android.net.Uri.parse(url).getHost();
        assertNotNull(report[0]);
        // The DNS entry for the host must be the host itself.
        assertEquals(host, report[0].getDns().get(host));
        assertTrue(report[0].getTcp().containsKey(host));
        // The image result is keyed by the full URL of the sample image, and its text must open
        // with "[".
        assertTrue(report[0].getImages().get(url + "/img/sample.png").startsWith("["));
        synchronized (steps) {
            assertTrue(steps.contains("\n网络诊断结束\n"));
        }
    }
}
