/*
 * Contract for adding, removing and listing AutoShareSubject entries in a registry.
 */
package app.observer

import app.config.AutoShareSubject

interface SubjectRegistry {

    fun addSubject(subject: AutoShareSubject)

    fun removeSubject(subject: AutoShareSubject)

    fun getAllSubjects(): List<AutoShareSubject>
}
