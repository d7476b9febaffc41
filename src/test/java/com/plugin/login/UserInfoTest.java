/*
 * Tests the user-info service through the static UserInfoService calls. It checks the profile
 * fetched at email login, updates that are reported to a listener and read back, and the cache
 * being emptied when the session changes.
 */
package com.plugin.login;

import com.dradelia.publicservice.UserInfoService;
import com.plugin.login.login.LoginSession;
import com.sydator.tech.service.AccountInfoService;
import com.sydator.tech.utils.Tools;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * The user-info service.
 */
public class UserInfoTest extends PluginTestBase {
    /**
     * Each report is recorded as "key code message", so one list equality checks the order and
     * content of all reports.
     */
    private final List<String> changes = new ArrayList<>();
    private final UserInfoService.OnUserInfoChangedListener listener =
            (key, code, message) -> changes.add(key + " " + code + " " + message);

    @Test
    public void userInfoIsFetchedAtLoginAndAfterUpdates() {
        // The test expects the fetched profile to use the login email for both nickname and name.
        loginByEmail("dee@example.com", "pw");
        assertEquals("dee@example.com", UserInfoService.getNickname());
        assertEquals("dee@example.com", UserInfoService.getName());
        assertNotNull(UserInfoService.getAvatarUrl());
        assertEquals("0", UserInfoService.getSex());
        assertEquals("1", UserInfoService.getUseDays());
        assertEquals("2", UserInfoService.getSource());

        UserInfoService.updateUserInfo("nickname", "Dee", listener);
        UserInfoService.updateUserInfo("sex", "1", listener);
        // Both updates report code 100 with a null message, and the new values read back at once
        // without a new login.
        assertEquals(List.of("nickname 100 null", "sex 100 null"), changes);
        assertEquals("Dee", UserInfoService.getNickname());
        assertEquals("1", UserInfoService.getSex());
    }

    @Test
    public void aNewSessionEmptiesTheCacheAndOtherKeysAnswerAtOnce() {
        loginByEmail("eve@example.com", "pw");
        assertEquals("eve@example.com", UserInfoService.getNickname());
        // Saving a different session empties the cached profile straight away.
        LoginSession.getInstance().saveSession("0", "another");
        assertNull(UserInfoService.getNickname());

        // A failed fetch for a new session keeps no other account's data.
        AccountInfoService.logout();
        loginByEmail("eve@example.com", "pw");
        assertEquals("eve@example.com", UserInfoService.getNickname());
        LoginSession.getInstance().saveSession("0", "unknown");
        // LOGIN_FINISH with an unknown session triggers a fetch that fails, and the cache stays
        // empty instead of keeping eve's data.
        Tools.sendBroadcast("com.sydator.tech.LOGIN_FINISH");
        assertNull(UserInfoService.getNickname());

        // An update for mobile reports code 0 at once, with a null message.
        UserInfoService.updateUserInfo("mobile", "123", listener);
        assertEquals(List.of("mobile 0 null"), changes);
    }
}
