/*
 * Holds a private list of arbitrary objects that starts empty.
 */
package com.midevex.list;

import java.util.ArrayList;
import java.util.List;

public class ObjectList{

	
	private List<Object> items;
	
	public ObjectList(){
		
		items = new ArrayList<Object>();
		
	}
	
}
