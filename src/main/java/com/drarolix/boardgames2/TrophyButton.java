/*
 * Draws one trophy slot and opens the trophy detail screen when it is activated. applyState copies
 * position and style from the control definition and sizes the widget from image 3814; setTrophy
 * fills in the trophy, and both then call layoutTrophy to place it by alignment. Selecting a
 * focused button, by key 13 or by a tap, adds a TrophyScreen at 10070 through the form manager
 * found at 14; a tap on an unfocused button only moves focus to it.
 */
package com.drarolix.boardgames2;

import unnamed.BitmapInfo;
import unnamed.ControlDef;
import unnamed.DataNode;
import unnamed.Engine;
import unnamed.Form;
import unnamed.FormManager;
import unnamed.PointerAction;
import unnamed.Result;
import unnamed.TrophyCaseForm;
import unnamed.TrophyScreen;
import unnamed.Viewport;
import unnamed.Widget;

public final class TrophyButton extends Widget
{

	private int				trophyId;
	private boolean			awarded;
	private int				descId;

	/**
	 * Set by setHighlighted and reset by setTrophy; while true, drawTrophy adds overlay image
	 * 3816.
	 */
	private boolean highlighted;

	public TrophyButton(Engine engine)
	{
		super(engine);

		setResourceName("tropbut");
	}

	@Override
	public final Result applyState(ControlDef gss)
	{
		super.applyState(gss);

		id = gss.id;
		posX = gss.posX;
		posY = gss.posY;
		align = gss.align;
		style = gss.style;
		flags = gss.flags;
		group = gss.group;

		borders[0] = gss.borders[0];
		borders[1] = gss.borders[1];
		borders[2] = gss.borders[2];
		borders[3] = gss.borders[3];

		// Update the width/height.
		width = BitmapInfo.getWidth(3814);
		height = BitmapInfo.getHeight(3814);

		layoutTrophy();

		return Result.OK;
	}

	public final void setTrophy(int _trophy, boolean _awarded, int descID)
	{
		highlighted = false;

		trophyId = _trophy;
		awarded = _awarded;
		descId = descID;

		// Both trophy states use the size of image 3814, so awarded and unawarded trophies lay out
		// the same.
		width = BitmapInfo.getWidth(3814);
		height = BitmapInfo.getHeight(3814);

		layoutTrophy();
	}

	public final void setHighlighted(boolean highlight)
	{
		Form frmTrophy = (TrophyCaseForm) find(1002);

		highlighted = highlight;

		// Only highlighting posts event 20 with descId to the case form at 1002; clearing the
		// highlight posts nothing.
		if (highlighted)
		{
			frmTrophy.postEvent(20, descId);
		}
	}

	@Override
	public final Result onKey(int _key, boolean _hold)
	{
		Result result = Result.IGNORED;
		FormManager showTrophy;
		TrophyScreen frmTrophyButton;
		switch (_key)
		{
			case 13:
	
			if (focused) {
				showTrophy = (FormManager) find(14);
				showTrophy.addForm(10070, new TrophyScreen(), null);
				frmTrophyButton = (TrophyScreen) showTrophy.get(10070);
				frmTrophyButton.open(trophyId, false, awarded);
				app.audio.play(4000);
				result = Result.HANDLED;
			}
			break;

		default:
			break;
		}

		return result;
	}

	public final Result onPointer(PointerAction _event, int _x, int _y)
	{
		Result result = Result.IGNORED;
		
		Form frmTrophy = (TrophyCaseForm) find(1002);
								
		TrophyScreen frmTrophyButton;							

		// The hit test includes both edges, so a 40-wide button at x = 80 accepts taps from 80 to
		// 120. Only TAP events count, and an in-bounds tap is HANDLED whether it opens the trophy
		// or moves focus.
		if ((_x >= x)
			&& (_x <= (x + width))
			&& (_y >= y)
			&& (_y <= (y + height))
			&& (_event == PointerAction.TAP))
		{			
			if (focused)
			{							
				FormManager showTrophy = (FormManager) find(14);
			
				showTrophy.addForm(10070, new TrophyScreen(), null);								
					
				frmTrophyButton = (TrophyScreen) showTrophy.get(10070);
					
				frmTrophyButton.open(trophyId, false, awarded);
			
				app.audio.play(4000);					
			}
			else
			{
				frmTrophy.setFocus(id);								
			}
			
			result = Result.HANDLED;
		}
		
		return result;
	}

	protected final void layoutTrophy()
	{
		// Determine the x/y placement of the button.
		switch (align)
		{
			case 1: // CENTER
			// Align 1 centers on posX and align 2 right-aligns: with posX 100 and width 40, x is
			// 80 centered, 60 right-aligned and 100 for any other value.
			x = posX.value - (width / 2);
			break;

		case 2: // RIGHT:
			x = (posX.value - width);
			break;

		default:
			x = posX.value;
			break;
		}

		y = posY.value;

		invalidate();
	}

	@Override
	protected final Result serialize(DataNode node)
	{
		// The trophy id, description id and awarded flag are written with 0, 0 and false as
		// default arguments; the highlight state is not written.
		node.exchange("m_trophy", trophyId, 0);
		node.exchange("m_descID", descId, 0);
		node.exchange("m_awarded", awarded, false);

		return Result.OK;
	}

	@Override
	protected final void drawTrophy(Viewport vp, int totalFrames)
	{		
		if (awarded)
		{
			graphics.drawImage(3814, vp.origin.x, vp.origin.y, 0, 255);
		}
		else
		{
			graphics.drawImage(3815, vp.origin.x, vp.origin.y, 0, 255);
		}

		if (highlighted)
		{
			graphics.drawImage(3816, vp.origin.x, vp.origin.y, 0, 255);
		}

	}

	final void drawOverlay(Viewport vp, int totalFrames)
	{
	}
}
