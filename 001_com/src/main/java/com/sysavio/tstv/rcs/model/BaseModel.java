package com.sysavio.tstv.rcs.model;

import java.io.Serializable;

/**
 *  Model base class.
 */
public abstract class BaseModel implements Serializable {
}
