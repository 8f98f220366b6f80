/*
 * Converts fine company license sources into SelectableItem rows for a selection list, taking each
 * title from the locale-appropriate name and keeping the source id.
 */
package ae.gov.dm.smart_inspection.mapper

import ae.gov.dm.smart_inspection.models.custom.SelectableItem
import ae.gov.dm.smart_inspection.models.fines.FineCompanyLicenseSource
import ae.gov.dm.smart_inspection.utils.CommonMethods
import android.content.Context
import java.util.ArrayList

class FinesCompanySourcesMapper {

    companion object {

        /**
         * Picks the Arabic or English name for the current locale. Every item shows a selection
         * mark and starts unselected, with an empty description.
         */
        fun createSelectableItem(context: Context, item: FineCompanyLicenseSource): SelectableItem {
            return SelectableItem(
                    id = item.id,
                    title = CommonMethods.getLocalizedString(context, item.nameAr, item.nameEn),
                    description = "", showSelection = true, selected = false
            )
        }

        /**
         * Builds a new list in input order with one item per source, so an empty input gives an
         * empty list.
         */
        fun createSelectableItems(context: Context, list: ArrayList<FineCompanyLicenseSource>): ArrayList<SelectableItem> {
            val selectableItemList: ArrayList<SelectableItem> = arrayListOf()
            list.forEach {
                selectableItemList.add(createSelectableItem(context, it))
            }
            return selectableItemList
        }
    }
}
