/*
 * Names one algorithm, flags server-side execution, carries optional JSON parameters and a
 * VEMVAlgorithmConfig output type.
 */
package cn.lorriren.synorio.domain

import androidx.annotation.Keep
import com.ss.android.vesdk.VEMVAlgorithmConfig

@Keep
data class MvAlgorithmItem(
    val algorithmName: String,
    val isNeedServerExecute: Boolean,
    val algorithmParamJson: String?,
    val algorithmOutType: VEMVAlgorithmConfig.MV_REESULT_OUT_TYPE
)
