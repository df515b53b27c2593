/*
 * Turns a list of Article objects into list rows showing a title, a formatted date and a
 * thumbnail, and reuses row views through a holder kept in each row's tag. The adapter keeps the
 * same list object it is given. A caller that changes that list and then calls
 * notifyDataSetChanged therefore sees the new contents on the next getView. Thumbnails are fetched
 * asynchronously by the shared image loader, and a placeholder drawable stands in while they load
 * or when the URL is not valid.
 */
package gr.torvofen.pressaris.adapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Typeface;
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
import gr.torvofen.pressaris.stuff.Helpers;

import java.util.Date;
import java.util.List;

public class ArticlesGeneralArrayAdapter extends ArrayAdapter<Object> {

    private final Activity context;
    /**
     * Read directly in getView: every element must be an Article, since each one is cast without a
     * check.
     */
    private final List<Object> articles;

    public ArticlesGeneralArrayAdapter(Activity context, List<Object> articles) {
        super(context, R.layout.cell_article, articles);
        this.context = context;
        this.articles = articles;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // reuse views
        LayoutInflater layoutInflater = context.getLayoutInflater();
        Article tempArticle = (Article)articles.get(position);
        ArticleViewHolder holder;
        // A new row is inflated only when the list view offers no recycled one, so the fonts are
        // loaded from assets once per inflated row rather than on every bind.
        if (convertView==null) {
            convertView = layoutInflater.inflate(R.layout.cell_article, null, true);
            holder = new ArticleViewHolder();
            holder.articleThumbnail = (ImageView) convertView.findViewById(R.id.articleThumbnail);
            holder.articleTimestamp = (TextView) convertView.findViewById(R.id.articleDate);
            holder.articleTimestamp.setTypeface(Typeface.createFromAsset(context.getAssets(), "font/verdana.ttf"));
            holder.articleTitle = (TextView) convertView.findViewById(R.id.articleTitle);
            holder.articleTitle.setTypeface(Typeface.createFromAsset(context.getAssets(), "font/verdana.ttf"));
            // Keeping the holder in the tag lets a recycled row skip the findViewById lookups on
            // later binds.
            convertView.setTag(holder);
        } else {
            holder = (ArticleViewHolder)convertView.getTag();
        }
        holder.articleTitle.setText(tempArticle.getArticleTitle());
        // The timestamp string is parsed into a Date and then formatted back for display by the
        // Helpers pair.
        Date tempDate = Helpers.dateFromString(tempArticle.getArticleTimestamp());
        holder.articleTimestamp.setText(Helpers.stringFromDate(tempDate));
        // Only a string that URLUtil accepts as a URL reaches the image loader; any other value
        // shows the placeholder at once.
        if (URLUtil.isValidUrl(tempArticle.getArticleImageThumb())) {
            ImageLoader imageLoader = ImageLoader.getInstance();
            imageLoader.displayImage(tempArticle.getArticleImageThumb(), holder.articleThumbnail, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    // The placeholder is set as loading begins, so a reused row does not keep
                    // showing the previous article's picture while the new one downloads.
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
            holder.articleThumbnail.setImageResource(R.drawable.no_image);
        }

        return convertView;
    }

    /**
     * The view holder design pattern.
     */
    static class ArticleViewHolder {
        TextView articleTitle;
        TextView articleTimestamp;
        ImageView articleThumbnail;
    }
}
