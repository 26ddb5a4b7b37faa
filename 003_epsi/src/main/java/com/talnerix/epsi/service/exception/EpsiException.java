/*
 * Unchecked exception holding an error code and a map of string details, filled through chainable
 * set calls. getMessage rebuilds its text from the code, the details and the cause each time it is
 * called.
 */
package com.talnerix.epsi.service.exception;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class EpsiException extends RuntimeException {

    private final ErrorCode errorCode;
    private final HashMap<String, String> properties;

    public EpsiException(ErrorCode code) {
        errorCode = code;
        properties = new HashMap<String, String>();
    }

    public EpsiException(ErrorCode code, Throwable cause) {
        this(code);
        this.initCause(cause);
    }

    /**
     * Example: code message "Bad value", cause message "timeout" and the detail reason=empty give
     * "Bad value (timeout) [reason : empty]". Several details are joined by ", " in HashMap order,
     * which is not fixed.
     */
    @Override
    public String getMessage() {
        StringBuilder sb = new StringBuilder();
        sb.append(errorCode.getMessage());
        
        if ( this.getCause() != null ){
            sb.append(" (");
            sb.append(this.getCause().getMessage());
            sb.append(")");
        }
        
        Set<Map.Entry<String, String>> entrySet = properties.entrySet();
        if ( entrySet.size() > 0 ){
            sb.append(" [");
            boolean isFirstItem = true;
             for(Map.Entry<String, String> entry : entrySet) {
                  if(!isFirstItem) sb.append(", ");
                  sb.append(entry.getKey());
                  sb.append(" : ");
                  sb.append(entry.getValue());
                  isFirstItem = false;
             }
            sb.append("]");
        }
        return sb.toString();
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }

    /**
     * Returns the live map, so changes made through it show up in getMessage.
     */
    public HashMap<String, String> getProperties() {
        return properties;
    }

    public String get(String key) {
        return properties.get(key);
    }

    /**
     * Stores under the enum's string name, so set(REASON, v) and set("reason", v) write the same
     * key. A repeated key overwrites the earlier value.
     */
    public EpsiException set(EpsiExceptionParam key, String value) {
        properties.put(key.getName(), value);
        return this;
    }

    public EpsiException set(String key, String value) {
        properties.put(key, value);
        return this;
    }
}
