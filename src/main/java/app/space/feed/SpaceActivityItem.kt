/*
 * Pairs a share draft with its draft visibility, a publish count and an optional label.
 */
package app.space.feed

import app.di.providers.ShareDraft

class SpaceActivityItem(val spaceActivity: ShareDraft, val isDraftVisible: Boolean, val count: Int = 2, val label: String? = null)
