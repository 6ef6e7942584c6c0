/*
 * A subclass of PeopleMarkActivity that adds nothing and inherits all of its behaviour.
 */
package cn.lorriren.presentation.ui.people

class Android8PeopleMarkActivity : PeopleMarkActivity()
