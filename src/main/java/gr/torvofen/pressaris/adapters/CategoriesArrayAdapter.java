/*
 * Builds the rows of the category list. Each getView call inflates a new cell_category layout,
 * takes the item at that position as a Category, and shows its title in a bold font loaded from
 * the app's assets.
 */
package gr.torvofen.pressaris.adapters;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import gr.torvofen.pressaris.R;
import gr.torvofen.pressaris.model.Category;

import java.util.List;

/**
 * Rows for a list of Category objects, each a title in the bold font.
 */
public class CategoriesArrayAdapter extends ArrayAdapter<Object> {

    private final Activity context;
    private final List<Object> categories;

    public CategoriesArrayAdapter(Activity context, List<Object> categories) {
        super(context, R.layout.cell_category, categories);
        this.context = context;
        this.categories = categories;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater layoutInflater = context.getLayoutInflater();
        // convertView is not reused, so every call inflates a new row. A null root means the
        // layout is not attached to the parent here.
        View rowView = layoutInflater.inflate(R.layout.cell_category, null, true);
        // The list is typed as Object, so an item at this position that is not a Category throws
        // ClassCastException.
        Category tempCategory = (Category)categories.get(position);
        TextView categoryTitle = (TextView)rowView.findViewById(R.id.categoryTitle);
        categoryTitle.setText(tempCategory.getCategoryTitle());
        // The typeface is created from the asset file again on every call to getView.
        categoryTitle.setTypeface(Typeface.createFromAsset(context.getAssets(), "font/verdana_bold.ttf"));
        return rowView;
    }
}
