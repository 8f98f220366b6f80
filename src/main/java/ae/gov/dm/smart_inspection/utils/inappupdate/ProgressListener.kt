package ae.gov.dm.smart_inspection.utils.inappupdate

/**
 * Told how much of a download has been read. contentLength is -1 when the server did not say.
 */
interface ProgressListener {
    fun update(bytesRead: Long, contentLength: Long, done: Boolean)
}
