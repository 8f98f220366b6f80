/*
 * Declares, for Retrofit, the HTTP calls to the inspection and fines services. Each method returns
 * a Call that the caller runs, for example with enqueue. A @Query parameter is appended to the
 * URL's query string, and a @Body object is serialised into the request body.
 */
package ae.gov.dm.smart_inspection.client;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ae.gov.dm.smart_inspection.models.attachments.FineAttachmentResponse;
import ae.gov.dm.smart_inspection.models.attachments.InspectionAttachmentResponse;
import ae.gov.dm.smart_inspection.models.attachments.PostFineAttachment;
import ae.gov.dm.smart_inspection.models.attachments.PostFineAttachmentResponse;
import ae.gov.dm.smart_inspection.models.attachments.PostInspectionAttachment;
import ae.gov.dm.smart_inspection.models.attachments.PostInspectionAttachmentResponse;
import ae.gov.dm.smart_inspection.models.ded.DedLicense;
import ae.gov.dm.smart_inspection.models.fines.FineCompanyLicenseSource;
import ae.gov.dm.smart_inspection.models.fines.FineDomain;
import ae.gov.dm.smart_inspection.models.fines.FineInspectionType;
import ae.gov.dm.smart_inspection.models.fines.FineObject;
import ae.gov.dm.smart_inspection.models.fines.FineStatus;
import ae.gov.dm.smart_inspection.models.fines.FinesListRequest;
import ae.gov.dm.smart_inspection.models.fines.InspectedEntityType;
import ae.gov.dm.smart_inspection.models.fines.PlateCode;
import ae.gov.dm.smart_inspection.models.fines.PlateSource;
import ae.gov.dm.smart_inspection.models.fines.PlateType;
import ae.gov.dm.smart_inspection.models.fines.VehicleDetails;
import ae.gov.dm.smart_inspection.models.fines.ViolationCategory;
import ae.gov.dm.smart_inspection.models.fines.calculatefines.CalculateFineRequest;
import ae.gov.dm.smart_inspection.models.fines.calculatefines.CalculateFineResponse;
import ae.gov.dm.smart_inspection.models.fines.postfines.PostFineData;
import ae.gov.dm.smart_inspection.models.fines.postfines.PostFineResponse;
import ae.gov.dm.smart_inspection.models.inspection.InspectionTask;
import ae.gov.dm.smart_inspection.models.inspection.LoginResponse;
import ae.gov.dm.smart_inspection.models.inspection.checklist.CheckList;
import ae.gov.dm.smart_inspection.models.inspection.postchecklist.PostInspectionTask;
import ae.gov.dm.smart_inspection.models.inspection.postchecklist.PostInspectionTaskResult;
import ae.gov.dm.smart_inspection.models.inspection.postworkflow.PostInspectionWorkflow;
import ae.gov.dm.smart_inspection.models.inspection.workflow.InspectionWorkflow;
import ae.gov.dm.smart_inspection.models.inspection.workflow.PostInspectionWorkflowResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Endpoints of both services. InspectionClient and FinesClient create it over their own base URL,
 * so the Mobile/login paths are meant for the inspection service and the FineRegister paths for
 * the fines service.
 */
public interface ApiInterface {

    // Inspection service
    @POST("login/validate")
    Call<ArrayList<LoginResponse>> validateLogin(@Body HashMap<String, String> loginData);

    /**
     * For example, getMyInspections(7, 20) requests Mobile/getMyInspection?userId=7&count=20
     * relative to the base URL.
     */
    @GET("Mobile/getMyInspection")
    Call<ArrayList<InspectionTask>> getMyInspections(@Query("userId") int userID, @Query("count") int count);

    /**
     * The details of one inspection still come back as a list.
     */
    @GET("Mobile/GetInspectionDetails")
    Call<ArrayList<InspectionTask>> getInspectionDetails(@Query("inspectionId") int inspectionID);

    /**
     * Used when no checklists are cached for a task.
     */
    @GET("Mobile/GetInspectionCheckListItems")
    Call<ArrayList<CheckList>> getInspectionChecklists(@Query("inspectionId") int inspectionID);

    /**
     * The whole task, with its checklists and location, is sent as the body.
     */
    @POST("Mobile/UpdateInspectionResult")
    Call<PostInspectionTaskResult> updateInspectionResult(@Body PostInspectionTask postData);

    /**
     * Returns one workflow object rather than a list.
     */
    @GET("Mobile/GetInspectionWorkflow")
    Call<InspectionWorkflow> getInspectionWorkflow(@Query("inspectionId") int inspectionID);

    @POST("Mobile/UpdateWorkflowAction")
    Call<PostInspectionWorkflowResponse> updateWorkflowAction(@Body PostInspectionWorkflow item);

    /**
     * A null body is treated as an empty list by the task screen.
     */
    @GET("Mobile/GetInspectionAttachments")
    Call<ArrayList<InspectionAttachmentResponse>> getInspectionAttachments(@Query("inspectionId") int inspectionID);

    /**
     * The body carries the inspection ID that queueAttachment sets.
     */
    @POST("Mobile/UploadInspectionAttachment")
    Call<PostInspectionAttachmentResponse> uploadInspectionAttachment(@Body PostInspectionAttachment item);

    // Fines service
    @GET("FineRegister/GetAllDomain")
    Call<ArrayList<FineDomain>> finesGetAllDomain();

    /**
     * Unlike the other fines lookups, this one is filtered by user.
     */
    @GET("FineRegister/GetInspectionType")
    Call<ArrayList<FineInspectionType>> finesGetInspectionTypes(@Query("userId") int userID);

    @GET("FineRegister/GetCompanyLicenseSource")
    Call<ArrayList<FineCompanyLicenseSource>> finesGetCompanyLicenseSources();

    @GET("FineRegister/GetInspectedEntitiesTypes")
    Call<ArrayList<InspectedEntityType>> finesGetInspectedEntities(@Query("inspectionTypeId") String inspectionTypeID);

    @GET("FineRegister/GetPlateSources")
    Call<ArrayList<PlateSource>> finesGetPlateSources();

    /**
     * Plate types depend on the chosen plate source, and plate codes on both the source and the
     * type.
     */
    @GET("FineRegister/GetPlateTypes")
    Call<ArrayList<PlateType>> finesGetPlateTypes(@Query("plateSourceId") String plateSourceID);

    @GET("FineRegister/GetPlateCode")
    Call<ArrayList<PlateCode>> finesGetPlateCodes(@Query("plateSourceId") String plateSourceID, @Query("plateTypeId") String plateTypeID);

    @GET("FineRegister/GetFineCategoriesByInspectionTypeID")
    Call<ArrayList<ViolationCategory>> finesGetViolationCategories(@Query("inspectionTypeId") String inspectionTypeID);

    @GET("FineRegister/getDEDLicense")
    Call<DedLicense> getDedLicenseDetails(@Query("licenseNo") String licenseNumber);

    /**
     * All four plate values go into the query string.
     */
    @GET("FineRegister/GetVehicleDetailByRTAService")
    Call<VehicleDetails> finesGetVehicleDetails(@Query("plateNo") String plateNumber, @Query("plateCodeId") String plateCodeID,
                                                @Query("plateTypeId") String plateTypeID, @Query("plateSourceId") String plateSourceID);

    /**
     * Posts the request object and gets the computed fine back.
     */
    @POST("FineRegister/CalculateFine")
    Call<CalculateFineResponse> getCalculateFine(@Body CalculateFineRequest request);

    /**
     * Posts the complete fine data as the request body.
     */
    @POST("FineRegister/AddFine")
    Call<PostFineResponse> addFine(@Body PostFineData data);

    /**
     * Uploads one attachment per call.
     */
    @POST("FineRegister/UploadFineAttachment")
    Call<PostFineAttachmentResponse> uploadFineAttachment(@Body PostFineAttachment attachment);

    /**
     * Lists the attachments of the fine with the given ID.
     */
    @GET("FineRegister/GetFineAttachments")
    Call<ArrayList<FineAttachmentResponse>> getFineAttachmentsList(@Query("fineId") int fineID);

    /**
     * Fetches a list but uses POST, with the request object as the body.
     */
    @POST("FineRegister/GetFineListForUser")
    Call<List<FineObject>> getFineListForUser(@Body FinesListRequest request);

    /**
     * Returns a List here, while most other list calls return an ArrayList.
     */
    @GET("FineRegister/GetAllStatus")
    Call<List<FineStatus>> finesGetAllStatus();
}
