/*
 * Tests the email login screen against the server address set in PluginTestBase. It covers
 * prefilled credentials, the empty-field checks, a rejection whose message comes from the server,
 * and two failure paths that drop the AES key and send LOGIN_FINISH. Every test starts logged out.
 * Outcomes are read right after each click because the tests expect the login to finish on the
 * calling thread.
 */
package com.plugin.login;

import android.widget.EditText;

import com.dradelia.tech.http.DataRequest;
import com.plugin.login.login.EmailLoginActivity;
import com.plugin.login.login.LoginActivity;
import com.plugin.login.login.LoginSession;
import com.sydator.tech.service.AccountInfoService;
import com.sydator.tech.utils.FileUtils;

import org.junit.Test;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Email login and its outcomes.
 */
public class EmailLoginTest extends PluginTestBase {

    @Test
    public void emailLoginFromThePrefilledFieldsClosesBothScreens() throws IOException {
        // Writes a two-line account file, email first and then password. The test expects the
        // email screen to prefill its fields from it.
        Files.write(new File(FileUtils.getSuggestImageFolder(), "account.txt").toPath(), List.of("ann@example.com", "secret"));
        // A login with no backUri starts the login screen, and launch picks it up. The email
        // button then starts the email screen the same way.
        AccountInfoService.login(null);
        LoginActivity loginScreen = launch(LoginActivity.class);
        loginScreen.findViewById(R.id.btn_email).performClick();
        EmailLoginActivity screen = launch(EmailLoginActivity.class);
        assertEquals("ann@example.com", ((EditText) screen.findViewById(R.id.edit_email)).getText().toString());
        assertEquals("secret", ((EditText) screen.findViewById(R.id.edit_password)).getText().toString());

        screen.findViewById(R.id.btn_login).performClick();
        assertTrue(AccountInfoService.isLogin());
        // Source "2" is what an email login gives. The social logins in LoginScreenTest give "0"
        // and "1".
        assertEquals("2", LoginSession.getInstance().getSource());
        assertEquals(text(R.string.login_success), toast());
        assertTrue(screen.isFinishing());
        // Success finishes the email screen and also the login screen beneath it.
        assertTrue(loginScreen.isFinishing());

        // Both links still start view intents after login. Each nextStarted call consumes one
        // started activity, so the two checks must run in this order.
        screen.findViewById(R.id.tv_quick_sign).performClick();
        assertEquals("https://reg.163.com/reg/mobile/innerDomainReg.do", nextStarted().getDataString());
        screen.findViewById(R.id.tv_forget_password).performClick();
        assertEquals("http://reg.163.com/reg/reg_mob2_retake_pw.jsp", nextStarted().getDataString());
    }

    @Test
    public void emptyFieldsShowTheirToastsAndSendNothing() {
        EmailLoginActivity screen = openEmailScreen();
        screen.findViewById(R.id.btn_login).performClick();
        // With both fields empty, the username message is the one shown, so username is checked
        // before password.
        assertEquals(text(R.string.username_empty), toast());
        ((EditText) screen.findViewById(R.id.edit_email)).setText("ann@example.com");
        screen.findViewById(R.id.btn_login).performClick();
        assertEquals(text(R.string.password_empty), toast());
        // A null AES id is how the test tells that no login exchange took place.
        assertNull(AccountInfoService.getAESId());
    }

    @Test
    public void wrongPasswordForTheSavedUsernameShowsTheServersMessage() {
        EmailLoginActivity screen = openEmailScreen();
        ((EditText) screen.findViewById(R.id.edit_email)).setText("bob@example.com");
        ((EditText) screen.findViewById(R.id.edit_password)).setText("right");
        screen.findViewById(R.id.btn_login).performClick();
        // The first login with "right" succeeds and keeps bob as the saved username. After logout,
        // the next screen's prefill shows that the name survived.
        AccountInfoService.logout();

        screen = openEmailScreen();
        EditText email = screen.findViewById(R.id.edit_email);
        assertEquals("bob@example.com", email.getText().toString());
        ((EditText) screen.findViewById(R.id.edit_password)).setText("wrong");
        screen.findViewById(R.id.btn_login).performClick();
        // The toast text is the server's desc, not a string resource.
        assertEquals("Wrong email or password", toast());
        assertFalse(AccountInfoService.isLogin());
    }

    @Test
    public void anUnknownAesKeyIsDropped() {
        // Seeds an AES id that the test treats as unknown to the server. The expected outcome is
        // that id and key are both dropped, the user stays logged out, and only LOGIN_FINISH is
        // broadcast.
        LoginSession.getInstance().saveAesKeys("gone", "0123456789abcdef");
        loginByEmail("cy@example.com", "pw");
        assertNull(AccountInfoService.getAESId());
        assertNull(AccountInfoService.getAESKey());
        assertFalse(AccountInfoService.isLogin());
        assertEquals(List.of(LOGIN_FINISH), broadcasts);
    }

    @Test
    public void aFailedInitShowsItsMessageAndFinishes() {
        // Points requests at an address where nothing is expected to answer, so the first request
        // fails. loadPlugin resets this static before the next test.
        DataRequest.ucHostWithScheme = "http://localhost:1";
        loginByEmail("cy@example.com", "pw");
        assertNotNull(toast());
        assertNull(AccountInfoService.getAESId());
        assertEquals(List.of(LOGIN_FINISH), broadcasts);
    }
}
