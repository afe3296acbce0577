package com.sysavio.tstv.rcs.form;

/**
 * This class holds the information for the options that are loaded on a 
 * STRUTS select drop-down.
 *  
 */
public class ErrorCodeOptionItemVO {
	
   private static final long serialVersionUID = 1L;
   
   /**
    * Both value and label are Integers and may be null. The no-arg constructor leaves both null,
    * and there are no setters.
    */
   private Integer id;
   private Integer name;
   
   /**
    * Constructor with the parameters that define an option value item.  
    * 
    * @param id
    * @param name
    */
   public ErrorCodeOptionItemVO(Integer id, Integer name) {
      this.id = id;
      this.name = name;
   }
   
   /**
    * Default constructor.
    */
   public ErrorCodeOptionItemVO() {
   }
   
   public Integer getId() {
      return id;
   }
   public Integer getName() {
      return name;
   }
}
