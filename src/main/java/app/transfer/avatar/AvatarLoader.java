/*
 * Loads a user's avatar into an ImageView. The URL comes from a template in AppPrefs with
 * <user_id> filled in, and ImageLoader shows a placeholder while loading and a fallback image on
 * error.
 */
package app.transfer.avatar;

import android.content.Context;
import android.widget.ImageView;

import app.asset.glide.ImageLoader;
import app.util.PlaceholderTemplate;
import app.prefs.AppPrefs;
import app.prefs.PrefKey;

public final class AvatarLoader {
    public final Context context;

    public AvatarLoader(Context context) {
        this.context = context;
    }

    public void loadAvatar(long userId, ImageView imageView) {
        ImageLoader.loadImage(this.context, buildAvatarUrl(userId), ImageLoader.getDefaultOptions().placeholder(ImageLoader.placeholderRes).error(ImageLoader.fallbackRes), imageView);
    }

    /**
     * Replaces every <user_id> in the template text, so the template a/<user_id>/b with id 42
     * gives a/42/b. The empty-result check reads the template's placeholders collection, not its
     * text.
     */
    public static String buildAvatarUrl(long userId) {
        AppPrefs appPrefs = AppPrefs.getInstance();
        PrefKey key = PrefKey.TEMPLATE_AVATAR_URI;
        PlaceholderTemplate avatarTemplate = appPrefs.getTemplateAvatarUri();
        // A template that needs a user id yields no URL when the id is unknown
        return avatarTemplate.placeholders.contains("<user_id>") && userId == 0L ? "" : avatarTemplate.template.replace("<user_id>", String.valueOf(userId));
    }
}
