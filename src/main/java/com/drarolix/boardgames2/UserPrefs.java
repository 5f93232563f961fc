package com.drarolix.boardgames2;

import java.util.Vector;

import unnamed.DataNode;
import unnamed.Result;
import unnamed.RootData;

/**
 * The list of user names and the current user. The current user's name is kept in the settings
 * tree under CTLJ/userPrefs; each user's prefs are under users/<key>, the key made from the name.
 */
public class UserPrefs
{
	public static class User
	{
		public short id = -1;
	}

	public User currentUser = new User();
	private Vector names = new Vector();

	public UserPrefs(GameScreen app)
	{
	}

	private static DataNode node(int mode)
	{
		DataNode node = RootData.getRoot().getChild("CTLJ", 1).getChild("userPrefs", 1);
		node.setMode(mode);
		return node;
	}

	// NOT_FOUND when no current user is stored, as on a first run.
	public Result load()
	{
		// Only the current user's name is stored, so the list is rebuilt with that one name in
		// slot 0.
		String name = node(0).exchange("currentUser", "", "");
		if (name.length() == 0)
		{
			return Result.NOT_FOUND;
		}
		names.removeAllElements();
		names.addElement(name);
		currentUser.id = 0;
		return Result.OK;
	}

	public void setDefaults()
	{
		names.removeAllElements();
		// -1 means no user is selected; getUserName and getUserKey return false for it.
		currentUser.id = -1;
	}

	private String name(short slot)
	{
		return slot >= 0 && slot < names.size() ? (String)names.elementAt(slot) : null;
	}

	public boolean getUserName(short slot, StringBuffer out)
	{
		String name = name(slot);
		if (name == null)
		{
			return false;
		}
		out.append(name);
		return true;
	}

	// The key is made from the name alone, so a user list rebuilt from the names finds the same keys.
	public boolean getUserKey(short slot, StringBuffer out)
	{
		String name = name(slot);
		if (name == null || name.length() == 0)
		{
			return false;
		}
		// "Hi" hashes to 2337 and gives "u921"; a negative hash gives eight hex digits with no
		// minus sign.
		out.append('u').append(Integer.toHexString(name.hashCode()));
		return true;
	}

	public void resetUserList()
	{
		names.removeAllElements();
	}

	// Appends the name unless it is already listed; returns its slot.
	public short addUser(String name)
	{
		short slot = findUser(name);
		if (slot < 0)
		{
			slot = (short)names.size();
			names.addElement(name);
		}
		return slot;
	}

	// -1 when the name is not listed.
	public short findUser(String name)
	{
		// The cast keeps indexOf's -1 and holds for up to 32767 names.
		return (short)names.indexOf(name);
	}

	public void selectUser(short slot)
	{
		currentUser.id = slot;
	}

	// Stores the current user's name and commits the settings tree.
	public void release()
	{
		StringBuffer name = new StringBuffer();
		// With no valid current user the name is empty, the value load treats as NOT_FOUND.
		getUserName(currentUser.id, name);
		node(1).exchange("currentUser", name.toString(), "");
		RootData.commit();
	}
}
