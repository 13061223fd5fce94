/*
 * Checks that NotificationService logs the bound user in to the push server and that a new service
 * logs in as whoever is bound at that point. Binding is done through TestEnv before the service is
 * built, and the push server's list of connected users is polled to confirm it.
 */
package com.minebex.xmpp.client;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.Collections;

import testsupport.TestEnv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {
    private ServiceController<NotificationService> service;

    @Before
    public void setUp() throws Exception {
        TestEnv.start();
        TestEnv.startPush();
    }

    @After
    public void tearDown() {
        // Assumes the test created the service, since tearDown calls destroy on it
        // unconditionally.
        service.destroy();
        TestEnv.stop();
    }

    @Test
    public void theBoundUserIsConnectedAndARestartReconnectsAsTheNewOne() throws Exception {
        TestEnv.bind("13800000001", "pw1", "Ann");
        service = Robolectric.buildService(NotificationService.class).create();
        // The list must hold only this number, so no other user is connected.
        assertTrue(TestEnv.waitFor(() -> TestEnv.push.users().equals(Collections.singletonList("13800000001"))));

        // ServiceManager.refresh() after a binding stops and starts the service again
        TestEnv.bind("13800000002", "pw2", "Bob");
        // The old service is destroyed before the new one is built. The single-entry list below
        // then proves the first login was dropped.
        service.destroy();
        service = Robolectric.buildService(NotificationService.class).create();
        assertTrue(TestEnv.waitFor(() -> TestEnv.push.users().equals(Collections.singletonList("13800000002"))));
    }
}
