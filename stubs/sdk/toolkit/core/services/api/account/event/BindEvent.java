package sdk.toolkit.core.services.api.account.event;

/** Stands in for the toolkit account service's BindEvent (not published): the account's user id. */
public class BindEvent {
    public final String uid;

    public BindEvent(String uid) {
        this.uid = uid;
    }
}
