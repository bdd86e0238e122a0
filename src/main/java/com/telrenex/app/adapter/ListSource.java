/*
 * Contract for a sized list of string labels indexed by position, plus one integer type code.
 */
package com.telrenex.app.adapter;

public interface ListSource {

	int size();
	
	String labelAt(int index);
	
	int typeCode();
}
