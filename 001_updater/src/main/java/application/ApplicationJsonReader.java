/*
 * Builds the application model from a JSON document. The whole stream is read into a string.
 * Top-level keys fill the codebase, root folder, version and recovery message. Each entry of the
 * files array becomes an AppFile whose URL is the codebase text plus its name. An entry is linked
 * to a cached local copy when one already exists under the cache home and root folder.
 */
package application;

import application.representation.FileKeys;
import application.representation.TopKeys;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import updater.Utils;

public class ApplicationJsonReader extends Application {

    /**
     * Codebase and files are required, since getString and getJSONArray throw when a key is
     * absent; the other top-level keys keep the base class defaults. The stream is closed in
     * finally, so it is closed even when parsing fails.
     */
    public ApplicationJsonReader(InputStream is) throws MalformedURLException, IOException {
        try {
            StringWriter sw = new StringWriter();
            IOUtils.copy(is, sw);
            JSONObject obj = new JSONObject(sw.toString());
            // set codebase property
            URL codebase = new URL(obj.getString(TopKeys.CODEBASE.toString()));
            this.setCodebase(codebase);
            // set app root folder name property
            if (obj.has(TopKeys.APP_ROOT_FOLDER_NAME.toString())) {
            	this.setAppRootFolderName(obj.getString(TopKeys.APP_ROOT_FOLDER_NAME.toString()));
            }
            // set app version property
            if (obj.has(TopKeys.APP_VERSION.toString())) {
            	this.setAppVersion(obj.getString(TopKeys.APP_VERSION.toString()));
            }
            // set recovery message property
            if (obj.has(TopKeys.RECOVERY_MESSAGE.toString())) {
            	this.setRecoveryMessage(obj.getString(TopKeys.RECOVERY_MESSAGE.toString()));
            }
            // set files list property
            JSONArray filesObj = obj.getJSONArray(TopKeys.FILES.toString());
            for (int i = 0; i < filesObj.length(); i++) {
                JSONObject fileObj = filesObj.getJSONObject(i);
                // The file URL is made by plain string concatenation, so a codebase ending in app/
                // with name a.jar gives app/a.jar; without a trailing slash the name joins the
                // last path segment.
                String fileName = fileObj.getString(FileKeys.NAME.toString());
                // create a file object
                AppFile appFile = new AppFile(new URL(codebase.toString() + fileName), fileName);
                // set value for property "isMain"
                if (fileObj.has(FileKeys.MAIN.toString())) {
                	appFile.setIsMain(fileObj.getBoolean(FileKeys.MAIN.toString()));
                }
                // check if there is already a file with such name
                final File localFile = new File(Utils.getCacheHomeDir(), getAppRootFolderName() + File.separator + fileName);
                // This uses the root folder name set above, so it must run after that property is
                // read; when nothing is cached, the file stays null.
                if (localFile.exists()) {
                	appFile.setFile(localFile);
                }
                
                this.getFiles().add(appFile);
            }
        } finally {
            is.close();
        }
    }

}
