<%-- Tag libraries of every RCS page: <%@ include file="/WEB-INF/jsp/common/taglibs.jsp" %> --%>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<%@ taglib uri="http://www.sysavio.com/tstv/rcs/tags" prefix="rcs" %>
