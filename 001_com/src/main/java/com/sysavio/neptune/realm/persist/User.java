/*
 * Hibernate-mapped user: identity by id or external key, login name, credential, personal details
 * and held roles. UserManager creates and updates these objects and replaces a plain password with
 * the MD5: credential before writing it. AuthorizationService joins from the user name through
 * roles to permissions.
 */
package com.sysavio.neptune.realm.persist;

import java.io.Serializable;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * A user of the application. Table NEPTUNE_USER; PASSWORD holds the credential
 * as <code>MD5:&lt;hex digest&gt;</code>, the form the container's login service checks.
 */
public class User implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;
	private String externalKey;
	private String userName;
	/**
	 * Holds a plain password only while a caller hands the user to UserManager, and the MD5:
	 * credential once stored.
	 */
	private String password;
	private String firstName;
	private String lastName;
	private String email;
	private Date passwordModifiedDate;
	/**
	 * Never null by default; UserManager clears and refills it with roles loaded by id.
	 */
	private Set<Role> roles = new HashSet<Role>(0);

	public User() {
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getExternalKey() {
		return externalKey;
	}

	public void setExternalKey(String externalKey) {
		this.externalKey = externalKey;
	}

	/**
	 * @return the key of this user
	 */
	public UserKey getUserKey() {
		// Built fresh on each call from the current id and external key.
		return new UserKey(id, externalKey);
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public Date getPasswordModifiedDate() {
		return passwordModifiedDate;
	}

	public void setPasswordModifiedDate(Date passwordModifiedDate) {
		this.passwordModifiedDate = passwordModifiedDate;
	}

	public Set<Role> getRoles() {
		return roles;
	}

	public void setRoles(Set<Role> roles) {
		this.roles = roles;
	}
}
