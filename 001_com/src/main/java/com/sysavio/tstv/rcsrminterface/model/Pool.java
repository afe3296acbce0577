/*
 * Describes one RTC pool of an RM: its owner, its keep-running flag, and the channels and RTCs it
 * groups. Both sets start as empty HashSets, so their getters return an empty set, not null, until
 * a setter replaces it with another.
 */
package com.sysavio.tstv.rcsrminterface.model;

import java.util.HashSet;
import java.util.Set;

/**
 * RTC pool of an RM with its channels and RTCs.
 */
public class Pool {

	private Long id;
	private String name;
	private Long rmId;
	private boolean keepRunning;
	private Set<Channel> channelSet = new HashSet<Channel>();
	private Set<RTC> rtcSet = new HashSet<RTC>();

	public Pool() {
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setRmId(Long rmId) {
		this.rmId = rmId;
	}

	public void setKeepRunning(boolean keepRunning) {
		this.keepRunning = keepRunning;
	}

	public Set<Channel> getChannelSet() {
		return channelSet;
	}

	public void setChannelSet(Set<Channel> channelSet) {
		this.channelSet = channelSet;
	}

	public Set<RTC> getRtcSet() {
		return rtcSet;
	}

	public void setRtcSet(Set<RTC> rtcSet) {
		this.rtcSet = rtcSet;
	}
}
