// Stand-in for the push SDK, which can't be had here: it registers nothing and sends nothing.
package sdk.push;

public class PushSupporter {
    public static final PushSupporter instance = new PushSupporter();

    private final Object notificationChannelService = new sdk.push.notification.NotificationChannelServiceImpl();
    private final SettingsService settingsService = new SettingsService();
    private final Object senderService = new SenderServiceImpl();

    public Object getNotificationChannelService() {
        return notificationChannelService;
    }

    public SettingsService getSettingsService() {
        return settingsService;
    }

    public Object getSenderService() {
        return senderService;
    }

    public static class SettingsService {
        public void refresh() {
        }
    }
}
