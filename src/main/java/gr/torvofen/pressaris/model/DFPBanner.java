/*
 * Holds one ad banner setting read from a JSON answer, an ad unit ID and a visibility flag, and
 * can be passed between Android components as a Parcelable.
 */
package gr.torvofen.pressaris.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class DFPBanner implements Parcelable {
	
	private String dfpBannerID;
	private Integer dfpIsVisible;
	
	
	/**
	 * A missing key prints the exception and leaves that field, and any field read after it, null,
	 * so shouldBeShown then returns false.
	 */
	public DFPBanner(JSONObject jsonObject) {
		
		try {
			this.dfpBannerID = jsonObject.getString("dfpBannerID");
			this.dfpIsVisible = jsonObject.getInt("dfpIsVisible");
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Android uses this to rebuild banners from a Parcel; each one is read back through the Parcel
	 * constructor.
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() { 
		 public DFPBanner createFromParcel(Parcel in) { 
		     return new DFPBanner(in); 
		    } 
		 
		 public DFPBanner[] newArray(int size) { 
		     return new DFPBanner[size]; 
		    } 
		   }; 
	
	
	
	public DFPBanner (Parcel in) { 
	     readFromParcel(in); 
	   } 

	public String getDFPBannerID() {
		return dfpBannerID;
	}

	public void setDFPBannerID(String dfpBannerID) {
		this.dfpBannerID = dfpBannerID;
	}

	public Integer getDFPIsVisible() {
		return dfpIsVisible;
	}

	public void setDFPIsVisible(Integer dfpIsVisible) {
		this.dfpIsVisible = dfpIsVisible;
	}

	/**
	 * True when the answer named a banner and marked it visible (1).
	 */
	public boolean shouldBeShown() {
		return dfpBannerID != null && Integer.valueOf(1).equals(dfpIsVisible);
	}
	
	
	

	@Override
	public int describeContents() {
		return 0;
	}


	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Written as a string and then an int; readFromParcel must read them back in this same
		// order.
		dest.writeString(dfpBannerID);
		dest.writeInt(dfpIsVisible);
		
	}
	
	

	private void readFromParcel(Parcel in) {
		dfpBannerID = in.readString();
		dfpIsVisible = in.readInt();
	}

}
