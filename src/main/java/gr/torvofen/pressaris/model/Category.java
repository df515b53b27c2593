/*
 * Holds one category row from the web service (its id, its title and its categorySubCount) and
 * carries it between screens as a Parcelable. The JSON constructor and readFromParcel fill the
 * same three fields. writeToParcel and readFromParcel both use the order int, string, int.
 */
package gr.torvofen.pressaris.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class Category implements Parcelable {

	private Integer categoryID;
	private String categoryTitle;
	private Integer categorySubCount;


	/**
	 * A missing key leaves that field, and any field read after it, null.
	 */
	public Category(JSONObject jsonObject) {

		try {
			this.categoryID = jsonObject.getInt("categoryID");
			this.categoryTitle = jsonObject.getString("categoryTitle");
			// getInt also converts a count sent as a numeric JSON string.
			this.categorySubCount = jsonObject.getInt("categorySubCount");

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	public static final Parcelable.Creator<Category> CREATOR = new Parcelable.Creator<Category>() {
		public Category createFromParcel(Parcel in) {
			return new Category(in);
		}

		public Category[] newArray(int size) {
			return new Category[size];
		}
	};


	public Category (Parcel in) {
		readFromParcel(in);
	}

	public Integer getCategoryID() {
		return categoryID;
	}

	public String getCategoryTitle() {
		return categoryTitle;
	}

	public Integer getCategorySubCount() {
		return categorySubCount;
	}


	@Override
	public int describeContents() {
		return 0;
	}


	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Both Integer fields are unboxed here, so a Category left with a null id or count by a
		// failed parse throws NullPointerException when parcelled.
		dest.writeInt(categoryID);
		dest.writeString(categoryTitle);
		dest.writeInt(categorySubCount);
	}


	private void readFromParcel(Parcel in) {
		// This order must match writeToParcel field for field.
		categoryID = in.readInt();
		categoryTitle = in.readString();
		categorySubCount = in.readInt();
	}

}
