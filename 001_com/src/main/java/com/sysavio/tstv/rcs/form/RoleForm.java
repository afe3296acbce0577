/*
 * Backs the role edit page. It keeps a UiRole model, copies name, description and permission ids
 * between the form and the model, and requires a name and at least one permission.
 * setFormFromModel copies only when the model has an id. setModelFromForm writes back only name,
 * description and permission ids, never id, key or user count. validate acts only when the
 * mapping's input is "showRolePage": it parses the submitted permissionIds, exposes them as the
 * "rolePermissions" request attribute, and then checks the required fields.
 */
package com.sysavio.tstv.rcs.form;

import com.sysavio.tstv.rcs.role.ui.UiModule;
import com.sysavio.tstv.rcs.role.ui.UiRole;
import com.sysavio.tstv.rcs.role.ui.UiRoleKey;

import java.util.Collection;
import java.util.List;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;

public class RoleForm extends BaseForm {

    private static final long serialVersionUID = -7871654142902994739L;

    private UiRole roleModel = new UiRole();

    private long roleId = 0;
    private UiRoleKey key;
    private String name;
    /**
     * Starts as an empty Vector, so getPermissionCount returns 0 rather than failing until the ids
     * are replaced.
     */
    private Collection<Long> permissionIds = new Vector<Long>();
    private String description;
    private Integer userCount = 0;
    private List<UiModule> modules = new Vector<UiModule>();
    private String[] selectedRoles;
    
    /**
     * @return the model
     */
    public UiRole getRoleModel() {
        return roleModel;
    }

    /**
     * @param model
     *            the model to set
     */
    public void setRoleModel(UiRole model) {
        this.roleModel = model;
    }

    /**
     * Sets the role fields in the form from the model.
     */
    @Override
    public void setFormFromModel() {
        // A model without an id, such as a new role, leaves every form field unchanged.
        if (this.getRoleModel().getId() != null) {
            this.setRoleId(this.getRoleModel().getId());
            this.setKey(this.getRoleModel().getKey());
            this.setName(this.getRoleModel().getName());
            this.setDescription(this.getRoleModel().getDescription());
            // The model's own collection is assigned, not copied, so later changes through either
            // one affect both.
            this.permissionIds = this.getRoleModel().getPermissionIds();
            this.setUserCount(this.getRoleModel().getUserCount());
        }
    }
    
    @Override
    public void setModelFromForm() {

        this.roleModel.setName(this.getName());
        this.roleModel.setDescription(this.getDescription());
        new Vector<Long>();
        // Passes the form's collection reference itself to the model.
        this.roleModel.setPermissionIds(this.permissionIds);
    }
    
    /**
     * A null array keeps the current ids. Any other array replaces them, so an empty array leads
     * to the role.permission.required error. Each value goes through Long.valueOf, and a
     * non-numeric value throws NumberFormatException.
     */
    public void setFormPermissioIds(String[] permissionIds) {
        if (permissionIds != null) {
            this.permissionIds = new Vector<Long>();
            for (String permissionId : permissionIds) {
                this.permissionIds.add(Long.valueOf(permissionId));
            }
        }
    }

    @Override
    public ActionErrors validate(ActionMapping mapping,
            HttpServletRequest request) 
    {

        ActionErrors actionErrors = super.validate(mapping, request);
        
        if (mapping.getInput().equals("showRolePage")) {
            this.setFormPermissioIds(request
                    .getParameterValues("permissionIds"));
            // Set before the required-field check, so the submitted permissions are available to
            // the page even when validation fails.
            request.setAttribute("rolePermissions", this.getPermissionIds());
            this.validateRequiredFields(actionErrors);
        }
        
        return actionErrors;
    }
    
    private void validateRequiredFields(ActionErrors actionErrors) 
    {
        // Only null or empty names are rejected; a name made of spaces passes.
        if (this.getName() == null || this.getName().isEmpty()) 
        {
            actionErrors.add("org.apache.struts.action.GLOBAL_MESSAGE",
                    new ActionMessage("role.name.required"));
        }
        
        if (this.getPermissionIds() == null || this.getPermissionIds().size() == 0) 
        {
            actionErrors.add("org.apache.struts.action.GLOBAL_MESSAGE",
                    new ActionMessage("role.permission.required"));
        }
    }
  
    public long getRoleId() {
        return roleId;
    }

    public void setRoleId(long roleId) {
        this.roleId = roleId;
    }

    public UiRoleKey getKey() {
        return key;
    }

    public void setKey(UiRoleKey key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return the selectedRoles
     */
    public String[] getSelectedRoles() {
        return selectedRoles;
    }

    /**
     * @param selectedRoles
     *            the selectedRoles to set
     */
    public void setSelectedRoles(String[] selectedRoles) {
        this.selectedRoles = selectedRoles;
    }

    public Collection<Long> getPermissionIds() {
        return permissionIds;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getUserCount() {
        return userCount;
    }

    public void setUserCount(Integer userCount) {
        this.userCount = userCount;
    }

    public int getPermissionCount() {
        return this.getPermissionIds().size();
    }

    public List<UiModule> getModules() {
        return modules;
    }

    public void setModules(List<UiModule> modules) {
        this.modules = modules;
    }

}
