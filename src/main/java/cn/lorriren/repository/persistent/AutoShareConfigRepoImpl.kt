/*
 * Stores auto-share subjects through autoShareDao and serves as the SubjectRegistry. Add and
 * remove both build a DbAutoShareSubject from the same four subject fields, so a removal describes
 * the row the matching add wrote. Reads turn each row back into a subject, converting the space
 * id, type and long id to numbers.
 */
package cn.lorriren.repository.persistent

import app.config.AutoShareSubject
import app.observer.SubjectRegistry

class AutoShareConfigRepoImpl(private val db: SpaceDatabase) : SubjectRegistry {
    override fun addSubject(subject: AutoShareSubject) {
        db.autoShareDao().insert(DbAutoShareSubject().also {
            it.toSpaceId = subject.toSpaceId
            it.type = subject.type
            it.idLong = subject.idLong
            it.idStr = subject.idStr
        })
    }

    override fun getAllSubjects(): List<AutoShareSubject> {
        return db.autoShareDao().getAll().map {
            AutoShareSubject(
                    it.toSpaceId.toLong(),
                    it.type.toInt(),
                    it.idLong.toLong(),
                    it.idStr
            )
        }
    }

    override fun removeSubject(subject: AutoShareSubject) {
        db.autoShareDao().delete(DbAutoShareSubject().also {
            it.toSpaceId = subject.toSpaceId
            it.type = subject.type
            it.idLong = subject.idLong
            it.idStr = subject.idStr
        })
    }
}
