package sdk.toolkit.core.services.api.account.event;

/** Stands in for the toolkit account service's LogoutEvent (not published): the account's user id. */
public class LogoutEvent {
    public final String uid;

    public LogoutEvent(String uid) {
        this.uid = uid;
    }
}
