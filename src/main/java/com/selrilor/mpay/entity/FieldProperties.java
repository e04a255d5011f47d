/*
 * Holds what is known about one entity field: its field name, its XML parameter name, whether it
 * is an attribute or a list, the item class and item element name for lists, its declared type and
 * its value. The class only stores values and has no logic.
 */
package com.selrilor.mpay.entity;

/**
 * What ReflectUtil finds out about one entity field, read by XmlUtil.
 */
public class FieldProperties {
	private String fieldName;

	private String parameterName;

	/**
	 * False until set. The getter is isAttribute() but the setter is setIsAttribute.
	 */
	private boolean isAttribute;

	/**
	 * False until set. Read through getIsList(), not isList().
	 */
	private boolean isList;

	/**
	 * Null until set.
	 */
	private Class<?> itemClass;

	private String itemParamName;

	private Class<?> type;

	/**
	 * Null until set; holds any object as given.
	 */
	private Object fieldValue;

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public String getParameterName() {
		return parameterName;
	}

	public void setParameterName(String parameterName) {
		this.parameterName = parameterName;
	}

	public boolean isAttribute() {
		return isAttribute;
	}

	public void setIsAttribute(boolean isAttribute) {
		this.isAttribute = isAttribute;
	}

	public boolean getIsList() {
		return isList;
	}

	public void setIsList(boolean isList) {
		this.isList = isList;
	}

	public Class<?> getItemClass() {
		return itemClass;
	}

	public void setItemClass(Class<?> itemClass) {
		this.itemClass = itemClass;
	}

	public String getItemParamName() {
		return itemParamName;
	}

	public void setItemParamName(String itemParamName) {
		this.itemParamName = itemParamName;
	}

	public Class<?> getType() {
		return type;
	}

	public void setType(Class<?> type) {
		this.type = type;
	}

	public Object getFieldValue() {
		return fieldValue;
	}

	public void setFieldValue(Object fieldValue) {
		this.fieldValue = fieldValue;
	}
}
