/*
 * Serializable UI view of a user: profile fields, a change password flag, the keys of its roles,
 * the RMs it may reach and an all RM access flag. getKey and getRmIdList derive their values from
 * the stored fields on each call instead of keeping them.
 */
package com.sysavio.tstv.rcs.user.ui;

import com.sysavio.tstv.rcs.dto.RmSummary;
import com.sysavio.tstv.rcs.role.ui.UiRoleKey;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * UI copy of a user: its fields, the keys of its roles and the RMs it may access.
 */
public class UiUser implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Defaults to 0 rather than null, so getKey on a new user yields a key with id 0.
	 */
	private Long id = 0L;
	private String externalKey;
	private String userName;
	private String password;
	private String firstName;
	private String lastName;
	private String email;
	private boolean changePassword;
	/**
	 * A HashSet, so duplicates are decided by UiRoleKey equality: two keys with the same external
	 * key count once even if their ids differ.
	 */
	private Set<UiRoleKey> roleIds = new HashSet<UiRoleKey>();
	private List<RmSummary> rmSummaryList = new ArrayList<RmSummary>();
	/**
	 * Stored apart from rmSummaryList; nothing in this class keeps the two consistent.
	 */
	private boolean allRmAccess;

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
	public UiUserKey getKey() {
		return new UiUserKey(id, externalKey);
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

	/**
	 * @return true if saving this user sets its password
	 */
	public boolean isChangePassword() {
		return changePassword;
	}

	public void setChangePassword(boolean changePassword) {
		this.changePassword = changePassword;
	}

	public Set<UiRoleKey> getRoleIds() {
		return roleIds;
	}

	public void setRoleIds(Set<UiRoleKey> roleIds) {
		this.roleIds = roleIds;
	}

	public List<RmSummary> getRmSummaryList() {
		return rmSummaryList;
	}

	public void setRmSummaryList(List<RmSummary> rmSummaryList) {
		this.rmSummaryList = rmSummaryList;
	}

	/**
	 * @return the ids of the RMs of rmSummaryList
	 */
	public List<Long> getRmIdList() {
		// Builds a fresh list on each call, in rmSummaryList order, so changing it does not touch
		// the user. A null rmSummaryList gives an empty list, and two summaries give their two
		// ids.
		List<Long> rmIds = new ArrayList<Long>();
		if (rmSummaryList != null) {
			for (RmSummary rmSummary : rmSummaryList) {
				rmIds.add(rmSummary.getRmId());
			}
		}
		return rmIds;
	}

	public boolean isAllRmAccess() {
		return allRmAccess;
	}

	public void setAllRmAccess(boolean allRmAccess) {
		this.allRmAccess = allRmAccess;
	}
}
