package com.jaltato.pr.recruiting.entity;

import java.util.ArrayList;

/**
 * Utility to provide an entity response that can either be a string value or an array. 
 * For example for JsonResponse that can either have value response: value or response: [value1,value2,...] 
 * 
 *  The consumer needs to be aware of this particular feature when dealing with the Json.
 *
 */
public class ArrayOrStringResponse {

	/**
	 * Null marks array mode; isArray and getValue depend on it, so string mode stores "" rather
	 * than null.
	 */
	String valueString = null;
	ArrayList<String> valuesArray = new ArrayList<String>();
	
	public ArrayOrStringResponse(String value) {
		this.setValue(value);
	}
	
	public ArrayOrStringResponse(ArrayList<String> value) {
		this.setValue(value);
	}
	
	public Object getValue() {
		return (valueString==null?valuesArray:valueString);
	}
	
	public ArrayList<String> getArray() {
		return valuesArray;
	}
	
	public String getString() {
		return valueString;
	}
	
	public String[] toStringArray() {
		String[] toReturn;
		if(isArray())
			toReturn = valuesArray.toArray(new String[0]);
		else
			toReturn = new String[] {valueString};
		return toReturn;
	}
	
	public void setValue(String value) {
		this.valuesArray.clear();
		// A null string becomes "", so it never switches the object into array mode.
		if(value==null)
			this.valueString="";
		else
			this.valueString=value;
	}
	
	public void setValue(ArrayList<String> value) {
		this.valuesArray.clear();
		this.valuesArray.addAll(value);
		this.valueString=null;
	}
	
	public boolean isArray() {
		return valueString==null;
	}
	
	/**
	 * A string of only whitespace counts as empty; an array with any element, even a blank one,
	 * does not.
	 */
	public boolean isEmpty() {
		boolean isEmpty=true;
		if(this.isArray()) 
			isEmpty = valuesArray.size()>0?false:true;
		else 
			isEmpty = valueString.trim().length()>0?false:true;
		return isEmpty;
	}

}
