package com.sysavio.tstv.rcs.util;

import java.util.Hashtable;

/**
 * Holds one cache per session id, created on first request and kept until removed. Hashtable
 * rejects null keys, so a null session id throws NullPointerException.
 */
public class TrialUseCacheManager {
	/**
	 * Hashtable of sessionCache Tables which contains TrialUseSessionCache
	 * for Assets
	 */

	private Hashtable<String, TrialUseSesionCache> sessionCacheTable = new Hashtable<String, TrialUseSesionCache>();

	/**
	 * This method will return trialUseSessionCache corresponding to SessionId,
	 * creating and storing a new one if none exists yet
	 * 
	 * @param sessionId
	 * @return the cache for the given session id
	 */
	public TrialUseSesionCache getTrialUseSesionCache(String sessionId) {
		TrialUseSesionCache cache = sessionCacheTable.get(sessionId);
		if (cache == null) {
			cache = new TrialUseSesionCache(sessionId);
			sessionCacheTable.put(sessionId, cache);
		}
		return cache;
	}

	/**
	 * This will remove trialUseSessionCache table corresponding to failed
	 * session Id
	 * 
	 * @param sessionId
	 */
	public void removeTrialUseSessionCache(String sessionId) {
		sessionCacheTable.remove(sessionId);
	}

	/**
	 * This will check sessionId is associated with any trialuseCache
	 * 
	 * @param sessionId
	 */
	public boolean existTrialUseCache(String sessionId) {
		// Unlike getTrialUseSesionCache, this never creates an entry.
		TrialUseSesionCache trialUsecache = sessionCacheTable.get(sessionId);
		if (trialUsecache != null)
			return true;
		else
			return false;
	}

}
