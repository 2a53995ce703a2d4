/*
 * Runs a side-scrolling shooter as one Android activity that switches between screens by GameMode
 * value. The engine calls onPoolCreated once the texture pool exists; that builds the splash
 * screen and enters GMODE_SPLASHSCREEN. A few onUpdate frames later, initScreens builds every
 * other screen from XML scenes, reads the sound settings and save-slot profile, lists the level
 * files and switches to GMODE_START. On each frame, onUpdate advances the cross-fade and handles
 * input for the current mode, and drawFrame draws the current screen and then, while
 * fadeColor.alpha is above zero, the previous screen using fadeColor. setGameMode runs leave
 * actions for the old mode and enter actions for the new one, and only then records
 * previousGameMode; slotPrefix selects which slot's gamestate file is read and written.
 */
package com.prilanor.sideshooter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Xml;

import com.prilanor.engine.Color;
import com.prilanor.engine.GameActivity;
import com.prilanor.engine.GameCallbacks;
import com.prilanor.engine.Rect;
import com.prilanor.engine.SceneNode;
import com.prilanor.engine.SlotPool;
import com.prilanor.engine.Texture;
import com.prilanor.engine.Vec2;
import com.prilanor.engine.XmlUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.util.Arrays;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlSerializer;

/**
 * Hauptklasse
 */
public class SideShooter extends GameActivity implements GameCallbacks {

	// Verwendeter Markt
	public MarketType marketType = MarketType.EMARKET_ANDROID;

	// Aktueller Spielmodus
	public GameMode gameMode = GameMode.GMODE_SPLASHSCREEN;
	
	// Vorheriger Spielmodus
	public GameMode previousGameMode = GameMode.GMODE_SPLASHSCREEN;

	// Hintergrundtextur
	Texture standardBackground;

	// Virtuelle Bildschirmgröße
	Vec2 screenSize;

	// Ladedialog
	public ProgressDialog loadingDialog;

	// Spielbildschirm
	GameController gameScreen;

	// Endbildschirm
	GameLayer rateScreen;

	// Rating Dialog
	AlertDialog.Builder rateDialogBuilder;
	/**
	 * These dialog strings are filled by createRateDialog in German or English, depending on the
	 * device locale, and then passed to the rate dialog builder.
	 */
	String rateMessage;
	String adFreeLabel;
	String rateLabel;
	String noThanksLabel;

	// Ladebildschirm Verwaltung
	ScreenManager loadingScreen;

	// Splashscreen Darstellungskomponente
	LevelLauncher splashScreen;

	// Menü Darstellungskomponente
	OverlayRenderer mainMenuScreen;

	// HowToPlay Darstellungskomponente
	FadeRenderer howToPlayScreen;

	// Waffenmenü Darstellungskomponente
	WeaponSelector shopScreen;

	// Levelende Anzeige Darstellungskomponente
	HudController levelEndScreen;
	
	// Speicherplatzauswahl Anzeige Darstellungskomponente
	ProfileSaver slotSelectScreen;

	// Fademodus Farbe
	Color fadeColor = new Color(Color.WHITE);

	// Verstrichene Zeit seit dem letzten Spielmoduswechsel
	public float elapsedTime = 0f;
	
	// Leveldateien, deren Anzahl und aktueller Levelindex
	String[] levelFiles;
	/**
	 * Set in initScreens from the number of entries found in the level directory, and used as the
	 * bound for the random level pick on the loading screen.
	 */
	int levelCount = 0;
	/**
	 * One-based index of the level file that was picked last; the loading screen sets it to
	 * fileIndex + 1 and uses it to choose which boss type to spawn.
	 */
	int levelIndex = 0;
	// Levelliste geladen
	boolean levelListReady = false;
	
	// AdMob Anzeigenblock
	String adUnitId = "YOUR_ADMOB_AD_UNIT_ID";
	
	// Store-URLs
	public String moreGamesUrl = "market://search?q=pub:ExampleDev";
	/**
	 * Opened by the main menu's ad-free button, which does nothing when adFree is true.
	 */
	public String adFreeUrl = "market://details?id=com.exampledev.sideshooteradfree";
	public String fullVersionUrl = "market://details?id=com.exampledev.sideshooter";
	
	// Präfix des aktiven Spielstandes
	public String slotPrefix = "slot1_";
	
	// Werbung beim Start initialisieren
	boolean initPending = false;

	// Name des Marktes
	String marketName = "android";

	// Identifikator für Adfree Version
	public boolean adFree = false;

	// Musik wurde beim Pausieren angehalten
	boolean savedOnPause = false;
	
	boolean backgroundReady = false;
	
	// Anzeigeninstanz
	com.google.android.gms.ads.InterstitialAd adView = null;
	
	// Initialisiert alle Bildschirme, wird vom Splashscreen aufgerufen
	private void initScreens() {
		// Einstellungen laden
		try {
			// Reads the sound settings that onUpdate writes whenever the sound button is tapped.
			// Any failure, such as no file on the first run, is swallowed, and noSound and noMusic
			// keep their current values.
			FileInputStream i = openFileInput("ConfigData");
			FileInputStream f = new FileInputStream(i.getFD());
			Element config = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(f)
					.getDocumentElement();
			// Boolean.parseBoolean yields true only for "true" in any letter case, so any other
			// attribute text turns the setting off.
			String noSoundValue = config.getAttribute("noSound");
			if (noSoundValue != null)
				noSound = Boolean.parseBoolean(noSoundValue);
			String noMusicValue = config.getAttribute("noMusic");
			if (noMusicValue != null)
				noMusic = Boolean.parseBoolean(noMusicValue);
			f.close();
			i.close();
		} catch (Exception e) {}
		// The title music is started only after the settings have been read, so the stored noSound
		// and noMusic values are already in place.
		playMusic("snd/titleMusic.mp3");
		startMusic();

		// Endbildschirm erstellen
		rateScreen = new GameLayer(this);
		// This rate screen is the GMODE_ENDSCREEN screen, which the main menu enters when the back
		// key is used outside the EMARKET_BLACKBERRY build.
		rateScreen.sprite = slotPool.load("gfx/EndScreen");

		// Initialisiere den Hauptmenübildschirm
		OverlayRenderer menu = mainMenuScreen = new OverlayRenderer(this);
		// Every button looked up below is hit-tested with contains in onUpdate without a null
		// check, so mainMenu.xml must contain each of these node names.
		menu.root = new SceneNode(menu.shooter);
		menu.root.loadScene("mainMenu.xml", 0, 0, 0f, 0f);
		menu.playButton = menu.root.findNode("buttonPlay");
		menu.shopButton = menu.root.findNode("buttonShop");
		menu.howToPlayButton = menu.root.findNode("buttonHowToPlay");
		menu.soundOnButton = menu.root.findNode("buttonSoundOn");
		menu.soundFxButton = menu.root.findNode("buttonSoundFx");
		menu.soundOffButton = menu.root.findNode("buttonSoundOff");
		menu.facebookButton = menu.root.findNode("buttonFacebook");
		menu.moreGamesButton = menu.root.findNode("buttonMoreGames");
		menu.adFreeButton = menu.root.findNode("buttonAdFree");
		// Hiding the button only affects drawing; the tap handler in onUpdate also checks adFree
		// before it opens adFreeUrl.
		if (menu.shooter.adFree)
			menu.adFreeButton.visible = false;
		// Soundschaltflächen entsprechend den Einstellungen anzeigen
		if (!menu.shooter.noSound && !menu.shooter.noMusic) {
			// The three button states follow the settings: everything on shows soundOnButton, music
			// off only shows soundFxButton, and sound off shows soundOffButton. The tap handler in
			// onUpdate cycles through the same three states.
			menu.soundOnButton.visible = true;
			menu.soundOffButton.visible = false;
			menu.soundFxButton.visible = false;
		} else if (menu.shooter.noMusic && !menu.shooter.noSound) {
			menu.soundOnButton.visible = false;
			menu.soundOffButton.visible = false;
			menu.soundFxButton.visible = true;
		} else {
			menu.soundOnButton.visible = false;
			menu.soundOffButton.visible = true;
			menu.soundFxButton.visible = false;
		}

		// Initialisiere den Waffenbildschirm
		WeaponSelector shop = shopScreen = new WeaponSelector(this);
		// The shop scene's buttons, price labels and selection frames are bound here. The weapon
		// buttons map to gameScreen.weapons indices 0 to 5.
		shop.menuBackground = new SceneNode(shop.game);
		shop.menuBackground.loadScene("shop.xml", 0, 0, 0f, 0f);
		shop.weapon1Button = shop.menuBackground.findNode("buttonShopWeapon1");
		shop.weapon2Button = shop.menuBackground.findNode("buttonShopWeapon2");
		shop.weapon3Button = shop.menuBackground.findNode("buttonShopWeapon3");
		shop.weapon4Button = shop.menuBackground.findNode("buttonShopWeapon4");
		shop.weapon5Button = shop.menuBackground.findNode("buttonShopWeapon5");
		shop.weapon6Button = shop.menuBackground.findNode("buttonShopWeapon6");
		shop.ammoLabel = shop.menuBackground.findNode("ammoClipSizeString");
		shop.weapon2PriceLabel = shop.menuBackground.findNode("priceWeapon2");
		shop.weapon3PriceLabel = shop.menuBackground.findNode("priceWeapon3");
		shop.weapon4PriceLabel = shop.menuBackground.findNode("priceWeapon4");
		shop.weapon5PriceLabel = shop.menuBackground.findNode("priceWeapon5");
		shop.weapon6PriceLabel = shop.menuBackground.findNode("priceWeapon6");
		shop.weaponFrame0 = shop.menuBackground.findNode("selectedWeapon1");
		shop.weaponFrame1 = shop.menuBackground.findNode("selectedWeapon2");
		shop.weaponFrame2 = shop.menuBackground.findNode("selectedWeapon3");
		shop.weaponFrame3 = shop.menuBackground.findNode("selectedWeapon4");
		shop.weaponFrame4 = shop.menuBackground.findNode("selectedWeapon5");
		shop.weaponFrame5 = shop.menuBackground.findNode("selectedWeapon6");
		shop.ammoCountLabel = shop.menuBackground.findNode("ammoString");
		// Only frames 1 to 5 are hidden. selectedWeapon1 stays visible, so the first weapon
		// appears selected until setWeaponSlot or selectWeapon changes it. The null checks let
		// shop.xml omit a frame.
		if (shop.weaponFrame1 != null)
			shop.weaponFrame1.visible = false;
		if (shop.weaponFrame2 != null)
			shop.weaponFrame2.visible = false;
		if (shop.weaponFrame3 != null)
			shop.weaponFrame3.visible = false;
		if (shop.weaponFrame4 != null)
			shop.weaponFrame4.visible = false;
		if (shop.weaponFrame5 != null)
			shop.weaponFrame5.visible = false;
		shop.buyAmmoButton = shop.menuBackground.findNode("buttonShopBuy");
		shop.playButton = shop.menuBackground.findNode("buttonShopPlay");
		shop.mainMenuButton = shop.menuBackground.findNode("buttonShopMainMenu");
		shop.moneyLabel = shop.menuBackground.findNode("moneyString");

		// Initialisiert Fade Renderer für HowToPlay
		FadeRenderer htp = howToPlayScreen = new FadeRenderer(this);
		// The help screen shares the activity's slotPool, so the load, retain and unload calls in
		// setGameMode and onUpdate balance against the same pool.
		htp.pool = slotPool;
		// The array length is imageCount, and GMODE_HOWTOPLAY fills indices 0 and 1, so imageCount
		// must be at least 2.
		htp.overlays = new Texture[htp.imageCount];
	
		// Erstellt die Spielressourcen und den Ladebildschirm
		GameController game = gameScreen = new GameController(this);
		// Game resources are loaded before the loading screen manager is created. The level scene
		// itself is loaded later, each time GMODE_LOADINGSCREEN runs its second frame.
		game.load(slotPool);
		loadingScreen = new ScreenManager(this);

		// Initialisiert das Levelende HUD Menü
		HudController endLevel = levelEndScreen = new HudController(this);
		// Level-complete, game-over and pause overlays share one scene; the hidden flag, set
		// outside this class, marks the paused case that resumes the game instead of loading a new
		// level.
		endLevel.background = new SceneNode(endLevel.shooter);
		endLevel.background.loadScene("levelEnd.xml", 0, 0, 0f, 0f);
		endLevel.levelCompleteSprite = endLevel.background.findNode("levelComplete");
		endLevel.gameOverSprite = endLevel.background.findNode("gameOver");
		endLevel.pauseSprite = endLevel.background.findNode("pause");
		endLevel.menuButton = endLevel.background.findNode("buttonLevelEndMenu");
		endLevel.shopButton = endLevel.background.findNode("buttonLevelEndShop");
		endLevel.nextLevelButton = endLevel.background.findNode("buttonLevelEndPlay");
		endLevel.bonusTimeCanvas = endLevel.background.findNode("bonusTimeCanvas");
		endLevel.killedEnemyCanvas = endLevel.background.findNode("KilledEnemyCanvas");
		endLevel.bonusTimeLabel = endLevel.background.findNode("bonusTime");
		endLevel.bonusTimeMoneyLabel = endLevel.background.findNode("bonusTimeMoney");
		endLevel.killedEnemiesLabel = endLevel.background.findNode("killedEnemys");
		endLevel.earnedMoneyLabel = endLevel.background.findNode("earnedMoney");
		endLevel.killedEnemiesMoneyLabel = endLevel.background.findNode("killedEnemysMoney");
		endLevel.summaryCanvas = endLevel.background.findNode("summaryCanvas");
		
		// Level Files
        if(useExternalStorage) {
            // The level directory is dataDirectory plus "level" under the external storage root,
            // for example "<root>/exampledev/level" once onCreate has set dataDirectory.
            String path = Environment.getExternalStorageDirectory().getAbsolutePath();
            File dir = new File(path + "/" + GameActivity.dataDirectory + "level");
            File files[] = dir.listFiles();
            // Files sort by their path strings, so "level10.xml" comes before "level2.xml". Each
            // entry is stored as a relative path such as "level/level2.xml", for loadScene to use.
            Arrays.sort(files);
            levelCount = files.length;
            levelFiles = new String[levelCount];
            int i = 0;
            for (File file : files) {
            	levelFiles[i] = "level" + "/" + file.getName();
            	i++;
            }
        } else {
			try {
				// Without external storage the level list comes from the "level" assets folder. If
				// listing fails, levelFiles stays unset and levelCount keeps its previous value.
				String[] files = getAssets().list("level");
				levelCount = files.length;
				levelFiles = new String[levelCount];
				int i = 0;
				for (String file : files) {
					levelFiles[i] = "level" + "/" + file;
					i++;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}        	
        }
        // This is set even when listing failed. onPause and onWindowFocusChanged check it, because
        // before this point gameScreen and the music are not set up.
        levelListReady = true;
        
        // Slotauswahlbildschirm erstellen
        ProfileSaver slotSelect = slotSelectScreen = new ProfileSaver(this);
        // The slot screen has three slots, each with a "new" frame, an in-use indicator, a label
        // and a delete button. In onUpdate, a visible indicator means the slot holds a save.
        slotSelect.menuBackground = new SceneNode(slotSelect.game);
        slotSelect.menuBackground.loadScene("slots.xml", 0, 0, 0f, 0f);
        slotSelect.slot1NewFrame = slotSelect.menuBackground.findNode("slotFrameNew1");
        slotSelect.slot2NewFrame = slotSelect.menuBackground.findNode("slotFrameNew2");
        slotSelect.slot3NewFrame = slotSelect.menuBackground.findNode("slotFrameNew3");
        slotSelect.slot1Indicator = slotSelect.menuBackground.findNode("slotFrame1");
        // All indicators and delete buttons start hidden, so each slot looks empty until the
        // profile below marks it active.
        slotSelect.slot1Indicator.visible = false;
        slotSelect.slot2Indicator = slotSelect.menuBackground.findNode("slotFrame2");
        slotSelect.slot2Indicator.visible = false;
        slotSelect.slot3Indicator = slotSelect.menuBackground.findNode("slotFrame3");
        slotSelect.slot3Indicator.visible = false;
        slotSelect.slot1Label = slotSelect.menuBackground.findNode("slot1String");
        slotSelect.slot2Label = slotSelect.menuBackground.findNode("slot2String");
        slotSelect.slot3Label = slotSelect.menuBackground.findNode("slot3String");
        slotSelect.slot1DeleteButton = slotSelect.menuBackground.findNode("buttonDeleteSlot1");
        slotSelect.slot1DeleteButton.visible = false;
        slotSelect.slot2DeleteButton = slotSelect.menuBackground.findNode("buttonDeleteSlot2");
        slotSelect.slot2DeleteButton.visible = false;
        slotSelect.slot3DeleteButton = slotSelect.menuBackground.findNode("buttonDeleteSlot3");
        slotSelect.slot3DeleteButton.visible = false;
        // Belegte Speicherplätze aus dem Profil laden
        try {
        	// The profile file lists, for each of the three slots, whether it is active, its level
        	// and a saved date string. Any failure leaves all slots shown as empty.
        	FileInputStream i = slotSelect.game.openFileInput("profilestate");
        	FileInputStream f = new FileInputStream(i.getFD());
        	Element profile = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(f)
        			.getDocumentElement();
        	boolean slot1Active = XmlUtils.getBooleanAttribute(profile, "slot1active");
        	boolean slot2Active = XmlUtils.getBooleanAttribute(profile, "slot2active");
        	boolean slot3Active = XmlUtils.getBooleanAttribute(profile, "slot3active");
        	if (slot1Active) {
        		slotSelect.slot1Level = XmlUtils.getIntAttribute(profile, "slot1level");
        		slotSelect.slot1Date = XmlUtils.getStringAttribute(profile, "slot1date");
        		slotSelect.slot1Indicator.visible = true;
        		slotSelect.slot1NewFrame.visible = false;
        		slotSelect.slot1DeleteButton.visible = true;
        		// For example, slot1level 4 gives a label of "Level: 4" with the stored date on
        		// the next line.
        		slotSelect.slot1Label.text = "Level: " + Integer.toString(slotSelect.slot1Level) + "\n" + slotSelect.slot1Date;
        	}
        	if (slot2Active) {
        		slotSelect.slot2Level = XmlUtils.getIntAttribute(profile, "slot2level");
        		slotSelect.slot2Date = XmlUtils.getStringAttribute(profile, "slot2date");
        		slotSelect.slot2Indicator.visible = true;
        		slotSelect.slot2NewFrame.visible = false;
        		slotSelect.slot2DeleteButton.visible = true;
        		slotSelect.slot2Label.text = "Level: " + Integer.toString(slotSelect.slot2Level) + "\n" + slotSelect.slot2Date;
        	}
        	if (slot3Active) {
        		slotSelect.slot3Level = XmlUtils.getIntAttribute(profile, "slot3level");
        		slotSelect.slot3Date = XmlUtils.getStringAttribute(profile, "slot3date");
        		slotSelect.slot3Indicator.visible = true;
        		slotSelect.slot3NewFrame.visible = false;
        		slotSelect.slot3DeleteButton.visible = true;
        		slotSelect.slot3Label.text = "Level: " + Integer.toString(slotSelect.slot3Level) + "\n" + slotSelect.slot3Date;
        	}
        	// The wrapping stream and the opened stream share one file descriptor and are both
        	// closed once parsing is done.
        	f.close();
        	i.close();
        } catch (Exception e) {
        	e.printStackTrace();
        }
        // Leaving the splash screen starts a full white fade, and the slot selection screen
        // appears under it.
        setGameMode(GameMode.GMODE_START);
	}

	// Wird bei OnCreate aufgerufen
	@Override 
	public void onCreate(Bundle a_State) {
		
		// marketType is set in its field declaration, so exactly one branch runs. It sets the ad
		// unit, the market name, the "more games" link and, for three markets, adFree.
		switch (marketType) {
		case EMARKET_GETJAR:
			adUnitId = "YOUR_GETJAR_AD_UNIT_ID";
			marketName = "getjar";
			moreGamesUrl = "market://search?q=pub:ExampleDev";
			break;
		case EMARKET_YANDEX:
			adUnitId = "YOUR_YANDEX_AD_UNIT_ID";
			marketName = "yandex";			
			moreGamesUrl = "market://search?q=pub:ExampleDev";
			adFree = true;			
			break;
		case EMARKET_NOKIAX:
			adUnitId = "YOUR_NOKIAX_AD_UNIT_ID";
			marketName = "nokiax";	
			moreGamesUrl = "market://details?id=" + getPackageName();
			adFree = true;			
			break;
		case EMARKET_BLACKBERRY:
			adUnitId = "YOUR_BLACKBERRY_AD_UNIT_ID";
			marketName = "blackberry";	
			moreGamesUrl = "http://appworld.blackberry.com/webstore/vendor/00000";
			// The EMARKET_BLACKBERRY branch is the only one that sets platformOption.
			platformOption = 8;
			adFree = true;
			break;
		case EMARKET_ANDROID:	
			initPending = false;
			playStoreBuild = true;
			break;
		case EMARKET_AMAZON:
			moreGamesUrl = "amzn://apps/android?p=" + getPackageName() + "&showAll=1";
			marketName = "amazon";
			break;
		}
				
		// Fenster vorbereiten
		setupWindow();

		// Virtuelle Bildschirmauflösung setzen
		screenSize = new Vec2(2048.0f, 1536.0f);
		// All drawing and touch coordinates use this 2048 x 1536 virtual space; the splash area in
		// onPoolCreated uses the same size.
		setVirtualResolution(screenSize.x, screenSize.y);
		// The static instance and the content view are set before super.onCreate runs.
		GameActivity.instance = this;
		setContentView(R.layout.main);
	
		// Basisklasse initialisieren
		super.onCreate(a_State);
		
		// Bildschirmorientierung
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
        	this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		
		// Ressourcen aus den Assets laden
		useExternalStorage = false;
		
		// Spielverzeichnis setzen
		dataDirectory = "exampledev/";
		
		// The density is snapped down to 8, 4, 2 or 1, e.g. 3.0 becomes 2, giving scale 0.5.
		float dprUsed = displayDensity;
		
		// Skalierung auf 8, 4, 2 oder 1 begrenzen
		if (dprUsed >= 8.0f)
			dprUsed = 8.0f;
		else if (dprUsed >= 4.0f) {
			dprUsed = 4.0f;
		} else if (dprUsed >= 2f)
			dprUsed = 2f;
		else
			dprUsed = 1f;
		
		// This override comes after density snapping and before the small-screen check, so the 1.5
		// factor never applies in this build.
		if (marketType == MarketType.EMARKET_BLACKBERRY)
			dprUsed = 2f;

		// Kleine Bildschirme ohne Skalierung verwenden den Faktor 1.5
		if ((dprUsed == 1f) && ((screenInches) < 10f))
			dprUsed = 1.5f;

		// For example, density 1 on a 7 inch screen gives dprUsed 1.5 and scale of about
		// 0.667.
		scale = (1f / dprUsed);

		maxFrameDelta = 0.100F;
		
		// The spinner dialog cannot be cancelled by the user, so the code that shows it must also
		// dismiss it.
		loadingDialog = new ProgressDialog(this);		
		loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		loadingDialog.setCancelable(false);
		loadingDialog.setMessage("Loading please wait..");
		
		useLoadingDialog = true;
		
		// Werbung initialisieren
		if (initPending) {
			// initAds runs only when initPending is true; the EMARKET_ANDROID branch sets it to
			// false.
			initAds();
		}
		
		// Nur mit bestehender Netzwerkverbindung fortfahren
		 try {
	            // Wi-Fi and mobile data are checked separately. If neither is connected, or the
	            // check throws, onCreate returns here, which skips only the first-start marker and
	            // the news fetch below.
	            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	            boolean wifiActive = true;
	            boolean mobileActive = true;
	 
	            NetworkInfo netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
	            NetworkInfo mobileNet = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
	 
	            if(netInfo == null){
	                wifiActive = false;
	            }else{
	                wifiActive = netInfo.isConnected();
	            }
	 
	            if(mobileNet == null){
	                mobileActive = false;
	            }else{
	                mobileActive = mobileNet.isConnected();
	            }
	 
	            // Check if wifi or mobile network is available or not. If any of them is
	            // available or connected then it will define true, otherwise false;
	            if(wifiActive == true || mobileActive == true){
	                // Empty statement: with a connection, the method goes on to the first-start
	                // check.
	                ;
	            }else{
	            	return;
	            }
	 
	        } catch(Exception e){ 
	        	return;
	        }
	 
	        // Beim ersten Start mit Netzwerk wird die Markierungsdatei geschrieben
	        boolean isFirstStart = false;
	        try {
	            // read returns the first byte, or -1 for an empty file. Only a stored byte of 1
	            // sets the flag that skips the block below.
	            FileInputStream i = openFileInput("firstStart");
	            int finished = i.read();
	            i.close();
	            if(finished == 1)
	            	isFirstStart = true;
	            else
	            	isFirstStart = false;
	        } catch(Exception e) {
	        	isFirstStart = false;
	        }
	        // The marker byte 1 is written before the NewsFetcher thread starts, so later launches
	        // skip both. If the write throws, the thread is not started and the exception is
	        // swallowed.
	        if(!isFirstStart) {
		        try {
					FileOutputStream fos = openFileOutput("firstStart", Context.MODE_PRIVATE);
					fos.write(1);
					fos.close();
		        	Thread t = new Thread(new NewsFetcher(this));
					t.start();
				} catch (Exception e) {}
	        }

	}

	@Override
	protected void onPause() {
		super.onPause();
		// savedOnPause keeps pause and focus loss from stopping the music twice.
		// onWindowFocusChanged clears it when it restarts the music.
		if(levelListReady && !savedOnPause) {
			stopMusic();
			savedOnPause = true;
		}
		// Game state is saved on pause from every mode except slot selection, where no slot has
		// been opened yet.
		if(levelListReady && gameMode != GameMode.GMODE_START) {
			gameScreen.save();
		}
	}
	
	/**
	 * Nothing is resumed here; the music restarts in onWindowFocusChanged once the window gets
	 * focus back.
	 */
	@Override protected void onResume()
	{
		super.onResume();
	}

	// Window focus changed override
	@Override
	public void onWindowFocusChanged(boolean a_HasFocus) {
		super.onWindowFocusChanged(a_HasFocus);
		// Focus changes are ignored while a level is loading, so the music is neither stopped nor
		// restarted by the loading screen's UI-thread ad tasks.
		if (loadingInProgress) return;
		
		// Focus gain hides the system UI and restarts music stopped by pause or focus loss; focus
		// loss stops the music once and sets savedOnPause.
		if (a_HasFocus) {
			// hideSystemUi is called only on Honeycomb and above.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				hideSystemUi();
			if(levelListReady && savedOnPause) {
				startMusic();
				savedOnPause = false;
			}
		} else {
			if(levelListReady && !savedOnPause) {
				stopMusic();
				savedOnPause = true;
			}
		}
	}
	
	/**
	 * The engine calls this once the texture pool exists. The interstitial and loading-message
	 * tasks are posted to the UI thread, while the splash setup runs on the calling thread.
	 */
	@Override
	public final void onPoolCreated(SlotPool a_Pool) {
		// Erstellt den Interstitial Ad View
		this.runOnUiThread(new CreateInterstitialTask(this));			
		
		// Ressourcen des Hintergrundbildes erwerben
		standardBackground = a_Pool.acquire("gfx/standardBackground");

		// Zeige Ladenachricht
		this.runOnUiThread(new ShowLoadingMessageTask(this));			
		
		// Splashscreen erstellen
		LevelLauncher splash = splashScreen = new LevelLauncher(this);
		// Splashscreen-Grafik laden
		splash.image = a_Pool.load("gfx/splashScreen");
		// Fenstergröße bestimmen
		splash.area = new Rect(0, 0, (int) splash.game.screenSize.x, (int) splash.game.screenSize.y);
		// Zum Splashscreen wechseln
		setGameMode(GameMode.GMODE_SPLASHSCREEN);

	}

	// Zeigt den Bewertungsdialog an
	@Override
	public final void showRateDialog() {
		// The builder stays null until createRateDialog runs, and until then this call does
		// nothing.
		if (rateDialogBuilder != null)
			rateDialogBuilder.show();
	}

	// Erstellt den Bewertungsdialog in der Sprache des Geräts
	@Override
	public final void createRateDialog() {
		// getISO3Language returns "deu" for German, so only a German locale gets the German
		// strings; every other language gets the English ones.
		if (locale.getISO3Language().equals("deu")) {
			rateMessage = "Wenn Du Santas Monster Shootout magst, bitte unterst\u00fctze uns, mit einer Bewertung oder dem Kauf der Werbefreien Version";
			adFreeLabel = "zur Vollversion";
			rateLabel = "zur Bewertung";
			noThanksLabel = "Nein Danke";
		} else {
			rateMessage = "If you like Santas Monster Shootout, please support us. Please rate this game or buy Ad-Free Version";
			adFreeLabel = "AdFree Version";
			rateLabel = "Rate";
			noThanksLabel = "No Thanks";
		}
		// The positive button goes to OpenStoreListener, the neutral button to
		// OpenSecondStoreListener and the negative button to DismissBuyDialogListener.
		rateDialogBuilder = new AlertDialog.Builder(this);
		rateDialogBuilder.setMessage(rateMessage);
		rateDialogBuilder.setPositiveButton(adFreeLabel, new OpenStoreListener(this));
		rateDialogBuilder.setNeutralButton(rateLabel, new OpenSecondStoreListener(this));
		rateDialogBuilder.setNegativeButton(noThanksLabel, new DismissBuyDialogListener(this));
	}
	
	// Zeichnet den aktuellen und während der Überblendung den vorherigen Bildschirm
	@Override
	public final void drawFrame() {
		// The current screen is drawn with white first, so the previous screen drawn afterward
		// sits on top of it during a fade. GMODE_START and GMODE_SHOP draw through openScreen.
		switch (gameMode) {
		case GMODE_START:
			slotSelectScreen.openScreen (Color.WHITE);
			break;
		case GMODE_MENU:
			mainMenuScreen.render (Color.WHITE);
			break;
		case GMODE_GAME:
			gameScreen.render (Color.WHITE);
			break;
		case GMODE_ENDSCREEN:
			rateScreen.draw(Color.WHITE);
			break;
		case GMODE_HOWTOPLAY:
			howToPlayScreen.render (Color.WHITE);
			break;
		case GMODE_SHOP:
			shopScreen.openScreen(Color.WHITE);
			break;
		case GMODE_LOADINGSCREEN:
			loadingScreen.render ();
			break;
		case GMODE_LEVELENDSCREEN:
			levelEndScreen.render (Color.WHITE);
			break;
		case GMODE_SPLASHSCREEN:
			splashScreen.render (Color.WHITE);
			break;
		default:
			break;
		}
		// fadeColor starts at 255 on a mode change and drops to 0 in onUpdate, so the old screen's
		// color goes from 255 to 0 over the new one. The loading screen ignores the color because
		// its render takes no argument.
		if (fadeColor.alpha > 0) {
			// Previous screen visible during fade
			switch (previousGameMode) {
			case GMODE_START:
				slotSelectScreen.openScreen (fadeColor);
				break;
			case GMODE_MENU:
				mainMenuScreen.render (fadeColor);
				break;
			case GMODE_GAME:
				gameScreen.render (fadeColor);
				break;
			case GMODE_HOWTOPLAY:
				howToPlayScreen.render (fadeColor);
				break;
			case GMODE_SHOP:
				shopScreen.openScreen(fadeColor);
				break;
			case GMODE_LOADINGSCREEN:
				loadingScreen.render ();
				break;
			case GMODE_LEVELENDSCREEN:
				levelEndScreen.render (fadeColor);
				break;
			case GMODE_SPLASHSCREEN:
				splashScreen.render(fadeColor);
				break;
			case GMODE_ENDSCREEN:
				rateScreen.draw (fadeColor);
				break;
			
			default:
				break;
			}
		}	
	}
	

	// Game mode changed
	public final void setGameMode(GameMode a_Mode) {
		// Setting the mode that is already active does not restart the fade or reset elapsedTime,
		// but the leave and enter actions below still run.
		if (a_Mode != gameMode) {
			// initialize fadeout
			elapsedTime = 0f;
			// All four channels are set to 255, so the outgoing screen starts as opaque white.
			fadeColor.blue = fadeColor.green = fadeColor.red = fadeColor.alpha = 255;
		}
		// Deactivate current screen
		switch (gameMode) {
		case GMODE_SHOP:
		case GMODE_MENU:
			break;
		case GMODE_START:
			// Spielstand des gewählten Speicherplatzes laden
			GameController game = gameScreen;			
			try {
				// The file name is the slot prefix plus "gamestate", for example "slot2_gamestate"
				// after slot 2 is chosen.
				FileInputStream i = game.shooter.openFileInput(game.shooter.slotPrefix + "gamestate");
				
				FileInputStream f = new FileInputStream(i.getFD());
				Element component = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(f)
						.getDocumentElement();
				game.player.score = XmlUtils.getIntAttribute(component, "money");
				int weapon = XmlUtils.getIntAttribute(component, "currentWeapon");
				game.level = XmlUtils.getIntAttribute(component, "level");
				NodeList nodes = component.getElementsByTagName("weapon");
				// Weapon elements map to gameScreen.weapons in document order. Extra elements
				// throw an exception, which the catch below absorbs after the earlier entries have
				// been applied.
				for (int i2 = 0; i2 < nodes.getLength(); i2++) {
					NamedNodeMap attrib = nodes.item(i2).getAttributes();
					game.weapons[i2].ammo = XmlUtils.getIntAttribute(attrib, "ammo");
					game.weapons[i2].available = XmlUtils.getBooleanAttribute(attrib, "purchased");
				}
				f.close();
				i.close();
				// For a saved weapon index above 0, each purchased weapon among indices 1 to 5 has
				// its price label hidden before the shop is switched to that weapon.
				if(weapon>0) {
					WeaponSelector shop = game.shooter.shopScreen;				
					shop.clearHighlights();
					if(shop.game.gameScreen.weapons[1].available)
						shop.weapon2PriceLabel.visible = false;
					else
						shop.weapon2PriceLabel.visible = true;
					if(shop.game.gameScreen.weapons[2].available)
						shop.weapon3PriceLabel.visible = false;
					else
						shop.weapon3PriceLabel.visible = true;
					if(shop.game.gameScreen.weapons[3].available)
						shop.weapon4PriceLabel.visible = false;
					else
						shop.weapon4PriceLabel.visible = true;
					if(shop.game.gameScreen.weapons[4].available)
						shop.weapon5PriceLabel.visible = false;
					else
						shop.weapon5PriceLabel.visible = true;
					if(shop.game.gameScreen.weapons[5].available)
						shop.weapon6PriceLabel.visible = false;
					else
						shop.weapon6PriceLabel.visible = true;
					// setup display
					shop.ammoCountLabel.text = "";
					// The ammo label is cleared before setWeaponSlot is called.
					game.shooter.shopScreen.setWeaponSlot(weapon);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			break;
		case GMODE_GAME:
			break;
		case GMODE_LOADINGSCREEN:
			break;
		case GMODE_LEVELENDSCREEN:
			break;
		case GMODE_HOWTOPLAY:
			break;
		default:
			break;
		}
		
		// Activate new screen
		switch (a_Mode) {
		// Only a return from the level-end screen swaps the game music back to the title track;
		// other routes to the menu keep whatever is playing.
		case GMODE_MENU:
			if(gameMode == GameMode.GMODE_LEVELENDSCREEN) {
				stopMusic();
				playMusic("snd/titleMusic.mp3");
				startMusic();
			}
			break;
		// The money label is refreshed on every entry, because the score can change in the game
		// between visits to the shop.
		case GMODE_SHOP:
			// Darstellung aktualisieren
			shopScreen.moneyLabel.text = Integer.toString(gameScreen.player.score);
			// The shop opens on the slot of the player's alternate weapon, picked by its weapon
			// itemId.
			if (gameScreen.player.alternateWeapon != null)
				shopScreen.setWeaponSlot(gameScreen
						.player.alternateWeapon
						.weapon.itemId);
			break;
		case GMODE_GAME:
			// Aus dem pausierten Levelende ohne Neustart ins Spiel zurückkehren
			if((gameMode == GameMode.GMODE_LEVELENDSCREEN) && levelEndScreen.hidden)
				break;
			// Every other entry into GMODE_GAME resets the game controller and then the frame
			// timer.
			gameScreen.reset();
			resetFrameTimer();
			break;
		case GMODE_SPLASHSCREEN:
			break;
		case GMODE_HOWTOPLAY:
			// Darstellung initialisieren
			FadeRenderer htp = howToPlayScreen;
			htp.alpha = 1.0f;
			htp.imageIndex = 0;
			// Help images are loaded on the first visit and retained on later visits. The matching
			// unload happens in onUpdate once the fade away from GMODE_HOWTOPLAY ends, so each
			// entry adds exactly one hold per texture.
			if (htp.overlays[0] == null) {
				htp.overlays[0] = htp.pool.load("gfx/help1");
				htp.overlays[1] = htp.pool.load("gfx/help2");
			} else {
				htp.pool.retain(htp.overlays[0]);
				htp.pool.retain(htp.overlays[1]);
			}
			break;
		case GMODE_LOADINGSCREEN:
			// gameMode still holds the mode being left here, for example GMODE_MENU. The loading
			// screen keeps it as loading.mode to restore previousGameMode and to decide whether to
			// switch to game music.
			loadingScreen.setMode(gameMode);
			break;
		case GMODE_LEVELENDSCREEN:
			// Reaching the level-end screen saves both the slot's game state and the slot profile.
			loadingScreen.setMode(GameMode.GMODE_LEVELENDSCREEN);
			gameScreen.save();
			slotSelectScreen.save();
			break;
		case GMODE_ENDSCREEN:
			// Bewertungsdialog auf dem UI-Thread anzeigen
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showRateDialog();
				}
			});
			break;
		default:
			break;
		}
		
		// Both fields are assigned last, so every switch above sees the mode being left in
		// gameMode.
		previousGameMode = gameMode;
		gameMode = a_Mode;
	}
	
	@Override
	public final void onUpdate(float a_Delta) {
		// Fade animation
		double fadeCount = (a_Delta * 700);
				
		// elapsedTime stops growing once it reaches 10 seconds; setGameMode sets it back to 0.
		if (elapsedTime < 10f)
			elapsedTime += a_Delta;
		double fadeAlpha = fadeColor.alpha;
		if (fadeAlpha > 0) {
			double newAlpha = fadeAlpha - fadeCount;
			// The previous screen's resources are released in the frame where alpha reaches zero.
			// After that alpha stays at 0, so this runs once per fade: the slot scene tree is
			// cleaned up, and the help textures are unloaded.
			if (newAlpha <= 0) {
				// Deactivate previous screen
				switch (previousGameMode) {
				case GMODE_MENU:
					break;
				case GMODE_START:
					SceneNode.cleanupTree(slotSelectScreen.menuBackground);
					break;
				case GMODE_GAME:
					break;
				case GMODE_HOWTOPLAY:
					FadeRenderer htp = howToPlayScreen;
					htp.pool.unload(htp.overlays[0]);
					htp.pool.unload(htp.overlays[1]);
					break;
				case GMODE_SHOP:
					break;
				case GMODE_LOADINGSCREEN:
					break;
				case GMODE_LEVELENDSCREEN:
					break;
				case GMODE_ENDSCREEN:
					break;
				case GMODE_SPLASHSCREEN:
					break;
				default:
					break;
				}
			}
			// Alpha is clamped to the 0 to 255 range, and all three color channels follow it.
			if (newAlpha >= 255) {
				fadeColor.red = 255;
				fadeColor.blue = 255;
				fadeColor.green = 255;
				fadeColor.alpha = 255;
			} else if (newAlpha <= 0) {
				fadeColor.red = 0;
				fadeColor.blue = 0;
				fadeColor.green = 0;
				fadeColor.alpha = 0;
			} else
				fadeColor.red = fadeColor.blue = fadeColor.green = fadeColor.alpha = (int) newAlpha;
		}
		
		switch (gameMode) {
		case GMODE_MENU:
			OverlayRenderer menu = mainMenuScreen;
			// Outside the EMARKET_BLACKBERRY build, the back key leads to the rate end screen
			// instead of closing the app; the break skips input for this frame.
			if (menu.shooter.finishing()) {
				// Exit app on cancel
				if (menu.shooter.marketType == MarketType.EMARKET_BLACKBERRY)
					menu.shooter.finish();
				else
					menu.shooter.setGameMode(GameMode.GMODE_ENDSCREEN);
				break;
			}
			menu.root.update (a_Delta);
			// Handels input
			if (!menu.shooter.pointerDown
					.anyFlagSet()) {
				if (menu.shooter.pointerUp
						.anyFlagSet()) {
					Vec2 point = menu.shooter.pointerUp.get(0);
					// Map the buttons to direct screen interaction
					if (menu.playButton.contains(point.x, point.y)) {
						menu.shooter.setGameMode(GameMode.GMODE_LOADINGSCREEN);
					} else if (menu.shopButton.contains(point.x, point.y)) {
						menu.shooter.setGameMode(GameMode.GMODE_SHOP);
					} else if (menu.howToPlayButton.contains(point.x, point.y)) {
						menu.shooter.setGameMode(GameMode.GMODE_HOWTOPLAY);
					} else if (menu.soundOnButton.contains(point.x, point.y)) {
						// The order of checks makes the button cycle: all on, then music off, then
						// all off, then all on again. Music is stopped or started at the matching
						// steps.
						if (menu.shooter.noSound == false && menu.shooter.noMusic == false) {
							menu.shooter.noMusic = true;
							menu.soundOnButton.visible = false;
							menu.soundOffButton.visible = false;
							menu.soundFxButton.visible = true;
							menu.shooter.stopMusic();
						} else if (menu.shooter.noMusic == true && menu.shooter.noSound == false) {
							menu.shooter.noSound = true;
							menu.soundOnButton.visible = false;
							menu.soundOffButton.visible = true;
							menu.soundFxButton.visible = false;
						} else {
							menu.shooter.noSound = false;
							menu.shooter.noMusic = false;
							menu.soundOnButton.visible = true;
							menu.soundOffButton.visible = false;
							menu.soundFxButton.visible = false;
							menu.shooter.startMusic();
						}
						
						// Speichern
				        XmlSerializer xmlSerializer = Xml.newSerializer();
				        StringWriter stringWriter = new StringWriter();
						try {
						    xmlSerializer.setOutput(stringWriter);
						    xmlSerializer.startDocument("UTF-8", true);	
						    xmlSerializer.startTag("", "ConfigData");
						    
						    xmlSerializer.attribute("", "noSound", Boolean.toString(menu.shooter.noSound));
						    xmlSerializer.attribute("", "noMusic", Boolean.toString(menu.shooter.noMusic));
	
						    xmlSerializer.endTag("", "ConfigData");
						    xmlSerializer.endDocument();
	
							// MODE_PRIVATE replaces the previous file contents; any failure is
							// swallowed and the in-memory settings still apply.
							FileOutputStream outputStream = menu.shooter.openFileOutput("ConfigData", Context.MODE_PRIVATE);
							outputStream.write(stringWriter.toString().getBytes());
							outputStream.close();
						    
						} catch(Exception e) {}
						
					} else if (menu.facebookButton.contains(point.x, point.y)) {
						// Each external link opens through an ACTION_VIEW intent, and an
						// exception, for example when no app can handle the link, is swallowed.
						try {
							Intent browse = new Intent( Intent.ACTION_VIEW , Uri.parse("http://www.facebook.com/ExampleDev" ) );
							menu.shooter.startActivity( browse );
						} catch(Exception e) {}
					} else if (menu.moreGamesButton.contains(point.x, point.y)) {
						try {
							Intent browse = new Intent( Intent.ACTION_VIEW , Uri.parse(menu.shooter.moreGamesUrl ) );
							menu.shooter.startActivity( browse );
						} catch(Exception e) {}
					} else if (menu.adFreeButton.contains(point.x, point.y)) {
						// Even though initScreens hides the button when adFree is set, this check
						// keeps the tap from opening the store page.
						if(!menu.shooter.adFree) {
							try {
								Intent browse = new Intent( Intent.ACTION_VIEW , Uri.parse(menu.shooter.adFreeUrl ) );
								menu.shooter.startActivity( browse );
							} catch(Exception e) {}
						}
					}
				}
			}
			break;
		case GMODE_START:
			ProfileSaver slotSelect = slotSelectScreen;
			
			// Zurück-Taste beendet das Spiel
			if (slotSelect.game.finishing())
				slotSelect.game.finish();
			
			slotSelect.menuBackground.update (a_Delta);
			
			// Handelt Eingaben
			if (!slotSelect.game.pointerDown.anyFlagSet()) {
				if (slotSelect.game.pointerUp.anyFlagSet()) {
					Vec2 point = slotSelect.game.pointerUp.get(0);
					// Schaltflächen auf Berührung prüfen
					if(!slotSelect.slot1Indicator.visible) {
						if (slotSelect.slot1Indicator.contains(point.x, point.y)) {
							// slot 1
							slotSelect.game.slotPrefix = "slot1_";
							slotSelect.slot1Indicator.visible = true;
							slotSelect.slot1NewFrame.visible = false;
							slotSelect.slot1DeleteButton.visible = true;
							slotSelect.activeSlot = 1;
							// activeSlot is set before save, so the profile records the new slot
							// as the active one.
							slotSelect.save();
							slotSelect.game.setGameMode(GameMode.GMODE_MENU);
						}
					} else {
						if(slotSelect.slot1DeleteButton.contains(point.x, point.y)) {
							// deactivate slot
							slotSelect.slot1Indicator.visible = false;
							slotSelect.slot1NewFrame.visible = true;
							slotSelect.slot1DeleteButton.visible = false;
							slotSelect.slot1Label.text = null;
							slotSelect.game.slotPrefix = "slot1_";
							// The prefix is set just before deleteSave, so that call works on this
							// slot's save file and not the previously chosen one.
							slotSelect.game.gameScreen.deleteSave();
						} else if (slotSelect.slot1Indicator.contains(point.x, point.y)) {
							// slot 1
							slotSelect.game.slotPrefix = "slot1_";
							slotSelect.activeSlot = 1;
							slotSelect.game.setGameMode(GameMode.GMODE_MENU);
						}
					}
					// The three slot blocks are checked one after another with the same point;
					// they are not an else-if chain.
					if(!slotSelect.slot2Indicator.visible) {
						if (slotSelect.slot2Indicator.contains(point.x, point.y)) {
							// slot 2
							slotSelect.game.slotPrefix = "slot2_";
							slotSelect.slot2Indicator.visible = true;
							slotSelect.slot2NewFrame.visible = false;
							slotSelect.slot2DeleteButton.visible = true;
							slotSelect.activeSlot = 2;
							slotSelect.save();
							slotSelect.game.setGameMode(GameMode.GMODE_MENU);
						}
					} else {
						if(slotSelect.slot2DeleteButton.contains(point.x, point.y)) {
							// deactivate slot
							slotSelect.slot2Indicator.visible = false;
							slotSelect.slot2NewFrame.visible = true;
							slotSelect.slot2DeleteButton.visible = false;
							slotSelect.slot2Label.text = null;
							slotSelect.game.slotPrefix = "slot2_";
							slotSelect.game.gameScreen.deleteSave();
						} else if (slotSelect.slot2Indicator.contains(point.x, point.y)) {
							// slot 2
							slotSelect.game.slotPrefix = "slot2_";
							slotSelect.activeSlot = 2;
							slotSelect.game.setGameMode(GameMode.GMODE_MENU);
						}
					}
					if(!slotSelect.slot3Indicator.visible) {
						if (slotSelect.slot3Indicator.contains(point.x, point.y)) {
							// slot 3
							slotSelect.game.slotPrefix = "slot3_";
							slotSelect.slot3Indicator.visible = true;
							slotSelect.slot3NewFrame.visible = false;
							slotSelect.slot3DeleteButton.visible = true;
							slotSelect.activeSlot = 3;
							slotSelect.save();
							slotSelect.game.setGameMode(GameMode.GMODE_MENU);
						}
					} else {
						if(slotSelect.slot3DeleteButton.contains(point.x, point.y)) {
							// deactivate slot
							slotSelect.slot3Indicator.visible = false;
							slotSelect.slot3NewFrame.visible = true;
							slotSelect.slot3DeleteButton.visible = false;
							slotSelect.slot3Label.text = null;
							slotSelect.game.slotPrefix = "slot3_";
							slotSelect.game.gameScreen.deleteSave();
						} else  if (slotSelect.slot3Indicator.contains(point.x, point.y)) {
							// slot 3
							slotSelect.game.slotPrefix = "slot3_";
							slotSelect.activeSlot = 3;
							slotSelect.game.setGameMode(GameMode.GMODE_MENU);
						}
					}
				}
			}
			
			break;
		case GMODE_GAME:
			// All gameplay, including switching to the level-end screen, happens inside the game
			// controller's update.
			gameScreen.update(a_Delta);
			break;
		case GMODE_ENDSCREEN:
			// The end screen has three tap areas: fieldRect starts FetchNewsTask on a thread and
			// opens the "more games" link, rightRect returns to the menu, and leftRect closes the
			// app.
			GameLayer endScreen = rateScreen;			
			// Zurück-Taste führt zum Menü
			if (endScreen.game.finishing())
				endScreen.game.setGameMode(GameMode.GMODE_MENU);

			// Handelt Eingaben
			if (!endScreen.game.pointerDown.anyFlagSet()) {
				if (endScreen.game.pointerUp.anyFlagSet()) {
					Vec2 point = endScreen.game.pointerUp.get(0);
					// Schaltflächen auf Berührung prüfen
					if (endScreen.fieldRect.contains(point)) {
						// More games
				        try {
				            Thread thread = new Thread(new FetchNewsTask(endScreen));
							thread.start();
						} catch (Exception e) {}
						
						try {
							Intent browse = new Intent( Intent.ACTION_VIEW , Uri.parse(endScreen.game.moreGamesUrl ) );
							endScreen.game.startActivity( browse );
						} catch(Exception e) {}
					} else if (endScreen.rightRect.contains(point)) {
						// Menu
						endScreen.game.setGameMode(GameMode.GMODE_MENU);
					} else if (endScreen.leftRect.contains(point)) {
						// Exit
						endScreen.game.finish();
					}
				}
			}

			break;
		case GMODE_HOWTOPLAY:
			FadeRenderer htp = howToPlayScreen;
			// The overlay alpha falls by 2 per second, so each image fades from 1 to 0 in half a
			// second.
			if (htp.alpha > 0) {
				htp.alpha -= (a_Delta * 2);
			}
			if (htp.alpha < 0)
				htp.alpha = 0.0f;
			if (!htp.shooter.pointerDown.anyFlagSet()) {
				if (htp.shooter.pointerUp.anyFlagSet()) {
					// Zeigt nächstes Hilfebild
					htp.imageIndex++;
					htp.alpha = 1.0f;
					// After the last of imageCount images, imageIndex stays at the last index and the
					// screen returns to the menu.
					if (htp.imageIndex > (htp.imageCount - 1)) {
						htp.alpha = 0.0f;
						htp.imageIndex = htp.imageCount - 1;
						htp.shooter.setGameMode(GameMode.GMODE_MENU);
					}
				}
			}
			
			// The back key leaves the help screen at once, whichever image is showing.
			if (htp.shooter.finishing()) {
				htp.alpha = 0;
				htp.shooter.setGameMode(GameMode.GMODE_MENU);
			}
			break;
		case GMODE_SHOP:
			// The back key switches to the menu, but this frame's input handling still runs.
			WeaponSelector shop = shopScreen;			
			// Zurück-Taste führt zum Menü
			if (shop.game.finishing())
				shop.game.setGameMode(GameMode.GMODE_MENU);

			shop.menuBackground.update (a_Delta);

			// Handelt Eingaben
			if (!shop.game.pointerDown.anyFlagSet()) {
				if (shop.game.pointerUp.anyFlagSet()) {
					Vec2 point = shop.game.pointerUp.get(0);
					// Schaltflächen auf Berührung prüfen
					if (shop.weapon1Button.contains(point.x, point.y)) {
						// Waffe 1
					} else if (shop.weapon2Button.contains(point.x, point.y)) {
						// Waffe 2 kaufen bzw. auswählen
						if ((shop.game.gameScreen.player.score >= shop.game.gameScreen.weapons[1].weapon.price) && (!shop.game.gameScreen.weapons[1].available)) {
							shop.game.gameScreen.player.score -= shop.game.gameScreen.weapons[1].weapon.price;
							shop.game.gameScreen.weapons[1].available = true;
							shop.moneyLabel.text = Integer.toString(shop.game.gameScreen.player.score);
							if (shop.weapon2PriceLabel != null)
								shop.weapon2PriceLabel.visible = false;
						}
						if (shop.game.gameScreen.weapons[1].available) {
							shop.selectWeapon(1);
						} else
							shop.game.gameScreen.deniedSound.play();
					} else if (shop.weapon3Button.contains(point.x, point.y)) {
						// Waffe 3 kaufen bzw. auswählen
						if ((shop.game.gameScreen.player.score >= shop.game.gameScreen.weapons[2].weapon.price) && (!shop.game.gameScreen.weapons[2].available)) {
							shop.game.gameScreen.player.score -= shop.game.gameScreen.weapons[2].weapon.price;
							shop.game.gameScreen.weapons[2].available = true;
							shop.moneyLabel.text = Integer.toString(shop.game.gameScreen.player.score);
							if (shop.weapon3PriceLabel != null)
								shop.weapon3PriceLabel.visible = false;
						}
						if (shop.game.gameScreen.weapons[2].available) {
							shop.selectWeapon(2);
						} else
							shop.game.gameScreen.deniedSound.play();
					} else if (shop.weapon4Button.contains(point.x, point.y)) {
						// Waffe 4 kaufen bzw. auswählen
						if ((shop.game.gameScreen.player.score >= shop.game.gameScreen.weapons[3].weapon.price) && (!shop.game.gameScreen.weapons[3].available)) {
							shop.game.gameScreen.player.score -= shop.game.gameScreen.weapons[3].weapon.price;
							shop.game.gameScreen.weapons[3].available = true;
							shop.moneyLabel.text = Integer.toString(shop.game.gameScreen.player.score);
							if (shop.weapon4PriceLabel != null)
								shop.weapon4PriceLabel.visible = false;
						}
						if (shop.game.gameScreen.weapons[3].available) {
							shop.selectWeapon(3);
						} else
							shop.game.gameScreen.deniedSound.play();
					} else if (shop.weapon5Button.contains(point.x, point.y)) {
						// Waffe 5 kaufen bzw. auswählen
						if ((shop.game.gameScreen.player.score >= shop.game.gameScreen.weapons[4].weapon.price) && (!shop.game.gameScreen.weapons[4].available)) {
							shop.game.gameScreen.player.score -= shop.game.gameScreen.weapons[4].weapon.price;
							shop.game.gameScreen.weapons[4].available = true;
							shop.moneyLabel.text = Integer.toString(shop.game.gameScreen.player.score);
							if (shop.weapon5PriceLabel != null)
								shop.weapon5PriceLabel.visible = false;
						}
						if (shop.game.gameScreen.weapons[4].available) {
							shop.selectWeapon(4);
						} else
							shop.game.gameScreen.deniedSound.play();
					} else if (shop.weapon6Button.contains(point.x, point.y)) {
						// Waffe 6 kaufen bzw. auswählen
						if ((shop.game.gameScreen.player.score >= shop.game.gameScreen.weapons[5].weapon.price) && (!shop.game.gameScreen.weapons[5].available)) {
							shop.game.gameScreen.player.score -= shop.game.gameScreen.weapons[5].weapon.price;
							shop.game.gameScreen.weapons[5].available = true;
							shop.moneyLabel.text = Integer.toString(shop.game.gameScreen.player.score);
							if (shop.weapon6PriceLabel != null)
								shop.weapon6PriceLabel.visible = false;
						}
						if (shop.game.gameScreen.weapons[5].available) {
							shop.selectWeapon(5);
						} else
							shop.game.gameScreen.deniedSound.play();
					} else if (shop.buyAmmoButton.contains(point.x, point.y)) {
						// Buy ammo
						if (shop.game.gameScreen.player.alternateWeapon != null) {
							// Ammo always costs 50. It adds the alternate weapon's
							// clipSize as ammo and does nothing without an alternate weapon.
							if (shop.game.gameScreen.player.score >= 50) {
								shop.game.gameScreen.player.score -= 50;
								shop.moneyLabel.text = Integer.toString(shop.game.gameScreen.player.score);
								shop.game.gameScreen.player.alternateWeapon.addAmmo (
										shop.game.gameScreen.player.alternateWeapon.weapon.clipSize);
								// Setup display
								shop.ammoCountLabel.text = shop.game.gameScreen.player.alternateWeapon.ammoText;
								// Play fx
								shop.game.gameScreen.pickAmmoSound.play();
							} else
								shop.game.gameScreen.deniedSound.play();
						}
					} else if (shop.playButton.contains(point.x, point.y)) {
						// Play level button
						if (shop.game.levelEndScreen.hidden)
							shop.game.setGameMode(GameMode.GMODE_LEVELENDSCREEN);
						else
							shop.game.setGameMode(GameMode.GMODE_LOADINGSCREEN);
					} else if (shop.mainMenuButton.contains(point.x, point.y)) {
						// Main menu button
						if (shop.game.levelEndScreen.hidden)
							shop.game.setGameMode(GameMode.GMODE_LEVELENDSCREEN);
						else
							shop.game.setGameMode(GameMode.GMODE_MENU);
					}
				}
			}
			break;
		case GMODE_SPLASHSCREEN:
			LevelLauncher splash = splashScreen;
	
			// initScreens runs once, after frameCount has been counted past 1 by earlier frames.
			// This lets the splash image be drawn before the long screen set-up. started keeps it
			// from running again.
			if (!splash.started && splash.frameCount > 1) {
				// Bildschirme nach den ersten Frames initialisieren
				splash.game.initScreens();
				splash.started = true;
			}
			// frameCount goes up every splash frame, including frames before and after initScreens
			// runs.
			splash.frameCount++;

			break;
		case GMODE_LOADINGSCREEN:
			ScreenManager loading = loadingScreen;
			// Loading takes two frames. The first posts the interstitial load and ad display to
			// the UI thread and sets loadingInProgress; clearing modeChanged sends the next frame
			// into the level build.
			if (loading.modeChanged) {
				if(loading.shooter.adView != null)
					loading.shooter.runOnUiThread(new LoadInterstitialTask(loading.shooter));
				loading.shooter.loadingInProgress = true;
				loading.shooter.runOnUiThread(new ShowAdRunnable(loading));
				loading.modeChanged = false;
			} else {
				// The switch to GMODE_GAME runs gameScreen.reset before the level scene is built.
				// previousGameMode is then overwritten with loading.mode, so the screen that came
				// before the loading screen is the one faded out.
				loading.shooter.setGameMode(GameMode.GMODE_GAME);
				loading.shooter.previousGameMode = loading.mode;
	            GameController game= loading.shooter.gameScreen;
	            
	            // The random value is used as an index into levelFiles, and levelIndex keeps it
	            // one-based. With five files and a value of 2, "levelFiles[2]" loads, levelIndex
	            // becomes 3 and the default boss is spawned.
	            int fileIndex = game.shooter.randomInt(game.shooter.levelCount);
	            game.shooter.levelIndex = fileIndex + 1;
	            String xmlName = game.shooter.levelFiles[fileIndex];
	            game.rootNode = new SceneNode(game.shooter);
	            game.rootNode.loadScene(xmlName, 0,0, 0f, 0f);
	            game.playerNode = game.rootNode.findNode("player");
	            game.weaponNode = game.rootNode.findNode("weapon");
	            game.weaponFireNode = game.rootNode.findNode("weaponfire");
	            game.enemyPosNode = game.rootNode.findNode("enemypos");
	            // Player sprites are attached only when both the player template and the scene's
	            // "player" node exist; the weapon animation also needs a current weapon.
	            if((game.enemyTemplates[ObjectType.OBJECT_PLAYER.ordinal()]!=null)&&(game.playerNode!=null))
	                game.player.attachSprites(game.playerNode, game.weaponNode, game.weaponFireNode);
	            // Waffenanimation der aktuellen Waffe zuweisen
	            if((game.weaponNode != null)&&(game.player != null)&&(game.player.currentWeapon != null))
	                game.weaponNode.setAnimation(game.player.currentWeapon.weapon.animation);
            	// Fügt Bossgegner zum Level hinzu			
	            switch(game.shooter.levelIndex) {
	            // levelIndex 1 gets ENEMY4, 2 gets ENEMY5, and every later level gets ENEMY6. The
	            // boss is placed at the player's minForwardPos on x. Its y comes from the
	            // "enemypos" node, so every level scene must contain that node.
	            case 1:
	                (game.enemy = new Level(game.enemyTemplates[ObjectType.OBJECT_ENEMY4.ordinal()], true, game.shooter) ).spawnAt(game.player.minForwardPos, game.enemyPosNode.screenY + game.enemyPosNode.posY);
	                break;
	            case 2:
	                (game.enemy = new Level(game.enemyTemplates[ObjectType.OBJECT_ENEMY5.ordinal()], true, game.shooter) ).spawnAt(game.player.minForwardPos, game.enemyPosNode.screenY + game.enemyPosNode.posY);
	                break;
	            default:
	                (game.enemy = new Level(game.enemyTemplates[ObjectType.OBJECT_ENEMY6.ordinal()], true, game.shooter) ).spawnAt(game.player.minForwardPos, game.enemyPosNode.screenY + game.enemyPosNode.posY);
	                break;
	            }
	            // The float cast keeps the ratio fractional, e.g. health 30 of 40 gives
	            // 0.75.
	            game.updateHealthBar ((float) game.player.health / game.player.definition.health);
	            // The level label is optional in the scene and shows the game's level counter, not
	            // the random levelIndex.
	            if(game.levelLabel != null)
	                game.levelLabel.text = "Level: " + game.level;
	            game.shooter.resetFrameTimer();
				
	            // After the level is built, the interstitial is shown and the loading ad hidden,
	            // both on the UI thread. Clearing loadingInProgress lets focus changes control the
	            // music again.
	            loading.shooter.runOnUiThread(new ShowInterstitialTask(loading.shooter));
				loading.shooter.runOnUiThread(new HideAdRunnable(loading));
				loading.shooter.loadingInProgress = false;
	
				// Spielmusik starten, wenn aus Shop oder Menü gestartet
				if ((loading.mode == GameMode.GMODE_SHOP) || (loading.mode == GameMode.GMODE_MENU)) {
					if(!loading.shooter.noMusic) {
						// Titelmusik stoppen
						loading.shooter.stopMusic();
						
						loading.shooter.playMusic ("snd/gameMusic.mp3");
						loading.shooter.startMusic();
					}
				}
			}
			break;
		case GMODE_LEVELENDSCREEN:
			HudController endLevel = levelEndScreen;
			// Back on the pause screen (hidden) resumes the game and clears the flag; on a real
			// level end it goes to the menu.
			if (endLevel.shooter.finishing()) {
				if (endLevel.hidden) {
					// Pausiertes Spiel fortsetzen
					endLevel.shooter.setGameMode(GameMode.GMODE_GAME);
					endLevel.hidden = false;
				} else {
					endLevel.shooter.setGameMode(GameMode.GMODE_MENU);
				}
			}
			endLevel.background.update (a_Delta);
			
			// Handelt Eingaben
			if (!endLevel.shooter.pointerDown.anyFlagSet()) {
				if (endLevel.shooter.pointerUp.anyFlagSet()) {
					Vec2 point = endLevel.shooter.pointerUp.get(0);
	
					// Each button is null-checked, so levelEnd.xml may leave any of them out. The
					// shop button is ignored while the game is paused.
					if ((endLevel.menuButton != null) && endLevel.menuButton.contains(point.x, point.y)) {
						// Menu button
						endLevel.shooter.setGameMode(GameMode.GMODE_MENU);
						// Stellt sicher, dass der Levelendbildschirm nicht versteckt bleibt
						endLevel.hidden = false;
					} else if ((endLevel.shopButton != null) && !endLevel.hidden && endLevel.shopButton.contains(point.x, point.y)) {
						// Shop
						endLevel.shooter.setGameMode(GameMode.GMODE_SHOP);
					} else if ((endLevel.nextLevelButton != null) && endLevel.nextLevelButton.contains(point.x, point.y)) {
						// Spiel fortsetzen oder nächstes Level laden
						if (endLevel.hidden) {
							// The Play button either resumes the paused game or, after a finished
							// level, starts loading the next random level.
							endLevel.shooter.setGameMode(GameMode.GMODE_GAME);
							// Stellt sicher, dass der Levelendbildschirm nicht versteckt bleibt
							endLevel.hidden = false;
						} else
							endLevel.shooter.setGameMode(GameMode.GMODE_LOADINGSCREEN);
					}
				}
			}
			break;
		default:
			break;
		}
	}


}
