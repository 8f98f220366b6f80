/*
 * Holds one read-only Boolean flag, successful, fixed when the object is built.
 */
package ae.gov.dm.smart_inspection.events

class OnLoadedRemoteConfig(val successful: Boolean)
