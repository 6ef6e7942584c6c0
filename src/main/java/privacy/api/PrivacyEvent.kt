/*
 * Event type with no members; dispatch passes a fresh instance to callbacks.
 */
package privacy.api

class PrivacyEvent
