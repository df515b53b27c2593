/*
 * Feeds the gallery grid with one thumbnail per image URL string. The grid asks for getCount,
 * getItem and getView. getView builds or reuses an ImageView sized for the grid and hands it, with
 * the URL at that position, to the Universal Image Loader singleton, which fills it.
 */
package gr.torvofen.pressaris.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import gr.torvofen.pressaris.R;

import java.util.List;

/**
 * One thumbnail per image URL for the gallery grid.
 */
public class GalleryGridImageAdapter extends BaseAdapter {

    private final Context context;
    private final List<String> listOfImages;

    public GalleryGridImageAdapter(Context context, List<String> listOfImages) {
        this.context = context;
        this.listOfImages = listOfImages;
    }

    @Override
    public int getCount() {
        return listOfImages.size();
    }

    @Override
    public Object getItem(int position) {
        return listOfImages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list of URLs changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        // A new ImageView is only set up when the grid offers no recycled view. A recycled view
        // keeps its size, crop and description and only receives a new URL.
        if (convertView==null) {
            imageView = new ImageView(context);
            // 100 density-independent pixels turned into pixels, with the fraction dropped. At
            // density 1.5 this gives 150 px and at density 2.0 it gives 200 px.
            int size = (int) (100 * context.getResources().getDisplayMetrics().density);
            imageView.setLayoutParams(new GridView.LayoutParams(GridView.LayoutParams.MATCH_PARENT, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setContentDescription(context.getResources().getString(R.string.GalleryGridActivity_galleryThumbContentDescription));
        } else {
            imageView = (ImageView)convertView;
        }
        // Called on both new and recycled views, so a recycled view is pointed at this position's
        // URL.
        ImageLoader.getInstance().displayImage(listOfImages.get(position), imageView);
        return imageView;
    }
}
