package application;

import java.net.URL;
import java.util.ArrayList;

/**
 * Base class that represents the model of the application
 */
public abstract class Application {

    /**
     * Root URL of the application which hosts all application files
     */
    private URL codebase;
    
    /**
     * Folder with application files
     */
    private String appRootFolderName;
    
    /**
     * Application version
     */
    private String appVersion;
    
    /**
     * Recovery message that contains information about how to recover application
     */
    private String recoveryMessage;
    
    /**
     * List of application files
     */
    private final ArrayList<AppFile> files = new ArrayList<AppFile>();

    public Application() {
    	appRootFolderName = "";
    	appVersion = "";
    }
    
    public URL getCodebase() {
        return codebase;
    }

    public ArrayList<AppFile> getFiles() {
        return files;
    }

    public void setCodebase(URL codebase) {
        this.codebase = codebase;
    }

	public String getAppRootFolderName() {
		return appRootFolderName;
	}

	public void setAppRootFolderName(String appRootFolderName) {
		this.appRootFolderName = appRootFolderName;
	}
	
	/**
	 * Getter method for the main JAR file of application
	 * 
	 * @return main JAR file of application
	 */
	public AppFile getMainJarFile() {
		for (AppFile file : files) {
			if (file.isMain())
				return file;
		}
		
		return null;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public String getRecoveryMessage() {
		return recoveryMessage;
	}

	public void setRecoveryMessage(String recoveryMessage) {
		this.recoveryMessage = recoveryMessage;
	}
	
}
