package com.sysavio.tstv.rcs.helper;

import com.sysavio.tstv.rcs.exceptions.RCSException;
import com.sysavio.tstv.rcs.form.RtcOptionItemVO;
import com.sysavio.tstv.rcs.model.Rtc;

import java.util.List;

/**
 * Parameter types differ: getAllRtcForRm and getAllRtcOptionItemsListForRm take a primitive long
 * rmId, while findById and getRtcOptionItemsList take a Long, so only the latter two accept null
 * at compile time. The ForRm option list also covers deleted RTCs.
 */
public interface IRtcHelper
{
	/*****************************************************************************************
	 * Purpose:
	 *		This method is used to get all the RTC associated with rmId
	 * 
	 * Parameters:
	 * 		rmId
	 * 
	 * Return Value:
	 * 		List<Rtc> - List of RTC
	 * Exceptions:
	 * 		1. RCSException - Exception encountered while fetching all the RTC information from the database
	 ****************************************************************************************/
	public List<Rtc> getAllRtcForRm(long rmId) throws RCSException ;
	
	/*****************************************************************************************
	 * Purpose:
	 *		This method is used to get the rtc and all its information corresponding to the rtc id
	 * 
	 * Parameters:
	 * 		1. Long - rtcId - rtc ID of the RTC to be found
	 * 
	 * Return Value:
	 * 		Rtc     - RTC object ( corresponding to the rtcId)
	 * Exceptions:
	 * 		1. RCSException - Exception encountered while fetching the RTC with given ID from the database
	 ****************************************************************************************/	
	public Rtc findById(Long rtcId) throws RCSException;

	/*****************************************************************************************
	 * Purpose:
	 *		This method is used to get all the RTC Options Items useing the rmId specified
	 * 
	 * Parameters:
	 * 		rmId
	 * 
	 * Return Value:
	 * 		List<RtcOptionItemVO> - List of RTC Option Items 
	 * Exceptions:
	 * 		1. RCSException - Exception encountered while fetching all the RTC Option Items information from the database
	 ****************************************************************************************/
	
	public List<RtcOptionItemVO> getRtcOptionItemsList(Long rmId) throws RCSException;

	/*****************************************************************************************
	 * Purpose:
	 *		This method is used to get all RTCs (active and deleted) for the rm id specified
	 * 
	 * Parameters:
	 * 		rmId
	 * 
	 * Return Value:
	 * 		List<RtcOptionItemVO> - List of RTC Option Items 
	 * Exceptions:
	 * 		1. RCSException - Exception encountered while fetching all the RTC Option Items information from the database
	 ****************************************************************************************/
	public List<RtcOptionItemVO> getAllRtcOptionItemsListForRm(long rmId) throws RCSException ;
	
	
}
