// Stand-in for the push SDK, which can't be had here: it registers nothing and sends nothing.
package sdk.push.notification;

public class NotificationChannelServiceImpl {
}
