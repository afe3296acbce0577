/*
 * Caches, for each logged-in user id, the list of record managers (RmSummary) that user may
 * access, so later requests can check or filter by RM without reloading the user. A second map
 * counts open sessions per user: a login stores the list and adds one, and a logout removes one,
 * dropping the list only when the count reaches zero. All state is static, so Struts must call
 * init before any other method. The helpers below read ids from the cached lists, test access,
 * filter caller lists, and patch cached entries in place when an RM is added, renamed or removed.
 */
package com.sysavio.tstv.rcs.user;

import com.sysavio.tstv.rcs.dto.RmSummary;
import com.sysavio.tstv.rcs.form.RmOptionItemVO;
import com.sysavio.tstv.rcs.helper.RCSHelperFactory;
import com.sysavio.tstv.rcs.model.Rm;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.servlet.ServletException;

import org.apache.struts.action.ActionServlet;
import org.apache.struts.action.PlugIn;
import org.apache.struts.config.ModuleConfig;

/**
 * The UserArmPlugIn implements the struts Plugin interface and maintains the currently logged on
 * users' ARMs (accessible record managers, i.e. rm's they can access). It is used to cache the users'
 * ARM lists so that data can be filtered based on ARMs without reloading the user.
 * The ARM record itself is of type RmSummary, which provides access to the 'rmId' and 'name'.
 * 
 * On login, static method 'setARMs(userId, rmList)' is used to add/over-write the HashMap entry with
 * the user's ARM list. 'getARMs(userId)' is used throughout the code to get the ARM list.
 * 'deleteUser(userId)' decrements the user's session count and removes the user's ARM list once
 * no sessions remain.
 * 
 */
public final class UserArmPlugIn implements PlugIn
{
    /**
     * Maps a Long user id to that user's List<RmSummary>. The lists are the live cached objects,
     * and several methods here change or iterate them inside synchronized (userArms).
     */
    private static HashMap userArms;
    /**
     * Open-session count per user id, guarded by its own monitor. setARMs and deleteUser take this
     * monitor while already holding userArms, always in that order.
     */
    private static HashMap<Long,Integer> userSessions;	

    public void destroy ()
    {
    }
    
    /**
     * Both maps are created only here. A static method called before init would synchronize on
     * null and throw NullPointerException, and a second init drops every cached entry.
     */
    public void init (ActionServlet pluginServlet, ModuleConfig config) throws ServletException
    {
        userArms = new HashMap();
        userSessions = new HashMap<Long,Integer>();
    }
    
    /**
     * Each login overwrites the list and adds one session. Two logins leave the count at 2 and
     * keep the later list.
     */
    public static void setARMs(Long userId, List<RmSummary> rmSummaryList)
    {
        synchronized (userArms)
        {
        	userArms.put(userId, rmSummaryList);
            incrementUserSessionCount(userId);
        }
    }
    
    /**
     * Replaces the list only for a user who already has an entry, and leaves the session count
     * alone. Returns false and stores nothing for a user who is not cached.
     */
    public static boolean updateARMs(Long userId, List<RmSummary> rmSummaryList)
    {
    	boolean updated = false;
        synchronized (userArms)
        {
            if(userArms.containsKey(userId))
            {
                userArms.put(userId, rmSummaryList);
                updated = true;
            }        	
        }
        return updated;
    }
    
    /**
     * Returns the cached list object itself, not a copy, or null when the user has no entry.
     */
    public static List<RmSummary> getARMs(Long userId)
    {
        synchronized (userArms)
        {
            return (List<RmSummary>)userArms.get(userId);
        }
    }

    /**
     * Changes the caller's list in place, removing each Rm whose id is not among the user's cached
     * ids, and returns that same list. A null or empty list is returned unchanged.
     */
    public static List<Rm> filterUserARMs(Long userId, List<Rm> rms)
    {
        List<Long> rmIds = getRmIds(userId);

        if(rms != null && !rms.isEmpty())
        {
            for(Iterator itr = rms.iterator();itr.hasNext();)
            {
                Rm rm = (Rm)itr.next();
                if(!rmIds.contains(rm.getRmId()))
                    itr.remove();
            }
        }
        return rms;
    }

    
    /**
     * Example: after two logins the count is 2. The first call drops it to 1 and keeps the list,
     * and the second drops it to 0 and removes the list.
     */
    public static void deleteUser(Long userId)
    {
        synchronized (userArms)
        {
            // decrementUserSessionCount also returns 0 when no count exists, so the list is
            // removed in that case too.
            if(decrementUserSessionCount(userId) == 0)
            {
        		userArms.remove(userId);
            }
        }
        
    }
    
    /**
     * Edits every user's cached list in place, removing at most the first entry whose id matches
     * rmId.
     */
    public static void removeRmFromMaps(Long rmId)
    {
    	Set keys;
    	Iterator itr;
    	List<RmSummary> rmsList;
    	Iterator rtr;
    	RmSummary rms;

        synchronized (userArms)
        {
            keys = userArms.keySet();
            itr = keys.iterator();
            while(itr.hasNext())
            {
            	Long userId = (Long)itr.next();
            	rmsList = getARMs(userId);
            	rtr = rmsList.iterator();
                while(rtr.hasNext())
                {
                	rms = (RmSummary)rtr.next();
                	if(rms.getRmId() == rmId.longValue()){
                		rtr.remove();
                		break;
                	}
            	}
            }
        }
    }
    
    /**
     * Returns true when the helper gives a null active list. It returns false when the user has no
     * cached list or the lookup throws; otherwise the result is whether the cached list
     * containsAll the active summaries.
     */
    public static boolean allRmsAreAccessible(Long userId)
    {
        boolean all = false;

        try{
            List<RmSummary> rmList = RCSHelperFactory.getHelperFactory().getRmHelper().getActiveRmSummaryList();
            
            if(rmList == null)
                all = true;
            else
            {
                List usrRmList = getARMs(userId);
                synchronized (userArms)
                {
                    if(usrRmList != null)
                        all = usrRmList.containsAll(rmList);
                }

            }
        }
        catch(Exception e)
        {
            System.out.println("**** ERROR GETTING RMSUMMARY LIST ****");
            
        }
        return all;
    }
    
    public static boolean rmAccessible(Long userId, Long rmId)
    {
        return getRmIds(userId).contains(rmId);		
    }

    /**
     * Example: "3, 7" becomes "3,7" and then ["3","7"], and both ids must be in the user's list.
     * An empty string splits to [""], which fails to parse, and any parse failure makes the result
     * false.
     */
    public static boolean allTheseRmsAreAccessible(Long userId, String commaRmIds)
    {
        boolean all = true;

        List<Long> userRmIds = getRmIds(userId);

        // remove any whitespace and split into text ids
        commaRmIds = commaRmIds.replace(" ", "");
        String rmIds[] = commaRmIds.split(",");
        
        try{
            for (int i = 0;i<rmIds.length;i++) {
            	if (!userRmIds.contains(Long.parseLong(rmIds[i].trim()))) {
            		all = false;
            		break;
            	}
            }
        }
        catch(Exception e)
        {
            all = false;
        }
        
        return all;
    }

    /**
     * Uses containsAll, so an empty rmIds list gives true.
     */
    public static boolean allTheseRmsAreAccessible(Long userId, List<Long> rmIds)
    {
        boolean all = false;

        List<Long> userRmIds = getRmIds(userId);
        
        all = userRmIds.containsAll(rmIds);

        return all;
    }

    
    /**
     * Copies the ids into a new Vector, so the caller cannot change the cache through the result.
     */
    public static List<Long> getRmIds(Long userId)
    {
        Vector<Long> rmIds = new Vector<Long>();
        
        List<RmSummary> rmSummaryList = getARMs(userId);
        
        synchronized (userArms)
        {
            for(RmSummary rms:rmSummaryList)
            	rmIds.add(new Long(rms.getRmId()));
        }
            
        return rmIds;
    }
    
    /**
     * Builds one new option item, holding id and name, for each cached summary, in the cache's
     * order.
     */
    public static List<RmOptionItemVO> getRmOptionItemList(Long userId)
    {
        List<RmSummary> rmsList = getARMs(userId);
        RmOptionItemVO rmo;
        
        Vector<RmOptionItemVO> rmoList = new Vector<RmOptionItemVO>();
        
        synchronized (userArms)
        {
        for(RmSummary rms:rmsList)
        {
            rmo = new RmOptionItemVO(rms.getRmId(), rms.getName());    	
        	rmoList.add(rmo);
        }
        }
        
        return rmoList;
    }

    /**
     * A missing count starts from 0, so the first login stores 1. Returns the new count.
     */
    private static int incrementUserSessionCount(Long userId)
    {
        Integer userCount = null; 
        
        synchronized (userSessions) {
        	userCount = userSessions.get(userId);
        	if (userCount == null)
        	{
        		userCount = 0;
        	}
        	
        	userCount++;
        	
        	userSessions.put(userId, userCount);
        }
        
        return userCount;
    }
    
    /**
     * Returns the count left after one logout. The entry is removed when that count is 0, so the
     * map never holds zero counts.
     */
    private static int decrementUserSessionCount(Long userId)
    {
        Integer userCount = null; 

        synchronized (userSessions) {
            userCount = userSessions.get(userId);
        	if (userCount == null)
        	{
        		userCount = 0;
        	}
        	else
        	{
        		// Keeps the count from going below zero.
        		if (userCount > 0) userCount--;
        	
        		if (userCount == 0)
        		{
        			userSessions.remove(userId);
        		}
        		else
        		{
        			userSessions.put(userId, userCount);
        		}        	
        	}
        }
        
        return userCount;
    }


    /**
     * Appends to the cached list only when the user has one; otherwise the call does nothing.
     */
    public static void AddRmToUsersCache(Long userId, RmSummary rms)
    {
        synchronized (userArms)
        {
            List<RmSummary> usrRmList = getARMs(userId);
            
            if(usrRmList != null)
            {
            	usrRmList.add(rms);
            }
        }
    	
    }
    
    /**
     * Renames the matching summary in place in every user's list, stopping at the first match in
     * each list.
     */
    public static void updateRmName(Long rmId, String rmName)
    {
        List<RmSummary> rmsList;
        
        synchronized (userArms)
        {
        	Collection listOfRmSummaries = userArms.values();
        	Iterator itr = listOfRmSummaries.iterator();
            while(itr.hasNext())
            {
            	rmsList = (List)itr.next();
            	
            	for(RmSummary rms:rmsList)
            	{            	
                	if(rms.getRmId() == rmId.longValue())
                	{
                		rms.setName(rmName);
                		break;
                	}
            	}
            }
        }    	
    }
}
