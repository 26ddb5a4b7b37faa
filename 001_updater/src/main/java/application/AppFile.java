package application;

import java.io.File;
import java.net.URL;

public class AppFile {

	private final URL fileURL;
	private final String fileName;
	private File file;

	// if there are several jar files in the package
	// then we need to set the main jar one somehow
	// TODO: is this the correct approach?
	// TODO: should we set it based on name?
	// i.e. main == true/false vs. main == jar1.jar/jar2.jar
	// TODO: maybe "main == name1/name2/etc"
	// TODO: and maybe it should be set in secondary class?
	// TODO: similar to file...
	private boolean isMain;

	public AppFile(URL fileURL, String fileName) {
		this.fileURL = fileURL;
		this.fileName = fileName;
		this.isMain = false;
	}

	public URL getFileURL() {
		return fileURL;
	}

	public String getFileName() {
		return fileName;
	}

	public boolean isMain() {
		return isMain;
	}

	public void setIsMain(boolean isMain) {
		this.isMain = isMain;
	}

	public File getFile() {
		return file;
	}

	public void setFile(File file) {
		this.file = file;
	}

}
