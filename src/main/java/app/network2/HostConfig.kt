package app.network2

import core.api.ApiHosts

/**
 * The hosts the debug page switches between: the release hosts and the BOE (staging) hosts, and
 * the header that marks requests for the BOE environment.
 */
object HostConfig {
    val apiHost: String get() = ApiHosts.apiHost
    val resourceHost: String get() = ApiHosts.resHost
    val backupHost: String get() = ApiHosts.apiHost
    val boeApiHost: String? get() = ApiHosts.boeApiHost
    val boeResourceHost: String? get() = ApiHosts.boeResHost
    val boeBackupHost: String? get() = ApiHosts.boeApiHost
    val boeInterceptor = GenericRequestBuilder.HeaderEntry("X-USE-BOE", "1")
}
