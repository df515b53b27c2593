/*
 * Supplies one page per article to a ViewPager. Each page is an inflated slide showing the
 * article's image and title, and tapping the image opens the article's detail screen.
 * instantiateItem returns the page view itself as the page's key object. That is why
 * isViewFromObject compares by identity and why destroyItem can remove that same object from the
 * container. The page count is the held list's current size at each call.
 */
package gr.torvofen.pressaris.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import gr.torvofen.pressaris.ArticleContentActivity;
import gr.torvofen.pressaris.R;
import gr.torvofen.pressaris.model.Article;

import java.util.List;

public class SlideshowPagerAdapter extends PagerAdapter {

    private final Activity context;
    private final List<Object> listOfArticles;

    public SlideshowPagerAdapter(Activity context, List<Object> listOfArticles) {
        super();
        this.context = context;
        this.listOfArticles = listOfArticles;
    }

    @Override
    public int getCount() {
        return listOfArticles.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This holds only because instantiateItem returns the inflated view itself as the key.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater layoutInflater = (LayoutInflater) container.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The slide is inflated without a parent and is attached to the container at the end of
        // this method.
        View view = layoutInflater.inflate(R.layout.slideshow_slide, null);
        Article tempArticle = (Article)listOfArticles.get(position);
        ImageView tempImageView = (ImageView)view.findViewById(R.id.articleImage);
        // The position is stored on the image itself so the click handler can look up which
        // article was tapped; with a tag of 2, a tap opens listOfArticles.get(2).
        tempImageView.setTag(Integer.valueOf(position));
        tempImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Article selectedArticle = (Article)listOfArticles.get((Integer)v.getTag());
                // The article is sent under the "selectedArticle" extra, the same key the search
                // list uses when it opens the detail screen.
                Intent i = new Intent(context, ArticleContentActivity.class);
                i.putExtra("selectedArticle", selectedArticle);
                context.startActivity(i);
            }
        });
        if (URLUtil.isValidUrl(tempArticle.getArticleImage())) {
            ImageLoader imageLoader = ImageLoader.getInstance();
            // CENTER_INSIDE applies while the download runs; once the image arrives, the
            // completion callback switches to CENTER_CROP so the loaded picture fills the slide.
            tempImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageLoader.displayImage(tempArticle.getArticleImage(), tempImageView, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    ImageView tempImageView = (ImageView)view;
                    tempImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }
            });
        } else {
            tempImageView.setImageResource(R.drawable.no_image);
        }
        TextView articleTitleTextView = (TextView)view.findViewById(R.id.articleTitle);
        articleTitleTextView.setText(tempArticle.getArticleTitle());
        // The font is loaded only when an activity was supplied; with null, the title keeps the
        // layout's default typeface.
        if (context!=null) {
            articleTitleTextView.setTypeface(Typeface.createFromAsset(context.getAssets(), "font/verdana.ttf"));
        }
        // The same view is added to the container and returned, so it serves both as the page and
        // as the key the pager passes back to isViewFromObject and destroyItem.
        container.addView(view, 0);
        return view;
    }
}
