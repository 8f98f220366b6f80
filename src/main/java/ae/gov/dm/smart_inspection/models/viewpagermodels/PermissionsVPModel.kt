/*
 * Holds an image value and three texts, each fixed at its default.
 */
package ae.gov.dm.smart_inspection.models.viewpagermodels

class PermissionsVPModel {
    val permissionImage: Int = -1

    val permissionName = ""

    val permissionRationale = ""

    val permissionDescription = ""
}
