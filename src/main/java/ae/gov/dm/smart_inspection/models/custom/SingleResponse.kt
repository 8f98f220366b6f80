package ae.gov.dm.smart_inspection.models.custom

/**
 * A model class to carry the parsed response.
 */
data class SingleResponse(
    var id: Int,
    var response: String
)
