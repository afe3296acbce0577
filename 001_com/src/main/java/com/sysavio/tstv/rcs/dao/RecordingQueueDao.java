package com.sysavio.tstv.rcs.dao;

/**
 * A data access object (DAO) providing persistence and search support for
 * RecordingQueue objects.
 * 
 */
public class RecordingQueueDao extends BaseDao {
}
