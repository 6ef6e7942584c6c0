/*
 * Empty interface that declares no members, so implementing it only adds the type.
 */
package app.space.router

interface SpaceSelectionListener
