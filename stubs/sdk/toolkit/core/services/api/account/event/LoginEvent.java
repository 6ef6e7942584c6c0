package sdk.toolkit.core.services.api.account.event;

/** Stands in for the toolkit account service's LoginEvent (not published): the account's user id. */
public class LoginEvent {
    public final String uid;

    public LoginEvent(String uid) {
        this.uid = uid;
    }
}
