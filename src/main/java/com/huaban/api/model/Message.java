/*
 * Builds a Message from a server JSON object by reading the message type, the sender and the pin
 * and feed lists through JSONHelp, then handing each nested part to its own model parser.
 */
package com.huaban.api.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Message extends BaseModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private static final String MESSAGE_TYPE = "message_type";
	private static final String MENTIONS = "mentions";
	private static final String ACTIVITIES = "activities";
	
	public MessageType mMessageType;
	public User mUser;
	public ArrayList<Pin> mPins;
	public ArrayList<Feed> mFeeds;
	
	public static  enum MessageType {
		MENTIONS, ACTIVITIES
	}
	
	/**
	 * Returns null only for a null input; a missing "user" key reaches User.parse as null, which
	 * leaves mUser null.
	 */
	public static Message parse(JSONObject job){
		
		Message message = null;
		if(job != null){
			message = new Message();
			JSONHelp jhelp = new JSONHelp(job);
			String messageType = jhelp.getStringDefault(MESSAGE_TYPE);
			// Any other type string, including an absent one, leaves mMessageType null.
			if(MENTIONS.equals(messageType)){
				message.mMessageType = MessageType.MENTIONS;
			} else if (ACTIVITIES.equals(messageType)){
				message.mMessageType = MessageType.ACTIVITIES;
			}
			
			JSONObject jobuser = jhelp.getJOBDefault("user");
			message.mUser = User.parse(jobuser);
			
			JSONArray jarrpiins = jhelp.getArrayDefault("pins");
			message.mPins = Pin.parseList(jarrpiins);
			JSONArray jarrfeeds = jhelp.getArrayDefault("feeds");
			message.mFeeds = Feed.parseList(jarrfeeds);
		}
		
		return message;
	}
}
