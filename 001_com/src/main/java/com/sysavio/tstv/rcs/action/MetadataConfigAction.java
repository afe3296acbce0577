/*
 * Handles AJAX requests that add and delete metadata configuration entries of the types Provider,
 * Product, Category, AudioType, MPAARating and TVRating. addMetadata validates the form, looks for
 * an existing entry through the DAO, saves a new MetadataConfig and then appends an HTML-escaped
 * OptionItem to the list kept in a servlet context attribute of the same name as the type.
 * deleteMetadata looks the entry up by its full key, deletes it and removes the matching option
 * from that list. The context lists are application-wide, so every session sees these changes, and
 * each outcome goes back as a message string through sendAJAXResponse.
 */
package com.sysavio.tstv.rcs.action;

import com.sysavio.tstv.rcs.dao.RCSDaoFactory;
import com.sysavio.tstv.rcs.form.MetadataConfigForm;
import com.sysavio.tstv.rcs.model.MetadataConfig;
import com.sysavio.tstv.rcs.model.MetadataConfigId;
import com.sysavio.tstv.rcs.util.CommonUtils;
import com.sysavio.tstv.rcs.util.ConfigSettingCache;
import com.sysavio.tstv.rcs.util.OptionItem;

import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;

@SuppressWarnings("deprecation")
public class MetadataConfigAction extends BaseDispatchAction
{
   private static final Log LOG = LogFactory.getLog(MetadataConfigAction.class);
   /**
    * Read once, when the class loads, as a comma-separated list; the raw string is also passed
    * into the TV rating error message.
    */
   private static final String TV_RATING_PREFIX = ConfigSettingCache.getConfigSettingCache().getValue(
         "TVRatingPrefix");
   /**
    * The entries are not trimmed, so each prefix is matched exactly as written between the commas.
    */
   private static final String[] TV_RATING_PREFIX_LIST = TV_RATING_PREFIX.split(",");
   /**
    * Upper bound on the trimmed length of a Category id and of its name.
    */
   private static int MAX_CATEGORY_SIZE = 256;

   /**
    * Builds the composite key from id, name and type; deleteMetadata and the Provider duplicate
    * check look records up by all three fields.
    */
   private MetadataConfigId getMetadataConfigIdFromForm(MetadataConfigForm frm)
   {
      final MetadataConfigId mdcId = new MetadataConfigId();
      mdcId.setId(frm.getId());
      mdcId.setName(frm.getName());
      mdcId.setType(frm.getType());
      return mdcId;
   }

   /**
    * Saves a new ActionErrors holding one message under errorHeading; isKey is passed to
    * ActionMessage to say whether errorStrKey is a resource key.
    */
   private void setActionError(HttpServletRequest request, String errorHeading,
                               String errorStrKey, boolean isKey)
   {
      final ActionErrors errors = new ActionErrors();
      errors.add(errorHeading, new ActionMessage(errorStrKey, isKey));
      saveErrors(request, errors);
   }

   /**
    * Only forwards to "success"; the option lists the page shows come from the servlet context,
    * not from this method.
    */
   public ActionForward showMetadata(ActionMapping mapping,
                                     ActionForm form,
                                     HttpServletRequest request,
                                     HttpServletResponse response) throws Exception
   {
      return mapping.findForward("success");
   }

   @SuppressWarnings("unchecked")
   private List<OptionItem> findListForType(HttpServletRequest request, String type)
   {
      // Each type maps to a context attribute of the same name; an unknown type gives null and
      // callers then leave the lists alone. The returned list is the shared object itself, so
      // callers change it in place.
      if ("Provider".equals(type))
      {
         // Provider
         return (List<OptionItem>) request.getSession().getServletContext().getAttribute(
               "Provider");
      }
      else if ("Product".equals(type))
      {
         // Product
         return (List<OptionItem>) request.getSession().getServletContext().getAttribute(
               "Product");
      }
      else if ("Category".equals(type))
      {
         // Category
         return (List<OptionItem>) request.getSession().getServletContext().getAttribute(
               "Category");
      }
      else if ("AudioType".equals(type))
      {
         // AudioType
         return (List<OptionItem>) request.getSession().getServletContext().getAttribute(
               "AudioType");
      }
      else if ("MPAARating".equals(type))
      {
         // MPAARating
         return (List<OptionItem>) request.getSession().getServletContext().getAttribute(
               "MPAARating");
      }
      else if ("TVRating".equals(type))
      {
         // TVRating
         return (List<OptionItem>) request.getSession().getServletContext().getAttribute(
               "TVRating");
      }
      return null;
   }

   /**
    * Collects every failed rule rather than stopping at the first, each message prefixed by a
    * newline; an empty result means the form passed.
    */
   private String validate(MetadataConfigForm frm)
   {
      final StringBuilder retVal = new StringBuilder();
      // Only Provider requires a non-blank id here; every type requires a non-blank name.
      if ("Provider".equals(frm.getType())
            && (frm.getId() == null || frm.getId().trim().length() == 0))
      {
         retVal.append("\n").append(
               CommonUtils.getMessage("metadataConfig.error.invalidId", frm.getType()));
      }

      if (frm.getName() == null || frm.getName().trim().length() == 0)
      {
         retVal.append("\n").append(
               CommonUtils.getMessage("metadataConfig.error.invalidName", frm.getType()));
      }

      if ("Provider".equals(frm.getType()))
      {
         // Lengths are measured after trimming, so a 20-character id padded with spaces still
         // passes, while 21 characters fail.
         if (frm.getId().trim().length() > 20)
         {
            retVal.append("\n").append(
                  CommonUtils.getMessage("metadataConfig.error.invalidProviderId",
                                         frm.getType()));
         }

         if (frm.getName().trim().length() > 128)
         {
            retVal.append("\n").append(
                  CommonUtils.getMessage("metadataConfig.error.invalidProviderName",
                                         frm.getType()));
         }
      }

      if ("Product".equals(frm.getType()))
      {
         // Product, AudioType, MPAARating and TVRating share one limit for id and name and report
         // one message if either is too long.
         if ((frm.getId().trim().length() > 20)
               || (frm.getName().trim().length() > 20))
         {
            retVal.append("\n").append(
                  CommonUtils.getMessage("metadataConfig.error.invalidProductName",
                                         frm.getType()));
         }
      }

      if ("Category".equals(frm.getType()))
      {
         if ((frm.getId().trim().length() > MAX_CATEGORY_SIZE)
               || (frm.getName().trim().length() > MAX_CATEGORY_SIZE))
         {
            // Boxed only so the limit can go into the message as the text "256".
            Integer maxCategorySize = MAX_CATEGORY_SIZE;
            retVal.append("\n").append(
                  CommonUtils.getMessage("metadataConfig.error.invalidCategorySize",
                                         frm.getType(), maxCategorySize.toString()));
         }

         // Trimming happens before the slashes are removed, so " / " and "//" become empty and
         // fail, while "/ /" leaves a space and passes.
         if (frm.getName().trim().replaceAll("/", "").isEmpty())
         {
            retVal.append("\n").append(
                  CommonUtils.getMessage("metadataConfig.error.invalidCategoryName",
                                         frm.getType()));
         }

         // A name with any '%' needs at least one '%' followed by two hex digits somewhere: "50%"
         // fails, while "a%2Fb" and "a%2F 50%" pass.
         if (frm.getName().contains("%")
               && !frm.getName().trim().matches(".*%[0-9a-fA-F]{2}.*"))
         {
            retVal.append("\n").append(
                  CommonUtils.getMessage("metadataConfig.error.invalidCategoryPercent",
                                         frm.getType()));
         }

      }

      if ("AudioType".equals(frm.getType()))
      {
         if ((frm.getId().trim().length() > 14)
               || (frm.getName().trim().length() > 14))
         {
            retVal.append("\n").append(
                  CommonUtils.getMessage("metadataConfig.error.invalidAudioTypeName",
                                         frm.getType()));
         }
      }

      if ("MPAARating".equals(frm.getType()))
      {
         if ((frm.getId().trim().length() > 1000)
               || (frm.getName().trim().length() > 1000))
         {
            retVal.append("\n").append(
                  CommonUtils.getMessage("metadataConfig.error.invalidRatingName",
                                         frm.getType()));
         }
      }

      if ("TVRating".equals(frm.getType()))
      {
         // A TV rating must meet the length limit and also start with a configured prefix in both
         // id and name.
         if ((frm.getId().trim().length() > 1000)
               || (frm.getName().trim().length() > 1000))
         {
            retVal.append("\n").append(
                  CommonUtils.getMessage("metadataConfig.error.invalidRatingName",
                                         frm.getType()));
         }
         if (!(isValidTVRating(frm.getId()) && isValidTVRating(frm.getName())))
         {
            retVal.append("\n").append(
                  CommonUtils.getMessage("metadataConfig.error.invalidTVRatingName",
                                         frm.getType(), TV_RATING_PREFIX));
         }
      }
      return retVal.toString();
   }

   /**
    * Returns false for null or blank input; otherwise the trimmed value must start with some
    * configured prefix, ignoring case. With the setting "TV-", "tv-ma" passes and "MA" fails.
    */
   private boolean isValidTVRating(String tvRating)
   {
      if (tvRating == null || tvRating.trim().length() == 0)
      {
         return false;
      }

      tvRating = tvRating.trim();
      for (int index = 0; index < TV_RATING_PREFIX_LIST.length; index++)
      {
         String tvRatingPrefix = TV_RATING_PREFIX_LIST[index];
         if (tvRating.toUpperCase().startsWith(tvRatingPrefix.toUpperCase()))
            return true;
      }
      return false;
   }

   /**
    * Order matters here: validation, then the duplicate lookup, then the save, and only after a
    * successful save the shared list, so a failed save leaves the page options untouched.
    */
   public ActionForward addMetadata(ActionMapping mapping,
                                    ActionForm form,
                                    HttpServletRequest request,
                                    HttpServletResponse response) throws Exception
   {
      final MetadataConfigForm frm = (MetadataConfigForm) form;
      try
      {
         String errorString = validate(frm);
         if (errorString.length() > 0)
         {
            LOG.warn("Add failed. User Error:" + errorString);
            return sendAJAXResponse(response, "Add failed. " + errorString);
         }
         final MetadataConfigId mdcId = getMetadataConfigIdFromForm(frm);

         MetadataConfig mdc = null;
         // A Provider is treated as a duplicate only when id, name and type all match; the other
         // types are looked up by id and type alone, so the name plays no part there.
         if ("Provider".equals(frm.getType()))
         {
            mdc =
                  RCSDaoFactory.getDaoFactory().getMetadataConfigDao()
                        .findById(mdcId);
         }
         else
         {
            mdc =
                  RCSDaoFactory.getDaoFactory().getMetadataConfigDao()
                        .getMetadataConfig(mdcId.getId(), mdcId.getType());
         }

         if (mdc != null)
         {
            String errorMessage =
                  CommonUtils.getMessage(
                                         "metadataConfig.error.cannotAddDuplicateEntry",
                                         frm.getType());
            LOG.error(errorMessage);
            return sendAJAXResponse(response, errorMessage);
         }

         // A fresh record whose key is the form's id, name and type; it is stored through
         // saveOrUpdate.
         mdc = new MetadataConfig();
         mdc.setId(mdcId);
         RCSDaoFactory.getDaoFactory().getMetadataConfigDao().saveOrUpdate(mdc);
         final List<OptionItem> list = findListForType(request, frm.getType());
         if (list != null)
         {
            // The label is stored HTML-escaped, so deleteMetadata must escape the name the same
            // way for its comparison to find this item.
            final OptionItem item =
                  new OptionItem(mdcId.getId(),
                                 StringEscapeUtils.escapeHtml(mdcId.getName()));
            list.add(item);
         }

         return sendAJAXResponse(response, "success");
      }
      catch (Exception e) { // internal error
         // Any exception from validation, the DAO or the list update ends here, and the exception
         // message is appended directly to the localized text.
         String errorMessage =
               CommonUtils.getMessage("metadataConfig.error.addFailed", frm.getType());
         LOG.error(errorMessage, e);
         return sendAJAXResponse(response, errorMessage + e.getMessage());
      }
   }

   /**
    * No validation is done; the entry must match id, name and type exactly or a cannotFindMetadata
    * message naming all three is returned.
    */
   public ActionForward deleteMetadata(ActionMapping mapping,
                                       ActionForm form,
                                       HttpServletRequest request,
                                       HttpServletResponse response) throws Exception
   {
      final MetadataConfigForm frm = (MetadataConfigForm) form;

      try
      {
         final MetadataConfigId mdcId = getMetadataConfigIdFromForm(frm);

         final MetadataConfig mdc =
               RCSDaoFactory.getDaoFactory().getMetadataConfigDao().findById(mdcId);
         if (mdc == null)
         {
            String errorMessage =
                  CommonUtils.getMessage(
                                         "metadataConfig.error.cannotFindMetadata",
                                         frm.getType(), frm.getId(), frm.getName());
            LOG.error(errorMessage);
            return sendAJAXResponse(response, errorMessage);
         }

         // The record is deleted before the list is touched, so a failed delete leaves the option
         // still shown.
         RCSDaoFactory.getDaoFactory().getMetadataConfigDao().delete(mdc);

         final List<OptionItem> list = findListForType(request, frm.getType());
         if (list != null)
         {
            // Only the first option with the same id and escaped label is removed; break ends the
            // scan, so any further identical items remain.
            for (final Iterator<OptionItem> it = list.iterator(); it.hasNext();)
            {
               OptionItem item = it.next();
               if (mdcId.getId().equals(item.getId())
                     && StringEscapeUtils.escapeHtml(mdcId.getName()).equals(
                           item.getLabel()))
               {
                  it.remove();
                  break;
               }
            }
         }

         return sendAJAXResponse(response, "success");
      }
      catch (Exception e) { // internal error
         // Unlike addMetadata, the exception text is passed as a message argument instead of being
         // appended.
         String errorMessage =
               CommonUtils.getMessage("metadataConfig.error.deleteFailed", frm.getType(),
                                      e.getLocalizedMessage());
         LOG.error(errorMessage, e);
         return sendAJAXResponse(response, errorMessage);
      }
   }
}
