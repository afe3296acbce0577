/*
 * Manages users through the thread's Hibernate session and stores passwords only in the MD5:
 * credential form. createUser and the private update both validate first. They then swap the
 * caller's roles for persistent ones via resolveRoles, hash the plain password with toCredential,
 * and flush. updateUser keeps the stored credential and its date, while updateUserWithPassword
 * replaces both.
 */
package com.sysavio.neptune.usermgmt.service;

import com.sysavio.neptune.realm.persist.Role;
import com.sysavio.neptune.realm.persist.User;
import com.sysavio.neptune.realm.persist.UserKey;
import com.sysavio.neptune.validation.ValidationException;
import com.sysavio.tstv.rcs.util.HibernateSessionFactory;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.Session;

/**
 * Users kept in NEPTUNE_USER / NEPTUNE_USER_ROLE through the Hibernate session of the thread.
 * Passwords are stored as <code>MD5:&lt;32 lowercase hex digits&gt;</code>, the credential
 * form that the container's login service checks against the same tables.
 */
public class UserManager implements IUserManager {

	private static final Log log = LogFactory.getLog(UserManager.class);

	/** Prefix of a stored credential */
	private static final String CREDENTIAL_PREFIX = "MD5:";

	@SuppressWarnings("unchecked")
	public List<User> getUsers() {
		return getSession().createQuery("from User order by userName").list();
	}

	public User getUser(UserKey key) {
		// Looks up by id first, then by a non-empty external key; otherwise it returns null.
		if (key.getId() != null) {
			return (User) getSession().get(User.class, key.getId());
		}
		if (key.getExternalKey() != null && key.getExternalKey().length() > 0) {
			return (User) getSession().createQuery("from User where externalKey = :key")
					.setString("key", key.getExternalKey()).uniqueResult();
		}
		return null;
	}

	public User getUser(String userName) {
		return (User) getSession().createQuery("from User where userName = :name")
				.setString("name", userName).uniqueResult();
	}

	public User createUser(User user) throws ValidationException {
		List<String> errors = new ArrayList<String>();
		validateUserName(user, errors);
		// Both checks add to one list, so the caller sees every error at once. A passing
		// validatePassword also keeps null away from toCredential.
		validatePassword(user.getPassword(), errors);
		if (!errors.isEmpty()) {
			throw new ValidationException(errors);
		}
		// A null id makes save insert a new row.
		user.setId(null);
		user.setRoles(resolveRoles(user.getRoles()));
		user.setPassword(toCredential(user.getPassword()));
		// A date given by the caller is kept; otherwise the creation time counts as the password
		// change.
		if (user.getPasswordModifiedDate() == null) {
			user.setPasswordModifiedDate(new Date());
		}
		getSession().save(user);
		getSession().flush();
		log.info("User '" + user.getUserName() + "' created");
		return user;
	}

	public void updateUser(User user) throws ValidationException {
		update(user, false);
	}

	public void updateUserWithPassword(User user) throws ValidationException {
		update(user, true);
	}

	/**
	 * A missing user gives false instead of an exception, and held roles are not checked.
	 */
	public boolean deleteUser(UserKey key) {
		User user = getUser(key);
		if (user == null) {
			return false;
		}
		getSession().delete(user);
		getSession().flush();
		log.info("User '" + user.getUserName() + "' deleted");
		return true;
	}

	private void update(User user, boolean withPassword) throws ValidationException {
		List<String> errors = new ArrayList<String>();
		// The incoming object may be a detached copy or the stored instance itself; both cases are
		// handled below.
		User stored = user.getId() == null ? null : (User) getSession().get(User.class, user.getId());
		if (stored == null) {
			errors.add("User not found: " + user.getUserName());
			throw new ValidationException(errors);
		}
		// The local keeps the plain text, so the later toCredential hashes the plain password even
		// after the stored instance got the early hash.
		String password = user.getPassword();
		if (withPassword && user == stored && password != null && password.length() > 0) {
			// the caller set the plain password on the stored user: keep it out of any flush
			stored.setPassword(toCredential(password));
		}
		validateUserName(user, errors);
		if (withPassword) {
			validatePassword(password, errors);
		}
		if (!errors.isEmpty()) {
			throw new ValidationException(errors);
		}
		Set<Role> roles = resolveRoles(user.getRoles());
		Date passwordModifiedDate = user.getPasswordModifiedDate();
		stored.setUserName(user.getUserName());
		stored.setFirstName(user.getFirstName());
		stored.setLastName(user.getLastName());
		stored.setEmail(user.getEmail());
		if (user.getExternalKey() != null && user.getExternalKey().length() > 0) {
			stored.setExternalKey(user.getExternalKey());
		}
		// The persistent role set is refilled in place, e.g. sending roles {1, 3} for a user
		// holding {1, 2} leaves {1, 3}.
		stored.getRoles().clear();
		stored.getRoles().addAll(roles);
		if (withPassword) {
			stored.setPassword(toCredential(password));
			// A caller-given date wins; otherwise the change time is now. Without withPassword,
			// the stored credential and date stay unchanged.
			stored.setPasswordModifiedDate(passwordModifiedDate != null ? passwordModifiedDate : new Date());
		}
		getSession().flush();
	}

	private void validateUserName(User user, List<String> errors) {
		if (user.getUserName() == null || user.getUserName().trim().length() == 0) {
			errors.add("User name is required");
			return;
		}
		User other = getUser(user.getUserName());
		// On create the id is null, so any holder of the name clashes; on update only another
		// user's row does.
		if (other != null && !other.getId().equals(user.getId())) {
			errors.add("User name already exists: " + user.getUserName());
		}
	}

	private void validatePassword(String password, List<String> errors) {
		if (password == null || password.length() == 0) {
			errors.add("Password is required");
		}
	}

	/** The stored roles of the given ones (which may carry only their id) */
	private Set<Role> resolveRoles(Set<Role> roles) {
		Set<Role> resolved = new HashSet<Role>();
		if (roles != null) {
			for (Role role : roles) {
				// Ids that are null, zero or negative are skipped, e.g. roles with ids null, 0 and
				// 4 resolve to role 4 alone.
				if (role.getId() != null && role.getId().longValue() > 0) {
					resolved.add((Role) getSession().load(Role.class, role.getId()));
				}
			}
		}
		return resolved;
	}

	/**
	 * @param password plain password
	 * @return <code>MD5:</code> followed by the lowercase hex MD5 digest of its UTF-8 bytes
	 */
	public static String toCredential(String password) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(password.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder(CREDENTIAL_PREFIX);
			for (byte b : digest) {
				// Each byte becomes two hex digits, and the 0xf mask undoes sign extension, e.g.
				// byte -93 (0xA3) gives "a3". The 16 digest bytes give 32 digits after the prefix.
				sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide MD5 and UTF-8, so these branches are not expected
			// to run.
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private Session getSession() {
		return HibernateSessionFactory.getSession();
	}
}
