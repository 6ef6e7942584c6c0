package sdk.platform.push.api;

import com.ss.android.ug.bus.UgCallbackCenter;

import java.util.List;

import sdk.toolkit.core.services.api.account.event.BindEvent;
import sdk.toolkit.core.services.api.account.event.LoginEvent;
import sdk.toolkit.core.services.api.account.event.LogoutEvent;

/**
 * Stands in for the push SDK's account source (not published): the signed-in user ids it binds
 * the push token to, and the account events it follows.
 */
public interface AccountListener {
    void registerLoginCallback(UgCallbackCenter.c<LoginEvent> callback);

    void registerBindCallback(UgCallbackCenter.c<BindEvent> callback);

    void registerLogoutCallback(UgCallbackCenter.c<LogoutEvent> callback);

    String getUid();

    List<String> getUids();
}
