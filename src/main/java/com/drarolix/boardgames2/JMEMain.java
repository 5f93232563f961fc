/*
 * Boots the MIDlet: createGame supplies the GameScreen, startApp sets the app id and registers the
 * resource file as a source, and the platform hooks open URLs and read app properties through
 * MIDlet calls.
 */
package com.drarolix.boardgames2;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.midlet.MIDlet;

import unnamed.AppId;
import unnamed.AppMidlet;
import unnamed.BoardGameMidlet;
import unnamed.CoreApplication;
import unnamed.ResourceFile;
import unnamed.ResourceManager;
import unnamed.Result;

public class JMEMain extends AppMidlet
{
	@Override
	protected final CoreApplication createGame()
	{
		return new GameScreen(this);
	}


	@Override
	protected final Result startApp(AppId appId)
	{
		appId.setAppId("AwBG");
		
		final ResourceFile resourceSource = new ResourceFile("/AWBoardGames.pdb");		
				
		ResourceManager.getInstance().addSource(resourceSource);


		return Result.OK;
	}

	@Override
	public final boolean openUrl( String url )
	{
		// A ConnectionNotFoundException is swallowed, so true is returned even when the URL could
		// not be opened.
		try
		{
			((MIDlet) BoardGameMidlet.instance).platformRequest(url);
		}
		catch (ConnectionNotFoundException error) 
		{
		}
		
		return true;
	}

	@Override
	public final String readAppProperty( String key )
	{
		if (key != null)
		{
			return ((MIDlet) this).getAppProperty(key);
		}
		else
		{
			return null;
		}
	}	
}
