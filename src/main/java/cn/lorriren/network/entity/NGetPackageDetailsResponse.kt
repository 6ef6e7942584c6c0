/*
 * Fixes NGenericResponse1's type argument to NUserPackageDetails in a named class.
 */
package cn.lorriren.network.entity

class NGetPackageDetailsResponse
    : NGenericResponse1<NUserPackageDetails>()
