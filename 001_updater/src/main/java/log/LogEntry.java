/*
 * Collects the facts of one update run (versions, MAC, branding, failure text and runtime details)
 * and serializes them as one JSON object for reporting. Setters fill the variable fields during
 * the run; the runtime fields are read from system properties when the entry is constructed.
 */
package log;

import org.json.JSONStringer;

import updater.Utils;

public class LogEntry {

    /**
     * Constant value written first, under the key logType.
     */
    private static final String LOG_TYPE = "update-info";
    private String currentVersion;
    private String availableVersionInServer;
    private String startedVersion;
    /**
     * Main stores the first hardware address found as uppercase hex, or null.
     */
    private String mac;
    private String exceptionMessage;
    private String branding;
    /**
     * Captured once at construction, so the entry reports the runtime of the process that created
     * it.
     */
    private final String jreVersion = System.getProperty("java.version");
    private final String operatingSystemName = System.getProperty("os.name");
    private final String operatingSystemVersion = System.getProperty("os.version");
    /**
     * Implementation version from the package's JAR manifest; null when that information is
     * unavailable, for example when run from class folders.
     */
    private final String updaterVersion = getClass().getPackage().getImplementationVersion();
    
    
    /**
     * Keys come out in this fixed order and some differ from the field names (osName, osVersion);
     * a null field is written as JSON null rather than omitted.
     */
    public String toJsonString() {
        JSONStringer obj = new JSONStringer();
        obj.object();
        obj.key("logType").value(LOG_TYPE);
        obj.key("currentVersion").value(currentVersion);
        obj.key("availableVersionInServer").value(availableVersionInServer);
        obj.key("startedVersion").value(startedVersion);
        obj.key("mac").value(mac);
        obj.key("exceptionMessage").value(exceptionMessage);
        obj.key("jreVersion").value(getJreVersion());
        obj.key("osName").value(getOperatingSystemName());
        obj.key("osVersion").value(getOperatingSystemVersion());
        obj.key("updaterVersion").value(getUpdaterVersion());
        obj.key("branding").value(getBranding());
        obj.endObject();
        return obj.toString();
    }
    
    public String getCurrentVersion() {
        return currentVersion;
    }

    public String getAvailableVersionInServer() {
        return availableVersionInServer;
    }

    public String getStartedVersion() {
        return startedVersion;
    }

    public String getMac() {
        return mac;
    }

    public String getExceptionMessage() {
        return exceptionMessage;
    }

    public void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
    }

    public void setAvailableVersionInServer(String availableVersionInServer) {
        this.availableVersionInServer = availableVersionInServer;
    }

    public void setStartedVersion(String startedVersion) {
        this.startedVersion = startedVersion;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setExceptionMessage(String exceptionMessage) {
        this.exceptionMessage = exceptionMessage;
    }
    
    /**
     * Stores the throwable converted to text by Utils.throwableToString, replacing any earlier
     * message.
     */
    public void setExceptionMessage(Throwable exception) {
        exceptionMessage = Utils.throwableToString(exception);
    }

    public String getJreVersion() {
        return jreVersion;
    }

    public String getOperatingSystemName() {
        return operatingSystemName;
    }

    public String getOperatingSystemVersion() {
        return operatingSystemVersion;
    }

    public String getUpdaterVersion() {
        return updaterVersion;
    }

    public String getBranding() {
        return branding;
    }

    public void setBranding(String branding) {
        this.branding = branding;
    }
    
    
    
}
