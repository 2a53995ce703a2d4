/*
 * Shows the loading dialog of the game reached through the screen manager when run.
 */
package com.prilanor.sideshooter;

final class ShowAdRunnable implements Runnable
{

	final ScreenManager screenManager;

	ShowAdRunnable(final ScreenManager screenManager)
  {
    this.screenManager = screenManager;
  }

  @Override public final void run()
  {
  	this.screenManager.shooter.loadingDialog.show();
  }
}
