package com.drarolix.boardgames2;

/**
 * Counts the startup steps. Startup runs while the canvas still shows its own "loading" text, so
 * this draws nothing.
 */
public final class LoadingScreen
{
  private int steps, step;

  public LoadingScreen( GameScreen app )
  {
  }

  public final void setStepCount( int n )
  {
    steps = n;
  }

  public final void advance()
  {
    if ( step < steps )
    {
      step++;
    }
  }

  public final void reset()
  {
    step = 0;
  }

  public final void show()
  {
  }

  public final void draw()
  {
  }
}
