/*
 * Gives a ViewPager one ImageView per Slider entry, centre-cropped and filled by Picasso from the
 * entry's slideImage, with the banner drawable shown until the load ends. Each page view is also
 * the key the pager keeps for that page, which is why isViewFromObject can compare by identity.
 */
package com.vallario.ssrestates.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.vallario.ssrestates.R;
import com.vallario.ssrestates.models.Slider;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Pages of a slider: one image a slide, loaded through Picasso.
 */
public class CustomPagerAdapter extends PagerAdapter {
    private Context mContext;
    private ArrayList<Slider> slideImages;

    public CustomPagerAdapter(Context context, ArrayList<Slider> slideImages) {
        this.mContext = context;
        this.slideImages = slideImages;
    }

    @Override
    public int getCount() {
        return slideImages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Picasso.with(mContext)
                .load(slideImages.get(position).slideImage)
                .placeholder(R.drawable.img_banner)
                .into(imageView);
        container.addView(imageView);
        // Returning the view itself as the page key lets destroyItem cast the key straight back to
        // a View and remove it.
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
