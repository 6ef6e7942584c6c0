/*
 * Replies with the host app's theme string, chosen by the source's mode. Mode 1 selects
 * lightTheme, mode 3 selects darkTheme, and any other mode, such as 2, falls back to defaultTheme;
 * the status is always 1.
 */
package selririx.verify.bridge;

import selririx.verify.AppConfig;
import selririx.verify.BridgeContext;
import selririx.verify.TuringManager;

public class ThemeHandler implements BridgeHandler {

  @Override
  public String handle(BridgeContext context, final BridgeMessage msg) {
    AppConfig appConfig = TuringManager.Holder.instance.config;
    String theme;
    switch (msg.source.mode) {
      case 1:
        theme = appConfig.lightTheme;
        break;
      case 3:
        theme = appConfig.darkTheme;
        break;
      default:
        theme = appConfig.defaultTheme;
        break;
    }
    msg.sendText(1, theme);
    return null;
  }
}
