/*
 * Keeps account state in the shared LoginSession and treats the user as logged in only while a
 * non-empty session id is stored. Login opens the "login" screen with the return target passed as
 * "backUri". Logout stores empty session values and then sends the login-finish broadcast, which
 * UserInfoProvider also listens for.
 */
package plugin.login;

import android.os.Bundle;

import com.sydator.tech.service.AccountInfoService;
import com.sydator.tech.utils.Tools;
import com.plugin.login.login.LoginSession;

public class LoginAccountInfo extends AccountInfoService {

    protected boolean isLoginImpl() {
        String sessionId = LoginSession.getInstance().getSessionId();
        return Tools.notEmpty(sessionId);
    }

    protected void loginImpl(String backUri) {
        Bundle bundle = new Bundle();
        bundle.putString("backUri", backUri);

        Tools.openUri("login", bundle);
    }

    protected void logoutImpl() {
        // The session is cleared before the broadcast, so receivers already see the logged-out
        // state.
        LoginSession.getInstance().saveSession("", "");

        Tools.sendBroadcast("com.sydator.tech.LOGIN_FINISH");

    }

    protected String getIdImpl() {
        return LoginSession.getInstance().getAccountId();
    }

    protected String getSessionImpl() {
        return LoginSession.getInstance().getSessionId();
    }

    protected String getAESIdImpl() {
        return LoginSession.getInstance().getAesId();
    }

    protected String getAESKeyImpl() {
        return LoginSession.getInstance().getAesKey();
    }
}
