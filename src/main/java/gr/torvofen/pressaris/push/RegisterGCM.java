/*
 * Registers the device with GCM on a background thread, then sends the resulting token to the push
 * registration web service from onPostExecute. The token is saved in the "token" preferences file
 * only after the server answers successfully. The next run sends that saved token as prevToken
 * next to the new one. If the send fails, the older saved token stays and is sent again on a later
 * run.
 */
package gr.torvofen.pressaris.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import gr.torvofen.pressaris.stuff.Constants;

import java.io.IOException;

public class RegisterGCM extends AsyncTask<Void, Void, String>
{
	private Context mContext;
	
	public RegisterGCM(Context context)
	{
		this.mContext = context;
	}
	
	@Override
	protected String doInBackground(Void... params)
	{
		// Stays null when register throws, and onPostExecute then skips the upload entirely.
		String regID = null;
		
		try
		{
			GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(mContext);
			regID = gcm.register(Constants.kGeneral_GCMSenderID);
			gcm.close();
			
			Log.d("NewsApp", "GCM registration token: " + regID);
		}
		catch (IOException e)
		{
			Log.d("NewsApp", "Error registering GCM: "+e.getLocalizedMessage());
			e.printStackTrace();
		}
		
		return regID;
	}
	
    @Override
    protected void onPostExecute(final String token)
    {
    	if(token != null)
    	{
    		final SharedPreferences prefs = mContext.getSharedPreferences("token", Context.MODE_PRIVATE);
    		String requestString = null;
    		String prevToken = prefs.getString("token", null);
    		
    		// With no saved token the URL is "…droidPushReg.php?token=abc". With "old" saved, it
    		// is "…?token=abc&prevToken=old".
    		if(prevToken == null)
    			requestString = Constants.kWebService_registerForPush+"?token="+token;
    		else
    			requestString = Constants.kWebService_registerForPush+"?token="+token+"&prevToken="+prevToken;
    		
    		// A new queue is created for each upload and stopped in both listeners, so it handles
    		// just this one request.
    		final RequestQueue queue = Volley.newRequestQueue(mContext);
    		StringRequest request = new StringRequest(requestString, new Response.Listener<String>()
    		{
    			@Override
    			public void onResponse(String response)
    			{
    				// Saving only on success keeps the last token the server accepted, which is
    				// what later runs report as prevToken.
    				SharedPreferences.Editor editor = prefs.edit();
    				editor.putString("token", token);
    				editor.commit();
    				queue.stop();
    			}
    		}, new Response.ErrorListener()
    		{
    			@Override
    			public void onErrorResponse(VolleyError error)
    			{
    				Log.d("NewsApp", "Error sending GCM token to server: "+error.getLocalizedMessage());
    				queue.stop();
    			}
    		});
    		
    		// The 15000 ms timeout with 0 retries gives exactly one attempt before onErrorResponse
    		// runs.
    		request.setRetryPolicy(new DefaultRetryPolicy(Constants.kWebService_timeoutInterval, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    		queue.add(request);
    	}

        super.onPostExecute(token);
    }

}
