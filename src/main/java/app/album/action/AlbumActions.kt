package app.album.action

import app.space.SpaceContext

/**
 * Album actions of one space, held by AddToAlbumPresenter.
 */
class AlbumActions(val spaceContext: SpaceContext)
