package com.sysavio.tstv.rcs.dao;

/**
 * A data access object (DAO) providing persistence and search support for
 * RecordingRecRulesMap objects.
 * 
 */
public class RecordingRecRulesMapDao extends BaseDao {
}
