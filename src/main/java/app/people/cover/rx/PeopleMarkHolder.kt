/*
 * Wraps one PeopleDao, given at construction, as the read-only peopleMarkRepository.
 */
package app.people.cover.rx

import app.people.cover.db.PeopleDao

class PeopleMarkHolder(val peopleMarkRepository: PeopleDao)
