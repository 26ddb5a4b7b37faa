/*
 * Holds the top-level JSON key names; toString returns the literal key, so constants can be passed
 * straight to JSON lookups.
 */
package application.representation;

public enum TopKeys {
	
    CODEBASE("codebase"),
    FILES("files"),
    APP_ROOT_FOLDER_NAME("appRootFolderName"),
    APP_VERSION("appVersion"), 
    RECOVERY_MESSAGE("recoveryMessage");

    private final String name;

    private TopKeys(String s) {
        name = s;
    }

    @Override
    public String toString() {
        return name;
    }

}
