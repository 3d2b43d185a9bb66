/*
 * Creates and caches the program's single Session. The first call builds the class named by
 * lannovo.sessionClass through its Properties constructor, and later calls return that same
 * session, ignoring their settings.
 */
package lannovo;

import lannovo.exception.SessionException;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * Gives the one session (node) of this program, starting it from the settings on first use.
 */
public class SessionFactory {

	private static Session session;

	public static synchronized Session createSession(Properties settings) throws SessionException {
		// Synchronized, so two first calls cannot start two sessions. Any failure, including a
		// missing class name, becomes a SessionException and leaves session null, so a later call
		// tries again.
		if (session == null) {
			try {
				session = (Session) Class.forName(settings.getProperty("lannovo.sessionClass"))
						.getConstructor(Properties.class).newInstance(settings);
			} catch (Exception e) {
				throw new SessionException("Unable to start the session " + settings.getProperty("lannovo.sessionClass"), e);
			}
		}
		return session;
	}

	public static Session createSession(String configFile) throws SessionException {
		Properties settings = new Properties();
		try (FileInputStream in = new FileInputStream(configFile)) {
			settings.loadFromXML(in);
		} catch (IOException e) {
			throw new SessionException("Unable to read " + configFile, e);
		}
		return createSession(settings);
	}
}
