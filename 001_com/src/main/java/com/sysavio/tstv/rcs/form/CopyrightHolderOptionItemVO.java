package com.sysavio.tstv.rcs.form;

import java.io.Serializable;

/**
 * This class holds the information for the options that are loaded on a 
 * STRUTS select drop-down.
 *  
 */
public class CopyrightHolderOptionItemVO implements Serializable {
	
   private static final long serialVersionUID = 1L;
   
   /**
    * There are no setters, so an item is fixed at construction. The no-arg constructor leaves id 0
    * and name null.
    */
   private long id;
   private String name;
   
   /**
    * Constructor with the parameters that define an option value item.  
    * 
    * @param id
    * @param name
    */
   public CopyrightHolderOptionItemVO(long id, String name) {
      this.id = id;
      this.name = name;
   }
   
   /**
    * Default constructor.
    */
   public CopyrightHolderOptionItemVO() {
   }
   
   public long getId() {
      return id;
   }
   public String getName() {
      return name;
   }
}
