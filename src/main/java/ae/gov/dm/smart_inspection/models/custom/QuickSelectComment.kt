package ae.gov.dm.smart_inspection.models.custom

class QuickSelectComment {

    var id: Int = 0
    var userID: Int = -1
    var comment: String = ""
    var commentOrder: Float = 1f

    constructor()

    /**
     * Copies all four fields, so the copy is equal to the original until one of them changes.
     */
    constructor(
        otherComment: QuickSelectComment
    ) {
        id = otherComment.id
        userID = otherComment.userID
        comment = otherComment.comment
        commentOrder = otherComment.commentOrder
    }

    companion object {

        /**
         * Compares 2 lists of [QuickSelectComment] and returns whether they are the same or not.
         * The check is done by comparing each item in the list.
         * @param oldList the old list of [QuickSelectComment] to compare with.
         * @param newList the new list of [QuickSelectComment] to compare with.
         * @return Boolean true if the lists are the same, else false.
         * @throws IllegalArgumentException Both list should not be null when calling this method.
         */
        fun areCommentListsTheSame(
            oldList: List<QuickSelectComment>,
            newList: List<QuickSelectComment>
        ): Boolean {
            if (oldList.size != newList.size) {
                return false
            }
            // Compares items by position, so the same comments in a different order count as
            // different lists. Two empty lists are equal.
            for (i in oldList.indices) {
                if (oldList[i] != newList[i]) {
                    return false
                }
            }
            return true
        }
    }

    /**
     * commentOrder is part of equality, so reordering a comment makes it unequal to its earlier
     * copy.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as QuickSelectComment

        if (id != other.id) return false
        if (userID != other.userID) return false
        if (comment != other.comment) return false
        if (commentOrder != other.commentOrder) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id
        result = 31 * result + userID
        result = 31 * result + comment.hashCode()
        result = 31 * result + commentOrder.hashCode()
        return result
    }

    override fun toString(): String {
        return "QuickSelectComment(" +
                "id=$id, " +
                "userID=$userID, " +
                "comment='$comment', " +
                "commentOrder=$commentOrder" +
                ")"
    }


}
