/*
 * Declares ApiMarker, an interface with no members.
 */
package app.network2

interface ApiMarker
