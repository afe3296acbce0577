package stubs.oracle;

/**
 * Stands in for the Oracle PL/SQL package SYS.TSTVDB of the RCS database
 * (H2 alias in schema TSTVDB of the H2 database named SYS, see schema/rcs-schema.sql).
 */
public class Tstvdb {

	private Tstvdb() {
	}

	/**
	 * Kill the database sessions still holding resource locks of a previous
	 * application instance. Nothing to do on H2: a session's row locks end with it.
	 */
	public static void killhangingresourcelocksession() {
	}
}
