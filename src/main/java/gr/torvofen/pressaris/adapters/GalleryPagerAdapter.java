/*
 * Supplies the gallery pager with one page per image URL. instantiateItem inflates
 * gallery_pager_slide, starts loading the URL into its image view, adds the page to the container
 * and returns the page itself as the key. That lets isViewFromObject compare by identity and lets
 * destroyItem remove the page by casting the key back to View.
 */
package gr.torvofen.pressaris.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import gr.torvofen.pressaris.R;

import java.util.List;

/**
 * One page per image URL for the gallery pager.
 */
public class GalleryPagerAdapter extends PagerAdapter {

    private final List<String> listOfImages;

    public GalleryPagerAdapter(List<String> listOfImages) {
        super();
        this.listOfImages = listOfImages;
    }

    @Override
    public int getCount() {
        return listOfImages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The inflater comes from the container's context, so the adapter needs no context of its
        // own.
        LayoutInflater layoutInflater = (LayoutInflater) container.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.gallery_pager_slide, null);
        ImageView imageView = (ImageView)view.findViewById(R.id.image);
        ImageLoader.getInstance().displayImage(listOfImages.get(position), imageView);
        // The page is added at child index 0 of the container.
        container.addView(view, 0);
        return view;
    }
}
