package com.ericsson.snmp.nCMAdapter;

/**
 * Source of DAO instances, so callers depend on INCMDAO and not on NCMDAO.
 */
public interface IDAOFactory {

    /**
     * Gets the NCM dao.
     * 
     * @return the NCM dao
     */
    public abstract INCMDAO getNCMDAO();

}
