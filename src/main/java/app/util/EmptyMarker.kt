/*
 * Declares an interface with no members, so it can serve only as a type tag.
 */
package app.util

interface EmptyMarker
