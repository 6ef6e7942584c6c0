/*
 * Holds one algorithm's result string, tagged with its VEMVAlgorithmConfig input type.
 */
package cn.lorriren.synorio.domain

import androidx.annotation.Keep
import com.ss.android.vesdk.VEMVAlgorithmConfig

@Keep
data class MvAlgorithmResult(
    val algorithmName: String,
    val result: String,
    val resultInType: VEMVAlgorithmConfig.MV_REESULT_IN_TYPE
)
