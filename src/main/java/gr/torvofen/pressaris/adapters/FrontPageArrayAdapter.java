/*
 * Builds the rows of a mixed list in which each item's type picks its layout: a MultiList becomes
 * a swipeable slideshow, a Category becomes a heading row, and any other item is drawn as an
 * article row. Each call to getView inflates a fresh row for the item's type without looking at
 * convertView, so a row of one layout is never rebound as another. The slideshow row nests a
 * ViewPager inside the list, backed by a SlideshowPagerAdapter over the MultiList's articles.
 * While the pager is being swiped it coordinates touch handling with the list.
 */
package gr.torvofen.pressaris.adapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import gr.torvofen.pressaris.R;
import gr.torvofen.pressaris.model.Article;
import gr.torvofen.pressaris.model.Category;
import gr.torvofen.pressaris.model.MultiList;
import gr.torvofen.pressaris.stuff.Helpers;

import java.util.List;

public class FrontPageArrayAdapter extends ArrayAdapter<Object> {

    private final Activity context;
    /**
     * Holds the list as given; its items may be MultiList, Category or Article objects mixed
     * together.
     */
    private final List<Object> listOfMultilist;

    public FrontPageArrayAdapter(Activity context, List<Object> listOfMultilist) {
        super(context, R.layout.cell_article, listOfMultilist);
        this.context = context;
        this.listOfMultilist = listOfMultilist;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater layoutInflater = context.getLayoutInflater();
        View rowView;
        Object unknownObject = listOfMultilist.get(position);
        // The type checks run MultiList first and then Category; whatever is left falls to the
        // article branch and must be an Article for its cast to succeed.
        if (unknownObject instanceof MultiList) {
            rowView = layoutInflater.inflate(R.layout.cell_slideshow, null, true);
            // get the slideshow
            MultiList tempMultilist = (MultiList) unknownObject;
            // initialize the pager
            SlideshowPagerAdapter pagerAdapter = new SlideshowPagerAdapter(context, tempMultilist.listOfArticles);
            // Declared final so the page listener below can reach the pager and, through it, its
            // parent.
            final ViewPager pager = (ViewPager) rowView.findViewById(R.id.slideshowPager);
            pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // Keep the list from taking the touch events while the pager is being swiped
                    if (positionOffset>=0.05) {
                        // An offset of 0.05 or more, for example 0.3 when a third of the way to
                        // the next page, stops the ancestors from intercepting the gesture. Below
                        // it, for example 0.02, or 0 when the pager has settled, they may
                        // intercept again, so vertical list scrolling keeps working.
                        pager.getParent().requestDisallowInterceptTouchEvent(true);
                    } else {
                        pager.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }

                @Override
                public void onPageSelected(int position) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            // Each slideshow row gets its own pager adapter, because the row is rebuilt on every
            // getView call for that position.
            pager.setAdapter(pagerAdapter);
        } else if (unknownObject instanceof Category) {
            rowView = layoutInflater.inflate(R.layout.cell_category, null, true);
            // The item is fetched again by position rather than reusing unknownObject; both refer
            // to the same element.
            Category tempCategory = (Category)listOfMultilist.get(position);
            TextView categoryTitle = (TextView)rowView.findViewById(R.id.categoryTitle);
            categoryTitle.setText(tempCategory.getCategoryTitle());
            categoryTitle.setTypeface(Typeface.createFromAsset(context.getAssets(), "font/verdana_bold.ttf"));
        } else {
            rowView = layoutInflater.inflate(R.layout.cell_article, null, true);
            ImageView articleThumbnail = (ImageView) rowView.findViewById(R.id.articleThumbnail);
            TextView articleTimestamp = (TextView) rowView.findViewById(R.id.articleDate);
            TextView articleTitle = (TextView) rowView.findViewById(R.id.articleTitle);
            Article tempArticle = (Article)listOfMultilist.get(position);
            // The raw timestamp string is parsed and reformatted through Helpers before display.
            articleTimestamp.setText(Helpers.stringFromDate(Helpers.dateFromString(tempArticle.getArticleTimestamp())));
            articleTimestamp.setTypeface(Typeface.createFromAsset(context.getAssets(), "font/verdana.ttf"));
            articleTitle.setText(tempArticle.getArticleTitle());
            articleTitle.setTypeface(Typeface.createFromAsset(context.getAssets(), "font/verdana.ttf"));
            // A thumbnail URL that URLUtil rejects skips the loader and shows the placeholder
            // directly; a valid one shows the placeholder from the moment loading starts.
            if (URLUtil.isValidUrl(tempArticle.getArticleImageThumb())) {
                ImageLoader imageLoader = ImageLoader.getInstance();
                imageLoader.displayImage(tempArticle.getArticleImageThumb(), articleThumbnail, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        ImageView tempImageView = (ImageView)view;
                        tempImageView.setImageResource(R.drawable.no_image);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }
                });
            } else {
                articleThumbnail.setImageResource(R.drawable.no_image);
            }
        }
        return rowView;
    }
}
