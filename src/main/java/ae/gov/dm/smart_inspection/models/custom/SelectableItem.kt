/*
 * Holds one row's id, title, description and two selection flags. The copy constructor duplicates
 * all five fields, and equals, hashCode and toString each use all five, so a copy compares equal
 * to its source until either one changes.
 */
package ae.gov.dm.smart_inspection.models.custom

class SelectableItem {

    var id: String = ""
    var title: String = ""
    var description: String = ""
    var showSelection: Boolean = false
    var selected: Boolean = false

    constructor(
        id: String,
        title: String,
        description: String,
        showSelection: Boolean,
        selected: Boolean
    ) {
        this.id = id
        this.title = title
        this.description = description
        this.showSelection = showSelection
        this.selected = selected
    }

    /**
     * Copies field by field, so changing the copy leaves the source untouched. Every field is a
     * String or a Boolean, so the two share nothing mutable.
     */
    constructor(other: SelectableItem) {
        this.id = other.id
        this.title = other.title
        this.description = other.description
        this.showSelection = other.showSelection
        this.selected = other.selected
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as SelectableItem

        if (id != other.id) return false
        if (title != other.title) return false
        if (description != other.description) return false
        if (showSelection != other.showSelection) return false
        if (selected != other.selected) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + description.hashCode()
        result = 31 * result + showSelection.hashCode()
        result = 31 * result + selected.hashCode()
        return result
    }

    override fun toString(): String {
        return "SelectableItem(id='$id', title='$title', description='$description', " +
                "showSelection=$showSelection, selected=$selected)"
    }

    /**
     * String keys, one for each field that can change: check for selected, then title, description
     * and showSelection.
     */
    companion object {
        const val PAYLOAD_CHECK = "check"
        const val PAYLOAD_TITLE = "title"
        const val PAYLOAD_DESCRIPTION = "description"
        const val PAYLOAD_SHOW_SELECTION = "showSelection"
    }
}
