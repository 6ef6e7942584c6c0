/*
 * Message-less exception declared through @Throws by privacy callbacks and entry points.
 */
package privacy.api

class PrivacyException : Exception()
