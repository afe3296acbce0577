package stubs.naming;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;
import javax.naming.OperationNotSupportedException;
import javax.naming.spi.InitialContextFactory;
import javax.naming.spi.NamingManager;
import javax.transaction.TransactionManager;
import javax.transaction.xa.XAException;

import org.apache.geronimo.transaction.manager.TransactionManagerImpl;

/**
 * Stand-in for the JNDI name <code>java:TransactionManager</code> that JBoss served,
 * for programs and tests run outside a container (in Jetty, WEB-INF/jetty-env.xml binds it):
 * binds a Geronimo JTA TransactionManager under that name. When no JNDI provider is
 * configured, it first installs a small in-memory one for the whole JVM.
 */
public class TransactionManagerBinder {

	/** The name UserServiceImpl and RoleServiceImpl look up */
	public static final String JNDI_NAME = "java:TransactionManager";

	private TransactionManagerBinder() {
	}

	/**
	 * Bind a TransactionManager at java:TransactionManager unless one is bound there.
	 *
	 * @return the bound TransactionManager
	 */
	public static synchronized TransactionManager bind() throws NamingException {
		try {
			return (TransactionManager) new InitialContext().lookup(JNDI_NAME);
		} catch (NamingException e) {
			// not bound yet
		}
		if (!NamingManager.hasInitialContextFactoryBuilder()
				&& System.getProperty(Context.INITIAL_CONTEXT_FACTORY) == null) {
			final Context context = memoryContext();
			NamingManager.setInitialContextFactoryBuilder(env -> new InitialContextFactory() {
				public Context getInitialContext(Hashtable<?, ?> environment) {
					return context;
				}
			});
		}
		TransactionManager tm;
		try {
			tm = new TransactionManagerImpl();
		} catch (XAException e) {
			NamingException ne = new NamingException("Cannot create the TransactionManager");
			ne.setRootCause(e);
			throw ne;
		}
		new InitialContext().rebind(JNDI_NAME, tm);
		return tm;
	}

	/** A flat JNDI context kept in memory: lookup, bind, rebind, unbind, close */
	private static Context memoryContext() {
		final Map<String, Object> bindings = new ConcurrentHashMap<String, Object>();
		InvocationHandler handler = new InvocationHandler() {
			public Object invoke(Object proxy, Method method, Object[] args) throws NamingException {
				String op = method.getName();
				String name = args != null && args.length > 0 && args[0] != null ? args[0].toString() : "";
				if (op.equals("lookup")) {
					if (name.length() == 0) {
						return proxy;
					}
					Object value = bindings.get(name);
					if (value == null) {
						throw new NameNotFoundException(name);
					}
					return value;
				} else if (op.equals("bind") || op.equals("rebind")) {
					bindings.put(name, args[1]);
					return null;
				} else if (op.equals("unbind")) {
					bindings.remove(name);
					return null;
				} else if (op.equals("close")) {
					return null;
				} else if (op.equals("getEnvironment")) {
					return new Hashtable<Object, Object>();
				} else if (op.equals("hashCode")) {
					return System.identityHashCode(proxy);
				} else if (op.equals("equals")) {
					return proxy == args[0];
				} else if (op.equals("toString")) {
					return "in-memory JNDI context";
				}
				throw new OperationNotSupportedException(op);
			}
		};
		return (Context) Proxy.newProxyInstance(TransactionManagerBinder.class.getClassLoader(),
				new Class<?>[] { Context.class }, handler);
	}
}
