package com.netease;

import com.netease.LDNetDiagnoService.XjbNetDiagnose;
import com.veltavio.zenraren.StandInServer;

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

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class XjbNetDiagnoseTest {

    @Test
    public void diagnosisOfThisMachinesServerEndsInAReport() throws Exception {
        String url = StandInServer.start();
        TestHttp.init();
        final List<String> steps = new ArrayList<>();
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
        assertEquals(host, report[0].getDns().get(host));
        assertTrue(report[0].getTcp().containsKey(host));
        assertTrue(report[0].getImages().get(url + "/img/sample.png").startsWith("["));
        synchronized (steps) {
            assertTrue(steps.contains("\n网络诊断结束\n"));
        }
    }
}
