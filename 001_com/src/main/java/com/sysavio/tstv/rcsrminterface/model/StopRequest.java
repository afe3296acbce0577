package com.sysavio.tstv.rcsrminterface.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Request to the RM to stop recordings.
 */
public class StopRequest {

	private List<Stop> stops = new ArrayList<Stop>();

	public StopRequest() {
	}

	public List<Stop> getStops() {
		return stops;
	}

	public void setStops(List<Stop> stops) {
		this.stops = stops;
	}
}
