package com.sysavio.tstv.rcs.util;

import java.io.Serializable;

/**
 * One option of a select list: the submitted id, and either the display
 * label or the resource key of the label.
 */
public class OptionItem implements Serializable, Comparable<OptionItem> {

	private static final long serialVersionUID = 1L;

	/** the submitted value */
	private String id;

	/** the display text */
	private String label;

	/** the resource key of the display text */
	private String labelKey;

	public OptionItem() {
	}

	/**
	 * Creates an option with the given id and display label.
	 */
	public OptionItem(String id, String label) {
		this.id = id;
		this.label = label;
	}

	/**
	 * Creates an option with the given numeric id and display label.
	 */
	public OptionItem(Long id, String label) {
		this(String.valueOf(id), label);
	}

	/**
	 * Returns an option whose label is given by a resource key.
	 */
	public static OptionItem getOptionItemWithKey(String id, String labelKey) {
		OptionItem item = new OptionItem();
		item.setId(id);
		item.setLabelKey(labelKey);
		return item;
	}

	/**
	 * Returns an option with the given display label.
	 */
	public static OptionItem getOptionItemWithValue(String id, String label) {
		return new OptionItem(id, label);
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getLabelKey() {
		return labelKey;
	}

	public void setLabelKey(String labelKey) {
		this.labelKey = labelKey;
	}

	/**
	 * Text used for sorting: the label, else the label key, else the id.
	 */
	private String getSortText() {
		if (label != null) {
			return label;
		}
		return labelKey != null ? labelKey : id;
	}

	/**
	 * Orders by label ignoring case, options without text last.
	 */
	public int compareTo(OptionItem o) {
		String text = getSortText();
		String other = o.getSortText();
		if (text == null) {
			return other == null ? 0 : 1;
		}
		if (other == null) {
			return -1;
		}
		return text.compareToIgnoreCase(other);
	}
}
