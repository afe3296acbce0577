package com.sysavio.tstv.rcs.dao;

/**
 * A data access object (DAO) providing persistence and search support for
 * RightProgramMap objects.
 * 
 */
public class RightProgramMapDao extends BaseDao {
}
