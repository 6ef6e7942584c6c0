/*
 * The response to completing a package, typed as NGenericResponse1 over NPackage.
 */
package cn.lorriren.network.entity

class NCompletePackageResponse : NGenericResponse1<NPackage>()
