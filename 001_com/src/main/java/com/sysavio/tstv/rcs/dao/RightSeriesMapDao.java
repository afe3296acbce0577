package com.sysavio.tstv.rcs.dao;

/**
 * A data access object (DAO) providing persistence and search support for
 * RightSeriesMap objects.
 * 
 */
public class RightSeriesMapDao extends BaseDao {
}
