/*
 * An empty class with no fields or methods.
 */
package app.user.profile.remote;

public class ProfileDataHolder {
}
