/*
 * Fixes NGenericResponse1's type argument to NPackage in a named class.
 */
package cn.lorriren.network.entity

class NGetPackageResponse : NGenericResponse1<NPackage>()
