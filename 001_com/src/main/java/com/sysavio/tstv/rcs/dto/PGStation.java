/*
 * Describes one program guide station: ids, call sign, display name, affiliate, channel numbers, a
 * locked flag, and its timeslots in collection order. hasOverlappedTimeslots walks the timeslots
 * in iteration order and compares each one's start with the end of the one before it. Both members
 * of an overlapping pair are marked on the Timeslot objects themselves, so calling it changes the
 * timeslots as well as returning a result.
 */
package com.sysavio.tstv.rcs.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

public class PGStation implements Serializable {
  private String stationId;
  private String callSign;
  private String displayName;
  private String affiliate;
  private String fccChannelNumber;
  private Long channelNumber;
  private String stationLocked;
  /**
   * Starts as an empty list so addTimeslot works without a setter call. setTimeslots replaces the
   * collection, and a null passed there makes addTimeslot and hasOverlappedTimeslots throw a
   * NullPointerException.
   */
  private Collection<Timeslot> timeslots = new ArrayList<Timeslot>();

  public PGStation() {
  }

  public PGStation(final String stationId, final String callSign, final String displayName,
                   final String affiliate, final String fccChannelNumber,
                   final String stationLocked, final Long channelNumber) {
    this.stationId = stationId;
    this.callSign = callSign;
    this.displayName = displayName;
    this.affiliate = affiliate;
    this.fccChannelNumber = fccChannelNumber;
    this.stationLocked = stationLocked;
    this.channelNumber = channelNumber;
  }

  public Long getChannelNumber() {
    return channelNumber;
  }

  public void setChannelNumber(final Long channelNumber) {
    this.channelNumber = channelNumber;
  }

  public String getStationId() {
    return stationId;
  }

  public void setStationId(final String stationId) {
    this.stationId = stationId;
  }

  public String getCallSign() {
    return callSign;
  }

  public void setCallSign(final String callSign) {
    this.callSign = callSign;
  }

  public String getDisplayName() {
    return displayName;
  }

  public void setDisplayName(final String displayName) {
    this.displayName = displayName;
  }

  public String getAffiliate() {
    return affiliate;
  }

  public void setAffiliate(final String affiliate) {
    this.affiliate = affiliate;
  }

  public String getFccChannelNumber() {
    return fccChannelNumber;
  }

  public void setFccChannelNumber(final String fccChannelNumber) {
    this.fccChannelNumber = fccChannelNumber;
  }

  public String getStationLocked() {
    return stationLocked;
  }

  public void setStationLocked(final String stationLocked) {
    this.stationLocked = stationLocked;
  }

  public Collection<Timeslot> getTimeslots() {
    return timeslots;
  }

  public void setTimeslots(final Collection<Timeslot> timeslots) {
    this.timeslots = timeslots;
  }

  public void addTimeslot(final Timeslot timeslot) {
    timeslots.add(timeslot);
  }

  /**
   * Marks each pair of consecutive timeslots where one starts before the previous one ends.
   */
  public boolean hasOverlappedTimeslots() {
    boolean hasOverlaps = false;
    Timeslot previousTimeslot = null;
    // Only neighbours in iteration order are compared. A slot that overlaps an earlier,
    // non-adjacent slot is caught only if it also overlaps its immediate predecessor.
    for (final Timeslot timeslot : getTimeslots()) {
      // The test is strictly less than. A slot from 10:00 to 11:00 followed by one starting at
      // 10:30 marks both slots, while a next slot starting exactly at 11:00 marks neither.
      if ((previousTimeslot != null)
          && (timeslot.getSlot().getTimeInMillis() < previousTimeslot.getEndTime().getTimeInMillis())) {
        hasOverlaps = true;
        // The flags are only ever set to true here, never cleared, so marks from an earlier call
        // remain after the slots change.
        timeslot.setOverlapped(true);
        previousTimeslot.setOverlapped(true);
      }
      previousTimeslot = timeslot;
    }
    return hasOverlaps;
  }

}
