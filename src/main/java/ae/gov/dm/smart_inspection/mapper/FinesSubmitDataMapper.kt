/*
 * Assembles a PostFineData submission from the values entered on the fine form, the current user,
 * the time and the location. The identity blocks (Emirates ID, vehicle plate, company license) are
 * copied only when the matching PostFineData validation accepts them for the given violation type.
 * Any block that is rejected is not assigned here at all.
 */
package ae.gov.dm.smart_inspection.mapper

import ae.gov.dm.smart_inspection.models.fines.postfines.PostFineData
import com.google.android.gms.maps.model.LatLng
import java.util.Date

class FinesSubmitDataMapper {

    companion object {

        fun createSubmissionData(
                inspectionTypeID: String,
                violationTypeID: String,
                fineName: String,
                fineLocation: String,
                emiratesID: String?,
                companyLicenseSourceID: String?,
                companyLicenseSource: String?,
                companyLicenseNumber: String?,
                carPlateSourceID: String?,
                carPlateTypeID: String?,
                carPlateCodeID: String?,
                carPlateNumber: String?,
                fineCategoryID: String,
                userID: String,
                userName: String,
                numberOfUnits: Int,
                frequency: Int,
                fineExtraFeesAmount: Double,
                totalFineAmount: Double,
                flag: String,
                remarks: String,
                currentDate: Date,
                userLocation: LatLng?,
                isDuplicated: Boolean
        ): PostFineData {

            // create fines submission object
            val postFineData = PostFineData()
            postFineData.inspectionTypeID = inspectionTypeID
            postFineData.violationTypeID = violationTypeID
            // The recipient type takes the same ID as the violation type.
            postFineData.fineRecipientTypeID = violationTypeID
            postFineData.fineName = fineName
            postFineData.fineLocation = fineLocation
            // The Emirates ID is assigned only when validation passes for this violation type;
            // otherwise the field is left untouched.
            if (PostFineData.validEmiratesIdDetails(violationTypeID, emiratesID)) {
                postFineData.emiratesID = emiratesID
            }
            // All vehicle fields are set together or not at all. carPlateColorID receives the
            // plate code ID.
            if (PostFineData.validVehicleDetails(violationTypeID, carPlateSourceID, carPlateTypeID, carPlateCodeID, carPlateNumber)) {
                postFineData.carPlateSourceID = carPlateSourceID
                postFineData.carPlateTypeID = carPlateTypeID
                postFineData.carPlateCodeID = carPlateCodeID
                postFineData.carPlateColorID = carPlateCodeID
                postFineData.carPlateNo = carPlateNumber
            }
            // The three company license fields are likewise copied as one group.
            if (PostFineData.validPremiseDetails(violationTypeID, companyLicenseSourceID, companyLicenseSource, companyLicenseNumber)) {
                postFineData.companyLicenseSourceID = companyLicenseSourceID
                postFineData.companyLicenseSource = companyLicenseSource
                postFineData.companyLicenseNumber = companyLicenseNumber
            }
            postFineData.fineCategoryID = fineCategoryID

            postFineData.userID = userID
            postFineData.userName = userName

            postFineData.numberOfUnits = numberOfUnits
            postFineData.frequency = frequency
            postFineData.fineExtraFeesAmount = fineExtraFeesAmount
            postFineData.totalFineAmount = totalFineAmount
            postFineData.flag = flag
            postFineData.remarks = remarks
            // A single Date fills the issue date, the issue time, the last transaction date and
            // the submission date, so all four are identical.
            postFineData.fineIssueDate = currentDate
            postFineData.fineIssueTime = currentDate
            postFineData.lastTransactionDate = currentDate
            postFineData.submissionDate = currentDate
            // x holds longitude and y holds latitude, both as strings. For example, LatLng(25.2,
            // 55.3) gives x "55.3" and y "25.2". With no location, both become "0.0".
            if (userLocation != null) {
                postFineData.xCoordinates = userLocation.longitude.toString()
                postFineData.yCoordinates = userLocation.latitude.toString()
            } else {
                postFineData.xCoordinates = "0.0"
                postFineData.yCoordinates = "0.0"
            }
            postFineData.isDuplicated = isDuplicated

            return postFineData

        }

    }
}
