package com.sysavio.tstv.rcs.dao;

/**
 * A data access object (DAO) providing persistence and search support for
 * Contact objects.
 * 
 */
public class ContactDao extends BaseDao {
}
