package sdk.toolkit.core.services.api.account.model;

/** Stands in for the toolkit account service's account record (not published). */
public class Account {
    public String uid;
}
