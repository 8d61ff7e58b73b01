package com.veltavio.zenraren;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Starts the stand-in server before the first test of the run, so the app's URL setting (standin.url) is there
 * before any test starts the app: the app fixes its URLs at its first start in a test sandbox.
 */
public class StandInServerListener extends RunListener {

    @Override
    public void testRunStarted(Description description) throws Exception {
        StandInServer.start();
    }
}
