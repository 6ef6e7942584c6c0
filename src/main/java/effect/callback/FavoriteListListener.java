/*
 * Task listener whose result type is a FetchFavoriteListResponse; it adds no methods of its own.
 */
package effect.callback;

import com.ss.android.ugc.effectmanager.effect.model.net.FetchFavoriteListResponse;

import app.effects.manager.sdk.core.common.task.TaskListener;

public interface FavoriteListListener extends TaskListener<FetchFavoriteListResponse> {
}
