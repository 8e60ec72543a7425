/*
 * Connects an engine activity to the Facebook SDK for login, link sharing, game requests and Graph
 * queries. Results go back through parentActivity.FacebookMessage as a JSON array string. Its
 * first element names the event ("Login", "Share", "SendRequest", "AccountInfo",
 * "InvitableFriends", "FriendsInfo", "Requests" or "DeleteRequest") and its second is a result
 * object. The constructor must run first: it initializes the SDK and attaches the login, share and
 * request callbacks to one CallbackManager, and those callbacks run only after onActivityResult
 * hands results on. Graph methods run asynchronously and answer later from the SDK's callback
 * thread. The static JSON helpers catch JSONException, log it and fall back to a default value
 * instead of throwing.
 */
package com.quaravex.lib;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FacebookManager
{
	final static String TAG = "FacebookManager";
	
	/**
	 * One manager shared by the login, share and request callbacks; it reaches them only through
	 * onActivityResult.
	 */
	private CallbackManager callbackManager;
	private MEngineActivity parentActivity = null;
	
	/**
	 * Malformed text yields an empty object after a verbose log, so a parse failure reaches
	 * callers as an object with no keys.
	 */
	static public JSONObject ParseJSONObject(String pData)
	{
		JSONObject result;
		try
		{
			 result = new JSONObject(pData);
		}
		catch (JSONException e)
		{
			Log.v(TAG, e.getLocalizedMessage());
			result = new JSONObject();
		}

		return result;
	}

	/**
	 * Returns false when the key is missing or not a boolean; org.json also accepts the strings
	 * "true" and "false" in any case.
	 */
	static public boolean getBooleanFromJSON(JSONObject pParent, String pKey)
	{
		boolean result = false;
		try
		{
			result = pParent.getBoolean(pKey);
		}
		catch (JSONException e)
		{
			Log.v(TAG, e.getLocalizedMessage());
		}
		return result;
	};

	/**
	 * A missing or non-numeric value gives 0; numbers are narrowed, so 3.9 gives 3, and a numeric
	 * string such as "7" gives 7.
	 */
	static public int getIntFromJSON(JSONObject pParent, String pKey)
	{
		int result = 0;
		try
		{
			result = pParent.getInt(pKey);
		}
		catch (JSONException e)
		{
			Log.v(TAG, e.getLocalizedMessage());
		}
		return result;
	};

	/**
	 * A missing key gives the empty string, which FacebookSendRequest treats as "not set";
	 * non-string values come back as their text, so 5 gives "5".
	 */
	static public String getStringFromJSON(JSONObject pParent, String pKey)
	{
		String result = "";
		try
		{
			result = pParent.getString(pKey);
		}
		catch (JSONException e)
		{
			Log.v(TAG, e.getLocalizedMessage());
		}
		return result;
	};

	/**
	 * Returns the raw value (object, array, string, number, boolean or JSONObject.NULL); a missing
	 * key gives the empty string, so callers can call toString() on the result without a null
	 * check.
	 */
	static public Object getObjectFromJSON(JSONObject pParent, String pKey)
	{
		Object o;
		try
		{
			o = pParent.get(pKey);
		}
		catch (JSONException e)
		{
			Log.v(TAG, e.getLocalizedMessage());
			o = "";
		}
		return o;
	};

	/**
	 * These overloads wrap put so callers need no try/catch; a failed put leaves pParent unchanged
	 * and is only logged.
	 */
	static public void putToJson(JSONObject pParent, String pKey, JSONObject pValue)
	{
		try
		{
			pParent.put(pKey, pValue);
		}
		catch (JSONException e)
		{
			Log.v(TAG, e.getLocalizedMessage());
		}
	};

	static public void putToJson(JSONObject pParent, String pKey, String pValue)
	{
		try
		{
			pParent.put(pKey, pValue);
		}
		catch (JSONException e)
		{
			Log.v(TAG, e.getLocalizedMessage());
		}
	};

	/**
	 * put rejects NaN and infinite doubles with a JSONException, so such a value is dropped with a
	 * log.
	 */
	static public void putToJson(JSONObject pParent, String pKey, double pValue)
	{
		try
		{
			pParent.put(pKey, pValue);
		}
		catch (JSONException e)
		{
			Log.v(TAG, e.getLocalizedMessage());
		}
	};

	static public void putToJson(JSONObject pParent, String pKey, boolean pValue)
	{
		try
		{
			pParent.put(pKey, pValue);
		}
		catch (JSONException e)
		{
			Log.v(TAG, e.getLocalizedMessage());
		}
	}

    /**
     * Both dialogs are built once in the constructor with their callbacks attached and are reused
     * for every show call.
     */
    private ShareDialog shareDialog;
    private GameRequestDialog requestDialog;

    /**
     * Order matters: the SDK is initialized before any SDK object is created, and the callback
     * manager exists before the three registerCallback calls that go through it.
     */
    public FacebookManager(MEngineActivity activity)
    {
    	parentActivity = activity;

        FacebookSdk.sdkInitialize(parentActivity.getApplicationContext());

        callbackManager = CallbackManager.Factory.create();

        // Results from both the read-permission login and the publish-permission login started by
        // FacebookPublishWithGraph arrive here.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult)
            {
            	// A feed post deferred until publish permission was granted is replayed here,
            	// before the login answer is sent, once the token holds that permission; a declined
            	// permission is not asked for again.
            	if(graphPostRequest != null && loginResult.getAccessToken().getPermissions().contains("publish_actions"))
				{
					// FacebookPublishWithGraph clears graphPostRequest before checking again, so
					// this replay runs once per deferred post.
					FacebookPublishWithGraph(graphPostRequest);
				}

            	// Sends ["Login",{"loginAnswer":true}] to the engine.
            	JSONArray json_array = new JSONArray();

            	try
            	{
	            	json_array.put("Login");

					JSONObject _json = new JSONObject();
					_json.put("loginAnswer", true);

					json_array.put(_json);

	            	parentActivity.FacebookMessage(json_array.toString());
            	}
            	catch (JSONException e)
                {
                	Log.e(TAG, e.getLocalizedMessage());
                }
            }

            @Override
            public void onCancel()
            {
            	JSONArray json_array = new JSONArray();

            	try
            	{
	            	json_array.put("Login");

					JSONObject _json = new JSONObject();
					_json.put("loginAnswer", false);

					json_array.put(_json);

	            	parentActivity.FacebookMessage(json_array.toString());
            	}
            	catch (JSONException e)
                {
                	Log.e(TAG, e.getLocalizedMessage());
                }
            }

            @Override
            public void onError(FacebookException error)
            {
            	// The SDK error is logged here; the engine receives only loginAnswer false.
            	Log.e(TAG, error.getLocalizedMessage());
            	
            	JSONArray json_array = new JSONArray();

            	try 
				{
	            	json_array.put("Login");

					JSONObject _json = new JSONObject();
					_json.put("loginAnswer", false);

					json_array.put(_json);

					parentActivity.FacebookMessage(json_array.toString());
				} catch (JSONException e1) {
					Log.e(TAG, e1.getLocalizedMessage());
				}
            }
        });

        shareDialog = new ShareDialog(parentActivity);

        // Share reports error false for both success and cancel; only the cancel case adds
        // canceled true, and only an SDK error sets error true.
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>()
        {
            @Override
            public void onSuccess(Sharer.Result result)
            {
            	JSONArray json_array = new JSONArray();
            	json_array.put("Share");

            	JSONObject json = new JSONObject();
            	putToJson(json, "error", false);
            	json_array.put(json);

            	parentActivity.FacebookMessage(json_array.toString());
            }

            @Override
            public void onCancel()
            {
            	JSONArray json_array = new JSONArray();
            	json_array.put("Share");

            	JSONObject json = new JSONObject();
            	putToJson(json, "error", false);
            	putToJson(json, "canceled", true);
            	json_array.put(json);

            	parentActivity.FacebookMessage(json_array.toString());
            }

            @Override
            public void onError(FacebookException error)
            {
            	JSONArray json_array = new JSONArray();
            	json_array.put("Share");

            	JSONObject json = new JSONObject();
            	putToJson(json, "error", true);
            	json_array.put(json);

            	parentActivity.FacebookMessage(json_array.toString());            	
            	
            	Log.e(TAG, error.getLocalizedMessage());
            }
        });

        requestDialog = new GameRequestDialog(parentActivity);

        // Request dialog results use the same error and canceled flags as Share, under the event
        // name "SendRequest".
        requestDialog.registerCallback(callbackManager, new FacebookCallback<GameRequestDialog.Result>() {
        	@Override
        	public void onSuccess(GameRequestDialog.Result result)
        	{
        		JSONArray json_array = new JSONArray();
		    	json_array.put("SendRequest");

		    	JSONObject json = new JSONObject();

	        	String requestId = result.getRequestId();
	            // A success with no request id is reported exactly like onCancel: error false and
	            // canceled true.
	            if (requestId != null)
	            {
	            	putToJson(json, "error", false);
            	}
	            else
	            {
	            	putToJson(json, "error", false);
	            	putToJson(json, "canceled", true);
	            }

	            json_array.put(json);

		    	parentActivity.FacebookMessage(json_array.toString());
	        }

			@Override
	        public void onCancel()
	        {
				JSONArray json_array = new JSONArray();
		    	json_array.put("SendRequest");

		    	JSONObject json = new JSONObject();
		    	putToJson(json, "error", false);
            	putToJson(json, "canceled", true);
	            json_array.put(json);

		    	parentActivity.FacebookMessage(json_array.toString());
	        }

			@Override
	        public void onError(FacebookException error)
	        {
				JSONArray json_array = new JSONArray();
		    	json_array.put("SendRequest");

		    	JSONObject json = new JSONObject();
		    	putToJson(json, "error", true);
	            json_array.put(json);

		    	parentActivity.FacebookMessage(json_array.toString());
		    	
		    	Log.e(TAG, error.getLocalizedMessage());
	        }
        });
    }

    /**
     * Must be called from the activity's onActivityResult; without it no login, share or request
     * callback registered in the constructor runs.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * With pRecoverSession true no dialog appears and pPermissions is ignored: the answer is sent
     * at once, based only on whether a cached access token exists. Otherwise a read-permission
     * login starts and the answer arrives later through the login callback.
     */
    public void FacebookLogin(String[] pPermissions, boolean pRecoverSession)
    {
    	if(pRecoverSession)
    	{
	    	if(AccessToken.getCurrentAccessToken() == null)
	    	{
	    		JSONArray json_array = new JSONArray();
	        	json_array.put("Login");

				JSONObject _json = new JSONObject();
				putToJson(_json, "loginAnswer", false);

				json_array.put(_json);

	        	parentActivity.FacebookMessage(json_array.toString());
	    	}
	    	else
	    	{
	    		JSONArray json_array = new JSONArray();
	        	json_array.put("Login");

				JSONObject _json = new JSONObject();
				putToJson(_json, "loginAnswer", true);

				json_array.put(_json);

	        	parentActivity.FacebookMessage(json_array.toString());
	    	}
    	}
    	else
    	{
    		LoginManager.getInstance().logInWithReadPermissions(parentActivity, Arrays.asList(pPermissions));
    	}
    }

    /**
     * Clears the SDK's current token, so isLogged returns false afterwards; no message is sent to
     * the engine.
     */
    public void Logout()
    {
    	LoginManager.getInstance().logOut();
    }

    public boolean isLogged()
    {
    	return AccessToken.getCurrentAccessToken() != null;
    }

//   	Graph Request.

    public void FacebookGetAccountInfo(String graphPath)
    {
        // The request always targets the current user; graphPath supplies only the fields
        // parameter.
        GraphRequest request = GraphRequest.newMeRequest(
                AccessToken.getCurrentAccessToken(),
                new GraphRequest.GraphJSONObjectCallback()
        {
        	@Override
        	public void onCompleted(JSONObject object,GraphResponse response)
        	{
        		JSONArray json_array = new JSONArray();
            	json_array.put("AccountInfo");

            	try
        		{
        			// On error the payload is only {"error":true}; on success the returned profile
        			// object itself gets "error": false added and is forwarded.
        			if(response.getError() != null)
        				json_array.put(new JSONObject().put("error", true));
        			else
        			{
        				putToJson(object, "error", false);
        				json_array.put(object);
        			}
        		}
        		catch (JSONException e)
        		{
        			Log.v(TAG, e.getLocalizedMessage());
        		}

     	    	// Sent after the try block, so the engine always gets a message, even if a
     	    	// JSONException left only the event name in the array.
     	    	parentActivity.FacebookMessage(json_array.toString());
        	}
        });

        Bundle parameters = new Bundle();

        // Everything after the first "=" becomes the fields: "me?fields=id,name" gives "id,name".
        // Without "=", indexOf returns -1 and the whole string becomes the fields.
        String _fields = graphPath.substring(graphPath.indexOf("=")+1, graphPath.length());
        parameters.putString("fields", _fields);
        request.setParameters(parameters);

        request.executeAsync();
    }

    public void FacebookGetInvitablesFriends(String pGraphPath)
    {
    	// pGraphPath must contain "?": "me/invitable_friends?fields=id,name" gives path
    	// "me/invitable_friends" and fields "id,name". Without "?", indexOf returns -1 and
    	// substring throws StringIndexOutOfBoundsException.
    	String _graph_path = pGraphPath.substring(0, pGraphPath.indexOf("?"));
    	String _fields = pGraphPath.substring(pGraphPath.indexOf("=")+1, pGraphPath.length());

        GraphRequest request = GraphRequest.newGraphPathRequest(
                AccessToken.getCurrentAccessToken(),
                _graph_path,
                new GraphRequest.Callback()
        {
        	@Override
        	public void onCompleted(GraphResponse response)
        	{
        		JSONArray json_array = new JSONArray();
            	json_array.put("InvitableFriends");

        		try
        		{
        			if(response.getError() != null)
        				json_array.put(new JSONObject().put("error", true));
        			else
        			{
        				// Success forwards the Graph response unchanged, without the "error":
        				// false flag that AccountInfo and FriendsInfo add.
        				JSONObject json = response.getJSONObject();
        				json_array.put(json);
        			}
        		}
        		catch (JSONException e)
        		{
        			Log.v(TAG, e.getLocalizedMessage());
        		}

     	    	parentActivity.FacebookMessage(json_array.toString());
        	}
        });

        Bundle parameters = new Bundle();
        parameters.putString("fields", _fields);
        request.setParameters(parameters);

        request.executeAsync();
    }

    public void FacebookGetFriends(String pGraphPath)
    {
    	String _graph_path = pGraphPath;
    	String _fields = null;

    	// A path containing "after_id" is treated as a paging request and sent unchanged with no
    	// fields parameter. Any other path is split at "?" and the first "=", as in
    	// FacebookGetInvitablesFriends, so it must contain "?".
    	if(pGraphPath.contains("after_id"))
    	{
    		_graph_path = pGraphPath;
    	}
    	else
    	{
	        _graph_path = pGraphPath.substring(0, pGraphPath.indexOf("?"));
	        _fields = pGraphPath.substring(pGraphPath.indexOf("=")+1, pGraphPath.length());
    	}

        GraphRequest request = GraphRequest.newGraphPathRequest(
                AccessToken.getCurrentAccessToken(),
                _graph_path,
                new GraphRequest.Callback()
        {
        	@Override
        	public void onCompleted(GraphResponse response)
        	{
        		JSONArray json_array = new JSONArray();
            	json_array.put("FriendsInfo");

        		try
        		{
        			if(response.getError() != null)
        				json_array.put(new JSONObject().put("error", true));
        			else
        			{
        				JSONObject json = response.getJSONObject();
        				putToJson(json, "error", false);
        				json_array.put(json);
        			}
        		}
        		catch (JSONException e)
        		{
        			Log.v(TAG, e.getLocalizedMessage());
        		}

     	    	parentActivity.FacebookMessage(json_array.toString());
        	}
        });

        // Left as null for the "after_id" case, which keeps any fields already written into the
        // path itself.
        if(_fields != null)
        {
	        Bundle parameters = new Bundle();
	        parameters.putString("fields", _fields);
	        request.setParameters(parameters);
        }

        request.executeAsync();
    }

    public void FacebookGetAllRequests(String pGraphPath)
    {
    	// An empty path queries me/apprequests and tags the result with owner "me". Otherwise the
    	// path is sent as given and the owner is taken from it, so both branches answer with the
    	// same "Requests" event.
    	if(pGraphPath.isEmpty())
    	{
			GraphRequest request = GraphRequest.newGraphPathRequest(
                   AccessToken.getCurrentAccessToken(),
                   "me/apprequests",
                   new GraphRequest.Callback()
	           {
	               public void onCompleted(GraphResponse response)
	               {
	            	   JSONArray json_array = new JSONArray();
		               json_array.put("Requests");
		               
	            	   try
	           		   {
		           			if(response.getError() != null)
		           				json_array.put(new JSONObject().put("error", true));
		           			else
		           			{
		           				JSONObject json = response.getJSONObject();
		           				putToJson(json, "owner", "me");
		           				json_array.put(json);
		           			}
	           		   }
	           		   catch (JSONException e)
	           		   {
	           			   Log.v(TAG, e.getLocalizedMessage());
	           		   }

	     	    	   parentActivity.FacebookMessage(json_array.toString());
	          }
          	});

          request.executeAsync();
    	}
    	else
    	{
    		// The owner is the text before "/apprequests": "12345/apprequests" gives "12345". A
    		// non-empty path without "/apprequests" makes substring throw.
    		final String whom = pGraphPath.substring(0, pGraphPath.indexOf("/apprequests"));

    		GraphRequest request = GraphRequest.newGraphPathRequest(
					AccessToken.getCurrentAccessToken(),
					pGraphPath,
	                new GraphRequest.Callback()
	                {
	                	@Override
	                	public void onCompleted(GraphResponse response)
	                	{
	                		JSONArray json_array = new JSONArray();
			            	json_array.put("Requests");

			            	try
	                		{
	                			if(response.getError() != null)
	                				json_array.put(new JSONObject().put("error", true));
	                			else
	                			{
	                				JSONObject json = response.getJSONObject();
	                				putToJson(json, "owner", whom);
	                				json_array.put(json);
	                			}
	                		}
	                		catch (JSONException e)
	                		{
	                			Log.v(TAG, e.getLocalizedMessage());
	                		}

	             	    	parentActivity.FacebookMessage(json_array.toString());
	                	}
	                });

	        request.executeAsync();
    	}
    }

    public void FacebookDeleteRequest(String pId)
    {
    	// Deletes the Graph object pId. The engine gets ["DeleteRequest",{"error":...}], where the
    	// flag shows only whether the response carried an error.
    	GraphRequest request = GraphRequest.newDeleteObjectRequest(
                 AccessToken.getCurrentAccessToken(),
                 pId,
                 new GraphRequest.Callback()
                 {
                     public void onCompleted(GraphResponse response)
                     {
                    	 JSONArray json_array = new JSONArray();
			             json_array.put("DeleteRequest");

			             JSONObject json = new JSONObject();

			             if(response.getError() != null)
        				 	putToJson(json, "error", true);
        			     else
        				 	putToJson(json, "error", false);

			             json_array.put(json);
	     	    	     
	     	    	     parentActivity.FacebookMessage(json_array.toString());

	          }
          });

          request.executeAsync();
    }

//    Send an request to one or more friends.

    public void FacebookSendRequest(String pJsonData)
    {
    	// Reads the keys Title, Message, Recipients, Method, objectId and data. Malformed JSON
    	// parses to an empty object, so every field then reads as the empty string.
    	JSONObject params = ParseJSONObject(pJsonData);

		GameRequestContent.Builder builder = new GameRequestContent.Builder();

		builder.setTitle(getStringFromJSON(params, "Title"));
		builder.setMessage(getStringFromJSON(params, "Message"));
		// Recipients is passed on as a single string.
		builder.setTo(getStringFromJSON(params, "Recipients"));

		// A missing Method sends a plain request, as "invite" does. Any other Method must name a
		// GameRequestContent.ActionType constant, in any case; otherwise valueOf throws.
		if (!getStringFromJSON(params, "Method").isEmpty() && getStringFromJSON(params, "Method").equalsIgnoreCase("invite") == false)
		{
			builder.setActionType(GameRequestContent.ActionType.valueOf(getStringFromJSON(params, "Method").toUpperCase()));

			// objectId is applied only together with a non-invite action type; it is ignored
			// otherwise.
			if (!getStringFromJSON(params, "objectId").isEmpty())
				builder.setObjectId(getStringFromJSON(params, "objectId"));
		}

		// data is forwarded as its JSON text, so the object {"a":1} becomes the string "{"a":1}".
		if(params.has("data"))
			builder.setData(getObjectFromJSON(params, "data").toString());

		GameRequestContent content = builder.build();

		// The outcome reaches the engine later through the request dialog callback as
		// "SendRequest".
		requestDialog.show(content);
    }

    public void FacebookShare(String pName, String pCaption, String pDescription, String pLink, String pImage)
    {
        // When the dialog cannot show link content, nothing is shown and no "Share" message is
        // sent.
        if (ShareDialog.canShow(ShareLinkContent.class))
        {
            // pName becomes the title and pDescription the description; pLink and pImage are
            // parsed as the content and image URLs.
            ShareLinkContent linkContent = new ShareLinkContent.Builder().setContentTitle(pName)
                    .setContentDescription(pDescription).setContentUrl(Uri.parse(pLink))
                    .setImageUrl(Uri.parse(pImage)).build();

            shareDialog.show(linkContent);
        }
    }

    /**
     * Holds a feed post waiting for publish permission. It is cleared on every publish call and
     * replayed by the login callback once the permission is granted.
     */
    private String graphPostRequest = null;

    /**
     * graphPath holds the JSON text of the post's fields and is posted to me/feed. Must be called
     * only while logged in, because the current token's permissions are read directly.
     */
    public void FacebookPublishWithGraph(String graphPath)
    {
    	// Clearing first means a later call replaces any older deferred post, so only the newest
    	// one waits for the permission.
    	graphPostRequest = null;
    	
    	if(!AccessToken.getCurrentAccessToken().getPermissions().contains("publish_actions"))
        {
            graphPostRequest = graphPath;

            // The post continues in the login callback, which calls this method again once the
            // token holds publish_actions.
            LoginManager.getInstance().logInWithPublishPermissions(parentActivity, Arrays.asList("publish_actions"));
        }
        else
        {
        	JSONObject graphObject = ParseJSONObject(graphPath);

            GraphRequest request = GraphRequest.newPostRequest(AccessToken.getCurrentAccessToken(), "me/feed", graphObject,
                    new GraphRequest.Callback()
                    {
                        @Override
                        public void onCompleted(GraphResponse response)
                        {
                        }
                    });

            request.executeAsync();
        }
    }
}
