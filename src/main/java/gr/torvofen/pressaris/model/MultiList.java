/*
 * Builds one category section from a JSON answer: a Category from the "category" object and an
 * Article for each entry of the "posts" array.
 */
package gr.torvofen.pressaris.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MultiList {
	
	public Category category;
	public List<Object> listOfArticles;
	
	
	public static MultiList multilistWithJSONObject (JSONObject jsonObject) {
		
		MultiList finalAnswer = new MultiList();
		
		
		// On a JSONException the trace is printed and the partly filled object is still returned.
		try {
			finalAnswer.category = new Category(jsonObject.getJSONObject("category"));
			
			//Get posts
			finalAnswer.listOfArticles = new ArrayList<Object>();
			JSONArray jsonArticles = jsonObject.getJSONArray("posts");
			for (int i=0; i<jsonArticles.length(); i++) {
				finalAnswer.listOfArticles.add(new Article(jsonArticles.getJSONObject(i)));
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
		return finalAnswer;
	}

}
