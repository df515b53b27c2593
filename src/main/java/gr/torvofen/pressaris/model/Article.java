/*
 * Holds one article row from the news web service and carries it between screens as a Parcelable
 * extra. One constructor reads five JSON keys. The Parcel constructor rebuilds the same five
 * fields by calling readFromParcel, which reads them in the order writeToParcel writes them: one
 * int, then four strings. Both methods must change together when a field is added.
 */
package gr.torvofen.pressaris.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class Article implements Parcelable {

	private Integer articleID;
	private String articleTitle;
	private String articleImage;
	private String articleImageThumb;
	private String articleTimestamp;


	/**
	 * A missing key leaves that field, and any field read after it, null.
	 */
	public Article(JSONObject jsonObject) {

		try {
			// getInt also accepts a number sent as a JSON string, such as "101", and converts it.
			this.articleID = jsonObject.getInt("articleID");
			this.articleTitle = jsonObject.getString("articleTitle");
			this.articleImage = jsonObject.getString("articleImage");
			this.articleImageThumb = jsonObject.getString("articleImageThumb");
			this.articleTimestamp = jsonObject.getString("articleTimestamp");

		} catch (JSONException e) {
			// The exception is only printed. The caller always gets an Article back and has no
			// other sign that parsing stopped early.
			e.printStackTrace();
		}
	}


	/**
	 * Android uses this CREATOR to rebuild an Article from a Parcel, for example when a screen
	 * reads the selectedArticle extra.
	 */
	public static final Parcelable.Creator<Article> CREATOR = new Parcelable.Creator<Article>() {
		public Article createFromParcel(Parcel in) {
			return new Article(in);
		}

		public Article[] newArray(int size) {
			return new Article[size];
		}
	};


	public Article (Parcel in) {
		readFromParcel(in);
	}

	public Integer getArticleID() {
		return articleID;
	}

	public String getArticleTitle() {
		return articleTitle;
	}

	public String getArticleImage() {
		return articleImage;
	}

	public String getArticleImageThumb() {
		return articleImageThumb;
	}

	public String getArticleTimestamp() {
		return articleTimestamp;
	}


	@Override
	public int describeContents() {
		// 0 means the parcelled contents hold no file descriptors.
		return 0;
	}


	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeInt unboxes articleID, so an Article whose id was never parsed throws
		// NullPointerException when it is parcelled.
		dest.writeInt(articleID);
		dest.writeString(articleTitle);
		dest.writeString(articleImage);
		dest.writeString(articleImageThumb);
		dest.writeString(articleTimestamp);
	}


	private void readFromParcel(Parcel in) {
		// The read order must mirror writeToParcel exactly; reading out of step would put one
		// field's value into another.
		articleID = in.readInt();
		articleTitle = in.readString();
		articleImage = in.readString();
		articleImageThumb = in.readString();
		articleTimestamp = in.readString();
	}

}
