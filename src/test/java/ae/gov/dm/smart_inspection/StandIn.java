package ae.gov.dm.smart_inspection;

import ae.gov.dm.smart_inspection.server.StandInServer;

/** Starts the stand-in server (stubs/) once on a free port of 127.0.0.1 and points the app's settings at it. */
public final class StandIn {
    private StandIn() {}

    public static synchronized int start() {
        try {
            int port = StandInServer.port() > 0 ? StandInServer.port() : StandInServer.start(0, "stubs/stand-in-server-data.json");
            String base = "http://127.0.0.1:" + port + "/";
            System.setProperty("dm.services.api.base", base + "DMInspection/api/");
            System.setProperty("dm.fines.api.base", base + "SmartFinesRestAPI/api/");
            System.setProperty("dm.inspection.attachments.base", base + "inspectionfiles/");
            return port;
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
