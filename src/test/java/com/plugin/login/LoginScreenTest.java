/*
 * Tests the login screen. It checks the title, the social buttons that stay grey and unclickable
 * until their app is installed, the email button, the two protocol links and the back button. It
 * then checks the social logins and the toasts shown for their failure results.
 */
package com.plugin.login;

import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.plugin.login.login.EmailLoginActivity;
import com.plugin.login.login.LoginActivity;
import com.plugin.login.login.LoginResultListener;
import com.plugin.login.login.LoginSession;
import com.sydator.sdk_component.LoginService;
import com.sydator.tech.service.AccountInfoService;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The login screen, WeChat and QQ sign-in.
 */
public class LoginScreenTest extends PluginTestBase {

    /**
     * Registers a bare PackageInfo with the shadow package manager. The tests expect this to make
     * the matching sign-in button active.
     */
    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(host.getPackageManager()).installPackage(info);
    }

    @Test
    public void loginScreenShowsItsButtonsAndLinks() {
        AccountInfoService.login("home");
        LoginActivity screen = launch(LoginActivity.class);
        TextView title = (TextView) ((ViewGroup) screen.findViewById(R.id.page_title)).getChildAt(1);
        assertEquals(text(R.string.login), title.getText().toString());
        View wechat = screen.findViewById(R.id.btn_wechat);
        assertFalse(wechat.isClickable());
        // The disabled button's background is plain Color.GRAY.
        assertEquals(Color.GRAY, ((ColorDrawable) wechat.getBackground()).getColor());
        assertFalse(screen.findViewById(R.id.btn_qq).isClickable());

        screen.findViewById(R.id.btn_email).performClick();
        assertEquals(EmailLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        TextView protocol = screen.findViewById(R.id.protocol);
        CharSequence tips = protocol.getText();
        // The protocol text carries clickable spans. The test expects the first to open the
        // service terms page and the second the privacy page.
        ClickableSpan[] links = ((Spanned) tips).getSpans(0, tips.length(), ClickableSpan.class);
        links[0].onClick(protocol);
        assertEquals("https://wap.sportsapp.example/nfop/service/index.htm", nextStarted().getDataString());
        links[1].onClick(protocol);
        assertEquals("https://wap.sportsapp.example/nfop/privacy/index.htm", nextStarted().getDataString());

        // The back button's view id is its drawable's id, because setLeftBtn sets it that way.
        // Back sends only LOGIN_CANCEL and finishes the screen.
        screen.findViewById(R.drawable.icon_back).performClick();
        assertEquals(List.of(LOGIN_CANCEL), broadcasts);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void wechatAndQqLoginLogIn() {
        install("com.tencent.mm");
        AccountInfoService.login("home");
        LoginActivity screen = launch(LoginActivity.class);
        // With the app installed, the click logs in at once. The screen then starts the backUri
        // "home" under the host scheme and finishes.
        screen.findViewById(R.id.btn_wechat).performClick();
        assertTrue(AccountInfoService.isLogin());
        assertEquals("0", LoginSession.getInstance().getSource());
        assertEquals(text(R.string.login_success), toast());
        assertEquals("sydator://home", nextStarted().getDataString());
        assertTrue(screen.isFinishing());

        AccountInfoService.logout();
        install("com.tencent.mobileqq");
        // The same login also runs through LoginService alone, without the screen, and gives
        // source "1".
        LoginService.login("type_qq");
        assertTrue(AccountInfoService.isLogin());
        assertEquals("1", LoginSession.getInstance().getSource());
    }

    @Test
    public void signInResultsShowTheirToasts() {
        // No app is installed in this test, so the not-installed toast shows.
        LoginService.login("type_qq");
        assertEquals(text(R.string.qq_no_install), toast());
        // The test expects result 4 to give the auth-fail toast and 0 the cancel toast. Neither
        // result logs in.
        LoginResultListener.getInstance().onLogin("type_wx", 4);
        assertEquals(text(R.string.login_auth_fail), toast());
        LoginResultListener.getInstance().onLogin("type_wx", 0);
        assertEquals(text(R.string.login_cancel), toast());
        assertFalse(AccountInfoService.isLogin());
    }
}
