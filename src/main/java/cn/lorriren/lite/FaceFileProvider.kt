/*
 * Subclasses AbsFaceFileProvider without adding members, so all its behaviour is inherited.
 */
package cn.lorriren.lite

import cn.lorriren.cv.domain.people.AbsFaceFileProvider

class FaceFileProvider: AbsFaceFileProvider()
