/*
 * Serves profile fields from a UserInfo cache tied to the session it was loaded for. The getters
 * call refreshUserInfo, which swaps in an empty UserInfo when the current session differs from
 * lastSession, so one account never reads another's data; they do not fetch anything themselves.
 * Fresh data comes from UserInfoRequest, which records the session it was sent under and, on
 * completion, stores the result, updates lastSession and broadcasts an update notice. A receiver
 * registered in the constructor requests user info when a login-finish broadcast arrives with a
 * changed session while logged in. Only "sex" and "nickname" updates reach the server.
 */
package plugin.login;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dradelia.publicservice.UserInfoService;
import com.dradelia.tech.http.SimpleDataRequest;
import com.sydator.tech.content.BaseBroadcastFilter;
import com.sydator.tech.content.BaseBroadcastReceiver;
import com.sydator.tech.service.AccountInfoService;
import com.sydator.tech.utils.Tools;
import com.plugin.login.login.LoginSession;

public class UserInfoProvider extends UserInfoService {

    /**
     * Never null: it is replaced by either a fresh empty UserInfo or a non-null response.
     */
    @NonNull private UserInfo userInfo = new UserInfo();
    /**
     * Session that userInfo belongs to; both refreshUserInfo and UserInfoRequest update it.
     */
    private String lastSession;

    private class LoginFinishReceiver extends BaseBroadcastReceiver {
        @Override
        public void addFilters() {
            addFilter("com.sydator.tech.LOGIN_FINISH", new BaseBroadcastFilter() {
                @Override
                public boolean onReceiver(@NonNull Bundle data) {
                    requestIfSessionChanged();
                    return true;
                }
            });
        }

        private void requestIfSessionChanged() {
            String session = AccountInfoService.getSession();

            // For example, with lastSession "s1", a login finishing under "s2" starts a fetch,
            // while a repeated broadcast for "s1" does not.
            if (!Tools.equals(session, lastSession) && AccountInfoService.isLogin()) {
                UserInfoService.requestUserInfo();
            }
        }
    }

    public UserInfoProvider() {
        // The receiver is registered once for each provider created.
        new LoginFinishReceiver().register();
    }

    protected String getNicknameImpl() {
        // The getters below return a fresh empty UserInfo's values right after a session change,
        // until a request for the new session completes.
        refreshUserInfo();
        return userInfo.getNickname();
    }

    protected String getAvatarUrlImpl() {
        refreshUserInfo();
        return userInfo.getAvatarUrl();
    }

    protected String getNameImpl() {
        refreshUserInfo();
        return userInfo.getName();
    }

    protected String getMobileImpl() {
        refreshUserInfo();
        return userInfo.getMobile();
    }

    protected String getSexImpl() {
        refreshUserInfo();
        return userInfo.getSex();
    }

    protected String getSourceImpl() {
        // Read straight from LoginSession, so it is not tied to the cached UserInfo.
        return LoginSession.getInstance().getSource();
    }

    protected String getUseDaysImpl() {
        refreshUserInfo();
        return userInfo.getUseDays();
    }

    /**
     * request api user_info
     */
    protected void requestUserInfoImpl() {
        // No request is sent unless checkLoginState passes.
        if (AccountInfoService.checkLoginState()) {
            new UserInfoRequest().send();
        }
    }

    protected void updateUserInfoImpl(String key, String value, OnUserInfoChangedListener listener) {
        switch (key) {
            case "sex":
                new PartModifyRequest(key, listener).updateSex(value);
                break;
            case "nickname":
                new PartModifyRequest(key, listener).updateNickName(value);
                break;
            // Keys other than "sex" and "nickname" send no request and report code 0 with a null
            // message at once.
            default:
                if (listener != null) {
                    listener.onUserInfoChanged(key, 0, null);
                }
                break;
        }
    }

    private void refreshUserInfo() {
        String session = AccountInfoService.getSession();
        // For example, lastSession "s1" and current "s2": lastSession becomes "s2" and the cache
        // is emptied.
        if (!Tools.equals(lastSession, session)) {
            lastSession = session;
            userInfo = new UserInfo();
        }
    }

    private class UserInfoRequest extends SimpleDataRequest<UserInfo> {
        /**
         * Captured when the request is built, so a late response is matched with the session it
         * was sent for.
         */
        private final String session;

        UserInfoRequest() {
            this.session = AccountInfoService.getSession();
            path = ucHostWithScheme + "/api/user_info.html";
            isSecure = true;
        }

        @Override
        public void onRequestCompleted(int code, String message, @Nullable UserInfo result) {
            applyUserInfo(code, message, result);
        }

        public void applyUserInfo(int code, String message, @Nullable UserInfo result) {
            // A null result keeps the old data only for the same session; the session is still
            // recorded and the update is still broadcast.
            if (result != null)
                userInfo = result;
            else if (!Tools.equals(lastSession, session))
                userInfo = new UserInfo();
            // Recorded even when result is null, so a later refreshUserInfo under this session
            // keeps the cache.
            lastSession = session;

            // broadcast me
            Tools.sendBroadcast("com.sydator.tech.USER_INFO_UPDATED");
        }
    }
}
