package edi;

import org.json.JSONObject;

/**
 * Class which represents response to Ping request
 */
public class PingResponse {
	
	/**
	 * Server version
	 */
	private String serverVersion;
	
	/**
	 * Text representation of server response
	 */
	private String textResponse;
	
	/**
	 * Error code of Ping request
	 */
	private String errorCode;
	
	/**
	 * Result of Ping request
	 */
	private String result;
	
	/**
	 * Version of JRE
	 */
	private String jreVersion;
	
	/**
	 * Username
	 */
	private String username;

	public PingResponse(String jsonString) {
        // parse json string
        JSONObject jsonObj = new JSONObject(jsonString);
        if (jsonObj.has("server_version")) {
        	serverVersion = jsonObj.getString("server_version");
        }
        if (jsonObj.has("textResponse")) {
        	textResponse = jsonObj.getString("textResponse");
        }
        if (jsonObj.has("errorCode")) {
        	errorCode = jsonObj.getString("errorCode");
        }
        if (jsonObj.has("result")) {
        	result = jsonObj.getString("result");
        }
        if (jsonObj.has("jre_version")) {
        	jreVersion = jsonObj.getString("jre_version");
        }
        if (jsonObj.has("username")) {
        	username = jsonObj.getString("username");
        }
		
	}

	/**
	 * Getter method for server version
	 * @return server version
	 */
	public String getServerVersion() {
		return serverVersion;
	}

	/**
	 * Getter method for textual representation 
	 * @return textual representation of Ping response
	 */
	public String getTextResponse() {
		return textResponse;
	}

	/**
	 * Getter method for error code of Ping response 
	 * @return error code of Ping response
	 */
	public String getErrorCode() {
		return errorCode;
	}

	/**
	 * Getter method for result of Ping response
	 * @return result of Ping response
	 */
	public String getResult() {
		return result;
	}

	/**
	 * Getter method for JRE version
	 * @return JRE version in Ping response
	 */
	public String getJreVersion() {
		return jreVersion;
	}
	
	/**
	 * Getter method for username.
	 * 
	 * @return username user login information
	 */
	public String getUsername() {
		return username;
	}
	
	
	/**
	 * Setter method for username.
	 * 
	 * @param username username user login information
	 */
	public void setUsername(String username) {
		this.username = username;
	}

}
