/*
 * Declares an empty class with no members, so equality is by identity.
 */
package app.login

class UnitValue
