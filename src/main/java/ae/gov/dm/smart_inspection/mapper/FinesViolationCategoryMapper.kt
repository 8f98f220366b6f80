/*
 * Turns violation categories into SelectableItem rows for a selection list, titled from the
 * description fields rather than a name. createSelectableItems maps the entries one by one in
 * input order, so the result matches the input in length and order and is empty for an empty list.
 */
package ae.gov.dm.smart_inspection.mapper

import ae.gov.dm.smart_inspection.models.custom.SelectableItem
import ae.gov.dm.smart_inspection.models.fines.ViolationCategory
import ae.gov.dm.smart_inspection.utils.CommonMethods

import android.content.Context

class FinesViolationCategoryMapper {
    companion object {
        /**
         * Every item starts unselected with an empty description. The title comes from the Arabic
         * or English description, not from a name field.
         */
        fun createSelectableItem(context: Context, item: ViolationCategory): SelectableItem {
            return SelectableItem(
                id = item.id,
                title = CommonMethods.getLocalizedString(context, item.descriptionAr, item.descriptionEn),
                description = "",
                showSelection = true,
                selected = false
            )
        }

        /**
         * Duplicate categories in the input produce duplicate items carrying the same id, since
         * nothing here filters them.
         */
        fun createSelectableItems(
            context: Context,
            list: ArrayList<ViolationCategory>
        ): ArrayList<SelectableItem> {
            val models = ArrayList<SelectableItem>()
            for (item in list) {
                models.add(createSelectableItem(context, item))
            }
            return models
        }
    }
}
