/*
 * Runs a turn-based board game screen. On each frame while the game is live, update advances every
 * player, ticks the controller and, once the controller reports done and the current player has
 * played a piece, passes the turn to the next player in the list. Keys and touches go to the
 * current player unless the game-over countdown or a player intro is showing. Game state snapshots
 * sit on a history stack filled and read through the writeState and readState hooks. serialize
 * either writes the player list or rebuilds it by resource name.
 */
package unnamed;

public abstract class GameScreen extends BaseScreen implements ItemSerializer {
	/**
	 * Player whose turn it is. It is null until update takes the first element of players, and
	 * serializeObject sets it to any loaded item that reports isDefault.
	 */
	public MenuItem currentPlayer;
	public boolean gameOver;
	public GameController controller;
	public MoveSearch searcher;
	/**
	 * Turn order. update walks it by index and wraps to index 0 after the last player.
	 */
	protected MoveList players;
	/**
	 * Stack of byte snapshots: saveState pushes onto it and restoreState pops the newest.
	 */
	private MoveList history = new MoveList();
	protected int originX;
	protected int originY;

	/**
	 * Counts up after endGame. Input ends the turn only once it exceeds 25, and update ends the
	 * turn on its own once it reaches 300.
	 */
	protected int gameOverTimer;
	protected long elapsedTicks;
	/**
	 * While true, update freezes players and controller, and a touch can only dismiss the intro.
	 */
	protected boolean showingIntro;

	public GameScreen() {
		this.players = new MoveList();
		this.elapsedTicks = 0L;
	}

	/**
	 * Reads the showSDS setting from form 1190 of the screen found by find(1). It decides whether
	 * a newly chosen current player may show an intro.
	 */
	private boolean needsIntro() {
		com.drarolix.boardgames2.GameScreen context = (com.drarolix.boardgames2.GameScreen) find(1);
		GameSettingsStore store = (GameSettingsStore) context.ui.forms.get(1190);

		return store.settings.showSDS;
	}

	public abstract int getGameType();

	/**
	 * Key 27 always exits. After game over, any key ends the turn once gameOverTimer passes 25.
	 * Otherwise, debug keys 116 and 99 toggle profiling or the musicOn flag, and keys reach the
	 * current player.
	 */
	protected final Result onKey(KeyEvent event) {
		if (event.key == 27) {
			this.app.onCharKey('\ue005');
			return Result.EXIT;
		}

		if (this.gameOver)
		{
			if (this.gameOverTimer > 25)
			{
				endTurn();
				return Result.EXIT;
			}
		}
		else
		{
			if (DebugFlags.enabled) {
				if (event.key == 116) {
					MoveSearch.profiling = !MoveSearch.profiling;

					if (MoveSearch.profiling) {
						this.searcher.initTimers();
					}
					requestRedraw();
				}

				if (event.key == 99) {
					com.drarolix.boardgames2.GameSettings.musicOn = !com.drarolix.boardgames2.GameSettings.musicOn;
					requestRedraw();
				}

			}

			if (this.currentPlayer != null) {
				// A pending PlayerInit flag swallows the first key after it is set and clears
				// itself.
				if (PlayerInit.pending) {
					PlayerInit.pending = false;
					return Result.IGNORED;
				}

				return this.currentPlayer.onKey(event);
			}
		}
		return Result.IGNORED;
	}

	/**
	 * Command 1075 opens a ConfirmScreen as form 10003, and 1072 posts a return key to the forms.
	 * Any EXIT result also sets the options delay to 4000.
	 */
	public Result onCommand(CommandEvent event) {
		Result result = Result.IGNORED;

		switch (event.commandId) {
		case 1075:
			this.app.ui.forms.addForm(10003, new ConfirmScreen(), null);
			result = Result.EXIT;
			break;
		case 1072:
			result = this.app.ui.forms.postKey('\r', 13, false);
		}

		if (result == Result.EXIT) {
			this.app.options.setDelay(4000);
		}

		return result;
	}

	protected abstract void endTurn();

	protected final Result onTouch(PointerEvent event) {
		// Checks run in order: game over, then intro, then player. A touch during the intro
		// therefore never reaches the player, and the intro closes on release rather than on
		// press.
		if (this.gameOver) {
			if ((this.gameOverTimer > 25) && (event.action == PointerAction.PRESSED)) {
				endTurn();
				return Result.EXIT;
			}

		} else if (this.showingIntro) {
			if (event.action == PointerAction.RELEASED) {
				this.showingIntro = false;
				requestRedraw();
			}

		} else if (this.currentPlayer != null) {
			return this.currentPlayer.onTouch(event);
		}

		return Result.IGNORED;
	}

	/**
	 * Per-frame driver. It returns OK on every path.
	 */
	public final Result update() {
		com.drarolix.boardgames2.GameScreen context = (com.drarolix.boardgames2.GameScreen) find(1);

		// In demo mode, post command 10082 once the frame counter reaches 12000.
		if (((com.drarolix.boardgames2.GameScreen) this.app).isDemo()) {
			((com.drarolix.boardgames2.GameScreen) this.app).frameCount += ((com.drarolix.boardgames2.GameScreen) this.app).spinner.getValueX();

			if ((((com.drarolix.boardgames2.GameScreen) this.app).frameCount >= 12000) && (!((com.drarolix.boardgames2.GameScreen) this.app).needsRedraw)) {
				((com.drarolix.boardgames2.GameScreen) this.app).needsRedraw = true;
				this.app.ui.forms.addForm(10082, new ShowAdCommand(), null);
			}

		}

		if (isActive()) {
			// Each active frame adds the spinner's Y step, clamped to 0..15.
			this.elapsedTicks += context.spinner.clampY(0, 15);

			if (!this.showingIntro) {
				if (this.gameOver) {
					// If clampX returns 100 every frame, the timer reaches the 300 auto-end after
					// three frames.
					this.gameOverTimer += context.spinner.clampX(0, 100);

					if (this.gameOverTimer >= 300)
						endTurn();
				} else {
					for (int i = 0; i < this.players.size(); i++) {
						((MenuItem) this.players.elementAt(i)).update();
					}
				}

				if (this.controller != null) {
					this.controller.tick();
				}

				// With no current player, this takes and activates the first one. The handoff
				// branch below can only run on a later frame.
				if ((this.currentPlayer == null) && (this.players.size() > 0)) {
					this.currentPlayer = ((MenuItem) this.players.firstElement());

					if (this.currentPlayer != null) {
						this.currentPlayer.setActive(true);

						if (needsIntro()) {
							this.showingIntro = this.currentPlayer.hasIntro();
						}

						requestRedraw();
					}
				} else if ((this.controller != null) && (this.currentPlayer != null) && (this.controller.isDone()) && (this.currentPlayer.hasPlayedPiece()) && (!this.gameOver)) {
					// A handoff needs a finished controller, a piece played this turn and a live
					// game. The outgoing player is deactivated before the next one is chosen.
					this.currentPlayer.setActive(false);
					int j = 0;

					// Finds the current player's index; setting i to size ends the loop, and j
					// becomes the following index. If the current player is not in the list, j
					// stays 0 and the turn goes to the first player.
					for (int i = 0; i < this.players.size(); i++) {
						if (this.currentPlayer == this.players.elementAt(i)) {
							j = i + 1;
							i = this.players.size();
						}
					}

					// Wraps around: with three players and the current one at index 2, j is 3 and
					// becomes 0.
					if (j >= this.players.size()) {
						j = 0;
					}
					this.currentPlayer = ((MenuItem) this.players.elementAt(j));

					this.currentPlayer.setActive(true);

					if (needsIntro()) {
						this.showingIntro = this.currentPlayer.hasIntro();
					}

					requestRedraw();
				}
			} else if ((this.currentPlayer != null) && (this.currentPlayer.isIntroDone())) {
				this.showingIntro = false;
			}
		} else {
			// While inactive, the intro and turn logic are skipped entirely.
			int i = context.ui.forms.getActiveId();

			// While inactive, ticks still advance only while form 1350 or 1250 is on top.
			if ((i == 1350) || (i == 1250)) {
				this.elapsedTicks += context.spinner.clampY(0, 15);
			}
		}

		return Result.OK;
	}

	/**
	 * Later draws land over earlier ones: background, controller board, image 629 at the origin,
	 * then corner icon and watermark.
	 */
	protected final Result paintBackground() {
		this.app.drawBackground();

		if (this.controller != null) {
			this.controller.drawBoard();
		}

		drawImage(629, this.originX, this.originY, 0, 255);

		this.app.drawCornerIcon();
		this.app.drawWatermark();

		return Result.OK;
	}

	protected final Result paintForeground() {
		if (this.controller != null) {
			this.controller.drawPieces();
		}

		for (int i = 0; i < this.players.size(); i++) {
			((MenuItem) this.players.elementAt(i)).draw();
		}

		// Intro banner: three horizontal strips across 240 pixels, with the current player's name
		// and, if it has one, its icon.
		if (this.showingIntro) {
			MenuItem player = this.currentPlayer;

			com.drarolix.boardgames2.GameScreen context = (com.drarolix.boardgames2.GameScreen) player.find(1);
			BaseScreen screen = ((GameScreen) context.ui.forms.get(1010));
			StringBuffer label = new StringBuffer();

			boolean hasLabel = player.appendName(label);
			int font = 0;
			int iconId = player.getIconId();

			int iconWidth = 0;
			// A player without an icon gets a 16-high band at y 152. With an icon, the band takes
			// the icon's height and is centred in 292 rows; a 40-high icon gives bandY 126.
			int bandHeight = 16;
			int bandY = 152;

			int textX = 0;
			int iconX = 0;
			int textWidth = 0;

			// This cream colour is used with an icon; without one the band takes the player's
			// colour.
			int bandColor = Palette.rgb(252, 246, 228);

			if (iconId != -1) {
				font = 1;
				iconWidth = BitmapInfo.getWidth(iconId);

				bandHeight = BitmapInfo.getHeight(iconId);
				bandY = (292 - bandHeight) / 2;
			} else {
				bandColor = player.getColor();
			}
			// Strips stacked top to bottom: colour, 65535, colour, each bandHeight tall.
			screen.fillRect(0, bandY - bandHeight, 240, bandHeight, bandHeight, 255, bandColor);

			screen.fillRect(0, bandY, 240, bandHeight, bandHeight, 255, 65535);

			screen.fillRect(0, bandY + bandHeight, 240, bandHeight, bandHeight, 255, bandColor);

			if (hasLabel) {
				if (iconId != -1) {
					textWidth = context.font.stringWidth(font, label.toString());
					int spaceWidth = context.font.stringWidth(font, " ");

					// Centres icon, space and text together: text 100, space 4 and icon 40 give
					// iconX 48 and textX 92.
					iconX = (240 - (textWidth + spaceWidth + iconWidth)) / 2;
					screen.drawImage(iconId, iconX, bandY, 0, 255);

					textX = iconX + (context.font.stringWidth(font, " ") + iconWidth);

					int textY = (292 - context.font.fontHeight(font)) / 2;
					screen.drawText(label.toString(), textX, textY, 240, 0, font, 255);
				} else {
					screen.drawText(label.toString(), 0, bandY + 2, 240, 1, font, 255);
				}

			}

		}

		return Result.OK;
	}

	public final Result clearHistory() {
		this.history.removeAllElements();

		return Result.OK;
	}

	/**
	 * Pushes a snapshot only when writeState succeeds; the default size is 0 and writeState
	 * returns IGNORED, so nothing is stored unless overridden.
	 */
	public final Result saveState() {
		// The buffer is sized by getStateSize before writeState fills it, so overrides of the two
		// go together.
		byte[] state = new byte[getStateSize()];

		Result result = writeState(state);

		if (result == Result.OK) {
			this.history.addElement(state);
		}

		return result;
	}

	protected int getStateSize() {
		return 0;
	}

	protected Result writeState(byte[] state) {
		return Result.IGNORED;
	}

	/**
	 * Pops the newest snapshot and passes it to readState. It does nothing after game over or with
	 * an empty history, and the snapshot is removed even if readState fails.
	 */
	public final Result restoreState() {
		Result result = Result.IGNORED;

		if ((hasHistory()) && (!this.gameOver)) {
			byte[] state = (byte[]) this.history.lastElement();

			this.history.pop();

			result = readState(state);
		}

		return result;
	}

	protected Result readState(byte[] state) {
		return Result.IGNORED;
	}

	public final boolean hasHistory() {
		if (this.history.size() > 0) {
			return true;
		}

		return false;
	}

	/**
	 * Zeroing the timer makes both the 25 input gate and the 300 auto-end count from this call.
	 */
	public final void endGame() {
		this.gameOver = true;
		this.gameOverTimer = 0;
	}

	public int filterMove(int move, int value) {
		return value;
	}

	protected Result serialize(DataNode node) {
		// node.exchange returns the value to keep in both directions, so the same line writes or
		// loads each field.
		this.gameOver = node.exchange("m_gameOver", this.gameOver, false);

		this.gameOverTimer = node.exchange("m_gameOverTimer", this.gameOverTimer, 0);

		this.showingIntro = node.exchange("m_displayPlayerIntro", this.showingIntro, false);

		if (this.controller != null) {
			this.controller.serialize(node);
		}

		node.exchange("playerCount", this.players.size(), 0);

		// Mode 1 writes the player list, otherwise it is rebuilt from the node.
		if (node.getMode() == 1) {
			DataNode listNode = node.getChild("m_playerList", 2);
			listNode.setMode(1);
			int count = this.players.size();
			listNode.exchange("itemCount", count, 0);
			for (int i = 0; i < count; i++) {
				DataNode itemNode = node.getChild("m_playerList", 2);
				itemNode = listNode.getChild("item-" + i, 2);
				itemNode.setMode(1);
				serializeObject(itemNode, this.players.elementAt(i));
			}
		} else {
			// Loading clears players first, so loaded items replace the list rather than add to
			// it.
			DataNode listNode = node.getChild("m_playerList", 1);
			listNode.setMode(0);
			int count = listNode.exchange("itemCount", 0, 0);
			this.players.removeAllElements();
			for (int i = 0; i < count; i++) {
				DataNode itemNode = listNode.getChild("item-" + i, 1);
				itemNode.setMode(0);
				// The placeholder Object is discarded: serializeObject returns the object found by
				// name.
				Object item = serializeObject(itemNode, new Object());
				this.players.addElement(item);
			}
		}

		return super.serialize(node);
	}

	/**
	 * In mode 1 it stores the object's resource name; in mode 0 it looks the object up by that
	 * name through app.findObject. In both modes the item is attached to this screen, initialised
	 * and serialized.
	 */
	public final Object serializeObject(DataNode node, Object object) {
		if (node.getMode() == 1) {
			node.exchange("m_objectName", ((Engine) object).getResourceName(), "");
		} else if (node.getMode() == 0) {
			String name = node.exchange("m_objectName", "", "");

			object = (MenuItem) this.app.findObject(name);
		}

		((MenuItem) object).attach(this);
		((MenuItem) object).init();
		((MenuItem) object).serialize(node);

		if (((MenuItem) object).isDefault()) {
			this.currentPlayer = ((MenuItem) object);
		}
		return object;
	}
}
