package com.drarolix.boardgames2;

import unnamed.AppGraphics;

/**
 * Counts the startup steps. Once shown, it draws the steps done as filled boxes of a row, one box
 * a step, into the back buffer below the canvas's own "loading" text, where the canvas shows them
 * until the start is done.
 */
public final class LoadingScreen
{
	private final GameScreen app;
	private int steps, step;
	private boolean shown;

	public LoadingScreen(GameScreen app)
	{
		this.app = app;
	}

	public final void setStepCount(int n)
	{
		steps = n;
	}

	public final void advance()
	{
		if (step < steps)
		{
			step++;
		}
		if (shown)
		{
			draw();
			show();
		}
	}

	public final void reset()
	{
		step = 0;
	}

	public final void show()
	{
		shown = true;
		app.graphics.flush(this);
	}

	public final void draw()
	{
		AppGraphics g = app.graphics;
		// Centres the row at a 14-pixel pitch (12-pixel box, 2-pixel gap): 10 steps span 140
		// pixels.
		int x = (g.getWidth() - steps * 14) / 2;
		int y = g.getHeight() / 2 + 64;
		// Wipes the whole strip first, so an outlined box that becomes filled leaves no trace.
		g.fillRect(0, y, g.getWidth(), 12, 0, 255, 0xffff);
		for (int i = 0; i < steps; i++)
		{
			if (i < step)
			{
				g.fillRect(x + i * 14, y, 12, 12, 0, 255, 0);
			}
			else
			{
				g.drawRect(x + i * 14, y, 12, 12, 0);
			}
		}
	}
}
