package com.solvoria.android.sdk.common;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.solvoria.android.sdk.common.exception.UninitializedException;

import java.io.InputStream;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

/**
 * An invalid client configuration stops Solvoria.create. Config is read once per class loader, so
 * this class runs in a sandbox of its own (its own instrumentedPackages) and sets the overriding
 * settings before anything reads them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "com.solvoria.android.sdk.common")
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SolvoriaConfigTest {

    @Test
    public void emptyClientIdIsRejectedAtCreate() {
        InputStream in = getClass().getClassLoader().getResourceAsStream("solvoria.properties");
        String settings = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        Solvoria.addPropertyBundle("solvoria", settings.replaceAll("(?m)^CLIENT_ID=.*$", "CLIENT_ID="));

        try {
            Solvoria.create(RuntimeEnvironment.getApplication());
            fail("created without a client id");
        } catch (InvalidClientConfigException expected) {
            assertTrue(expected.getMessage().contains("CLIENT_ID"));
        }
        try {
            Solvoria.oAuth();
            fail("usable after a failed create");
        } catch (UninitializedException expected) {
            // nothing was created
        }
    }
}
