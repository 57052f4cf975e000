/*
 * Pairs a bitmap, null at first, with a freshly created ObjectList.
 */
package com.midevex.photo;

import android.graphics.Bitmap;

import com.midevex.list.ObjectList;

public class ImageHolder{

	
	public ObjectList items;
	public Bitmap bitmap;
	
	public ImageHolder(){
		
		bitmap = null;
		items = new ObjectList();
	
	}

	
	
}
