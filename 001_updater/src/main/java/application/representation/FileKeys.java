/*
 * Maps per-file JSON keys to the exact strings the reader looks up.
 */
package application.representation;

public enum FileKeys {
	
	NAME("name"),
	MAIN("main");
	
	private final String name;
	
	private FileKeys(String s) {
        name = s;
    }

    public String toString() {
       return name;
    }
}
