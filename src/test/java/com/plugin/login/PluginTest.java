/*
 * Tests the plug-in's lifecycle and routing. Start stores the host context and lets the login and
 * relogin routes open LoginActivity, and stop takes the router away. AccountInfoService serves the
 * saved session and AES keys until logout.
 */
package com.plugin.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.plugin.login.context.AppContextHolder;
import com.plugin.login.login.LoginActivity;
import com.plugin.login.login.LoginSession;
import com.sydator.tech.service.AccountInfoService;
import com.sydator.tech.service.UiBusService;
import com.sydator.tech.utils.Tools;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Start and stop, the routes, the account service.
 */
public class PluginTest extends PluginTestBase {

    @Test
    public void startKeepsTheContextAndStopUnregistersTheRouter() {
        // assertSame checks that the holder keeps the very Application passed in the
        // BundleContext.
        assertSame(host, AppContextHolder.getInstance().getContext());
        assertEquals("com.plugin.login", AppContextHolder.getInstance().getPackageName());
        Tools.openUri("login");
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        // After onStop, the test expects the same URI to start an intent with no component rather
        // than the login screen.
        activator.onStop(bundleContext);
        Tools.openUri("login");
        assertNull(nextStarted().getComponent());
    }

    @Test
    public void loginOpensTheLoginScreenWithQueryAndExtras() {
        Bundle extras = new Bundle();
        extras.putString("from", "host");
        // The test expects query parameters to become string extras, merged with the given
        // Bundle's extras.
        Tools.openUri("login?backUri=home&tab=2", extras);
        Intent intent = nextStarted();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("home", intent.getStringExtra("backUri"));
        assertEquals("2", intent.getStringExtra("tab"));
        assertEquals("host", intent.getStringExtra("from"));

        // AccountInfoService.login reaches the same route, passing its argument as backUri.
        AccountInfoService.login("feed");
        assertEquals("feed", nextStarted().getStringExtra("backUri"));
    }

    @Test
    public void reloginLogsOutAndReopensTheLoginScreen() {
        // saveSession alone makes the user count as logged in, so relogin has a session to drop.
        LoginSession.getInstance().saveSession("7", "s7");
        Tools.openUri("relogin?backUri=home");
        assertFalse(AccountInfoService.isLogin());
        Intent intent = nextStarted();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("home", intent.getStringExtra("backUri"));
    }

    @Test
    public void anUnknownHostIsNotTaken() {
        // dispatch returns false for a host that no route claims.
        assertFalse(UiBusService.dispatch(Uri.parse(Tools.HOST_SCHEME + "://settings"), null));
    }

    @Test
    public void accountServiceServesTheSessionUntilLogout() {
        LoginSession.getInstance().saveAesKeys("a1", "k1");
        LoginSession.getInstance().saveSession("7", "s7");
        assertTrue(AccountInfoService.isLogin());
        assertEquals("7", AccountInfoService.getId());
        assertEquals("s7", AccountInfoService.getSession());
        assertEquals("a1", AccountInfoService.getAESId());
        assertEquals("k1", AccountInfoService.getAESKey());

        AccountInfoService.logout();
        assertFalse(AccountInfoService.isLogin());
        // After logout the session reads as an empty string, not null.
        assertEquals("", AccountInfoService.getSession());
        assertEquals(List.of(LOGIN_FINISH), broadcasts);
    }
}
