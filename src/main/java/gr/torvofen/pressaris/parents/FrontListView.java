/*
 * A ListView that keeps the three standard constructors, so it can be built in code or inflated
 * from layout XML with attributes and a style; it adds only two Float fields starting at zero.
 */
package gr.torvofen.pressaris.parents;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class FrontListView extends ListView {
	
	Float downXValue = 0.0f, downYValue = 0.0f;

	
	public FrontListView(Context context) {
		super(context);
	}
	
	public FrontListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public FrontListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
}
