/*
 * Keeps one user's game profile in memory and moves it to and from storage: a selected game type,
 * per-game flag words, 15 trophy flags, shared and per-game options, and for each of seven game
 * types a stats record and a player setup. onOpen fills everything with defaults and default
 * names. createUser and loadUser hand the users/<key>/prefs node to transfer, while serialize
 * pairs every field with a fixed key and default through node.exchange. Numbered save slots are
 * separate records named from the app name, the user key and the slot index. checkTrophies sums
 * the stats and unlocks trophies through unlockTrophy, which opens a trophy screen.
 */
package unnamed;

import com.drarolix.boardgames2.GameScreen;

/**
 * Besides its BaseScreen behaviour, it holds the profile; a game-type index i selects flags[i],
 * stats[i] and players[i], and every loop over them runs over exactly seven indexes.
 */
public class GameSettingsStore extends BaseScreen
{
   /**
    * Reset to false by resetDefaults and exchanged under the key m_fullSpinDone.
    */
   private boolean fullSpinDone;
   /**
    * Package-visible; resetDefaults and the serialize default both set it to true.
    */
   boolean showPlayerTip;
   /**
    * Holds whatever setCurrentGameType was given, with no range check; reset to 0 and exchanged
    * with default 0.
    */
   private int currentGameType;
   /**
    * One 64-bit word per game type; isFlagSet and setFlag touch only bit 0, while serialize
    * exchanges and resetDefaults clears the whole word.
    */
   private long[] flags;

   /**
    * Static, so it is evaluated once when the class loads: true unless the platform name equals
    * jSim. Every open and openFallback of a save record passes it as the second argument.
    */
   private static boolean isNotJSimPlatform = !PlatformInfo.getPlatformName().equals("jSim");
   /**
    * Looked up once at construction; every user, save and string lookup below goes through this
    * reference.
    */
   private GameScreen gameApp = Engine.getApp();
   /**
    * The constructor leaves every slot null; resetDefaults creates them, so initPlayerNames,
    * checkTrophies and serialize must not run before it.
    */
   public PlayerSettings[] players;
   /**
    * One options object shared by all game types, built in the constructor, so it is never null;
    * resetDefaults only overwrites its fields.
    */
   public GameOptions settings;
   /**
    * Null per slot until resetDefaults; checkTrophies and serialize read all seven entries and
    * would throw on a null one.
    */
   public StatsInfo[] stats;

   /**
    * Changes only through unlockTrophy, resetDefaults and serialize; checkTrophies reads it to
    * skip trophies already held.
    */
   public boolean[] trophies;

   /**
    * Sizes the arrays and sets screen properties only; no slot or default value is filled until
    * onOpen calls resetDefaults.
    */
   public GameSettingsStore()
   {
      // Index 0..6 of flags, players and stats is one entry per game type; resetDefaults,
      // checkTrophies and serialize all loop or index up to 7, so these lengths must change
      // together with them.
      this.flags =  new long[ 7 ];
      this.players = new PlayerSettings[ 7 ];
      this.settings = new GameOptions( this );
      this.stats = new StatsInfo[ 7 ];
      // Trophy ids run 0..14; resetDefaults and serialize loop exactly 15 times, and
      // unlockTrophy indexes this array directly with no range check.
      this.trophies = new boolean[ 15 ];
      
      setResourceName( "frmuser" );
      persistent = true;
      Limits.setLimit( Integer.MAX_VALUE );
   }

   /**
    * Defaults are applied only when the base open succeeds; on error the base result is returned
    * and the arrays keep whatever they held, which after a fresh construction means null slots.
    */
   public final Result onOpen( int msgType, Object data )
   {
      Result result = super.onOpen( msgType, data );

      if ( result.isError() )
      {
         return result;
      }
      // resetDefaults replaces every stats and players object, so it must come before
      // initPlayerNames, and any value set in those objects before onOpen is lost here.
      resetDefaults();
      initPlayerNames();
      return Result.OK;
   }

   /**
    * Returns true only when the current user has a non-empty key and the record for that slot
    * opens without error; unlike loadGame, no fallback open is tried.
    */
   public final boolean hasSavedGame( int index )
   {
      StringBuffer name = new StringBuffer();
 
      // getUserKey fills name; both a true result and a non-empty buffer are required, so a user
      // without a key never reports a saved game.
      if ( gameApp.prefs.getUserKey( 
          gameApp.prefs.currentUser.id,
          name ) 
          && ( name.length() > 0 ) )
      {
         PrefsStore node = new PrefsStore();
     
          // The record name is the app name, a dash, the user key, -Save- and the index; for key
          // abc and index 2 it ends in -abc-Save-2. loadGame, saveGame and deleteSavedGame build
          // the same string, so all four must change together.
          if ( node.open(
              gameApp.getAppName() + "-" + name + "-Save-" + index,
              isNotJSimPlatform ).isError() )
          {
              return false;
          }
         return true;
      }
      return false;
   }

   /**
    * Uses the same record name as hasSavedGame; returns silently when the user has no key or the
    * open fails, and otherwise calls commit on the opened record.
    */
   public final void deleteSavedGame( int index )
   {
      StringBuffer name = new StringBuffer();
  
      if ( gameApp.prefs.getUserKey(
          gameApp.prefs.currentUser.id,
          name )
          && ( name.length() > 0 ) )
      {
          PrefsStore node = new PrefsStore();
        
          if ( node.open( 
              gameApp.getAppName() + "-" + name + "-Save-" + index,
              isNotJSimPlatform ).isError() )
          {
              return;
          }
          node.commit();
      }
   }

   /**
    * Returns OK without loading when storage is disabled or the user has no key, so OK does not
    * prove that anything was read; ERROR comes only from failing to open the record both ways, and
    * otherwise the result of loadState is returned.
    */
   final Result loadGame( int index )
   {
      Result result = Result.OK;
      // Disabled storage yields OK here, whereas createUser reports ERROR for the same condition.
      if ( gameApp.isStorageDisabled() )
      {
         return result;
      }
      StringBuffer name = new StringBuffer();
  
      if ( gameApp.prefs.getUserKey(
          gameApp.prefs.currentUser.id,
          name )
          && ( name.length() > 0 ) )
      {
          PrefsStore node = new PrefsStore();
          String recordName = gameApp.getAppName() + "-" + name + "-Save-" + index;
          // The && short-circuits: openFallback runs only after open fails, and ERROR is returned
          // only when both attempts fail.
          if ( node.open( 
            recordName, 
            isNotJSimPlatform ).isError()
            && node.openFallback( recordName, 
                  isNotJSimPlatform ).isError() )
          {
              return Result.ERROR;
          }
          DataNode dataNode = node.getData();
          dataNode.setActive( true );
          // Loading reads the node with mode 0, while saveGame writes it with mode 1; the two
          // must stay paired for a save to read back.
          dataNode.setMode( 0 );
          
          // Restores form state for this screen's form id from the record; its result becomes the
          // method's result even though the node is closed afterwards.
          result = gameApp.ui.forms.loadState( dataNode, getFormId(), false );
          // Closed with false after reading, while saveGame closes with true after writing.
          node.close( false );
      }
      return result;
  }

   /**
    * Starts from ERROR, so a missing user key or a failed openFallback both return ERROR; the
    * record is reached only through openFallback, whereas loadGame tries open first.
    */
   final Result saveGame( int index, boolean param2 )
   {
      Result result = Result.ERROR;
  
      StringBuffer name = new StringBuffer();
   
      if ( gameApp.prefs.getUserKey( 
          gameApp.prefs.currentUser.id, 
          name ) 
          && ( name.length() > 0 ) )
      {
          PrefsStore node = new PrefsStore();
     
          if ( node.openFallback( 
              gameApp.getAppName() + "-" + name + "-Save-" + index,
              isNotJSimPlatform ).isError() == false )
          {
              DataNode dataNode = node.getData();
              dataNode.setActive( true );
              dataNode.setMode( 1 );
              // Sets the save source to this screen's form id before saveState writes into
              // dataNode, mirroring the form id loadGame passes to loadState.
              gameApp.ui.forms.setSaveSource( getFormId() );
              result = gameApp.ui.forms.saveState( dataNode );
              // commit runs only when saveState succeeded, so a failed save returns the saveState
              // error without committing; once opened, the node is closed with true on both paths.
              if ( !result.isError() )
              {
                  result = node.commit();
              }
              node.close( true );
          }
      }
      return result;
   }

   /**
    * No range check; the value is stored as given and later exchanged under m_currentGameType.
    */
   public final void setCurrentGameType( int gameType )
   {
      this.currentGameType = gameType;
   }

   /**
    * Writes the built-in defaults for every game type. These values must match the defaults given
    * to node.exchange in serialize, or a fresh profile and one loaded with missing keys will
    * differ.
    */
   final void resetDefaults()
   {
       this.showPlayerTip = true;
      
       this.currentGameType = 0;
       this.fullSpinDone = false;

       // Clears all 64 bits of every flag word, not just the bit that setFlag uses.
       for ( int i = 0; i < 7; ++i )
       {
           this.flags[ i ] = 0L;
       }

       for ( int i = 0; i < 15; ++i )
       {
           this.trophies[ i ] = false;
       }
       // These option fields are shared by all game types and are set once here, before the
       // per-game blocks.
       this.settings.aiLevel = 0;
       this.settings.hintsAvailable = true;
       this.settings.validMoveHints = true;
       this.settings.oneClickControls = true;
       this.settings.fastCPU = false;
       this.settings.showSDS = true;
       this.settings.autoRoll = false;
       this.settings.backgammon.doublingCube = true;
       this.settings.backgammon.crawford = true;
       this.settings.backgammon.pointsToWin = 1;
       // Each block assigns a fresh StatsInfo and PlayerSettings, so references to the previous
       // objects held elsewhere keep their old values.
       this.stats[ 0 ] = new StatsInfo( this );
       this.stats[ 0 ].gamesPlayed = 0;
       this.stats[ 0 ].timePlayed = 0L;
       // 65535 is the same lastWinner default used in serialize for every game type.
       this.stats[ 0 ].lastWinner = 65535;
       this.stats[ 0 ].gamesHumanWon = 0;
       this.players[ 0 ] = new PlayerSettings( this );
       PlayerSettings playerSettings = this.players[ 0 ];
       // playerTypes is written at indexes 0 to 3 for every game, so each PlayerSettings must
       // provide at least four slots; the two-player entries set slots 2 and 3 to 0.
       playerSettings.totalPlayers = 2;
       playerSettings.playerTypes[ 0 ] = 1;
       this.players[ 0 ].playerTypes[ 1 ] = 2;
       this.players[ 0 ].playerTypes[ 2 ] = 0;
       this.players[ 0 ].playerTypes[ 3 ] = 0;
       this.settings.checkers.startPlayer = 1;
       this.settings.checkers.huffing = 0;
       this.stats[ 1 ] = new StatsInfo( this );
       this.stats[ 1 ].gamesPlayed = 0;
       this.stats[ 1 ].timePlayed = 0L;
       this.stats[ 1 ].lastWinner = 65535;
       this.stats[ 1 ].gamesHumanWon = 0;
       this.players[ 1 ] = new PlayerSettings( this );
       playerSettings = this.players[ 1 ];
       playerSettings.totalPlayers = 2;
       playerSettings.playerTypes[ 0 ] = 1;
       this.players[ 1 ].playerTypes[ 1 ] = 2;
       this.players[ 1 ].playerTypes[ 2 ] = 0;
       this.players[ 1 ].playerTypes[ 3 ] = 0;
       this.settings.chess.enPassant = true;
       this.settings.chess.castling = true;
       this.settings.chess.startPlayer = 0;
       this.stats[ 2 ] = new StatsInfo( this );
       this.stats[ 2 ].gamesPlayed = 0;
       this.stats[ 2 ].timePlayed = 0L;
       this.stats[ 2 ].lastWinner = 65535;
       this.stats[ 2 ].gamesHumanWon = 0;
       this.players[ 2 ] = new PlayerSettings( this );
       playerSettings = this.players[ 2];
       playerSettings.totalPlayers = 2;
       playerSettings.playerTypes[ 0 ] = 1;
       this.players[ 2 ].playerTypes[ 1 ] = 2;
       this.players[ 2 ].playerTypes[ 2 ] = 0;
       this.players[ 2 ].playerTypes[ 3 ] = 0;
       this.settings.ludo.enterRollValue = 6;
       this.settings.ludo.breakoutRollValue = 0;
       this.settings.ludo.multiStartOn = false;
       this.settings.ludo.safeColoursOn = false;
       this.settings.ludo.bonusSteps = false;
       this.settings.ludo.alwaysRunHome = true;
       this.stats[ 3 ] = new StatsInfo( this );
       this.stats[ 3 ].gamesPlayed = 0;
       this.stats[ 3 ].timePlayed = 0L;
       this.stats[ 3 ].lastWinner = 65535;
       this.stats[ 3 ].gamesHumanWon = 0;
       this.players[ 3 ] = new PlayerSettings( this );
       playerSettings = this.players[ 3 ];
       // Index 3 starts with four players, with slot 0 at type 1 and slots 1 to 3 at type 2; index
       // 5 below uses the same layout.
       playerSettings.totalPlayers = 4;
       playerSettings.playerTypes[ 0 ] = 1;
       this.players[ 3 ].playerTypes[ 1 ] = 2;
       this.players[ 3 ].playerTypes[ 2 ] = 2;
       this.players[ 3 ].playerTypes[ 3 ] = 2;
       // Both reversi and the tic entry start with startPlayer 255, matching the serialize
       // default.
       this.settings.reversi.startPlayer = 255;
       this.settings.reversi.pieceAnimation = true;
       this.stats[ 4 ] = new StatsInfo( this );
       this.stats[ 4 ].gamesPlayed = 0;
       this.stats[ 4 ].timePlayed = 0L;
       this.stats[ 4 ].lastWinner = 65535;
       this.stats[ 4 ].gamesHumanWon = 0;
       this.players[ 4] = new PlayerSettings( this );
       playerSettings = this.players[ 4 ];
       playerSettings.totalPlayers = 2;
       playerSettings.playerTypes[ 0 ] = 1;
       this.players[ 4 ].playerTypes[ 1 ] = 2;
       this.players[ 4 ].playerTypes[ 2 ] = 0;
       this.players[ 4 ].playerTypes[ 3 ] = 0;
       this.settings.tic.startPlayer = 255;
       // Index 6 is filled before index 5; each block writes only its own index, so their order
       // here does not matter.
       this.stats[ 6 ] = new StatsInfo( this );
       this.stats[ 6 ].gamesPlayed = 0;
       this.stats[ 6 ].timePlayed = 0L;
       this.stats[ 6 ].lastWinner = 65535;
       this.stats[ 6 ].gamesHumanWon = 0;
       this.players[ 6 ] = new PlayerSettings( this );
       playerSettings = this.players[ 6 ];
       playerSettings.totalPlayers = 2;
       playerSettings.playerTypes[ 0 ] = 1;
       this.players[ 6 ].playerTypes[ 1 ] = 2;
       this.players[ 6 ].playerTypes[ 2 ] = 0;
       this.players[ 6 ].playerTypes[ 3 ] = 0;
       this.settings.snakes.moveAgainCount = 6;
       this.settings.snakes.boardSize = 100;
       this.settings.snakes.stickyFinish = false;
       this.settings.snakes.ladderDensity = 8;
       this.settings.snakes.ladderLength = 8;
       this.settings.snakes.snakeDensity = 8;
       this.settings.snakes.snakeLength = 8;
       this.settings.snakes.waitForAll = false;
       this.stats[ 5 ] = new StatsInfo( this );
       this.stats[ 5 ].gamesPlayed = 0;
       this.stats[ 5 ].timePlayed = 0L;
       this.stats[ 5 ].lastWinner = 65535;
       this.stats[ 5 ].gamesHumanWon = 0;
       this.players[ 5 ] = new PlayerSettings( this );
       playerSettings = this.players[ 5 ];
       playerSettings.totalPlayers = 4;
       playerSettings.playerTypes[ 0 ] = 1;
       this.players[ 5 ].playerTypes[ 1 ] = 2;
       this.players[ 5 ].playerTypes[ 2 ] = 2;
       this.players[ 5 ].playerTypes[ 3 ] = 2;
   }

   /**
    * Returns ERROR when storage is disabled or the current user has no non-empty name; otherwise
    * writes under users/<user key>/ and returns the flush result.
    */
   public final Result createUser()
   {
      Result result = Result.ERROR;
      if ( gameApp.isStorageDisabled() )
      {
         return result;
      }
      StringBuffer profileName = new StringBuffer();
      StringBuffer userName = new StringBuffer();
  
      boolean hasProfileName = gameApp.prefs.getUserName( 
          gameApp.prefs.currentUser.id,
          profileName );
      // Only the profile name decides whether the write happens; the result of this key lookup
      // does not enter the condition, and userName is used as the child name as filled.
      gameApp.prefs.getUserKey(
        gameApp.prefs.currentUser.id,             
         userName );
      if ( hasProfileName 
          && ( profileName.length() > 0 ) )
      {
          DataNode rootNode = RootData.getRoot();
   
          DataNode child = rootNode.getChild( "users", 1 );
          child = child.getChild( userName.toString(), 1 );
          
          // beginUpdate comes before every write below and flush after them, and the flush result
          // is what the caller receives.
          gameApp.ui.forms.beginUpdate();
          
          // The name entry is exchanged with mode 1 set, the same mode saveGame uses when writing.
          child.setMode( 1 );
          child.exchange( "name", profileName.toString(), "" );
          // The prefs child is fetched with 2 as its second argument, unlike the 1 used for the
          // users and key levels, and is then activated and set to mode 1 before transfer.
          child = child.getChild( "prefs", 2 );
          child.setActive( true );
          child.setMode( 1 );
          
          // transfer copies this object's fields into the prefs node through serialize.
          transfer( child );
          result = gameApp.ui.forms.flush();
      }
      return result;
   }

   /**
    * Reads users/<key>/prefs for the given slot rather than the current user; slot is narrowed to
    * short, so 65536 becomes 0. Returns ERROR when that slot has no non-empty key, and otherwise
    * the transfer result.
    */
   public final Result loadUser( int slot )
   {
      Result result = Result.ERROR;
  
      StringBuffer user = new StringBuffer();
   
      if ( gameApp.prefs.getUserKey( (short)slot, user )
             && ( user.length() > 0) )
      {
          DataNode rootNode = RootData.getRoot();
          DataNode child = rootNode.getChild( "users", 1);
          child = child.getChild( user.toString(), 1 );       
          child = child.getChild( "prefs", 1 );
          
          // Mode 0 here, whereas createUser sets mode 1 on the same prefs node.
          child.setMode( 0 );
          result = transfer( child );
      }
      return result;
   }

   // Only the lowest bit is used, whatever the flag.
   public final boolean isFlagSet( int gameType, int flag )
   {
      // A gameType outside 0..6 throws ArrayIndexOutOfBoundsException.
      if ( ( this.flags[ gameType ] & 1L ) != 0L )
      {
           return true;
      }
      return false;
   }

   /**
    * Only bit 0 is set whatever flag is given, matching isFlagSet; gameType must be 0..6.
    */
   public final void setFlag( int gameType, int flag )
   {
      this.flags[gameType] = this.flags[gameType] | 1L;
   }

   /**
    * Writes slots 0 and 1 of every game, and also slots 2 and 3 for indexes 3 and 5; slots 2 and 3
    * of the two-player entries keep whatever they held. For slot 1 onwards these string ids match
    * the defaults serialize passes for the same slots, while serialize uses defaultPlayer for slot
    * 0.
    */
   final void initPlayerNames()
   {
       this.players[ 0 ].playerNames[ 0 ] = gameApp.strings.get( 4103 );
       this.players[ 0 ].playerNames[ 1 ] = gameApp.strings.get( 2512 );
       this.players[ 1 ].playerNames[ 0 ] = gameApp.strings.get( 3105 );
       this.players[ 1 ].playerNames[ 1 ] = gameApp.strings.get( 3104 );
       this.players[ 2 ].playerNames[ 0 ] = gameApp.strings.get( 3104 );
       this.players[ 2 ].playerNames[ 1 ] = gameApp.strings.get( 3105 );
       this.players[ 3 ].playerNames[ 0 ] = gameApp.strings.get( 2511 );
       this.players[ 3 ].playerNames[ 1 ] = gameApp.strings.get( 2512 );
       this.players[ 3 ].playerNames[ 2 ] = gameApp.strings.get( 2513 );
       this.players[ 3 ].playerNames[ 3 ] = gameApp.strings.get( 2514 );
       this.players[ 4 ].playerNames[ 0 ] = gameApp.strings.get( 3104 );
       this.players[ 4 ].playerNames[ 1 ] = gameApp.strings.get( 3105 );
       this.players[ 6 ].playerNames[ 0 ] = gameApp.strings.get( 2706 );
       this.players[ 6 ].playerNames[ 1 ] = gameApp.strings.get( 2707 );
       this.players[ 5 ].playerNames[ 0 ] = gameApp.strings.get( 2511 );
       this.players[ 5 ].playerNames[ 1 ] = gameApp.strings.get( 2512 );
       this.players[ 5 ].playerNames[ 2 ] = gameApp.strings.get( 2513 );
       this.players[ 5 ].playerNames[ 3 ] = gameApp.strings.get( 2514 );
   }

   /**
    * Does nothing for a trophy already held. Otherwise it adds a new TrophyScreen under form id
    * 10070, fetches it back by that id, and opens it with the trophy id before marking the trophy
    * held, so if the screen throws, the trophy stays unmarked and a later call tries again.
    */
   public final void unlockTrophy( int trophyId )
   {
      if ( !this.trophies[ trophyId ] )
      {
          gameApp.ui.forms.addForm( 10070, new TrophyScreen(), this );
           // The cast assumes the form stored under 10070 is the TrophyScreen added just above.
           TrophyScreen screen =
                (TrophyScreen)gameApp.ui.forms.get( 10070 );
           screen.open( trophyId, false, true );
           trophies[ trophyId ] = true;
      }
   }

   public final void checkTrophies()
   {
      // Both totals restart from zero on each call, so the outcome depends only on the current
      // stats and trophy flags.
      int totalGames = 0;
      int totalPlayTime = 0;

      // totalGames counts the game types played at least once
      for ( int i = 0; i < 7; ++i )
      {
          if ( stats[ i ].gamesPlayed > 0 )
          {
             ++totalGames;
          }
          // Each step narrows the long sum to int, so a total past Integer.MAX_VALUE wraps.
          // Example: timePlayed 3000 in one game and 700 in another gives 3700, which meets the
          // 3600 test for trophy 6.
          totalPlayTime = (int)( totalPlayTime + stats[ i ].timePlayed);
      }

      if ( !trophies[
          6 ]
          && ( totalPlayTime >= 3600 ) )
      {
          unlockTrophy( 6 );  
      }

      // Example: games played in indexes 0, 2 and 3 and none elsewhere give totalGames 3, which
      // unlocks trophy 0 but neither trophy 9 (needs 5) nor trophy 10.
      if ( !trophies[
          0 ]
          && ( totalGames >= 3 ))
      {
        unlockTrophy( 0);
      }

      if ( !trophies[ 9 ] && ( totalGames >= 5 ) )
       {
          unlockTrophy( 9 );
      }

      if ( !trophies[ 10 ] && ( totalGames >= 7 ) )// every game type
      {
          unlockTrophy( 10 );
      }
   }

   public final int getCurrentGameType()
   {
      return this.currentGameType;
   }

   /**
    * Calls the base serialize first, then for every field assigns back the value node.exchange
    * returns for its key and default. The key strings, case included, are what stored data is
    * found under, so renaming a field changes nothing stored, but changing a key string stops the
    * value stored under the old key from being exchanged.
    */
   protected final Result serialize( DataNode node )
   {
      super.serialize( node );

      this.currentGameType = node.exchange( "m_currentGameType", currentGameType, 0);
      this.fullSpinDone = node.exchange( "m_fullSpinDone", fullSpinDone, false );
      this.showPlayerTip = node.exchange( "m_showPlayerTip", showPlayerTip, true );

      for ( int i = 0; i < 7; ++i )
      {
          // Keys m_flags_0 to m_flags_6, each holding a whole 64-bit word.
          this.flags[ i ] = node.exchange( 
              "m_flags_" + i, 
              this.flags[ i ], 
              0L );
      }

      StringBuffer buffer = new StringBuffer();
      // Default name for slot 0 of every game: the current user's name when getUserName returns
      // true, and otherwise the literal player.
      String defaultPlayer = "player";

      if ( gameApp.prefs.getUserName( 
          gameApp.prefs.currentUser.id, 
          buffer ) )
      {
          defaultPlayer = buffer.toString();
          
      }

      for ( int i = 0; i < 15; ++i )
      {
          // Keys m_trophies_0 to m_trophies_14, with false as the default.
          this.trophies[ i ] = node.exchange( 
              "m_trophies_" + i,
              this.trophies[ i ], 
              false );
      }

      this.settings.aiLevel = node.exchange(
          "m_settings.aiLevel",
          this.settings.aiLevel, 
          0 );
      
      this.settings.hintsAvailable = node.exchange( 
          "m_settings.hintsAvailable",
          this.settings.hintsAvailable,
          true );
      
      // Several keys differ from their field names: validMoveHints is stored as
      // validMoveHighlight, oneClickControls as oneTouchControls and showSDS as
      // displayPlayerIntro.
      this.settings.validMoveHints = node.exchange( 
          "m_settings.validMoveHighlight",
          this.settings.validMoveHints,
          true );
      
      this.settings.oneClickControls = node.exchange( 
          "m_settings.oneTouchControls",
          this.settings.oneClickControls, 
          true );
      
      this.settings.fastCPU = node.exchange(
          "m_settings.fastCPU",
          this.settings.fastCPU, 
          false );
      
      this.settings.showSDS = node.exchange(
          "m_settings.displayPlayerIntro",
          this.settings.showSDS,
          true );
   
      this.settings.autoRoll = node.exchange( 
          "m_settings.autoRoll",
          this.settings.autoRoll, 
          false);
      
      this.settings.backgammon.doublingCube = node.exchange(
          "m_settings.backgammon.doublingCube",
          this.settings.backgammon.doublingCube,
          true);
    
      this.settings.backgammon.crawford = node.exchange(
          "m_settings.backgammon.crawfordRule", 
          this.settings.backgammon.crawford,
          true);
      
      this.settings.backgammon.pointsToWin = node.exchange(
          "m_settings.backgammon.pointsToWin", 
          this.settings.backgammon.pointsToWin, 
          1 );
   
      // The per-game blocks exchange stats and then players, with key parts GAME_BACKGAMMON for
      // index 0, CHECKERS 1, CHESS 2, LUDO 3, REVERSI 4, SNAKES 5 and TICTACTOE 6.
      this.stats[ 0 ].gamesPlayed = node.exchange(
          "m_stats.GAME_BACKGAMMON.gamesPlayed",
          this.stats[ 0 ].gamesPlayed, 
          0);
      
      this.stats[ 0 ].timePlayed = node.exchange(
          "m_stats.GAME_BACKGAMMON.timePlayed",
          this.stats[ 0 ].timePlayed, 
          0L );
      
      this.stats[ 0 ].lastWinner = node.exchange(
          "m_stats.GAME_BACKGAMMON.lastWinner", 
          this.stats[ 0 ].lastWinner, 65535 );
      
      this.stats[ 0 ].gamesHumanWon = node.exchange(
          "m_stats.GAME_BACKGAMMON.gamesHumanWon",
          this.stats[ 0 ].gamesHumanWon, 
          0 );
   
      this.players[ 0 ].totalPlayers = node.exchange(
          "m_playerSettings.GAME_BACKGAMMON.totalPlayers", 
          this.players[ 0 ].totalPlayers, 2 );
      
      // playerSettings and playerindex only alias players[0] and slot 0; the later lines index the
      // array directly to the same effect.
      PlayerSettings playerSettings = this.players[0];
      int playerindex = 0;
      playerSettings.playerTypes[ playerindex ] = node.exchange(
          "m_playerSettings.GAME_BACKGAMMON.PlayerType.0", 
          this.players[0].playerTypes[ playerindex], 1 );

      this.players[0].playerNames[playerindex] =
              node.exchange( "m_playerSettings.GAME_BACKGAMMON.playerName.0", 
                      this.players[0].playerNames[playerindex], 
                      defaultPlayer);

      this.players[0].playerTypes[1] = node.exchange( 
          "m_playerSettings.GAME_BACKGAMMON.PlayerType.1",
          this.players[0].playerTypes[1], 2);

      // The slot 1 default comes from the string table with the same id initPlayerNames uses for
      // this slot; slots 2 and 3 default to empty strings.
      this.players[0].playerNames[1] =
              node.exchange("m_playerSettings.GAME_BACKGAMMON.playerName.1", 
                      this.players[0].playerNames[1], 
                      gameApp.strings.get(2512));

      this.players[0].playerTypes[2] = node.exchange(
          "m_playerSettings.GAME_BACKGAMMON.PlayerType.2", 
          this.players[0].playerTypes[2],
          0 );

      this.players[0].playerNames[2] =
              node.exchange("m_playerSettings.GAME_BACKGAMMON.playerName.2", 
                      this.players[0].playerNames[2], "" );

      this.players[0].playerTypes[3] = node.exchange(
           "m_playerSettings.GAME_BACKGAMMON.PlayerType.3",
           this.players[0].playerTypes[3], 
           0 );

      this.players[ 0 ].playerNames[ 3 ] =
              node.exchange("m_playerSettings.GAME_BACKGAMMON.playerName.3", 
                      this.players[0].playerNames[ 3 ], "" ) ;

      this.settings.checkers.startPlayer = 
         node.exchange( "m_settings.checkers.startPlayer", 
             this.settings.checkers.startPlayer, 
             1 );
   
      this.settings.checkers.huffing = node.exchange(
          "m_settings.checkers.huffing", 
          this.settings.checkers.huffing, 
          0 );
   
      // Index 1 follows the same pattern as index 0, with four stats keys, then totalPlayers and a
      // type and name for each of four slots.
      this.stats[1].gamesPlayed = node.exchange(
          "m_stats.GAME_CHECKERS.gamesPlayed",
          this.stats[1].gamesPlayed,
          0);
      
      this.stats[1].timePlayed = 
          node.exchange( 
              "m_stats.GAME_CHECKERS.timePlayed",
              this.stats[1].timePlayed, 
              0L );
      
      this.stats[1].lastWinner = node.exchange(
          "m_stats.GAME_CHECKERS.lastWinner",
          this.stats[1].lastWinner, 
          65535);
      
      this.stats[1].gamesHumanWon = node.exchange( 
          "m_stats.GAME_CHECKERS.gamesHumanWon", 
          this.stats[1].gamesHumanWon, 
          0 );
   
      this.players[ 1 ].totalPlayers = node.exchange(
          "m_playerSettings.GAME_CHECKERS.totalPlayers",
          this.players[1].totalPlayers, 2 );
 
      this.players[1].playerTypes[ 0 ] = node.exchange(
          "m_playerSettings.GAME_CHECKERS.PlayerType.0", 
          this.players[1].playerTypes[ 0 ], 1 );
      
      this.players[1].playerNames[ 0 ] =
          node.exchange("m_playerSettings.GAME_CHECKERS.playerName.0", 
                  this.players[1].playerNames[ 0 ], 
                  defaultPlayer);
      
      this.players[1].playerTypes[ 1 ] = node.exchange( 
          "m_playerSettings.GAME_CHECKERS.PlayerType.1", 
          this.players[1].playerTypes[ 1 ], 2 );
      
      // The default id 3104 matches what initPlayerNames gives players[1] slot 1.
      this.players[1].playerNames[ 1 ] =
          node.exchange(
              "m_playerSettings.GAME_CHECKERS.playerName.1", 
              this.players[1].playerNames[ 1 ], 
              gameApp.strings.get( 3104 ) );
      
      this.players[1].playerTypes[ 2] = node.exchange( 
          "m_playerSettings.GAME_CHECKERS.PlayerType.2", 
          this.players[1].playerTypes[ 2], 
          0 );
      
      this.players[1].playerNames[ 2 ] =
          node.exchange( 
              "m_playerSettings.GAME_CHECKERS.playerName.2", 
              this.players[1].playerNames[ 2 ], "");
      
      this.players[1].playerTypes[ 3 ] = node.exchange(
          "m_playerSettings.GAME_CHECKERS.PlayerType.3",
          this.players[1].playerTypes[ 3 ], 
          0 );
      
      this.players[1].playerNames[ 3 ] =
          node.exchange(
              "m_playerSettings.GAME_CHECKERS.playerName.3", 
              this.players[1].playerNames[ 3 ], "");
      
      this.settings.chess.enPassant = node.exchange(
          "m_settings.chess.enPassant",
          this.settings.chess.enPassant, 
          true );
       
      this.settings.chess.castling = node.exchange( 
          "m_settings.chess.castling", 
          this.settings.chess.castling, 
          true );
      
      this.settings.chess.startPlayer = node.exchange( 
          "m_settings.chess.startPlayer", 
          this.settings.chess.startPlayer, 
          0) ;
   
      this.stats[ 2].gamesPlayed = node.exchange(
          "m_stats.GAME_CHESS.gamesPlayed",
          this.stats[2].gamesPlayed, 
          0 );
      
      this.stats[2].timePlayed = node.exchange( 
          "m_stats.GAME_CHESS.timePlayed",
          this.stats[ 2].timePlayed, 
          0L);
      
      this.stats[2].lastWinner = node.exchange(
          "m_stats.GAME_CHESS.lastWinner",
          this.stats[2].lastWinner, 
          65535 );
      
      this.stats[2].gamesHumanWon = node.exchange( 
          "m_stats.GAME_CHESS.gamesHumanWon", 
          this.stats[ 2].gamesHumanWon,
          0);
   
      // This key spells the game part in lower case, unlike the neighbouring chess keys; the
      // stored value is found only under this exact spelling.
      this.players[2].totalPlayers = node.exchange(
          "m_playerSettings.GAME_chess.totalPlayers",
          this.players[2].totalPlayers,
          2 );
      
      this.players[2].playerTypes[ 0 ] = node.exchange(
          "m_playerSettings.GAME_CHESS.PlayerType.0",
          this.players[2].playerTypes[ 0 ], 1);
      
      this.players[2].playerNames[ 0 ] =
          node.exchange( 
              "m_playerSettings.GAME_CHESS.playerName.0", 
              this.players[2].playerNames[ 0 ], 
              defaultPlayer );
      
      this.players[2].playerTypes[ 1 ] = node.exchange(
          "m_playerSettings.GAME_CHESS.PlayerType.1",
          this.players[2].playerTypes[ 1 ], 
          2);
      
      this.players[2].playerNames[ 1 ] =
          node.exchange(
              "m_playerSettings.GAME_CHESS.playerName.1", 
              this.players[2].playerNames[ 1 ],
              gameApp.strings.get( 3105 ) );
      
      this.players[2].playerTypes[ 2 ] = node.exchange(
          "m_playerSettings.GAME_CHESS.PlayerType.2",
          this.players[2].playerTypes[ 2 ],
          0);
      
      this.players[2].playerNames[ 2 ] =
          node.exchange( 
              "m_playerSettings.GAME_CHESS.playerName.2", 
              this.players[2].playerNames[ 2 ], "");
      
      this.players[2].playerTypes[ 3 ] = node.exchange(
          "m_playerSettings.GAME_CHESS.PlayerType.3",
          this.players[2].playerTypes[ 3 ],
          0);
      
      this.players[2].playerNames[ 3 ] =
          node.exchange( 
              "m_playerSettings.GAME_CHESS.playerName.3", 
              this.players[2].playerNames[ 3 ], "");
      
      // The ludo keys differ from their field names: enterRollValue is stored as enterOn,
      // breakoutRollValue as breakoutOn, multiStartOn as FirstPieceStart, safeColoursOn as
      // blocking, bonusSteps as bonusAfterGoal and alwaysRunHome as fastFinish.
      this.settings.ludo.enterRollValue = node.exchange( 
          "m_settings.ludo.enterOn", 
          this.settings.ludo.enterRollValue, 
          6);
      
      this.settings.ludo.breakoutRollValue = node.exchange( 
          "m_settings.ludo.breakoutOn",
          this.settings.ludo.breakoutRollValue,
          0 );
      
      this.settings.ludo.multiStartOn = node.exchange(
          "m_settings.ludo.FirstPieceStart", 
          this.settings.ludo.multiStartOn, 
          false);
      
      this.settings.ludo.safeColoursOn = node.exchange(
          "m_settings.ludo.blocking", 
          this.settings.ludo.safeColoursOn,
          false);
      
      this.settings.ludo.bonusSteps = node.exchange( 
          "m_settings.ludo.bonusAfterGoal", 
          this.settings.ludo.bonusSteps, 
          false );
      
      this.settings.ludo.alwaysRunHome = node.exchange(
          "m_settings.ludo.fastFinish", 
          this.settings.ludo.alwaysRunHome, 
          true );
   
      this.stats[3].gamesPlayed = node.exchange(
          "m_stats.GAME_LUDO.gamesPlayed", 
          this.stats[3].gamesPlayed,
          0);
      
      this.stats[3].timePlayed = node.exchange( 
          "m_stats.GAME_LUDO.timePlayed",
          this.stats[3].timePlayed,
          0L );
      
      this.stats[3].lastWinner = node.exchange( 
          "m_stats.GAME_LUDO.lastWinner",
          this.stats[3].lastWinner, 
          65535 );
      
      this.stats[3].gamesHumanWon = node.exchange( 
          "m_stats.GAME_LUDO.gamesHumanWon",
          this.stats[3].gamesHumanWon, 
          0 );
   
      // Lower-case game part again, as with the chess totalPlayers key; the spelling must stay as
      // written for stored values to match.
      this.players[3].totalPlayers = node.exchange( 
          "m_playerSettings.GAME_ludo.totalPlayers",
          this.players[3].totalPlayers,
          4);
      
      this.players[3].playerTypes[ 0 ] = node.exchange(
          "m_playerSettings.GAME_LUDO.PlayerType.0",
          this.players[3].playerTypes[ 0 ],
          1);
      
      this.players[3].playerNames[ 0 ] =
          node.exchange( 
              "m_playerSettings.GAME_LUDO.playerName.0", 
              this.players[3].playerNames[ 0 ], 
              defaultPlayer );
      
      this.players[3].playerTypes[ 1 ] = node.exchange(
          "m_playerSettings.GAME_LUDO.PlayerType.1",
          this.players[3].playerTypes[ 1 ],
          2);
      
      // Slots 1 to 3 default to the same string ids initPlayerNames assigns to this four-player
      // entry.
      this.players[3].playerNames[ 1 ] =
          node.exchange( 
              "m_playerSettings.GAME_LUDO.playerName.1", 
              this.players[3].playerNames[ 1 ], gameApp.strings.get( 2512 ) );
      
      this.players[3].playerTypes[ 2 ] = node.exchange( 
          "m_playerSettings.GAME_LUDO.PlayerType.2",
          this.players[3].playerTypes[ 2 ], 2 );
      
      this.players[3].playerNames[ 2 ] =
          node.exchange( 
              "m_playerSettings.GAME_LUDO.playerName.2", 
              this.players[3].playerNames[ 2 ], gameApp.strings.get( 2513 ));
      
      this.players[3].playerTypes[ 3 ] = node.exchange(
          "m_playerSettings.GAME_LUDO.PlayerType.3", 
          this.players[3].playerTypes[ 3 ],
          2 );

      this.players[3].playerNames[ 3 ] =
          node.exchange( 
              "m_playerSettings.GAME_LUDO.playerName.3", 
              this.players[3].playerNames[ 3 ], gameApp.strings.get( 2514 ) );
      
      // The default 255 matches the value resetDefaults assigns.
      this.settings.reversi.startPlayer = node.exchange(
          "m_settings.reversi.startPlayer",
          this.settings.reversi.startPlayer, 255 );
      
      // The default passed is the field's own current value, which resetDefaults set to true, so
      // whatever exchange falls back to is what the field already holds. The key keeps its own
      // spelling, peiceAnimation, which stored data must match.
      this.settings.reversi.pieceAnimation = node.exchange( 
          "m_settings.reversi.peiceAnimation", 
              this.settings.reversi.pieceAnimation, 
          this.settings.reversi.pieceAnimation);
   
      this.stats[4].gamesPlayed = node.exchange( 
          "m_stats.GAME_REVERSI.gamesPlayed", 
          this.stats[4].gamesPlayed, 
          0 );
      
      this.stats[4].timePlayed = node.exchange( 
          "m_stats.GAME_REVERSI.timePlayed",
          this.stats[4].timePlayed, 
          0L );
      
      this.stats[4].lastWinner = node.exchange( 
          "m_stats.GAME_REVERSI.lastWinner",
          this.stats[4].lastWinner, 
          65535);
      
      this.stats[4].gamesHumanWon = node.exchange( 
          "m_stats.GAME_REVERSI.gamesHumanWon",
          this.stats[4].gamesHumanWon, 
          0);
   
      // Lower-case game part in this key only, as with chess and ludo totalPlayers.
      this.players[ 4].totalPlayers = node.exchange( 
          "m_playerSettings.GAME_reversi.totalPlayers",
          this.players[4].totalPlayers, 
          2);

      this.players[4].playerTypes[ 0 ] = node.exchange(
          "m_playerSettings.GAME_REVERSI.PlayerType.0", 
          this.players[4].playerTypes[ 0 ],
          1);
      
      this.players[4].playerNames[ 0 ] =
          node.exchange( "m_playerSettings.GAME_REVERSI.playerName.0", 
                  this.players[4].playerNames[ 0 ], defaultPlayer );
      
      this.players[4].playerTypes[ 1 ] = node.exchange(
          "m_playerSettings.GAME_REVERSI.PlayerType.1",
          this.players[4].playerTypes[ 1 ], 2);
      
      this.players[4].playerNames[ 1 ] =
              node.exchange("m_playerSettings.GAME_REVERSI.playerName.1",
                      this.players[4].playerNames[ 1 ],
                      gameApp.strings.get(3105));
      
      this.players[4].playerTypes[ 2 ] = node.exchange( 
          "m_playerSettings.GAME_REVERSI.PlayerType.2",
          this.players[4].playerTypes[ 2], 0 );
      
      this.players[ 4].playerNames[ 2 ] =
          node.exchange( 
              "m_playerSettings.GAME_REVERSI.playerName.2",
              this.players[4].playerNames[ 2 ], "");
      
      this.players[ 4].playerTypes[ 3 ] = node.exchange(
          "m_playerSettings.GAME_REVERSI.PlayerType.3",
          this.players[4].playerTypes[ 3], 0 );
      
      this.players[4].playerNames[ 3 ] =
          node.exchange( 
              "m_playerSettings.GAME_REVERSI.playerName.3", 
              this.players[4].playerNames[ 3 ], "" );
      
      // The snakes keys use the part snakesandladders, and several differ from their fields:
      // moveAgainCount is stored as moveAgainOn, stickyFinish as stickyEnd and waitForAll as
      // waitForAllPlayers.
      this.settings.snakes.moveAgainCount = node.exchange( 
          "m_settings.snakesandladders.moveAgainOn",
          this.settings.snakes.moveAgainCount, 
          6 );
      
      this.settings.snakes.boardSize = node.exchange(
          "m_settings.snakesandladders.boardSize",
          this.settings.snakes.boardSize, 
          100);
      
      this.settings.snakes.stickyFinish = node.exchange( 
          "m_settings.snakesandladders.stickyEnd", 
          this.settings.snakes.stickyFinish, 
          false );
      
      this.settings.snakes.ladderDensity = node.exchange(
          "m_settings.snakesandladders.ladderDensity",
          this.settings.snakes.ladderDensity, 
          8);
      
      this.settings.snakes.ladderLength = node.exchange( 
          "m_settings.snakesandladders.ladderLength",
          this.settings.snakes.ladderLength,
          8);
      
      this.settings.snakes.snakeDensity = node.exchange( 
          "m_settings.snakesandladders.snakeDensity", 
          this.settings.snakes.snakeDensity,
          8);
      
      this.settings.snakes.snakeLength = node.exchange( 
          "m_settings.snakesandladders.snakeLength",
          this.settings.snakes.snakeLength,
          8);
      
      this.settings.snakes.waitForAll = node.exchange(
          "m_settings.snakesandladders.waitForAllPlayers",
          this.settings.snakes.waitForAll, 
          false );
   
      // Index 5 is keyed GAME_SNAKES here, the entry resetDefaults fills last.
      this.stats[ 5].gamesPlayed = node.exchange( 
          "m_stats.GAME_SNAKES.gamesPlayed",
          this.stats[5].gamesPlayed ,
          0);
      
      this.stats[5].timePlayed = node.exchange( 
          "m_stats.GAME_SNAKES.timePlayed",
          this.stats[5].timePlayed,
          0L);
      
      this.stats[5].lastWinner = node.exchange( 
          "m_stats.GAME_SNAKES.lastWinner", 
          this.stats[5].lastWinner,
          65535 );
      
      this.stats[5].gamesHumanWon = node.exchange( 
          "m_stats.GAME_SNAKES.gamesHumanWon",
          this.stats[5].gamesHumanWon, 
          0);
   
      this.players[5].totalPlayers = node.exchange( 
          "m_playerSettings.GAME_SNAKES.totalPlayers",
          this.players[5].totalPlayers, 
          4);
      
      this.players[5].playerTypes[ 0 ] = node.exchange(
          "m_playerSettings.GAME_SNAKES.PlayerType.0",
          this.players[5].playerTypes[ 0 ], 
          1 );
      
      this.players[5].playerNames[ 0 ] =
          node.exchange( 
              "m_playerSettings.GAME_SNAKES.playerName.0",
              this.players[5].playerNames[ 0 ], defaultPlayer );
      
      this.players[5].playerTypes[ 1 ] = node.exchange( 
          "m_playerSettings.GAME_SNAKES.PlayerType.1",
          this.players[5].playerTypes[ 1 ], 2 );
      
      this.players[5].playerNames[ 1 ] =
          node.exchange( 
              "m_playerSettings.GAME_SNAKES.playerName.1", 
              this.players[5].playerNames[ 1 ], gameApp.strings.get( 2512 ));
      
      this.players[5].playerTypes[ 2 ] = node.exchange(
          "m_playerSettings.GAME_SNAKES.PlayerType.2", 
          this.players[5].playerTypes[ 2 ], 
          2);
      
      this.players[ 5].playerNames[ 2 ] =
          node.exchange( 
              "m_playerSettings.GAME_SNAKES.playerName.2", 
              this.players[5].playerNames[ 2 ],
              gameApp.strings.get( 2513 ) );
      
      this.players[5].playerTypes[ 3 ] = node.exchange( 
          "m_playerSettings.GAME_SNAKES.PlayerType.3",
          this.players[5].playerTypes[ 3 ],
          2);
      
      this.players[5].playerNames[ 3 ] =
          node.exchange( 
              "m_playerSettings.GAME_SNAKES.playerName.3",
              this.players[5].playerNames[ 3 ], 
              gameApp.strings.get( 2514 ) );
      
      // The default 255 matches the value resetDefaults assigns to this option.
      this.settings.tic.startPlayer = node.exchange( 
          "m_settings.tictactoe.startPlayer", 
          this.settings.tic.startPlayer,
          255 );
   
      this.stats[ 6].gamesPlayed = node.exchange( 
          "m_stats.GAME_TICTACTOE.gamesPlayed",
          this.stats[6].gamesPlayed,
          0);
      
      this.stats[6].timePlayed = node.exchange( 
          "m_stats.GAME_TICTACTOE.timePlayed",
          this.stats[6].timePlayed,
          0L);
      
      this.stats[6].lastWinner = node.exchange( 
          "m_stats.GAME_TICTACTOE.lastWinner", 
          this.stats[6].lastWinner,
          65535 );
   
      this.stats[6].gamesHumanWon = node.exchange( 
          "m_stats.GAME_TICTACTOE.gamesHumanWon", 
          this.stats[6].gamesHumanWon,
          0);
   
      this.players[6].totalPlayers = node.exchange( 
          "m_playerSettings.GAME_TICTACTOE.totalPlayers",
          this.players[6].totalPlayers, 
          2);
      
      this.players[6].playerTypes[ 0 ] = node.exchange( 
          "m_playerSettings.GAME_TICTACTOE.PlayerType.0",
          this.players[ 6].playerTypes[ 0 ], 
          1);
      
      this.players[6].playerNames[ 0 ] =
          node.exchange( 
              "m_playerSettings.GAME_TICTACTOE.playerName.0",
              this.players[6].playerNames[ 0 ], defaultPlayer);
      
      this.players[6].playerTypes[ 1 ] = node.exchange( 
          "m_playerSettings.GAME_TICTACTOE.PlayerType.1", 
          this.players[6].playerTypes[ 1 ], 2 );
      
      // The default id 2707 matches what initPlayerNames gives players[6] slot 1.
      this.players[6].playerNames[ 1 ] =
          node.exchange( 
              "m_playerSettings.GAME_TICTACTOE.playerName.1",
              this.players[6].playerNames[ 1 ], gameApp.strings.get( 2707 ));
      
      this.players[6].playerTypes[ 2 ] = node.exchange(
          "m_playerSettings.GAME_TICTACTOE.PlayerType.2", 
          this.players[6].playerTypes[ 2 ], 0 );
      
      this.players[6].playerNames[ 2 ] =
          node.exchange( 
              "m_playerSettings.GAME_TICTACTOE.playerName.2",
              this.players[6].playerNames[ 2 ], "" );
      
      this.players[6].playerTypes[ 3 ] = node.exchange( 
          "m_playerSettings.GAME_TICTACTOE.PlayerType.3",
          this.players[6].playerTypes[ 3 ],
          0);
      
      this.players[6].playerNames[ 3 ] =
          node.exchange( 
              "m_playerSettings.GAME_TICTACTOE.playerName.3",
              this.players[6].playerNames[ 3 ], "" );
      
      // The result of super.serialize is not passed on; callers get OK once every key has been
      // exchanged.
      return Result.OK;
   }
}
