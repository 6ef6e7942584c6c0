package app.backup

import app.di.SpaceComponents
import app.space.SpaceContext

suspend fun BackupListFragment.loadSpaceName() {
    // The context is prepared before isShareSpace is read, so the check sees the current space.
    prepareSpaceContext()
    if (!spaceContext.isShareSpace) {
        titleFormat = "个人空间"
    } else {
        val spaces = SpaceComponents.getSpaceComponent(SpaceContext.mySpace).getSpaces()
        // The context is prepared again after the space list loads, so the id lookup uses the
        // latest context; an unknown id falls back to the generic shared-space title.
        prepareSpaceContext()
        val name = spaces.getSpace(spaceContext.spaceId)?.name ?: "共享空间"
        titleFormat = name
    }
}
