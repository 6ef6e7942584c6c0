/*
 * Wraps one PeopleMgr, given at construction, as a read-only property.
 */
package app.people.cover.rx

import app.people.PeopleMgr

class PeopleSyncHolder(val peopleMgr: PeopleMgr)
