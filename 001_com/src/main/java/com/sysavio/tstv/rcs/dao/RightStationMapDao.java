package com.sysavio.tstv.rcs.dao;

/**
 * A data access object (DAO) providing persistence and search support for
 * RightStationMap objects.
 * 
 */
public class RightStationMapDao extends BaseDao {
}
