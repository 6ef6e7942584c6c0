package app.space

/** Id of a space (a share space's server id). */
typealias ID = Long
