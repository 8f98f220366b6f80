/*
 * Holds the reference lists used for fines (domains, inspection types, company license sources and
 * vehicle plate sources) in one shared instance. Each setter replaces a list's contents in place,
 * and the three lookups scan the matching list for an id.
 */
package ae.gov.dm.smart_inspection.cache

import ae.gov.dm.smart_inspection.models.fines.FineCompanyLicenseSource
import ae.gov.dm.smart_inspection.models.fines.FineDomain
import ae.gov.dm.smart_inspection.models.fines.FineInspectionType
import ae.gov.dm.smart_inspection.models.fines.PlateSource

class FinesDataCache {

    companion object {
        /**
         * Created once when the companion is first used, and every getInstance call returns this
         * same object, so all callers share the lists.
         */
        private val instance = FinesDataCache()
        fun getInstance() = instance
    }

    /**
     * The setters copy elements into this list instead of replacing the reference, so a caller
     * holding the list sees later updates.
     */
    var domains = ArrayList<FineDomain>()
    var inspectionTypes = ArrayList<FineInspectionType>()
    var companyLicenseSources = ArrayList<FineCompanyLicenseSource>()
    var vehiclePlateSources = ArrayList<PlateSource>()

    private constructor() {
        setDomainsData(ArrayList())
        setFineInspectionTypes(ArrayList())
        setCompanyLicenseSourceData(ArrayList())
        setPlateSources(ArrayList())
    }

    fun setDomainsData(domains: ArrayList<FineDomain>) {
        this.domains.clear()
        this.domains.addAll(domains)
    }

    fun setFineInspectionTypes(inspectionTypes: ArrayList<FineInspectionType>) {
        this.inspectionTypes.clear()
        this.inspectionTypes.addAll(inspectionTypes)
    }

    fun setCompanyLicenseSourceData(sources: ArrayList<FineCompanyLicenseSource>) {
        this.companyLicenseSources.clear()
        this.companyLicenseSources.addAll(sources)
    }

    fun setPlateSources(sources: ArrayList<PlateSource>) {
        this.vehiclePlateSources.clear()
        this.vehiclePlateSources.addAll(sources)
    }

    /**
     * Scans in list order and returns the first type whose id equals the given one. It returns
     * null when none match or the list is empty. The license and plate lookups below follow the
     * same pattern.
     */
    fun getInspectionTypeByID(id: String): FineInspectionType? {
        for (type in this.inspectionTypes) {
            if (type.id == id) {
                return type
            }
        }
        return null
    }

    fun getCompanyLicenseSource(id: String): FineCompanyLicenseSource? {
        for (licenseSource in this.companyLicenseSources) {
            if (licenseSource.id == id) {
                return licenseSource
            }
        }
        return null
    }

    fun getPlateSourceByID(id: String): PlateSource? {
        for (source in this.vehiclePlateSources) {
            if (source.id == id) {
                return source
            }
        }
        return null
    }
}
