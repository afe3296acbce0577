package com.sysavio.tstv.rcs.dao;

/**
 * A data access object (DAO) providing persistence and search support for
 * RecordableRightsMap objects.
 * 
 */
public class RecordableRightsMapDao extends BaseDao {
}
