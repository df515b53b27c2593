/*
 * Turns a JSON answer into a full article: the social link, the HTML content with each iframe
 * wrapped in its own paragraph and the gallery marker removed, and the list of image strings. A
 * static helper rewrites width and height attributes in an HTML string to 100%.
 */
package gr.torvofen.pressaris.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArticleFull  {

	public String socialLink;
	public String content;
	public List<String> listOfImages;
	
	
	public static ArticleFull articleFullWithJSONObject (JSONObject jsonObject) {

		ArticleFull finalAnswer = new ArticleFull();
		
		// On a missing key the exception is printed and the partly filled object is still
		// returned, with the later fields left null.
		try {
			finalAnswer.socialLink = jsonObject.getString("social_link");
			finalAnswer.content = jsonObject.getString("content");
			
			//Wrap every "iframe" inside a "p" element
			finalAnswer.content = finalAnswer.content.replace("<iframe", "<p><iframe");
			finalAnswer.content = finalAnswer.content.replace("</iframe>", "</iframe></p>");
			
			//Remove [gallery] section
			finalAnswer.content = finalAnswer.content.replace("[gallery]", "");
			
			//Save all images in array
			finalAnswer.listOfImages = new ArrayList<String>();
			JSONArray tempJSONArray = jsonObject.getJSONArray("images");
			for (int i=0; i<tempJSONArray.length(); i++) {
				finalAnswer.listOfImages.add(tempJSONArray.getString(i));
			}
		
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return finalAnswer;
	}
	
	
	public static String stringByReplacingWidthAndHeightInString (String string) {
		
		String finalAnswer = string;
		
		// Matches a quoted value of word characters, optional spaces and an optional px or %
		// suffix, so width="560", width="300 px" and width="50%" all become width="100%".
		finalAnswer = finalAnswer.replaceAll("width=\"\\w*\\s*(px)?(%)?\"", "width=\"100%\"");
		finalAnswer = finalAnswer.replaceAll("height=\"\\w*\\s*(px)?(%)?\"", "height=\"100%\"");
		
		return finalAnswer;
	}
	
	
	

}
