/*
 * Holds MvAlgorithmInfo entries; equals compares the array by reference, not contents.
 */
package cn.lorriren.synorio.domain

import androidx.annotation.Keep

@Keep
data class MvAlgorithmConfig(val algorithmInfos: Array<MvAlgorithmInfo>)
