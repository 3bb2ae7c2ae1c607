/*
 * Builds an on-screen animated pet view: it registers button and background textures, sound
 * effects and a set of frame-by-frame animations, then hands them all to a SurfaceRenderer that it
 * starts from the constructor. Touches are routed through onTouchDown, which stops whatever is
 * playing, starts one animation and records which one in mStatus. The photo button uses mStatus
 * and mHash to build the file path of the frame currently shown and passes it to another activity.
 * Surface callbacks create and stop a GameBackGroundThread; gThread is null until surfaceCreated
 * runs, so touch and destroy handling depend on that order.
 */
package com.obdera.times.poodle1.all.main;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.obdera.times.poodle1.all.CandroidSurfaceView;
import com.obdera.times.poodle1.all.background.Background;
import com.obdera.times.poodle1.all.background.FixedBackground;
import com.obdera.times.poodle1.all.background.MultibleBackground;
import com.obdera.times.poodle1.all.game.GameActivity;
import com.obdera.times.poodle1.all.renderable.FileAnimation;
import com.obdera.times.poodle1.all.renderable.Sprite;
import com.obdera.times.poodle1.all.renderer.SurfaceRenderer;
import com.obdera.times.poodle1.all.sound.SFXManager;
import com.obdera.times.poodle1.all.texture.Texture;
import com.obdera.times.poodle1.all.texture.TextureAtlas;
import com.obdera.times.poodle1.all.texture.TextureManager;

import java.util.HashMap;

public class MySurfaceView extends CandroidSurfaceView {
	
	/**
	 * Maps each mStatus value (0 to 15) to a String.format pattern for that animation's frame
	 * files; filled by initMap and read only by the photo branch of onTouchDown.
	 */
	public HashMap<Integer, String> mHash = new HashMap<Integer, String>();
	
	public boolean isFirstComing = true; //程序第一次开启之后被设置为false
	
	FileAnimation petAni_action1;	
	/**
	 * Each IMG_* count sizes its texture array at field initialisation and bounds the matching
	 * loop in loadAnimation, so a count change alters both the array length and the frame files
	 * loaded.
	 */
	int IMG_ACTION1 = 81;
	Texture[] petTexture_action1 = new Texture[IMG_ACTION1];
	
	FileAnimation petAni_action2;	
	int IMG_ACTION2 = 94;
	Texture[] petTexture_action2 = new Texture[IMG_ACTION2];
	
	FileAnimation petAni_action3;	
	int IMG_ACTION3 = 71;
	Texture[] petTexture_action3 = new Texture[IMG_ACTION3];
	
	FileAnimation petAni_action4;	
	int IMG_ACTION4 = 58;
	Texture[] petTexture_action4 = new Texture[IMG_ACTION4];
	
	FileAnimation petAni_action5;	
	int IMG_ACTION5 = 86;
	Texture[] petTexture_action5 = new Texture[IMG_ACTION5];
	
	FileAnimation petAni_idle1;	
	int IMG_IDLE1 = 26;
	Texture[] petTexture_idle1 = new Texture[IMG_IDLE1];
	
	FileAnimation petAni_idle2;	
	int IMG_IDLE2 = 26;
	Texture[] petTexture_idle2 = new Texture[IMG_IDLE2];
	
	FileAnimation petAni_idle3;	
	int IMG_IDLE3 = 2;
	Texture[] petTexture_idle3 = new Texture[IMG_IDLE3];
	
	FileAnimation petAni_prologue;	
	int IMG_PROLOGUE = 42;
	Texture[] petTexture_prologue = new Texture[IMG_PROLOGUE];
	
	FileAnimation petAni_left;	
	int IMG_LEFT = 36;
	Texture[] petTexture_left = new Texture[IMG_LEFT];
	
	FileAnimation petAni_right;	
	int IMG_RIGHT = 36;
	Texture[] petTexture_right = new Texture[IMG_RIGHT];
	
	FileAnimation petAni_laugh;	
	int IMG_LAUGH = 25;
	Texture[] petTexture_laugh = new Texture[IMG_LAUGH];
	
	FileAnimation petAni_head;	
	int IMG_HEAD = 34;
	Texture[] petTexture_head = new Texture[IMG_HEAD];
	
	FileAnimation petAni_trunl;	
	int IMG_TRUNL = 36;
	Texture[] petTexture_trunl = new Texture[IMG_TRUNL];
	
	FileAnimation petAni_trunr;	
	int IMG_TRUNR = 36;
	Texture[] petTexture_trunr = new Texture[IMG_TRUNR];
	
	/**
	 * Unlike most of the animations, the listen and speak animations are public, so code outside
	 * this view can start and stop them.
	 */
	public FileAnimation petAni_listen;
	int IMG_LISTEN = 1;
	Texture[] petTexture_listen = new Texture[IMG_LISTEN];
	
	public FileAnimation petAni_speak;
	int IMG_SPEAK = 29;
	Texture[] petTexture_speak = new Texture[IMG_SPEAK];
	
	FixedBackground bluescreen;	//蓝色背景显示
	/**
	 * Splits the screen into touch regions; onTouchDown treats touchLocale results 1 to 4 as head,
	 * belly and the two feet.
	 */
	private PointingStick ps;
	/**
	 * Wraps the single fixed blue background so the renderer gets the Background[] form it is set
	 * with.
	 */
	MultibleBackground allinone;
	
	private SurfaceRenderer spriteRenderer;
	
	private SFXManager sfx;
	
	private Texture btnAction1;
	private Texture btnAction2;
	private Texture btnAction3;
	private Texture btnAction4;
	private Texture btnAction5;	
	private Texture btnActiontip;
	
	private Texture btnGame;
	private Texture btnPhoto;
	private Texture btnMore;
	
	private Texture blueBackground;
	
	private Sprite btnAction1_spt; 
	private Sprite btnAction2_spt;
	private Sprite btnAction3_spt;
	private Sprite btnAction4_spt;
	private Sprite btnAction5_spt;
	private Sprite btnActionTip_spt;
	
	private Sprite btnGame_spt;
	private Sprite btnPhoto_spt;
	private Sprite btnMore_spt;
	
	/**
	 * Set only in surfaceCreated; each handler that calls setStopFlag on it assumes the surface
	 * has been created.
	 */
	public GameBackGroundThread gThread;
	MainActivity mcontext;
	public DisplayMetrics dismetric;
	private String fileName;
	/**
	 * Code of the animation last started, using the same keys as mHash: 3 head, 4 belly, 5 and 6
	 * feet, 7 to 11 actions, 12 prologue.
	 */
	public int mStatus;
	
	private RateDialog rDialog;
	
	/**
	 * The context must be a MainActivity, since it is cast without a check and later used for
	 * stopRecord and startActivity.
	 */
	public MySurfaceView(Context context, DisplayMetrics dm) {
		super(context, dm);
		
		mcontext = (MainActivity)context;
		dismetric = dm;
		
		spriteRenderer = new SurfaceRenderer();
		
		// Every static button and background texture goes into one atlas before
		// TextureManager.load, so they must all be created above that call.
		TextureAtlas atlas = new TextureAtlas();
		
		blueBackground = new Texture("drawable/bg.jpg");
		atlas.addTexture(this.blueBackground);
		
		btnAction1 = new Texture("drawable/btn_act1_normal.png");
		atlas.addTexture(this.btnAction1);
		
		btnAction2 = new Texture("drawable/btn_act2_normal.png");
		atlas.addTexture(this.btnAction2);
		
		btnAction3 = new Texture("drawable/btn_act3_normal.png");
		atlas.addTexture(this.btnAction3);
		
		btnAction4 = new Texture("drawable/btn_act4_normal.png");
		atlas.addTexture(this.btnAction4);
		
		btnAction5 = new Texture("drawable/btn_act5_normal.png");
		atlas.addTexture(this.btnAction5);
		
		btnActiontip = new Texture("drawable/btn_tip_normal.png");
		atlas.addTexture(this.btnActiontip);
		
		btnGame = new Texture("drawable/game.png");
		atlas.addTexture(this.btnGame);
		
		btnPhoto = new Texture("drawable/camera.png");
		atlas.addTexture(this.btnPhoto);
		
		btnMore	= new Texture("drawable/more.png");
		atlas.addTexture(this.btnMore);
		
		//注入单件资源管理器
		TextureManager.load(context, atlas);
		
		//调入音效管理器
		loadSound();
		
		// Must run after loadSound, because each animation copies the sfx reference here; with the
		// calls swapped the animations would hold a null manager.
		loadAnimation();	//调入动画管理器
		
		//注入固定型背景
		bluescreen = new FixedBackground(blueBackground, dismetric);

		// Built after the screen metrics are stored, as both it and the background take dismetric.
		ps = new PointingStick(dismetric);
		
		allinone = new MultibleBackground(new Background[] {
			bluescreen
		});
		
		rDialog = new RateDialog(mcontext);
		
		//注入渲染顺序
		this.spriteRenderer.addRenderable(petAni_action1);
		// Animations are registered before the buttons that addButton adds, and all must exist
		// first, which is why loadAnimation ran earlier.
		this.spriteRenderer.addRenderable(petAni_action2);
		this.spriteRenderer.addRenderable(petAni_action3);
		this.spriteRenderer.addRenderable(petAni_action4);
		this.spriteRenderer.addRenderable(petAni_action5);
		this.spriteRenderer.addRenderable(petAni_idle1);
		this.spriteRenderer.addRenderable(petAni_idle2);
		this.spriteRenderer.addRenderable(petAni_idle3);
		this.spriteRenderer.addRenderable(petAni_prologue);
		this.spriteRenderer.addRenderable(petAni_laugh);
		this.spriteRenderer.addRenderable(petAni_left);
		this.spriteRenderer.addRenderable(petAni_head);
		this.spriteRenderer.addRenderable(petAni_right);
		this.spriteRenderer.addRenderable(petAni_trunr);
		this.spriteRenderer.addRenderable(petAni_trunl);
		this.spriteRenderer.addRenderable(petAni_listen);
		this.spriteRenderer.addRenderable(petAni_speak);
		
		addButton();	//注入按钮
		
		// Runs after the renderables are added but before any touch can read mHash.
		initMap();
		
		this.spriteRenderer.setBackground(allinone);

		// Starts rendering from inside the constructor, so everything it draws has to be built
		// above this line.
		setRendererAndStart(spriteRenderer);
		
		// isFirstComing is still its initial true here, so a new view always stops every
		// animation, plays the prologue and sets mStatus to 12, the prologue key in mHash.
		if (isFirstComing == true) {
			stopAnimation();
			isFirstComing = false;
			petAni_prologue.start();
			mStatus = 12;
		}
	}
	
	/**
	 * Keys match the mStatus values set in the constructor and onTouchDown; the patterns repeat
	 * the folder and prefix used for the same animation in loadAnimation, e.g. key 3 and
	 * petAni_head both use animation/head/touchHead_%03d.jpg.
	 */
	private void initMap() {		
		mHash.put(13, "animation/speak/speak_%03d.jpg");
		mHash.put(12, "animation/prologue/prologue_%03d.jpg");
		mHash.put(1, "animation/turnr/turnRight_%03d.jpg");
		mHash.put(2, "animation/turnl/turnLeft_%03d.jpg");
		mHash.put(3, "animation/head/touchHead_%03d.jpg");
		mHash.put(4, "animation/belly/touchBelly_%03d.jpg");
		mHash.put(5, "animation/feet/touchFeet1_%03d.jpg");
		mHash.put(6, "animation/feet2/touchFeet2_%03d.jpg");
		mHash.put(7, "animation/action1/action1_%03d.jpg");
		mHash.put(8, "animation/action2/action2_%03d.jpg");
		mHash.put(9, "animation/action3/action3_%03d.jpg");
		mHash.put(10, "animation/action4/action4_%03d.jpg");
		mHash.put(11, "animation/action5/action5_%03d.jpg");
		mHash.put(0, "animation/idle1/idle1_%03d.jpg");
		mHash.put(14, "animation/idle2/idle2_%03d.jpg");
		mHash.put(15, "animation/idle3/idle3_%03d.jpg");
	}

	/**
	 * Registers each sound under a name; the same names are later put into the animations'
	 * soundlist and passed to sfx.stop in stopAnimation.
	 */
	private void loadSound() {
		
		sfx = new SFXManager(mcontext);
		
		sfx.addSound("PROLOGUE", "sounds/prologue.mp3");
		sfx.addSound("ACTION1", "sounds/action1.mp3");
		sfx.addSound("ACTION2", "sounds/action2.mp3");
		sfx.addSound("ACTION3", "sounds/action3.mp3");
		sfx.addSound("ACTION4", "sounds/action4.mp3");
		sfx.addSound("ACTION5", "sounds/action5.mp3");
		sfx.addSound("LEFT", "sounds/leftfoot.mp3");
		sfx.addSound("RIGHT", "sounds/rightfoot.mp3");
		sfx.addSound("HEAD", "sounds/head.mp3");
		sfx.addSound("LAUGH", "sounds/laugh.mp3");
		sfx.addSound("TRUN", "sounds/trun.mp3");
	}

	/**
	 * Builds each animation the same way: fill its texture array with zero-padded frame names,
	 * wrap it in a FileAnimation sized to the full screen, stop it at once and, for most, attach
	 * the shared sfx with one soundlist entry.
	 */
	private void loadAnimation() {

		// With %03d, i = 0 gives action1_000.jpg and i = 80 gives action1_080.jpg, so the 81
		// frames are numbered 000 to 080.
		for (int i=0; i< IMG_ACTION1; i++) {
			petTexture_action1[i] = 
					new Texture(String.format("animation/action1/action1_%03d.jpg", i));
		}
		petAni_action1 = new FileAnimation(mcontext, petTexture_action1, 
				dismetric.widthPixels, dismetric.heightPixels, 70, this);
		
		petAni_action1.stop();
		petAni_action1.sfx = sfx;
		// The soundlist key is a string, not an int; ACTION1 is registered under "5".
		petAni_action1.soundlist.put("5", "ACTION1");
		
		for (int i=0; i< IMG_ACTION2; i++) {
			petTexture_action2[i] = 
					new Texture(String.format("animation/action2/action2_%03d.jpg", i));
		}
		petAni_action2 = new FileAnimation(mcontext, petTexture_action2, 
				dismetric.widthPixels, dismetric.heightPixels, 70, this);
		
		petAni_action2.stop();
		petAni_action2.sfx = sfx;
		petAni_action2.soundlist.put("6", "ACTION2");
		
		for (int i=0; i< IMG_ACTION3; i++) {
			petTexture_action3[i] = 
					new Texture(String.format("animation/action3/action3_%03d.jpg", i));
		}
		petAni_action3 = new FileAnimation(mcontext, petTexture_action3, 
				dismetric.widthPixels, dismetric.heightPixels, 70, this);
		
		petAni_action3.stop();
		petAni_action3.sfx = sfx;
		petAni_action3.soundlist.put("1", "ACTION3");		
		
		for (int i=0; i< IMG_ACTION4; i++) {
			petTexture_action4[i] = 
					new Texture(String.format("animation/action4/action4_%03d.jpg", i));
		}
		petAni_action4 = new FileAnimation(mcontext, petTexture_action4, 
				dismetric.widthPixels, dismetric.heightPixels, 70, this);
		
		petAni_action4.stop();
		petAni_action4.sfx = sfx;
		petAni_action4.soundlist.put("8", "ACTION4");
		
		for (int i=0; i< IMG_ACTION5; i++) {
			petTexture_action5[i] = 
					new Texture(String.format("animation/action5/action5_%03d.jpg", i));
		}
		petAni_action5 = new FileAnimation(mcontext, petTexture_action5, 
				dismetric.widthPixels, dismetric.heightPixels, 70, this);
		
		petAni_action5.stop();
		petAni_action5.sfx = sfx;
		petAni_action5.soundlist.put("8", "ACTION5");
		
		for (int i=0; i< IMG_IDLE1; i++) {
			petTexture_idle1[i] = 
					new Texture(String.format("animation/idle1/idle1_%03d.jpg", i));
		}
		petAni_idle1 = new FileAnimation(mcontext, petTexture_idle1, 
				dismetric.widthPixels, dismetric.heightPixels, 70, this);
		
		// The three idle animations get no sfx or soundlist entry, matching stopAnimation, which
		// stops no sound for them.
		petAni_idle1.stop();
		
		for (int i=0; i< IMG_IDLE2; i++) {
			petTexture_idle2[i] = 
					new Texture(String.format("animation/idle2/idle2_%03d.jpg", i));
		}
		petAni_idle2 = new FileAnimation(mcontext, petTexture_idle2, 
				dismetric.widthPixels, dismetric.heightPixels, 70, this);
		
		petAni_idle2.stop();
		
		for (int i=0; i< IMG_IDLE3; i++) {
			petTexture_idle3[i] = 
					new Texture(String.format("animation/idle3/idle3_%03d.jpg", i));
		}
		petAni_idle3 = new FileAnimation(mcontext, petTexture_idle3, 
				dismetric.widthPixels, dismetric.heightPixels, 70, this);
		
		petAni_idle3.stop();
		
		for (int i=0; i< IMG_PROLOGUE; i++) {
			petTexture_prologue[i] = 
					new Texture(String.format("animation/prologue/prologue_%03d.jpg", i));
		}
		petAni_prologue = new FileAnimation(mcontext, petTexture_prologue, 
				dismetric.widthPixels, dismetric.heightPixels, 70, this);
		
		petAni_prologue.stop();
		petAni_prologue.sfx = sfx;
		petAni_prologue.soundlist.put("2", "PROLOGUE");
		
		// The left animation reads frames from the feet folder and the right one from feet2, the
		// same pairing initMap gives keys 5 and 6.
		for (int i=0; i< IMG_LEFT; i++) {
			petTexture_left[i] = 
					new Texture(String.format("animation/feet/touchFeet1_%03d.jpg", i));
		}
		petAni_left = new FileAnimation(mcontext, petTexture_left, 
				dismetric.widthPixels, dismetric.heightPixels, 70, this);
		
		petAni_left.stop();
		petAni_left.sfx = sfx;
		petAni_left.soundlist.put("6", "LEFT");
		
		for (int i=0; i< IMG_RIGHT; i++) {
			petTexture_right[i] = 
					new Texture(String.format("animation/feet2/touchFeet2_%03d.jpg", i));
		}
		petAni_right = new FileAnimation(mcontext, petTexture_right, 
				dismetric.widthPixels, dismetric.heightPixels, 70, this);
		
		petAni_right.stop();
		petAni_right.sfx = sfx;
		petAni_right.soundlist.put("6", "RIGHT");
		
		for (int i=0; i< IMG_HEAD; i++) {
			petTexture_head[i] = 
					new Texture(String.format("animation/head/touchHead_%03d.jpg", i));
		}
		petAni_head = new FileAnimation(mcontext, petTexture_head, 
				dismetric.widthPixels, dismetric.heightPixels, 70, this);
		
		petAni_head.stop();
		petAni_head.sfx = sfx;
		petAni_head.soundlist.put("2", "HEAD");
		
		for (int i=0; i< IMG_LAUGH; i++) {
			petTexture_laugh[i] = 
					new Texture(String.format("animation/belly/touchBelly_%03d.jpg", i));
		}
		petAni_laugh = new FileAnimation(mcontext, petTexture_laugh, 
				dismetric.widthPixels, dismetric.heightPixels, 70, this);
		
		petAni_laugh.stop();
		petAni_laugh.sfx = sfx;
		petAni_laugh.soundlist.put("2", "LAUGH");
		
		for (int i=0; i< IMG_TRUNL; i++) {
			petTexture_trunl[i] = 
					new Texture(String.format("animation/turnl/turnLeft_%03d.jpg", i));
		}
		petAni_trunl = new FileAnimation(mcontext, petTexture_trunl, 
				dismetric.widthPixels, dismetric.heightPixels, 70, this);
		
		petAni_trunl.stop();
		petAni_trunl.sfx = sfx;
		// Both turn animations share the single TRUN sound name, so stopAnimation needs only one
		// sfx.stop call for the pair.
		petAni_trunl.soundlist.put("2", "TRUN");
		
		for (int i=0; i< IMG_TRUNR; i++) {
			petTexture_trunr[i] = 
					new Texture(String.format("animation/turnr/turnRight_%03d.jpg", i));
		}
		petAni_trunr = new FileAnimation(mcontext, petTexture_trunr, 
				dismetric.widthPixels, dismetric.heightPixels, 70, this);
		
		petAni_trunr.stop();
		petAni_trunr.sfx = sfx;
		petAni_trunr.soundlist.put("2", "TRUN");
		
		// Listen has a single frame, takes 80 instead of 70 in the constructor, and is set to
		// repeat.
		petTexture_listen[0] = new Texture("animation/listen/listen.jpg");
		petAni_listen = new FileAnimation(mcontext, petTexture_listen, dismetric.widthPixels, dismetric.heightPixels, 80, this);
		petAni_listen.stop();
		petAni_listen.setRepeat();
		
		for (int i=0; i< IMG_SPEAK; i++) {
			petTexture_speak[i] = 
					new Texture(String.format("animation/speak/speak_%03d.jpg", i));
		}
		// Speak, like listen, uses 80 and setRepeat and gets no sound.
		petAni_speak = new FileAnimation(mcontext, petTexture_speak, dismetric.widthPixels, dismetric.heightPixels, 80, this);
		petAni_speak.stop();
		petAni_speak.setRepeat();
		
	}
	
	/**
	 * Every call site stops everything through here before starting a new animation, so at most
	 * one of them is meant to run at a time; a new animation must also be added here or it keeps
	 * playing.
	 */
	public void stopAnimation() {	//该方法用于stop所有的动画，并关闭正在播放的音效
		petAni_action1.stop();
		sfx.stop("ACTION1");
		petAni_action2.stop();
		sfx.stop("ACTION2");
		petAni_action3.stop();
		sfx.stop("ACTION3");
		petAni_action4.stop();
		sfx.stop("ACTION4");
		petAni_action5.stop();
		sfx.stop("ACTION5");
		petAni_idle1.stop();
		petAni_idle2.stop();
		petAni_idle3.stop();
		petAni_prologue.stop();
		sfx.stop("PROLOGUE");
		petAni_left.stop();
		sfx.stop("LEFT");
		petAni_right.stop();
		sfx.stop("RIGHT");
		petAni_head.stop();
		sfx.stop("HEAD");
		petAni_laugh.stop();
		sfx.stop("LAUGH");
		petAni_trunl.stop();
		petAni_trunr.stop();
		// One call covers both petAni_trunl and petAni_trunr, since they share this sound name.
		sfx.stop("TRUN");
		petAni_listen.stop();
		petAni_speak.stop();
	}
	
	/**
	 * Places buttons in two columns, 10 scaled pixels from the left and a right column set back
	 * from the screen width, with rows measured up from the bottom edge, then adds each sprite to
	 * the renderer.
	 */
	private void addButton() {	//注入按钮
		
		// Example with bitmpScaleY 1.0 and a 480-pixel-high screen: the three left buttons sit at
		// y 240, 310 and 380.
		btnAction1_spt = new Sprite(btnAction1, (int)(10*GameUtil.bitmpScaleX), 
				(int)(dismetric.heightPixels - 240*GameUtil.bitmpScaleY));
		this.spriteRenderer.addRenderable(btnAction1_spt);
		
		btnAction2_spt = new Sprite(btnAction2, (int)(10*GameUtil.bitmpScaleX), 
				(int)(dismetric.heightPixels - 170*GameUtil.bitmpScaleY));
		this.spriteRenderer.addRenderable(btnAction2_spt);
		
		btnAction3_spt = new Sprite(btnAction3, (int)(10*GameUtil.bitmpScaleX), 
				(int)(dismetric.heightPixels - 100*GameUtil.bitmpScaleY));
		this.spriteRenderer.addRenderable(btnAction3_spt);
		
		//横向缩放比例大于1时右侧按钮使用较小的偏移量
		if (GameUtil.bitmpScaleX -1 > 0) {
			// With bitmpScaleX 1.5 on an 800-pixel-wide screen, x = 800 - 55 * 1.5 = 717.5,
			// truncated by the int cast to 717.
			btnAction4_spt = new Sprite(btnAction4, 
					(int)(dismetric.widthPixels - 55*GameUtil.bitmpScaleX), 
					(int)(dismetric.heightPixels - 240*GameUtil.bitmpScaleY));
			this.spriteRenderer.addRenderable(btnAction4_spt);
			
			btnAction5_spt = new Sprite(btnAction5, 
					(int)(dismetric.widthPixels - 55*GameUtil.bitmpScaleX), 
					(int)(dismetric.heightPixels - 170*GameUtil.bitmpScaleY));
			this.spriteRenderer.addRenderable(btnAction5_spt);
			
			btnActionTip_spt = new Sprite(btnActiontip, 
					(int)(dismetric.widthPixels - 55*GameUtil.bitmpScaleX), 
					(int)(dismetric.heightPixels - 100*GameUtil.bitmpScaleY));
			this.spriteRenderer.addRenderable(btnActionTip_spt);
			
			btnMore_spt = new Sprite(btnMore, 
					(int)(dismetric.widthPixels - 55*GameUtil.bitmpScaleX), 
					(int)(65*GameUtil.bitmpScaleY));
			this.spriteRenderer.addRenderable(btnMore_spt);
			
			btnGame_spt = new Sprite(btnGame, 
					(int)(dismetric.widthPixels - 55*GameUtil.bitmpScaleX), 
					(int)(15*GameUtil.bitmpScaleY));
			this.spriteRenderer.addRenderable(btnGame_spt);
		} else {
			// With bitmpScaleX at or below 1, the column moves to width - 70 * scale, e.g. 480 -
			// 70 = 410 at scale 1.0, and the top two buttons sit at y 80 and 10 instead of 65 and
			// 15.
			btnAction4_spt = new Sprite(btnAction4, 
					(int)(dismetric.widthPixels - 70*GameUtil.bitmpScaleX), 
					(int)(dismetric.heightPixels - 240*GameUtil.bitmpScaleY));
			this.spriteRenderer.addRenderable(btnAction4_spt);
			
			btnAction5_spt = new Sprite(btnAction5, 
					(int)(dismetric.widthPixels - 70*GameUtil.bitmpScaleX), 
					(int)(dismetric.heightPixels - 170*GameUtil.bitmpScaleY));
			this.spriteRenderer.addRenderable(btnAction5_spt);
			
			btnActionTip_spt = new Sprite(btnActiontip, 
					(int)(dismetric.widthPixels - 70*GameUtil.bitmpScaleX), 
					(int)(dismetric.heightPixels - 100*GameUtil.bitmpScaleY));
			this.spriteRenderer.addRenderable(btnActionTip_spt);
			
			btnMore_spt = new Sprite(btnMore, 
					(int)(dismetric.widthPixels - 70*GameUtil.bitmpScaleX), 
					(int)(80*GameUtil.bitmpScaleY));
			this.spriteRenderer.addRenderable(btnMore_spt);
			
			btnGame_spt = new Sprite(btnGame, 
					(int)(dismetric.widthPixels - 70*GameUtil.bitmpScaleX), 
					(int)(10*GameUtil.bitmpScaleY));
			this.spriteRenderer.addRenderable(btnGame_spt);	
		}
		
		// The photo button is placed the same way in both cases, near the top-left corner.
		btnPhoto_spt = new Sprite(btnPhoto, (int)(10*GameUtil.bitmpScaleX), (int)(15*GameUtil.bitmpScaleY));
		this.spriteRenderer.addRenderable(btnPhoto_spt);
	}
	

	/**
	 * While isFirstComing is false, only the photo button is checked; every other button and the
	 * body regions are tested only in the else branch, in the order written, so the first match
	 * wins.
	 */
	@Override
	public void onTouchDown(int x, int y, int pressure) {
		if (isFirstComing == false) {
			if (btnPhoto_spt.pointOnSprite(x, y)==true){	//拍照
				gThread.setStopFlag();
				mcontext.stopRecord();
				// Only the iteration with i equal to mStatus formats a name; if mStatus is outside
				// 0 to 15, fileName keeps its earlier value, which is null before any photo.
				for (int i=0; i<16; i++) {
					if (i == mStatus) {
						// Example: mStatus 3 and FileAnimation.mCurrent 7 give
						// animation/head/touchHead_007.jpg.
						fileName = String.format(mHash.get(i), FileAnimation.mCurrent);
					} 
				}
				// The frame path travels to PopActivity as the bmpValue extra.
				Intent pIntent = new Intent(mcontext, PopActivity.class);
				pIntent.putExtra("bmpValue", fileName);
				mcontext.startActivity(pIntent);
			}
		} else {
			if (btnPhoto_spt.pointOnSprite(x, y)==true){	//拍照
				gThread.setStopFlag();
				mcontext.stopRecord();
				for (int i=0; i<16; i++) {
					if (i == mStatus) {
						fileName = String.format(mHash.get(i), FileAnimation.mCurrent);
					} 
				}
				Intent pIntent = new Intent(mcontext, PopActivity.class);
				pIntent.putExtra("bmpValue", fileName);
				mcontext.startActivity(pIntent);
			} else if (ps.touchLocale(x, y) == 1) {		//头部被碰触
				stopAnimation();
				petAni_head.start();
				mStatus = 3;
				gThread.setStopFlag();
				mcontext.stopRecord();
			} else if (ps.touchLocale(x, y) == 2) {		//腹部被碰触
				stopAnimation();
				petAni_laugh.start();
				mStatus = 4;
				gThread.setStopFlag();
				mcontext.stopRecord();
			} else if (ps.touchLocale(x, y) == 3) {		//右脚部被碰触
				stopAnimation();
				petAni_left.start();
				mStatus = 5;
				gThread.setStopFlag();
				mcontext.stopRecord();
			} else if (ps.touchLocale(x, y) == 4) {		//左脚部被碰触
				stopAnimation();
				petAni_right.start();
				mStatus = 6;
				gThread.setStopFlag();
				mcontext.stopRecord();
			} else if (btnAction1_spt.pointOnSprite(x, y)==true){	//动作1 	
				stopAnimation();
				petAni_action1.start();
				mStatus = 7;
				gThread.setStopFlag();
				mcontext.stopRecord();
			} else if (btnAction2_spt.pointOnSprite(x, y)==true){	//动作2 	
				stopAnimation();
				petAni_action2.start();
				mStatus = 8;
				gThread.setStopFlag();
				mcontext.stopRecord();
				
			} else if (btnAction3_spt.pointOnSprite(x, y)==true){	//动作3
				stopAnimation();
				petAni_action3.start();
				mStatus = 9;
				gThread.setStopFlag();
				mcontext.stopRecord();
				
			} else if (btnAction4_spt.pointOnSprite(x, y)==true){	//动作4
				stopAnimation();
				petAni_action4.start();
				mStatus = 10;
				gThread.setStopFlag();
				mcontext.stopRecord();
			} else if (btnAction5_spt.pointOnSprite(x, y)==true){	//动作5 
				stopAnimation();
				petAni_action5.start();
				mStatus = 11;
				gThread.setStopFlag();
				mcontext.stopRecord();
			} 
			else if (btnGame_spt.pointOnSprite(x, y)==true){	//游戏
				isFirstComing = false;
				gThread.setStopFlag();
				mcontext.stopRecord();
				Intent gIntent = new Intent(mcontext, GameActivity.class);
				mcontext.startActivity(gIntent);
				mStatus = 12;
			} else if (btnActionTip_spt.pointOnSprite(x, y)==true){	//评价
				mcontext.stopRecord();
				rDialog.show();
			} else if (btnMore_spt.pointOnSprite(x, y)==true){
				gThread.setStopFlag();
				mcontext.stopRecord();
				Intent mIntent = new Intent(mcontext, DialogActivity.class);
				mcontext.startActivity(mIntent);
			}
		}
		
		
		// The base handler runs after this view's own handling, whichever branch was taken.
		super.onTouchDown(x, y, pressure);
	}

	/**
	 * Animations and sounds are stopped before onDestroy, then the background thread is stopped
	 * and recording ends.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		super.surfaceDestroyed(holder);
		
		stopAnimation();
		this.onDestroy();
		gThread.setStopFlag();
		mcontext.stopRecord();
	}

	/**
	 * A fresh GameBackGroundThread is made on each surface creation, replacing any earlier one
	 * held in gThread.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		super.surfaceCreated(holder);
		
		gThread = new GameBackGroundThread(this);
		gThread.start();
		// setStopFlag is called straight after start, and the touch handlers call it again before
		// leaving this view.
		gThread.setStopFlag();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		super.surfaceChanged(holder, format, w, h);
		
	}
}
