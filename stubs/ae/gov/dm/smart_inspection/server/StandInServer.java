/*
 * Stand-in for the two services the app calls through client/ApiInterface: the inspection service
 * (base path /DMInspection/api/) and the fines service (base path /SmartFinesRestAPI/api/). It also
 * serves the links those services hand out for uploaded attachments (/inspectionfiles/<name>,
 * /finefiles/<name>) and the in-app update download (/files/<name>, from a files folder).
 * All data is kept in memory, seeded from one JSON data file (stubs/stand-in-server-data.json).
 * Run: StandInServer <port, 0 = a free one> <data file> [files folder, default: server-files beside
 * the data file]. Tests: start(port, dataFile) / stop() in-process. Binds to 127.0.0.1 only.
 */
package ae.gov.dm.smart_inspection.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StandInServer {
    private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
    private static final String[] BASE_PATHS = {"/DMInspection/api/", "/SmartFinesRestAPI/api/"};
    // Task statuses. The app counts 7 (completed) and 14 (cancelled) as closed.
    private static final int SCHEDULED = 1, PENDING_REVIEW = 6, COMPLETED = 7, REVERTED = 5, CANCELLED = 14;
    // Workflow step actions the app shows: 143 approve, 144 reject.
    private static final int APPROVE = 143, REJECT = 144;
    private static final Pattern DAY = Pattern.compile("@day([+-]\\d+)(?:T(\\d\\d):(\\d\\d))?");

    private static StandInServer current;

    private final Gson gson = new GsonBuilder().create();
    private final HttpServer http;
    private final File filesDir;
    private final JsonObject data;
    private final Map<Integer, JsonArray> checklists = new HashMap<>();
    private final Map<Integer, JsonObject> workflows = new HashMap<>();
    private final Map<Integer, JsonArray> inspectionAttachments = new HashMap<>();
    private final Map<Integer, JsonArray> fineAttachments = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private int nextId = 100000;

    private StandInServer(int port, File dataFile, File filesDir) throws IOException {
        this.filesDir = filesDir;
        String text = new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8);
        data = resolveDays(JsonParser.parseString(text), Calendar.getInstance()).getAsJsonObject();
        for (JsonElement task : data.getAsJsonArray("tasks")) prepareTask(task.getAsJsonObject());
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts the stand-in (stopping one already running) and returns the port it is bound to. */
    public static synchronized int start(int port, String dataFile) throws IOException {
        File file = new File(dataFile);
        return start(port, dataFile, new File(file.getAbsoluteFile().getParentFile(), "server-files").getPath());
    }

    public static synchronized int start(int port, String dataFile, String filesDir) throws IOException {
        stop();
        current = new StandInServer(port, new File(dataFile), new File(filesDir));
        return port();
    }

    public static synchronized int port() {
        return current == null ? -1 : current.http.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (current != null) current.http.stop(0);
        current = null;
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 2) {
            System.err.println("usage: StandInServer <port, 0 = free> <data file> [files folder]");
            System.exit(2);
        }
        int port = args.length > 2 ? start(Integer.parseInt(args[0]), args[1], args[2]) : start(Integer.parseInt(args[0]), args[1]);
        System.out.println("Stand-in listening on http://127.0.0.1:" + port + "/ (DMInspection/api/, SmartFinesRestAPI/api/, files/)");
    }

    // ---- HTTP plumbing ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            if (method.equals("GET") && path.startsWith("/files/")) {
                File file = new File(filesDir, path.substring(7));
                reply(ex, safeName(file.getName()) && file.isFile() ? Files.readAllBytes(file.toPath()) : null, path);
                return;
            }
            if (method.equals("GET") && (path.startsWith("/inspectionfiles/") || path.startsWith("/finefiles/"))) {
                reply(ex, uploads.get(path.substring(1)), path);
                return;
            }
            for (String base : BASE_PATHS) {
                if (!path.startsWith(base)) continue;
                JsonElement body = method.equals("POST")
                        ? JsonParser.parseReader(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8)) : null;
                String host = ex.getRequestHeaders().getFirst("Host");
                JsonElement answer = api(method + " " + path.substring(base.length()), query(ex.getRequestURI().getRawQuery()),
                        body, "http://" + (host != null ? host : "127.0.0.1:" + port()));
                reply(ex, answer == null ? null : gson.toJson(strip(answer)).getBytes(StandardCharsets.UTF_8), ".json");
                return;
            }
            reply(ex, null, path);
        } catch (Exception e) {
            byte[] text = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(500, text.length);
            ex.getResponseBody().write(text);
        } finally {
            ex.close();
        }
    }

    private static void reply(HttpExchange ex, byte[] bytes, String name) throws IOException {
        if (bytes == null) {
            ex.sendResponseHeaders(404, -1);
            return;
        }
        String type = name.endsWith(".json") ? "application/json; charset=utf-8" : name.endsWith(".jpg") ? "image/jpeg"
                : name.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8").trim());
        }
        return map;
    }

    // ---- The endpoints of client/ApiInterface ----

    private JsonElement api(String route, Map<String, String> q, JsonElement body, String host) {
        switch (route) {
            case "POST login/validate": return login(body.getAsJsonObject());
            case "GET Mobile/getMyInspection": return myInspections(q.get("userId"), q.get("count"));
            case "GET Mobile/GetInspectionDetails": {
                JsonArray list = new JsonArray();
                JsonObject task = task(q.get("inspectionId"));
                if (task != null) list.add(task);
                return list;
            }
            case "GET Mobile/GetInspectionCheckListItems": return orEmpty(checklists.get(toInt(q.get("inspectionId"))));
            case "POST Mobile/UpdateInspectionResult": return updateInspectionResult(body.getAsJsonObject());
            case "GET Mobile/GetInspectionWorkflow": return workflows.get(toInt(q.get("inspectionId")));
            case "POST Mobile/UpdateWorkflowAction": return updateWorkflow(body.getAsJsonObject());
            case "GET Mobile/GetInspectionAttachments": return orEmpty(inspectionAttachments.get(toInt(q.get("inspectionId"))));
            case "POST Mobile/UploadInspectionAttachment": return uploadInspectionAttachment(body.getAsJsonObject(), host);
            case "GET FineRegister/GetAllDomain": return data.get("domains");
            case "GET FineRegister/GetInspectionType": return where(list("inspectionTypes"), "_users", q.get("userId"));
            case "GET FineRegister/GetCompanyLicenseSource": return data.get("licenseSources");
            case "GET FineRegister/GetInspectedEntitiesTypes": return where(list("entityTypes"), "_inspectionTypes", q.get("inspectionTypeId"));
            case "GET FineRegister/GetPlateSources": return data.get("plateSources");
            case "GET FineRegister/GetPlateTypes": return where(list("plateTypes"), "_sources", q.get("plateSourceId"));
            case "GET FineRegister/GetPlateCode":
                return where(where(list("plateCodes"), "_source", q.get("plateSourceId")), "_types", q.get("plateTypeId"));
            case "GET FineRegister/GetFineCategoriesByInspectionTypeID":
                return where(list("violationCategories"), "InspectionType_ID", q.get("inspectionTypeId"));
            case "GET FineRegister/getDEDLicense": {
                for (JsonElement e : list("dedLicenses")) {
                    if (str(e.getAsJsonObject().getAsJsonObject("TradeLicense"), "license_no").equals(q.get("licenseNo"))) return e;
                }
                return null;
            }
            case "GET FineRegister/GetVehicleDetailByRTAService": {
                JsonArray found = where(where(where(list("vehicles"), "_source", q.get("plateSourceId")),
                        "_type", q.get("plateTypeId")), "_code", q.get("plateCodeId"));
                for (JsonElement e : found) {
                    if (str(e.getAsJsonObject(), "PlateNumber").equalsIgnoreCase(q.get("plateNo"))) return e;
                }
                return null;
            }
            case "POST FineRegister/CalculateFine": return calculateFine(body.getAsJsonObject());
            case "POST FineRegister/AddFine": return addFine(body.getAsJsonObject());
            case "POST FineRegister/UploadFineAttachment": return uploadFineAttachment(body.getAsJsonObject(), host);
            case "GET FineRegister/GetFineAttachments": return orEmpty(fineAttachments.get(toInt(q.get("fineId"))));
            case "POST FineRegister/GetFineListForUser": return fineList(body.getAsJsonObject());
            case "GET FineRegister/GetAllStatus": return data.get("fineStatuses");
            default: return null;
        }
    }

    private JsonElement login(JsonObject body) {
        for (JsonElement e : list("users")) {
            JsonObject user = e.getAsJsonObject();
            if (str(user, "Username").equalsIgnoreCase(str(body, "Username").trim()) && str(user, "Password").equals(str(body, "Password"))) {
                return user.get("Rows");
            }
        }
        return new JsonArray();
    }

    private JsonElement myInspections(String userId, String count) {
        // Tasks assigned to the user, and those waiting for the user's workflow action.
        java.util.List<JsonElement> sorted = new java.util.ArrayList<>();
        for (JsonElement e : list("tasks")) {
            JsonObject task = e.getAsJsonObject();
            String curAssignedTo = str(workflows.get(task.get("Id").getAsInt()), "CurAssignedTo");
            if (str(task, "AssignedId").equals(userId) || curAssignedTo.equals(userId)) sorted.add(e);
        }
        sorted.sort((a, b) -> str(a.getAsJsonObject(), "ScheduleDate").compareTo(str(b.getAsJsonObject(), "ScheduleDate")));
        JsonArray result = new JsonArray();
        int max = count == null ? Integer.MAX_VALUE : toInt(count);
        for (JsonElement e : sorted) if (result.size() < max) result.add(e);
        return result;
    }

    private JsonElement updateInspectionResult(JsonObject body) {
        int id = toInt(str(body, "Id"));
        JsonObject task = task(String.valueOf(id));
        JsonObject result = new JsonObject();
        result.addProperty("InspectionId", id);
        result.addProperty("Status", task != null && (status(task) == SCHEDULED || status(task) == REVERTED));
        if (!result.get("Status").getAsBoolean()) return result;
        int violations = 0;
        double fines = 0;
        for (JsonElement posted : orEmpty(body.getAsJsonArray("CheckLists"))) {
            for (JsonElement element : orEmpty(posted.getAsJsonObject().getAsJsonArray("CheckListItems"))) {
                JsonObject postedItem = element.getAsJsonObject();
                JsonObject item = checklistItem(id, toInt(str(postedItem, "CheckListItemId")));
                if (item == null) continue;
                int statusId = postedItem.has("CheckListItemStatusId") && !postedItem.get("CheckListItemStatusId").isJsonNull()
                        ? postedItem.get("CheckListItemStatusId").getAsInt() : item.get("DefaultStatusId").getAsInt();
                int times = Math.max(1, toInt(str(postedItem, "Times")));
                item.addProperty("CheckListItemResultStatusId", statusId);
                item.addProperty("CheckListItemResultCount", times);
                item.addProperty("CheckListItemResultComments", str(postedItem, "Comments"));
                if (item.get("CheckListItemResultId").getAsInt() == -1) item.addProperty("CheckListItemResultId", nextId++);
                if (statusId != item.get("DefaultStatusId").getAsInt()) {
                    violations++;
                    fines += num(item, "Fines") * times;
                }
            }
        }
        task.addProperty("SummariedComments", str(body, "SummariedComments"));
        if (bool(body, "TempararySave")) return result;
        task.addProperty("FineTotalAmount", fines);
        task.addProperty("GradeName", violations == 0 ? "A" : violations <= 2 ? "B" : "C");
        task.addProperty("CardName", violations == 0 ? "Green" : violations <= 2 ? "Orange" : "Red");
        task.addProperty("InspectionPerformDate", format(new Date()));
        task.addProperty("IsFollowupRequired", bool(body, "IsFollowupRequired"));
        task.addProperty("IsClosedPremiseRequested", bool(body, "IsClosePremise"));
        JsonObject workflow = workflows.get(id);
        for (JsonElement step : workflow.getAsJsonArray("WorkflowActions")) {
            if (pending(step.getAsJsonObject())) perform(step.getAsJsonObject(), "Submitted", "");
        }
        int reviewer = task.get("_reviewer").getAsInt();
        addStep(workflow, "Supervisor review", reviewer, null, "");
        workflow.addProperty("CurAssignedTo", reviewer);
        setStatus(task, PENDING_REVIEW);
        if (bool(body, "IsFollowupRequired") && !str(body, "FollowUpDate").isEmpty()) {
            JsonObject followUp = task.deepCopy();
            for (String key : new String[]{"GradeName", "InspectionPerformDate", "SummariedComments", "FineTotalAmount", "IsFollowupRequired"}) {
                followUp.remove(key);
            }
            followUp.addProperty("Id", nextId++);
            followUp.addProperty("StatusId", SCHEDULED);
            followUp.addProperty("ScheduleDate", str(body, "FollowUpDate"));
            prepareTask(followUp);
            list("tasks").add(followUp);
        }
        return result;
    }

    private JsonElement updateWorkflow(JsonObject body) {
        JsonObject step = body.getAsJsonObject("CurrentStep");
        int id = toInt(str(step, "InspectionId"));
        if (id <= 0) id = toInt(str(body.getAsJsonObject("InspectionRecord"), "Id"));
        JsonObject task = task(String.valueOf(id));
        JsonObject workflow = workflows.get(id);
        JsonObject result = new JsonObject();
        result.addProperty("InspectionId", id);
        result.addProperty("Status", false);
        if (task == null) return result;
        int stepId = toInt(str(step, "Id"));
        int action = toInt(str(step, "StatusId"));
        for (JsonElement element : workflow.getAsJsonArray("WorkflowActions")) {
            JsonObject current = element.getAsJsonObject();
            boolean offered = where(current.getAsJsonArray("WorkflowStepAction"), "StatusId", String.valueOf(action)).size() > 0;
            if (!pending(current) || !offered || (current.get("Id").getAsInt() != stepId && workflow.get("Id").getAsInt() != stepId)) continue;
            perform(current, action == APPROVE ? "Approved" : "Rejected", str(step, "Comments"));
            if (action == APPROVE) {
                setStatus(task, COMPLETED);
            } else {
                int inspector = task.get("AssignedId").getAsInt();
                addStep(workflow, "Revise inspection", inspector, null, "");
                workflow.addProperty("CurAssignedTo", inspector);
                setStatus(task, REVERTED);
            }
            result.addProperty("Status", true);
            break;
        }
        return result;
    }

    private JsonElement uploadInspectionAttachment(JsonObject body, String host) {
        int id = toInt(str(body, "InspectionId"));
        String name = str(body, "FileName");
        JsonObject result = new JsonObject();
        result.addProperty("Status", task(String.valueOf(id)) != null && safeName(name) && store("inspectionfiles/" + name, body));
        if (!result.get("Status").getAsBoolean()) return result;
        result.addProperty("Id", nextId++);
        result.addProperty("FileName", name);
        result.addProperty("FilePath", host + "/inspectionfiles/" + name);
        inspectionAttachments.computeIfAbsent(id, k -> new JsonArray()).add(result);
        return result;
    }

    private JsonElement uploadFineAttachment(JsonObject body, String host) {
        int fineId = toInt(str(body, "FineId"));
        String name = str(body, "FileName");
        JsonObject result = new JsonObject();
        boolean known = where(list("fines"), "FineId", String.valueOf(fineId)).size() > 0;
        result.addProperty("Status", known && safeName(name) && store("finefiles/" + name, body));
        result.addProperty("FileName", name);
        if (!result.get("Status").getAsBoolean()) return result;
        JsonObject attachment = new JsonObject();
        attachment.addProperty("AttachmentId", nextId++);
        attachment.addProperty("FineId", fineId);
        attachment.addProperty("AttachmentName", name);
        attachment.addProperty("AttachmentPath", host + "/finefiles/" + name);
        attachment.addProperty("FileFormat", name.substring(name.lastIndexOf('.') + 1));
        attachment.addProperty("Deactivated", 0);
        attachment.addProperty("CreatedDate", format(new Date()));
        fineAttachments.computeIfAbsent(fineId, k -> new JsonArray()).add(attachment);
        result.addProperty("Id", attachment.get("AttachmentId").getAsInt());
        return result;
    }

    /** How often this violation was recorded for the same vehicle or licence, counting the new one. */
    private JsonElement calculateFine(JsonObject request) {
        String category = str(request, "CategoryIndex");
        String plate = str(request, "CarPlateNo"), licence = str(request, "LicenseNo");
        int previous = 0;
        for (JsonElement e : where(list("fines"), "FineCategory_ID", category)) {
            JsonObject fine = e.getAsJsonObject();
            boolean sameVehicle = !plate.isEmpty() && plate.equalsIgnoreCase(str(fine, "CarPlateNo"))
                    && str(request, "CarPlateSource_ID").equals(str(fine, "CarPlateSource_ID"))
                    && str(request, "CarPlateType_ID").equals(str(fine, "CarPlateType_ID"))
                    && str(request, "CarPlateColor_ID").equals(str(fine, "CarPlateCode"));
            boolean sameLicence = !licence.isEmpty() && licence.equalsIgnoreCase(str(fine, "CompanyLisenceNO"))
                    && str(request, "CompanyLicenseSource").equalsIgnoreCase(str(fine, "CompanyLicenseSource"));
            if (sameVehicle || sameLicence) previous++;
        }
        JsonArray categories = where(list("violationCategories"), "ID", category);
        double amount = categories.size() == 0 ? 0 : num(categories.get(0).getAsJsonObject(), "DefaultValue");
        int units = Math.max(1, toInt(str(request, "NoOfUnits")));
        JsonObject result = new JsonObject();
        result.addProperty("NoOFRepeatedActions", String.valueOf(previous + 1));
        result.addProperty("TotalFees", String.valueOf(amount * (previous + 1) * units + num(request, "DFees")));
        result.addProperty("NoteMsgEn", previous == 0 ? "" : "Repeated violation: recorded " + previous + " time(s) before.");
        result.addProperty("NoteMsgAr", previous == 0 ? "" : "مخالفة متكررة: سجلت " + previous + " مرة من قبل");
        return result;
    }

    private JsonElement addFine(JsonObject body) {
        JsonObject result = new JsonObject();
        JsonArray categories = where(list("violationCategories"), "ID", str(body, "FineCategory_ID"));
        if (str(body, "InspectionType_ID").isEmpty() || categories.size() == 0 || toInt(str(body, "User_ID")) <= 0) {
            result.addProperty("Success", false);
            result.addProperty("MessageEng", "Inspection type, violation category and user are required");
            return result;
        }
        int fineId = 0;
        for (JsonElement e : list("fines")) fineId = Math.max(fineId, e.getAsJsonObject().get("FineId").getAsInt());
        fineId++;
        JsonObject category = categories.get(0).getAsJsonObject();
        JsonObject fine = body.deepCopy();
        fine.addProperty("FineId", fineId);
        fine.addProperty("ID", String.valueOf(fineId));
        fine.addProperty("UserID", toInt(str(body, "User_ID")));
        fine.addProperty("FineStatusID", toInt(str(body, "FineStatus_ID")));
        fine.addProperty("FineRecipientType_ID", toInt(str(body, "FineRecipientType_ID")));
        fine.addProperty("ArabicName", str(category, "Description_A"));
        fine.addProperty("EnglishName", str(category, "Description_E"));
        list("fines").add(fine);
        result.addProperty("ID", String.valueOf(fineId));
        result.addProperty("FineId", String.valueOf(fineId));
        result.addProperty("Success", true);
        result.addProperty("MessageEng", "Saved under number " + fineId);
        result.addProperty("MessageAr", "تم الحفظ برقم " + fineId);
        return result;
    }

    private JsonElement fineList(JsonObject request) {
        JsonArray result = new JsonArray();
        for (JsonElement e : where(list("fines"), "UserID", str(request, "UserId"))) {
            JsonObject fine = e.getAsJsonObject();
            String day = str(fine, "FineIssueDate").length() >= 10 ? str(fine, "FineIssueDate").substring(0, 10) : "";
            String flag = str(request, "Flag"), status = str(request, "FineStatus");
            String from = str(request, "FromDate"), to = str(request, "ToDate");
            if ((flag.isEmpty() || flag.equalsIgnoreCase(str(fine, "Flag"))) && (status.isEmpty() || status.equals(str(fine, "FineStatusID")))
                    && (from.isEmpty() || day.compareTo(from.substring(0, Math.min(10, from.length()))) >= 0)
                    && (to.isEmpty() || day.compareTo(to.substring(0, Math.min(10, to.length()))) <= 0)) {
                result.add(fine);
            }
        }
        return result;
    }

    // ---- Tasks, checklists and workflows ----

    /** Fills the names from the users, gives the task its own checklists and its workflow. */
    private void prepareTask(JsonObject task) {
        int id = task.get("Id").getAsInt();
        int inspector = task.get("AssignedId").getAsInt();
        JsonObject user = loginRow(inspector);
        task.addProperty("InspectorId", inspector);
        task.addProperty("InspectorName", str(user, "FullName"));
        task.addProperty("InspectorLoginName", str(user, "LoginId"));
        task.addProperty("InspectorDesignation", str(user, "RoleName"));
        task.addProperty("AssignedToName", str(user, "FullName"));
        task.addProperty("AssignedToLoginName", str(user, "LoginId"));
        setStatus(task, status(task));
        JsonArray lists = new JsonArray();
        for (JsonElement name : task.getAsJsonArray("_checklists")) {
            JsonObject checklist = data.getAsJsonObject("checklistTemplates").getAsJsonObject(name.getAsString()).deepCopy();
            checklist.addProperty("AssignedCheckListId", nextId++);
            for (JsonElement item : checklist.getAsJsonArray("ChecklistItems")) {
                JsonObject o = item.getAsJsonObject();
                o.add("CheckListItemStatus", data.get("checklistItemStatuses"));
                o.addProperty("CheckListItemResultId", -1);
                o.addProperty("CheckListItemResultStatusId", -1);
                o.addProperty("CheckListItemResultCount", 1);
                o.addProperty("CheckListItemResultComments", "");
            }
            lists.add(checklist);
        }
        checklists.put(id, lists);
        int reviewer = task.get("_reviewer").getAsInt();
        JsonObject workflow = new JsonObject();
        workflow.addProperty("Id", id);
        workflow.addProperty("CurAssignedTo", inspector);
        workflow.add("WorkflowActions", new JsonArray());
        JsonObject assign = addStep(workflow, "Assign inspection", inspector, "Assigned", "");
        assign.addProperty("PerformedByLogin", str(loginRow(reviewer), "LoginId"));
        if (status(task) == PENDING_REVIEW || status(task) == COMPLETED) {
            addStep(workflow, "Supervisor review", reviewer, status(task) == COMPLETED ? "Approved" : null, "");
            workflow.addProperty("CurAssignedTo", reviewer);
        }
        workflow.addProperty("StatusId", status(task));
        workflows.put(id, workflow);
    }

    private JsonObject addStep(JsonObject workflow, String name, int assignedTo, String doneAs, String comments) {
        JsonArray steps = workflow.getAsJsonArray("WorkflowActions");
        JsonObject step = new JsonObject();
        step.addProperty("Id", nextId++);
        step.addProperty("WorkflowStepId", steps.size() + 1);
        step.addProperty("WorkFlowStepName", name);
        step.addProperty("AssignedTo", assignedTo);
        step.addProperty("AssignedToLogin", str(loginRow(assignedTo), "LoginId"));
        JsonArray choices = new JsonArray();
        if (name.equals("Supervisor review")) {
            choices.add(choice(APPROVE, "Approve"));
            choices.add(choice(REJECT, "Reject"));
        }
        step.add("WorkflowStepAction", choices);
        if (doneAs != null) perform(step, doneAs, comments);
        steps.add(step);
        return step;
    }

    private static JsonObject choice(int statusId, String name) {
        JsonObject choice = new JsonObject();
        choice.addProperty("StatusId", statusId);
        choice.addProperty("NameEn", name);
        return choice;
    }

    private static void perform(JsonObject step, String statusName, String comments) {
        step.addProperty("StatusName", statusName);
        step.addProperty("Comments", comments);
        step.addProperty("PerformedByLogin", str(step, "AssignedToLogin"));
        step.addProperty("PerformedOn", format(new Date()));
    }

    private static boolean pending(JsonObject step) {
        return str(step, "StatusName").isEmpty();
    }

    private void setStatus(JsonObject task, int statusId) {
        String name = statusId == SCHEDULED ? "Scheduled" : statusId == PENDING_REVIEW ? "Pending Supervisor Approval"
                : statusId == COMPLETED ? "Completed" : statusId == REVERTED ? "Reverted to inspector" : statusId == CANCELLED ? "Cancelled" : "Inspected";
        task.addProperty("StatusId", statusId);
        task.addProperty("StatusName", name);
        JsonObject workflow = workflows.get(task.get("Id").getAsInt());
        if (workflow != null) workflow.addProperty("StatusId", statusId);
    }

    private JsonObject checklistItem(int taskId, int itemId) {
        for (JsonElement list : orEmpty(checklists.get(taskId))) {
            JsonArray found = where(list.getAsJsonObject().getAsJsonArray("ChecklistItems"), "CheckListItemId", String.valueOf(itemId));
            if (found.size() > 0) return found.get(0).getAsJsonObject();
        }
        return null;
    }

    private JsonObject task(String id) {
        JsonArray found = where(list("tasks"), "Id", id);
        return found.size() == 0 ? null : found.get(0).getAsJsonObject();
    }

    private JsonObject loginRow(int userId) {
        for (JsonElement user : list("users")) {
            for (JsonElement row : user.getAsJsonObject().getAsJsonArray("Rows")) {
                JsonObject o = row.getAsJsonObject();
                if (o.get("Id").getAsInt() == userId && o.get("SystemName").getAsInt() == 1) return o;
            }
        }
        return new JsonObject();
    }

    // ---- JSON helpers ----

    private JsonArray list(String key) {
        return data.getAsJsonArray(key);
    }

    /** The elements whose field equals value, or holds it when the field is a list; a null value matches none. */
    private static JsonArray where(JsonArray in, String field, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : in) {
            JsonElement v = e.getAsJsonObject().get(field);
            boolean match = false;
            if (value != null && v != null && v.isJsonArray()) {
                for (JsonElement x : v.getAsJsonArray()) match |= x.getAsString().equals(value.trim());
            } else if (value != null && v != null && !v.isJsonNull()) {
                match = v.getAsString().trim().equals(value.trim());
            }
            if (match) out.add(e);
        }
        return out;
    }

    /** A copy without the server's own keys (those starting with _). */
    private static JsonElement strip(JsonElement e) {
        if (e.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) out.add(strip(x));
            return out;
        }
        if (!e.isJsonObject()) return e;
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
            if (!entry.getKey().startsWith("_")) out.add(entry.getKey(), strip(entry.getValue()));
        }
        return out;
    }

    /** Replaces "@day+N" / "@day+NTHH:mm" strings with that day, counted from today. */
    private static JsonElement resolveDays(JsonElement e, Calendar today) {
        if (e.isJsonArray()) {
            JsonArray array = e.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) array.set(i, resolveDays(array.get(i), today));
        } else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) entry.setValue(resolveDays(entry.getValue(), today));
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            Matcher m = DAY.matcher(e.getAsString());
            if (m.matches()) {
                Calendar day = (Calendar) today.clone();
                day.add(Calendar.DAY_OF_MONTH, Integer.parseInt(m.group(1).replace("+", "")));
                day.set(Calendar.HOUR_OF_DAY, m.group(2) == null ? 9 : Integer.parseInt(m.group(2)));
                day.set(Calendar.MINUTE, m.group(3) == null ? 0 : Integer.parseInt(m.group(3)));
                day.set(Calendar.SECOND, 0);
                return new JsonPrimitive(format(day.getTime()));
            }
        }
        return e;
    }

    private boolean store(String key, JsonObject body) {
        try {
            byte[] bytes = Base64.getMimeDecoder().decode(str(body, "ImageData"));
            if (bytes.length == 0) return false;
            uploads.put(key, bytes);
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    private static boolean safeName(String name) {
        return !name.isEmpty() && !name.contains("/") && !name.contains("\\") && !name.startsWith(".");
    }

    private static String format(Date date) {
        return new SimpleDateFormat(DATE_FORMAT).format(date);
    }

    private static String str(JsonObject o, String key) {
        JsonElement v = o == null ? null : o.get(key);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    private static boolean bool(JsonObject o, String key) {
        return Boolean.parseBoolean(str(o, key));
    }

    private static int status(JsonObject task) {
        return task.get("StatusId").getAsInt();
    }

    private static int toInt(String s) {
        try {
            return s == null ? -1 : (int) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static double num(JsonObject o, String key) {
        try {
            return Double.parseDouble(str(o, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JsonArray orEmpty(JsonArray a) {
        return a == null ? new JsonArray() : a;
    }
}
