/*
 * Sends a secure partial profile update to the user-center host for one field. Each update method
 * adds a single parameter and sends right away. Whatever the result code, completion asks for
 * fresh user info and then passes the field name, code and message to the optional listener.
 */
package plugin.login;

import android.support.annotation.Nullable;

import com.dradelia.publicservice.UserInfoService;
import com.dradelia.tech.http.DataRequest;
import com.dradelia.tech.http.SimpleDataRequest;

/**
 * part modify information
 */
public class PartModifyRequest extends SimpleDataRequest<Object> {
    private final UserInfoService.OnUserInfoChangedListener listener;
    private final String fieldName;

    public PartModifyRequest(String fieldName, UserInfoService.OnUserInfoChangedListener listener) {
        this.fieldName = fieldName;
        this.listener = listener;
        // The request goes to the user-center host instead of the default API host.
        path = DataRequest.ucHostWithScheme + "/api/user_partModify.html";
        isSecure = true;
    }

    public void updateNickName(String nickName) {
        params.put("nickName", nickName);
        send();
    }

    public void updateSex(String sex) {
        params.put("sex", sex);
        send();
    }

    @Override
    public void onRequestCompleted(int code, String message, @Nullable Object result) {
        // Asked for even when the update failed, so the cached profile is reloaded either way.
        UserInfoService.requestUserInfo();

        if (listener != null) {
            listener.onUserInfoChanged(fieldName, code, message);
        }
    }
}
