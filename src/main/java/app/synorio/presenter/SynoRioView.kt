/*
 * Empty interface for the view passed to the presenter's constructor; it declares no members.
 */
package app.synorio.presenter

interface SynoRioView {}
