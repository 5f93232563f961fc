/*
 * Drives the application lifecycle on top of CoreApplication. loadStartup shows a three-step
 * loader and adds the first menu forms, and startGame loads the remaining graphics, the
 * preferences and the user list, then restores or creates a user. processTurn swaps the settings
 * store form at id 1190 for the chosen game's form at id 1010 and opens a new-game, saved-game or
 * tips form after it. markFrameStart and waitFrameEnd bracket each frame through the shared
 * lastTickTime and an alert form at id 1340. A season index, computed once from the current month,
 * picks the backgrounds, icons and graphics drawn.
 */
package com.drarolix.boardgames2;

import java.util.Calendar;

import unnamed.AlertForm;
import unnamed.AppMidlet;
import unnamed.BitmapInfo;
import unnamed.BoardGameMidlet;
import unnamed.BoardScreen;
import unnamed.CoreApplication;
import unnamed.DataNode;
import unnamed.DateInfo;
import unnamed.Engine;
import unnamed.Form;
import unnamed.FormManager;
import unnamed.GameClock;
import unnamed.GameSettingsStore;
import unnamed.MainMenuForm;
import unnamed.NewGameForm;
import unnamed.PlatformInfo;
import unnamed.PlayerSetupForm;
import unnamed.Result;
import unnamed.RevealForm;
import unnamed.RootData;
import unnamed.ScreenTheme;
import unnamed.SettingsForm;
import unnamed.TicTacToeGame;
import unnamed.TipsForm;
import unnamed.Viewport;
import unnamed.br;
import unnamed.db;
import unnamed.dk;
import unnamed.fy;

public final class GameScreen extends CoreApplication
{

	public UserPrefs prefs;
	
	/**
	 * Set by markFrameStart and read by waitFrameEnd to measure the elapsed part of a frame; being
	 * static, it is shared by every instance.
	 */
	private static int lastTickTime;

	/**
	 * Cached by isDemo, so the app property is read only once.
	 */
	private int demoState = -1; // -1: uninitialized, 0: not demo, 1: demo

	public boolean needsRedraw;

	public int frameCount;

	/**
	 * Filled from string 5011 the first time the watermark is drawn, then reused.
	 */
	private String watermarkText;

	/**
	 * Horizontal offset that centers the seasonal image; it stays 0 when vibrateOn is false or
	 * that image failed to load in loadStartup.
	 */
	private int centerX;

	private int centerY;
	
	// Classes for screens
	private static Class frmuserClass;
	/**
	 * Each Class field caches what loadClass returned for one form name in loadResources, so
	 * Class.forName runs only while the field is null; a class that was not found stays null and
	 * is looked up again on the next call.
	 */
	private static Class frmTitleClass;
	private static Class frmAlertClass;
	private static Class frmCrShkClass;
	private static Class frmbgClass;
	private static Class plybgClass;
	private static Class boardbgClass;
	private static Class frmbgDoubleClass;
	private static Class frmbgStartClass;
	private static Class frmbgGWonClass;
	private static Class frmbgMWonClass;
	private static Class frmchkClass;
	private static Class plychkClass;
	private static Class frmchkgoClass;
	private static Class frmchessClass;
	private static Class plychessClass;
	private static Class frmcssgoClass;
	private static Class frmludoClass;
	private static Class plyludoClass;
	private static Class frmludoWinClass;
	private static Class frmludoFirstRollClass;
	private static Class frmludoFirstRollWinClass;
	private static Class frmludoNoMovesClass;
	private static Class frmrevClass;
	private static Class plyrvrhuClass;
	private static Class plyrvrcmClass;
	private static Class frmrevgoClass;
	private static Class frmsnlClass;
	private static Class plysnlClass;
	private static Class frmtttClass;
	private static Class plyttthuClass;
	private static Class plytttcmClass;
	private static Class frmtttgoClass;	
	/**
	 * Set once by the static initializer; it indexes the seasonal resources in loadStartup,
	 * startGame and the draw methods.
	 */
	public static int seasonIndex; // 0 = spring; 1 = summer; 2 = fall; 3 = winter;
	
	static
	{
		DateInfo xdate = new DateInfo(0, 0, 0, 0, 0, 0, 0);

		Calendar cal = Calendar.getInstance();
		cal.get(Calendar.SECOND);
		cal.get(Calendar.MINUTE);
		cal.get(Calendar.HOUR_OF_DAY);
		cal.get(Calendar.DAY_OF_MONTH);
		xdate.month = cal.get(Calendar.MONTH) + 1;
		cal.get(Calendar.YEAR);
		cal.get(Calendar.DAY_OF_WEEK);
		
		// Shifts the months so March starts the cycle: March to May give 0, June to August 1,
		// September to November 2, December to February 3. For January, (0 + 10) % 12 = 10 and 10
		// / 3 = 3; for June, (5 + 10) % 12 = 3 and 3 / 3 = 1.
		seasonIndex = ((xdate.month - 1 + 10) % (12) )/ 3;
		
	}

	@Override
	public final ScreenTheme[] getScreenSizes()
	
	{
		final ScreenTheme[] themes;
		
		// The device key is fixed to "QVGA", so the QVGA branch is the one taken and a single
		// ScreenTheme(68, 240, 320) is returned.
		final String device  = "QVGA";
		
		if (device == "QCIF" || device == "QCIF-chutes")
		{
			themes = new ScreenTheme[1];
			themes[0] = new ScreenTheme(65, 176, 220);
		}
		else if (device == "QVGA" || device == "QVGA-chutes")
		{
			themes = new ScreenTheme[1];
			themes[0] = new ScreenTheme(68, 240, 320);
		}
		else if (device == "320x240" || device == "bb8300" || 
				 device == "320x240-chutes" || device == "bb8300-chutes")
		{
			themes = new ScreenTheme[1];
			themes[0] = new ScreenTheme(69, 320, 240);
		}
		else if (device == "WVGA" || device == "WVGA-chutes")
		{
			themes = new ScreenTheme[1];
			themes[0] = new ScreenTheme(90, 480, 800);
		}
		else if (device == "320x480" || device == "320x480-chutes")
		{
			themes = new ScreenTheme[1];
			themes[0] = new ScreenTheme(85, 320, 480);
		}
		else if (device == "640x360" || device == "640x360-chutes")
		{
			themes = new ScreenTheme[1];
			themes[0] = new ScreenTheme(90, 640, 360);
		}			
		else if (device == "360x480" || device == "360x480-chutes")
		{
			themes = new ScreenTheme[1];
			themes[0] = new ScreenTheme(68, 360, 480);
		}			
		else if (device == "480x320" || device == "480x320-chutes")
		{
			themes = new ScreenTheme[1];
			themes[0] = new ScreenTheme(86, 480, 320);
		}			
		else if (device == "480x360" || device == "480x360-chutes")
		{
			themes = new ScreenTheme[1];
			themes[0] = new ScreenTheme(87, 480, 360);
		}			
		else if (device == "240x400" || device == "240x400-chutes")			
		{
			themes = new ScreenTheme[1];
			themes[0] = new ScreenTheme(111, 240, 400);
		}
		else if (device.equals("Android"))
		{
			themes = new ScreenTheme[3];
			themes[0] = new ScreenTheme(68, 240, 320);
			themes[1] = new ScreenTheme(71, 320, 480);			
			themes[2] = new ScreenTheme(90, 480, 800);			
		}		
		else
		{
			// Any key matched by no branch above gets all four themes.
			themes = new ScreenTheme[4];
			themes[0] = new ScreenTheme(68, 240, 320);
			themes[1] = new ScreenTheme(69, 320, 240);
			themes[2] = new ScreenTheme(71, 320, 480);
			themes[3] = new ScreenTheme(90, 480, 800);
		}
		
		return themes;
	}

	public GameScreen(AppMidlet _parent)
	{
		super(_parent);

		setMode(1);
		prefs = null;
	}

	@Override
	public final Result startGame()
	{
		boolean prefsLoaded = true;

		// The loader is given ten steps; startGame itself advances it four times, after the bank,
		// group, image and preferences loads.
		loader = new LoadingScreen(this);

		if (loader == null) {
			return Result.NO_MEMORY;
		}
		
		loader.setStepCount(10);
		
		// The base start must succeed before any graphics load; its error is logged and returned
		// unchanged.
		Result result = super.startGame();

		if (result.isError()) {
			PlatformInfo.log(10,
						   "Unable to start the core application");
			return result;
		}

		// Bank 2, group 5 and image 0 load in that order, each only if the one before succeeded;
		// the first error stays in result and is returned below.
		if (!(result = graphics.loadBank(2)).isError()) {
			loader.advance();
			if (!(result = graphics.loadGroup(5)).isError()) {
				loader.advance();
				if (!(result = graphics.loadImage(0)).isError()) {
					loader.advance();
					// Group 201 and the seasonal group 204 + seasonIndex (204 to 207) are not
					// checked, because result is set to OK right after them.
					graphics.loadGroup(201);					
					
					if ((GameSettings.vibrateOn)) 
					graphics.loadGroup(204 + seasonIndex);											
					
					result = Result.OK;
				}
			}
		}

		if (result.isError()) {
			return result;
		}

		prefs = new UserPrefs(this);

		if (prefs == null) {
			return Result.NO_MEMORY;
		}

		// A missing preferences record is not an error: defaults are applied and prefsLoaded is
		// cleared, so no stored user is restored and a fresh store form is built. Any other error
		// stops the start.
		if ((result = prefs.load()) == Result.NOT_FOUND) {
			prefs.setDefaults();
			prefsLoaded = false;
		} else if (result.isError()) {
			PlatformInfo.log(10,
						   "Unable to load prefs or set defaults");
			return result;
		}

		loader
			.advance();

		StringBuffer currentUserName = new StringBuffer();
		boolean foundUser = false;
		boolean userLoaded = false;

		// currentUserName is filled only when preferences were really loaded and the stored
		// current user id resolves to a name.
		if (prefsLoaded && prefs.getUserName(prefs.currentUser.id, currentUserName)) {
			foundUser = true;
		}

		// Read all the users.
		prefs.resetUserList();

		// The user list is rebuilt from the children of the persistent "users" node; next(true)
		// starts the walk and next(false) continues it until it returns null.
		final DataNode users = RootData.getRoot().getChild("users", 1);

		for (DataNode userNode = users.next(true); userNode != null;
				userNode = users.next(false)) {
			userNode.setMode(0);
			String userName =
				userNode.exchange("name", "", "");
			prefs.addUser(userName);
		}

		if (foundUser) {
			// The store is registered at 1190 before the user is selected and loadUser is called;
			// userLoaded becomes true only if loadUser returns no error.
			final GameSettingsStore gs = new GameSettingsStore();

			ui.forms.removeAll();
			ui.forms.addForm(1190, gs, null);

			// Restore the last user in play.
			prefs.selectUser(prefs.findUser(currentUserName.toString()));

			if (!gs.
				loadUser(prefs.
						 currentUser.
						 id).
				isError()) {
				userLoaded = true;
			}
		}

		// A failed restore, an active form id of 65535 or defaulted preferences each discard the
		// forms and register a new store at 1190.
		if (!userLoaded || ui.forms.getActiveId() == 65535 || !prefsLoaded) {
			ui.forms.removeAll();

			final GameSettingsStore gs = new GameSettingsStore();

			ui.forms.addForm(1190, gs, null);
		}

		// Falls back to the default user "USER", listed once, and commits it so it persists.
		if (!userLoaded) {
			// Create a default user.
			prefs.addUser("USER");

			final GameSettingsStore gs = new GameSettingsStore();

			// findUser locates the "USER" entry just added, so selectUser points currentUser at it
			// before the store form is rebuilt and createUser runs.
			prefs.selectUser(prefs.findUser("USER"));
			ui.forms.removeAll();
			ui.forms.addForm(1190, gs, null);
			gs.createUser();
			RootData.commit();
		}

		// Start-up ends with the store removed from 1190 and a settings form added at 1400.
		ui.forms.removeForm(1190);

		final SettingsForm seScreen = new SettingsForm();

		ui.forms.
			addForm(1400, seScreen, null);
		
		return Result.OK;
	}
		
	@Override
	public final void loadStartup()
	
	{
		// This loader has three steps, one after each bank load and one after the audio load, and
		// it is drawn once before loading begins.
		loader = new LoadingScreen(this);
		
		loader.setStepCount(3);
		
		loader.reset();
		loader.show();
		loader.draw();
		graphics.loadBank(0);	
		loader.advance();		
		graphics.loadBank(1);	
		loader.advance();		
		
		Result result;
		
		// A failed audio load leaves its error in result. Otherwise result becomes
		// OK.
		result = (result = audio.load()).isError() ? result : Result.OK;
		
		loader.advance();
		// With vibrateOn set, the seasonal image load (resource 15 + seasonIndex, so 15 to 18)
		// replaces result, so an audio error is overwritten here.
		if ((GameSettings.vibrateOn)) 
		result = graphics.loadImage(15 + seasonIndex);		
		
		if ((GameSettings.vibrateOn) && !result.isError())
		{															
			// Centers the seasonal image horizontally: a 240-pixel-wide screen with a 200-pixel
			// image gives centerX = 20, and a wider image gives a negative offset.
			centerX = (graphics.getWidth() - BitmapInfo.getWidth(15 + seasonIndex)) /2;
			centerY = 0;;
		}				
										
		final MainMenuForm frmStartup = new MainMenuForm();
		
		// The main menu is added at 1000 and then the reveal form at 1040.
		ui.forms.addForm(1000, frmStartup, null);
		
		final RevealForm revealScreen = new RevealForm();
		
		ui.forms.addForm(1040, revealScreen, null);
	}		

	@Override
	public final Result releaseGame()
	{
		if (audio != null) {
			audio.stop();
		}

		GameSettingsStore gsStore;

		// If a store form is still registered at 1190 when the game is released, createUser is
		// called on it before the preferences are released.
		if ((gsStore = (GameSettingsStore) ui.forms.get(1190)) != null) {
			gsStore.createUser();
		}		

		// prefs is released and set to null before super.releaseGame, so a second call skips this
		// step.
		if (prefs != null) {
			prefs.release();
			prefs = null;
		}

		return super.releaseGame();
	}

	@Override
	public final void markFrameStart()
	{
		// A new AlertForm is added at 1340 and started each frame; waitFrameEnd then updates
		// whatever form sits at 1340 until it reports done.
		final AlertForm frmAlert = new AlertForm();
		ui.forms.addForm(1340, frmAlert, null);
		frmAlert.start();
		
		// The timestamp is taken after the alert starts, so the padding in waitFrameEnd measures
		// from this point.
		lastTickTime = GameClock.now();
		graphics.flush(null);
	}

	@Override
	public final void waitFrameEnd()
	{
        // Pads short frames: a delay below 50 clock units sleeps (50 - frameDelay) * 10
        // milliseconds, so a delay of 20 sleeps 300 ms and 50 or more sleeps nothing. An interrupt
        // only prints its stack trace, and the frame goes on.
        final int frameDelay = GameClock.now() - lastTickTime;
        if (frameDelay < 50)
        {
			try
			{
				Thread.sleep((long)(50-frameDelay)*10);
			}
			catch (final InterruptedException exception)
			{
				exception.printStackTrace();
			}
        }
				
		// Run the alert form until it has finished.
		Form frmTxt;

		// Blocks until the form at 1340 is gone or isDone returns true, calling update once on
		// each pass.
		while ((frmTxt = ui.forms.get(1340)) != null && !frmTxt.isDone()) {				
				frmTxt.update();				
		}
		
		graphics.flush(null);

	}

	@Override
	public final Result processTurn()
	{
				
		final Result turnComplete = Result.IGNORED;
		final FormManager engine = Engine.getForms();
		final CoreApplication game = Engine.getApp();

		// The labelled block lets each early branch skip the saved-game check and the first-play
		// tips by using break turn. The method returns IGNORED on every path.
		turn:
		{
		// The store form at 1190 supplies the current game type, the per-type stats, the
		// saved-game state and the flags used throughout this method.
		final GameSettingsStore gsStore = (GameSettingsStore) engine.get(1190);
		
		switch (gsStore.getCurrentGameType()) {
		
		// Every case follows one pattern: a game type with gamesPlayed == 0 opens the new-game
		// form at 1260 and leaves the block; otherwise the store form is removed from 1190 and
		// that type's game form is added at 1010. For example, type 6 with 3 games played installs
		// a TicTacToeGame at 1010.
		case 0:
			if (gsStore.stats[0].gamesPlayed == 0) {
				engine.addForm(1260, new NewGameForm(), null);				
				((NewGameForm) engine.get(1260)).open();
				break turn;
			}
			engine.removeForm(1190);
			engine.addForm(1010, new br(), null);
			break;

		case 1:
			if (gsStore.stats[1].gamesPlayed == 0) {
				engine.addForm(1260, new NewGameForm(), null);				
				((NewGameForm) engine.get(1260)).open();
				break turn;
			}
			engine.removeForm(1190);
			engine.addForm(1010, new db(), null);
			break;

		case 2:
			if (gsStore.stats[2].gamesPlayed == 0) {
				engine.addForm(1260, new NewGameForm(), null);				
				((NewGameForm) engine.get(1260)).open();
				break turn;
			}
			engine.removeForm(1190);
			engine.addForm(1010, new dk(), null);
			break;

		case 3:
			if (gsStore.stats[3].gamesPlayed == 0) {
				engine.addForm(1260, new NewGameForm(), null);				
				((NewGameForm) engine.get(1260)).open();
				break turn;
			}
			engine.removeForm(1190);
			engine.addForm(1010, new fy(), null);
			break;

		case 4:
			if (gsStore.stats[4].gamesPlayed == 0) {
				engine.addForm(1260, new NewGameForm(), null);				
				((NewGameForm) engine.get(1260)).open();
				break turn;
			}
			engine.removeForm(1190);
			engine.addForm(1010, new BoardScreen(), null);
			break;

		case 5:
			if (gsStore.stats[5].gamesPlayed == 0) {
				engine.addForm(1260, new NewGameForm(), null);				
				((NewGameForm) engine.get(1260)).open();
				break turn;
			}
			engine.removeForm(1190);
			engine.addForm(1010, new PlayerSetupForm(), null);
			break;

		case 6:
			if (gsStore.stats[6].gamesPlayed == 0) {
				engine.addForm(1260, new NewGameForm(), null);				
				((NewGameForm) engine.get(1260)).open();
				break turn;
			}
			engine.removeForm(1190);
			engine.addForm(1010, new TicTacToeGame(), null);
			break;

		// An unknown type adds no game form, so the lookup at 1010 below finds whatever is already
		// registered there, or null.
		default:
			break;
		}
		
		// Is there a saved game ready?
		final unnamed.GameScreen _game = (unnamed.GameScreen) engine.get(1010);		

		// A saved game for the form at 1010 adds an AlertForm at 1230 and skips both the start
		// sound and the new-game form.
		if ((gsStore != null) && (_game != null) &&
			gsStore.hasSavedGame(_game.getGameType())) {
			
			engine.addForm(1230, new AlertForm(), null);
		}
		else
		{
			// Each type plays its start sound: 0, 3 and 5 share 4020, 1 and 2 share 4012, 4 plays
			// 4002 and 6 plays 4007.
			switch (gsStore.getCurrentGameType()) {
			case 0:
				game.audio.play(4020);
				break;
			case 1:
				game.audio.play(4012);
				break;
			case 2:
				game.audio.play(4012);
				break;
			case 3:
				game.audio.play(4020);
				break;
			case 4:
				game.audio.play(4002);
				break;
			case 5:
				game.audio.play(4020);
				break;
			case 6:
				game.audio.play(4007);
				break;
			default:
				break;
			}
			
			// Without a saved game the new-game form at 1260 opens and the tips check is skipped.
			if (!gsStore.hasSavedGame(_game.getGameType())) {
				engine.addForm(1260, new NewGameForm(), null);				
				
				((NewGameForm) engine.get(1260)).open();
				break turn;
			}
		}
		
		// Show the tips the first time this game is played.
		if ((gsStore != null) && (engine != null)
			&& (_game != null)
			&& !gsStore.isFlagSet(_game
								  .getGameType(),
								  1)) {
			TipsForm tips =
				new TipsForm();

			engine.addForm(1180,
							  tips, null);
			// Tips page 0 is shown for this game type, and flag 1 is set straight after, so later
			// turns of the same type skip the tips.
			tips.showTips(_game.getGameType(),
							0);

			gsStore
				.setFlag(_game.getGameType(),
						 1);
		}
		}
	
		return turnComplete;				
	}
	
	@Override
	public final Result tick(boolean didFlip)
	{		
		// Until the UI and its form manager exist, ticks are ignored and never reach the base
		// class.
		if (ui != null && ui.forms != null) {
			return super.tick(didFlip);
		} else {
			return Result.IGNORED;
		}
	}

	@Override
	public final Result getNextState()
	{
		return Result.OK;
	}

	@Override
	protected final Result loadResources()
	{
				
		Result result;

		// Base resources load first; any error stops before a form name is registered.
		if ((result = super.loadResources()).isError()) {
			return result;
		}
		
		registerForm("frmuser",
				frmuserClass == null ? frmuserClass=loadClass("unnamed.GameSettingsStore") : frmuserClass);
		registerForm("frmTitle",
				frmTitleClass == null ? frmTitleClass=loadClass("unnamed.MainMenuForm") : frmTitleClass);
		registerForm("frmAlert",
				frmAlertClass == null ? frmAlertClass=loadClass("unnamed.AlertForm") : frmAlertClass);
		registerForm("frmCrShk",
				frmCrShkClass == null ? frmCrShkClass=loadClass("unnamed.fq") : frmCrShkClass);
		registerForm("frmbg",
				frmbgClass == null ? frmbgClass=loadClass("unnamed.br") : frmbgClass);
		registerForm("plybg",
				plybgClass == null ? plybgClass=loadClass("unnamed.bt") : plybgClass);
		registerForm("boardbg",
				boardbgClass == null ? boardbgClass=loadClass("unnamed.bp") : boardbgClass);
		registerForm("frmbgDouble",
				frmbgDoubleClass == null ? frmbgDoubleClass=loadClass("unnamed.bi") : frmbgDoubleClass);
		registerForm("frmbgStart",
				frmbgStartClass == null ? frmbgStartClass=loadClass("unnamed.bj") : frmbgStartClass);
		registerForm("frmbgGWon",
				frmbgGWonClass == null ? frmbgGWonClass=loadClass("unnamed.bk") : frmbgGWonClass);
		registerForm("frmbgMWon",
				frmbgMWonClass == null ? frmbgMWonClass=loadClass("unnamed.bl") : frmbgMWonClass);
		registerForm("frmchk",
				frmchkClass == null ? frmchkClass=loadClass("unnamed.db") : frmchkClass);
		registerForm("plychk",
				plychkClass == null ? plychkClass=loadClass("unnamed.dd") : plychkClass);
		registerForm("frmchkgo",
				frmchkgoClass == null ? frmchkgoClass=loadClass("unnamed.dc") : frmchkgoClass);
		registerForm("frmchess",
				frmchessClass == null ? frmchessClass=loadClass("unnamed.dk") : frmchessClass);
		registerForm("plychess",
				plychessClass == null ? plychessClass=loadClass("unnamed.dm") : plychessClass);
		registerForm("frmcssgo",
				frmcssgoClass == null ? frmcssgoClass=loadClass("unnamed.dl") : frmcssgoClass);
		registerForm("frmludo",
				frmludoClass == null ? frmludoClass=loadClass("unnamed.fy") : frmludoClass);
		registerForm("plyludo",
				plyludoClass == null ? plyludoClass=loadClass("unnamed.gl") : plyludoClass);
		registerForm("frmludoWin",
				frmludoWinClass == null ? frmludoWinClass=loadClass("unnamed.gd") : frmludoWinClass);
		registerForm("frmludoFirstRoll",
				frmludoFirstRollClass == null ? frmludoFirstRollClass=loadClass("unnamed.fz") : frmludoFirstRollClass);
		registerForm("frmludoFirstRollWin",
				frmludoFirstRollWinClass == null ? frmludoFirstRollWinClass=loadClass("unnamed.ga") : frmludoFirstRollWinClass);
		registerForm("frmludoNoMoves",
				frmludoNoMovesClass == null ? frmludoNoMovesClass=loadClass("unnamed.gb") : frmludoNoMovesClass);
		registerForm("frmrev",
				frmrevClass == null ? frmrevClass=loadClass("unnamed.BoardScreen") : frmrevClass);
		registerForm("plyrvrhu",
				plyrvrhuClass == null ? plyrvrhuClass=loadClass("unnamed.DragPlayer") : plyrvrhuClass);
		registerForm("plyrvrcm",
				plyrvrcmClass == null ? plyrvrcmClass=loadClass("unnamed.HintPlayer") : plyrvrcmClass);
		registerForm("frmrevgo",
				frmrevgoClass == null ? frmrevgoClass=loadClass("unnamed.gm") : frmrevgoClass);
		registerForm("frmsnl",
				frmsnlClass == null ? frmsnlClass=loadClass("unnamed.PlayerSetupForm") : frmsnlClass);
		registerForm("plysnl",
				plysnlClass == null ? plysnlClass=loadClass("unnamed.PlayerItem") : plysnlClass);
		registerForm("frmttt",
				frmtttClass == null ? frmtttClass=loadClass("unnamed.TicTacToeGame") : frmtttClass);
		registerForm("plyttthu",
				plyttthuClass == null ? plyttthuClass=loadClass("unnamed.HumanPlayer") : plyttthuClass);
		registerForm("plytttcm",
				plytttcmClass == null ? plytttcmClass=loadClass("unnamed.ComputerPlayer") : plytttcmClass);
		registerForm("frmtttgo",
				frmtttgoClass == null ? frmtttgoClass=loadClass("unnamed.TicTacToeMenu") : frmtttgoClass);

		// Successfully Loaded.
		return Result.OK;
	}
	
	public final String getDemoUrl()
	{
		String url = null;
		String label = null;
		int lang = RootData.getLanguage();
		// Each listed language code selects a locale suffix for the property key, with 2057 and
		// 1033 both mapping to en-GB; any other code leaves label null, and that null is passed to
		// readAppProperty.
		if ((lang == 2057) || (lang == 1033)) {
			label = "C2M-URL-en-GB";
		} else if (lang == 1036) {
			label = "C2M-URL-fr-FR";
		} else if (lang == 1040) {
			label = "C2M-URL-it-IT";
		} else if (lang == 1031) {
			label = "C2M-URL-de-DE";
		} else if (lang == 1034) {
			label = "C2M-URL-es-ES";
		} else if (lang == 2070) {
			label = "C2M-URL-pt-PT";
		}

		url = getPlatform().readAppProperty(label);
		if (url != null) return url;
		else return  null;
	}
	
	public final String getLabel()
	{
		String tagLabel = null;
		String label = null;
		int lang = RootData.getLanguage();
		if ((lang == 2057) || (lang == 1033)) {
			tagLabel = "C2M-Label-en-GB";
		} else if (lang == 1036) {
			tagLabel = "C2M-Label-fr-FR";
		} else if (lang == 1040) {
			tagLabel = "C2M-Label-it-IT";
		} else if (lang == 1031) {
			tagLabel = "C2M-Label-de-DE";
		} else if (lang == 1034) {
			tagLabel = "C2M-Label-es-ES";
		} else if (lang == 2070) {
			tagLabel = "C2M-Label-pt-PT";
		}

		label = getPlatform().readAppProperty(tagLabel);
		if (label != null && label.length() > 0) {

			// Replace escaped Unicode codes with the appropriate characters
			String displayLabel = label;

			if (label.indexOf("\\u") >= 0) {

				StringBuffer sbLabel = new StringBuffer(label);
				int i = 0;

				char[] unicodeBuf = new char[4];

				do {

					// Look first for '\'
					char c = sbLabel.charAt(i++);

					if (c == '\\') {

						// Find 'u'
						if (sbLabel.charAt(i) == 'u') {

							sbLabel.getChars(i + 1, i + 5, unicodeBuf, 0);
							sbLabel.setCharAt(i - 1,
											  (char) Integer
											  .parseInt(new String(unicodeBuf),
														16));
							sbLabel.delete(i, i + 5);
						}
					}
				} while (i < sbLabel.length());

				displayLabel = sbLabel.toString();
			}			
			
			// Labels longer than 16 chars are cut to their first 16 after unescaping, so each
			// escape counts as one char.
			if(displayLabel.length() > 16)
			{
				displayLabel = displayLabel.substring(0, 16);
			}

			return displayLabel;

		} else {
			// A missing or empty property gives null.
			return null;
		}
	}
	
	public final void refreshDemoLink()
	{
		// prepareUrlLaunch runs before openUrl, and the URL comes from getDemoUrl, which returns
		// null when the property is missing.
		getPlatform().prepareUrlLaunch();
		getPlatform().openUrl(getDemoUrl());		
	}
	
	public final boolean  isDemo() 
	{
		// Once demoState is set, the cached answer is returned without reading the property again.
		if(demoState != -1)
		{
			return(demoState == 1);
		}
		
		// Only an exact match of the C2M-Demo property with the fixed value marks the full
		// version; a missing or different value means demo mode.
		String c2mDemo = getPlatform().readAppProperty("C2M-Demo");
		if(c2mDemo != null && c2mDemo.equals("uActcWgd"))
		{
			demoState = 0;
			return false;
		}
		else
		{
			demoState = 1;
			return true;
		}		
	}
	
	public final void drawWatermark()
	{
		if(isDemo())
		{
			if(watermarkText == null)
			{
				// The string is fetched once and kept; it is drawn 2 in from the right edge and 2
				// down from the top.
				watermarkText = strings.get(5011);
			}

			graphics.drawText(watermarkText, graphics.getWidth() - 2, 2, 0, 2, 0, 0xff);
		}
	}

	public final void drawCornerIcon() {
		int iconResource = 0;
		// Spring to winter pick resources 3806, 3808, 3810 and 3812; a seasonIndex outside 0 to 3
		// would leave resource 0.
		switch (seasonIndex) {
		case 0:
			iconResource = 3806;
			break;
		case 1:
			iconResource = (3808);
			break;
		case 2:
			iconResource = (3810);
			break;
		case 3:
			iconResource = (3812);
			break;
		}
		// The icon sits at the left edge with its bottom on the screen's bottom: a 320-high screen
		// and a 40-high icon give iconY = 280.
		final int iconY = graphics.getHeight()
				- BitmapInfo.getHeight(iconResource);
		
		// The current clip is kept in a new Viewport, cleared with null for the draw and set back
		// afterwards, so later drawing keeps the caller's clip.
		final Viewport previousViewport = new Viewport(graphics.getClip());
		graphics.setClip(null);
		
		graphics.drawImage(iconResource, 0, iconY, 0, 255);
		
		graphics.setClip(previousViewport);
		
	}


	
	public final void drawBottomIcon()
	{
		int iconResource = 0;
		// Uses the same season order as drawCornerIcon with resources 3807 to 3813, drawn flush
		// with the bottom-right corner.
		switch (seasonIndex)
		{
		case 0:				
			iconResource		= 3807;
			break;
		case 1:				
			iconResource			= 3809;
			break;
		case 2:			
			iconResource			= 3811;
			break;
		case 3:				
			iconResource			= 3813;
			break;
		}
		final int iconX = graphics.getWidth() - BitmapInfo.getWidth(iconResource);
		final int iconY = graphics.getHeight() - BitmapInfo.getHeight(iconResource);
		graphics.drawImage(iconResource, iconX, iconY, 0, 255);
	}


	public final void clearScreen() {
		graphics.setColor(0xffff);
		graphics.drawImage(0, 0, 0x66, 0,
				255, 0);
	}


	public final void drawTitle() {
		final int titleResource = 3803;		
		// Resource 3803 is centered horizontally 5 from the top: a width of 240 and a 180-wide
		// image give x = 30.
		graphics.drawImage(titleResource, 
				(graphics.getWidth() - BitmapInfo.getWidth(titleResource)) / 2, 5, 0, 255);
	}


	public final void drawBackground() {
		// Each season fills the whole screen with its own color value before the optional seasonal
		// image is drawn on top at centerX.
		switch (seasonIndex)
		{
		case 0:
			graphics.fillRect(0, 0, graphics.getWidth(), graphics.getHeight(), 0, 255, 3250);
			break;
		case 1:
			graphics.fillRect(0, 0, graphics.getWidth(), graphics.getHeight(), 0, 255, 62721);
			break;
		case 2:
			graphics.fillRect(0, 0, graphics.getWidth(), graphics.getHeight(), 0, 255, 37478);
			break;
		case 3:
			graphics.fillRect(0, 0, graphics.getWidth(), graphics.getHeight(), 0, 255, 61343);
			break;
		}

		// hasImage guards the draw, since loadStartup skips the seasonal image load when vibrateOn
		// is false and the load can fail.
		if ((GameSettings.vibrateOn)
				&& graphics.hasImage(15
						+ seasonIndex))
			graphics.drawImage(15
					+ seasonIndex, centerX, 0, 0, 255, 0);
	}

	/**
	 * Returns null for a name with no class in this build; registerForm ignores null.
	 */
	private static Class loadClass(String s) {
	  try {
	    return Class.forName(s);
	  }
	  catch (ClassNotFoundException ex) {
	    return null;
	  }
	}

}
