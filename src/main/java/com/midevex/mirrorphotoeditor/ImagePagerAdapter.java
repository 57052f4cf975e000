/*
 * Pages through the frame drawables in MainActivity.frameIds, with one inflated pager_item per
 * page. The page count comes from the same array, so every position passed to instantiateItem
 * indexes it.
 */
package com.midevex.mirrorphotoeditor;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class ImagePagerAdapter extends PagerAdapter {

	Context context;
	LayoutInflater inflater;

	public ImagePagerAdapter(Context context) {
		super();

		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// This cast and the one in isViewFromObject both require the root of pager_item to be a
		// LinearLayout, because instantiateItem returns that root as the page key.
		container.removeView((LinearLayout) object);
	}

	@Override
	public int getCount() {
		return MainActivity.frameIds.length;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View itemView = inflater.inflate(R.layout.pager_item, container, false);

		ImageView imageView = (ImageView) itemView
				.findViewById(R.id.imageView);
		imageView.setImageResource(MainActivity.frameIds[position]);
		container.addView(itemView);

		return itemView;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == ((LinearLayout) object);
	}
}
