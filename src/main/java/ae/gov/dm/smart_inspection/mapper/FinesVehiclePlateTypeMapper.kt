/*
 * Turns plate types from the fines models into SelectableItem rows for a selection list.
 * createSelectableItems walks the given list in order and calls createSelectableItem once per
 * entry, so the result has the same length and order as the input, and an empty input gives an
 * empty result.
 */
package ae.gov.dm.smart_inspection.mapper

import ae.gov.dm.smart_inspection.models.custom.SelectableItem
import ae.gov.dm.smart_inspection.models.fines.PlateType
import ae.gov.dm.smart_inspection.utils.CommonMethods

import android.content.Context

class FinesVehiclePlateTypeMapper {
    companion object {
        /**
         * Every item starts unselected with an empty description. The name is picked from the
         * Arabic or English field by CommonMethods.getLocalizedString.
         */
        fun createSelectableItem(context: Context, item: PlateType): SelectableItem {
            return SelectableItem(
                id = item.id,
                title = CommonMethods.getLocalizedString(context, item.nameAr, item.nameEn),
                description = "",
                showSelection = true,
                selected = false
            )
        }

        fun createSelectableItems(
            context: Context,
            list: ArrayList<PlateType>
        ): ArrayList<SelectableItem> {
            // Each call builds and returns a new list and leaves the input list unchanged.
            val models = ArrayList<SelectableItem>()
            for (item in list) {
                models.add(createSelectableItem(context, item))
            }
            return models
        }
    }
}
