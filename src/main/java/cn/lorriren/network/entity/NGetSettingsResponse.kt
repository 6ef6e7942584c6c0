/*
 * Fixes NGenericResponse1's type argument to NSettings in a named class.
 */
package cn.lorriren.network.entity

class NGetSettingsResponse : NGenericResponse1<NSettings>()
