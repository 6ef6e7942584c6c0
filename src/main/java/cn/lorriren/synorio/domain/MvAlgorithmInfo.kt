/*
 * Pairs a photoPath with the MvAlgorithmItem entries that apply to it.
 */
package cn.lorriren.synorio.domain

import androidx.annotation.Keep

@Keep
data class MvAlgorithmInfo(val photoPath: String, val algorithmItems: Array<MvAlgorithmItem>)
