package edi;

import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.IOUtils;

/**
 * Client of the EDI server, the POS application that the updater installs and starts.
 */
public class EDI {

	/**
	 * The EDI server listens on its default server_port, 5656.
	 */
	private static final String PING_URL = "http://localhost:5656/ping";

	/**
	 * Asks the running EDI server for a ping.
	 * @return the server's answer, <b>null</b> when nothing listens on the port
	 */
	public PingResponse connect() throws IOException {
		try (InputStream is = new URL(PING_URL).openStream()) {
			return new PingResponse(IOUtils.toString(is, StandardCharsets.UTF_8));
		} catch (ConnectException ex) {
			return null;
		}
	}
}
