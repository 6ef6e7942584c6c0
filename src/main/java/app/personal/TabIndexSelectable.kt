/*
 * Lets callers make a page select its argument-named tab.
 */
package app.personal

interface TabIndexSelectable {
  fun selectTabFromArguments()
}
