package ae.gov.dm.smart_inspection.models.custom

/**
 * A model class used to carry status messages.
 * @param id the id of the custom message and used mainly to uniquely identify it. Defaults to 0.
 * @param statusMessage the text of the message.
 * @param silent whether the message should be kept from the user. Defaults to false.
 * @param type of this message. Defaults to [StatusType.INFO].
 */
data class StatusObject(
    var id: Int = 0,
    var statusMessage: String,
    var silent: Boolean = false,
    var type: StatusType = StatusType.INFO
)
