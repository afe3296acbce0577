/*
 * Creates one shared factory lazily on the first call to getDAOFactory.
 */
package com.ericsson.snmp.nCMAdapter;

public class DAOFactory implements IDAOFactory{

    private static DAOFactory daoFactory = null;

    public static IDAOFactory getDAOFactory(){
        if(null == daoFactory){
            daoFactory = new DAOFactory();
        }
        return daoFactory;
    }

    /* (non-Javadoc)
     * @see com.ericsson.snmp.nCMAdapter.IDAOFactory#getNCMDAO()
     */
    @Override
    public INCMDAO getNCMDAO() {
        // Nothing is cached here, so every call returns a new NCMDAO.
        return new NCMDAO();
    }
}
