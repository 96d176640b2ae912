package com.garrofen.tfbclient;

import android.app.Activity;
import android.content.Intent;

import com.garrofen.tfbclient.activity.HomeActivity;
import com.garrofen.tfbclient.activity.LoginActivity;
import com.garrofen.tfbclient.base.MyApplication;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTestBase {

    /** The launcher from the manifest starts; with no session the check fails and the login screen opens. */
    @Test
    public void launcherWithoutSessionOpensLogin() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(HomeActivity.class.getName(), launch.getComponent().getClassName());
        Activity home = start(HomeActivity.class, launch);
        String[] next = new String[1];
        waitFor("login screen", () -> (next[0] = nextStarted(home)) != null);
        assertEquals(LoginActivity.class.getName(), next[0]);
    }
}
