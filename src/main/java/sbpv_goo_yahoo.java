/*
 * Runs a full-screen visual and sound piece: layered rings of animated circles, driven by a frame
 * clock and a metronome, drawn over photos fetched from the web with a caption word, and
 * piano-like sounds played on click. setup starts two worker threads. SoundThread loads the audio
 * into SoundPlay and Metronome. PhotoThread fills two PhotoGraph slots, each photo found by taking
 * a title from the XML feed read by GooAPI, searching images for it through YahooImage and loading
 * the first hit. Until both threads report, draw shows only a row of progress dots and every input
 * handler returns at once. After that, draw advances the shared clocks, paints the active slot's
 * photo and caption, then the three PGControl pattern lists, flicker, metronome and text. Left
 * clicks hit-test the clickable pattern to choose between sounds, new patterns and stepping to the
 * next photo; once a slot runs out, display moves to the other slot and a new PhotoThread run
 * refills the spent one.
 */
import ddf.minim.AudioSnippet;
import ddf.minim.Minim;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import processing.core.PApplet;
import processing.core.PFont;
import processing.core.PImage;
import processing.xml.XMLElement;

/**
 * The sketch object also holds the global state that every inner class reads and writes directly:
 * the mouse hit result, the mode switches and the shared objects.
 */
public class sbpv_goo_yahoo extends PApplet{
	private static final long serialVersionUID = 1L;

	//////////////////////////////////////////////////////////////////////////////////static
	int width=640, height=480, FLAMERATE=18;
	/**
	 * Seconds per frame, about 0.0556 at 18 frames per second. Every clock in the sketch adds this
	 * once per draw, so all timing counts frames, not wall time.
	 */
	float FZIKAN=1.0f/FLAMERATE;
	/**
	 * LMX/LMY hold the caption position from the last left click, MX/MY the last press of any
	 * button. STARTSW stays 1 until the first click, ATARI receives the hit result (0 none, 1
	 * filled circle, 2 outlined circle), ATARISW is 1 only while hit testing, and PBNUM is the
	 * photo count per slot.
	 */
	int LMX=width/2, LMY=height/2, MX=width/2, MY=height/2, MOUSEPOINTSW=0, STARTSW=1, ATARI=0, ATARISW=0, WORDNUM=0, WORDSW=0, PGMODE=0, PBNUM=1;
	/**
	 * Two slots let one be shown while the photo thread refills the other; PhotoThread.PHOTOCHANGE
	 * says which one is on screen.
	 */
	PhotoGraph PHOTOGRAPH=new PhotoGraph(PBNUM), PHOTOGRAPH2=new PhotoGraph(PBNUM);
	PFont FONT1;
	GooAPI GA;
	YahooImage YI, YI2;
	SmoothSW SMOOTHSW=new SmoothSW(0);
	/**
	 * Pattern lists capped at 1, 2 and 4 entries: PGCONTROL holds the single clickable pattern,
	 * PGCONTROL2 gets patterns spawned by hitting a filled circle, PGCONTROL3 gets patterns
	 * spawned in PGMODE 1.
	 */
	PGControl PGCONTROL=new PGControl(1), PGCONTROL2=new PGControl(2), PGCONTROL3=new PGControl(4);
	Minim MINIM;
	Metronome METRONOME;
	SoundPlay SOUNDPLAY;
	TotalTime TOTALTIME=new TotalTime();
	SeqTime SEQTIME=new SeqTime();
	Flicker FLICKER=new Flicker(0);
	SoundThread SOUNDTHREAD;
	/**
	 * Set to null by SoundThread.run when loading ends; draw and the input handlers read a
	 * non-null value as "sound still loading".
	 */
	Thread STHREAD;
	PhotoThread PHOTOTHREAD;
	/**
	 * Set to null by PhotoThread.run at the end of each run, so a non-null value while PHOTOTHRESW
	 * is not 0 means a refill is in progress.
	 */
	Thread PTHREAD;
	//////////////////////////////////////////////////////////////////////////////////function
	public float colorlimit(float color_var){
		// Clamps a channel value into 0..255 through numberlimit.
		return numberlimit(color_var, 0, 255);
	}
	/**
	 * Returns at once when SW is 0, which is how WORDSW hides the caption. The text is centred
	 * horizontally and moved down by half the ascent so it sits vertically centred on posy.
	 */
	public void disptxt(int SW, int posx, int posy, PFont font, float fontsize, String txt, int colornum){
		if (SW == 0) {return;}
		noStroke();
		fill(255);
		textFont(font, fontsize);
		textAlign(CENTER);
		text(txt, posx, posy+textAscent()*0.5f);
	}
	public void fontload(){
		FONT1 = loadFont("font/MS-PGothic-13.vlw");
	}
	public void mousepointer(){
		fill(255.0f, 255.0f, 255.0f, 255.0f);
		ellipseMode(CENTER); ellipse(mouseX, mouseY, 5.0f, 5.0f);
	}
	/**
	 * The lower bound is applied first and the upper bound last, so if min exceeds max the result
	 * is max; for example numberlimit(5, 10, 3) becomes 10 and then 3.
	 */
	public float numberlimit(float number_var, float number_min, float number_max){
		if (number_var <= number_min) {number_var = number_min;}
		if (number_var >= number_max) {number_var = number_max;}
		return number_var;
	}
	/**
	 * When key is CODED the special keyCode is compared, otherwise the typed character; every key
	 * handler in the sketch uses this same test before toggling its switch.
	 */
	public void pgcontsw(char sw){
		int KEYSW = 0;
		if (key == CODED) {
			if (keyCode == sw) {KEYSW = 1;}
		} else {
			if (key == sw) {KEYSW = 1;}
		}
		if (KEYSW == 1) {if (PGMODE == 0) {PGMODE = 1;} else {PGMODE = 0;}}
	}
	/**
	 * random(a1, a2+1) returns a float in [a1, a2+1), and adding 0.5 before truncation rounds it
	 * to a gray level.
	 */
	public int randomcolor(int a1, int a2) {
		return color((int)(random(a1, a2+1) + 0.5f));
	}
	/**
	 * Each channel is truncated from [lo, hi+1), so hi itself can come out; for (0, 255) each
	 * channel ranges over 0..255.
	 */
	public int randomcolor(int aa1, int aa2, int bb1, int bb2, int cc1, int cc2) {
		return color((int)random(aa1, aa2+1), (int)random(bb1, bb2+1), (int)random(cc1, cc2+1));
	}
	public int randomcolor(int aa1, int aa2, int bb1, int bb2, int cc1, int cc2, int dd1, int dd2) {
		return color((int)random(aa1, aa2+1), (int)random(bb1, bb2+1), (int)random(cc1, cc2+1), (int)random(dd1, dd2+1));
	}
	/**
	 * The sequence time is read from whichever slot PHOTOCHANGE marks as shown, so it restarts
	 * whenever a new photo appears.
	 */
	public void textandindicator(){
		if (STARTSW == 1) title(width/2, height/2);
		METRONOME.bpmindidisp(48, 430);
		METRONOME.bpmdisp(30, 450, FONT1, 13);
		if (PHOTOTHREAD.PHOTOCHANGE == 1) SEQTIME.seqdisp(610, 435, FONT1, 13, PHOTOGRAPH);
		if (PHOTOTHREAD.PHOTOCHANGE == 2) SEQTIME.seqdisp(610, 435, FONT1, 13, PHOTOGRAPH2);
		TOTALTIME.totaltimedisp(610, 450, FONT1, 13);
	}
	public void title(int posx, int posy){
		noStroke();
		fill(255);
		textFont(FONT1, 13);
		textAlign(LEFT);
		text("s.b.p.v", posx, posy);
	}
	/**
	 * MINIM must exist before the threads start, because both loaders call MINIM.loadSnippet. Both
	 * runnables are built before either thread starts, since draw reads fields of both from the
	 * first frame.
	 */
	public void setup(){ 
		size(width, height);
		MINIM = new Minim(this); 
		frameRate(FLAMERATE); 
		noCursor(); 
		fontload();
		// Seeds the clickable list with pattern 1 at the screen centre in white, so there is
		// something to click before any input.
		PGCONTROL.patterngraphset(width/2, height/2, 1, 255);

		PHOTOTHREAD = new PhotoThread();
		PTHREAD = new Thread(PHOTOTHREAD);
		SOUNDTHREAD = new SoundThread();
		STHREAD = new Thread(SOUNDTHREAD);
		STHREAD.start();
		PTHREAD.start();
	}
	public void draw(){
		// The smoothing setting is re-applied at the start of every frame because the photo step
		// switches it off for the caption and then restores it.
		SMOOTHSW.smoothtoggle(); background(0);
		//////////////////////////////////////////////////////////////////////////////////Loading
		if ((STHREAD != null) || (PHOTOTHREAD.PHOTOTHRESW == 0)) {
			// Draws 22+2*PBNUM hollow dots as the track. With PBNUM 1 the spacing is (640-200)/22
			// = 20 px by integer division, so the dots sit at x = 100, 120, 140 and so on.
			for (int i=0; i<=21+PBNUM*2; i++) {stroke(255); noFill(); ellipseMode(CENTER); ellipse(100+(width-200)/(20+PBNUM*2)*i, 240.0f, 5.0f, 5.0f);}
			// Fills one dot per finished load, adding the snippet count from the sound thread to
			// the photo count from the photo thread.
			for (int i=0; i<=PHOTOTHREAD.LoadStatus+SOUNDTHREAD.LoadStatus-1; i++) {noStroke(); fill(255); ellipseMode(CENTER); ellipse(100+(width-200)/(20+PBNUM*2)*i, 240.0f, 5.0f, 5.0f);}
			return;
		}
		// Records the millis at the start of this frame so that bpmtap and bpmreset can measure
		// how far into the frame a key arrived.
		METRONOME.setSeikaku(millis()); 
		TOTALTIME.setZikan(TOTALTIME.getZikan()+FZIKAN);
		// Both slots advance their clocks every frame, including the hidden one.
		PHOTOGRAPH.setPTime(); PHOTOGRAPH2.setPTime();
		if (PHOTOTHREAD.PHOTOCHANGE == 1) {
			PHOTOGRAPH.photocombi(); noSmooth();
			// Caption size grows with the result count: 10000 results give 10000^0.436 ≈ 55.5,
			// times 0.35 ≈ 19.4, so about 32 pt. noSmooth draws the caption unsmoothed, and the
			// next line restores the user's choice.
			disptxt(WORDSW, LMX, LMY, FONT1, 13+pow(((Integer)PHOTOGRAPH.ResultsArray.get(WORDNUM)).floatValue(), 0.436f)*0.35f, (PHOTOGRAPH.WordArray.get(WORDNUM)).toString(), (Integer)PHOTOGRAPH.ResultsArray.get(WORDNUM));
			SMOOTHSW.smoothtoggle();
		}
		if (PHOTOTHREAD.PHOTOCHANGE == 2) {
			PHOTOGRAPH2.photocombi(); noSmooth();
			disptxt(WORDSW, LMX, LMY, FONT1, 13+pow(((Integer)PHOTOGRAPH2.ResultsArray.get(WORDNUM)).floatValue(), 0.436f)*0.35f, (PHOTOGRAPH2.WordArray.get(WORDNUM)).toString(), (Integer)PHOTOGRAPH2.ResultsArray.get(WORDNUM));
			SMOOTHSW.smoothtoggle();
		}
		// Drawn in this order so the clickable pattern in PGCONTROL ends up on top of the two
		// spawned lists.
		PGCONTROL3.patterngraphrun();
		PGCONTROL2.patterngraphrun();
		PGCONTROL.patterngraphrun();
		FLICKER.flicker(80.0f, 40.0f, 25);
		// Advances the metronome after the patterns have drawn, so patterns use this frame's Bpm
		// and the indicators that follow show the updated beat.
		METRONOME.metrorun();
		textandindicator();
		// mouseMoved sets the flag and it is cleared right after drawing, so the pointer dot shows
		// only on frames that follow a move and vanishes while the mouse is still.
		if (MOUSEPOINTSW == 1) mousepointer();  
		MOUSEPOINTSW = 0;
		//////////////////////////////////////////////////////////////////////////////////Loading
		if ((PTHREAD != null) && (PHOTOTHREAD.PHOTOTHRESW != 0)) {
			fill(180); textFont(FONT1); textSize(13); textAlign(LEFT); text("next image loading...", 39.0f, 34.0f);
			for (int i=0; i<=PHOTOGRAPH.getPhotoNum()-1; i++) {stroke(200); noFill(); ellipseMode(CENTER); ellipse(30+15*i, 30.0f, 5.0f, 5.0f);}
			for (int i=0; i<=PHOTOTHREAD.UpdateStatus; i++) {noStroke(); fill(200); ellipseMode(CENTER); ellipse(30+15*i, 30.0f, 5.0f, 5.0f);}
		}
	}
	public void mousePressed(){
		//////////////////////////////////////////////////////////////////////////////////Loading
		if ((STHREAD != null) || (PHOTOTHREAD.PHOTOTHRESW == 0)) {return;}
		// The first click clears the title and lets photocombi stop forcing a blank screen.
		if (STARTSW == 1) {STARTSW = 0;}
		MX = mouseX; MY = mouseY;
		if (mouseButton == LEFT) { 
			LMX = mouseX; LMY = mouseY;
			WORDSW = 0;
			SOUNDPLAY.piano();
			// Hit tests the clickable pattern at the press point; the result arrives in ATARI,
			// which the switch below reads.
			PGCONTROL.patterngraphatari();
			// In PGMODE 1 each left click only spawns a random pattern from 2..19
			// ((int)random(18)+2) in light gray, and no hit handling follows.
			if (PGMODE == 1) PGCONTROL3.patterngraphset(MX, MY, (int)random(18)+2, color(random(230.0f, 250.0f)));
			if (PGMODE == 0) {  
				// ATARI 1 means a filled circle was under the press, ATARI 2 the single outlined
				// circle; a miss leaves 0 and nothing extra happens.
				switch(ATARI) {
				case 1:
					SOUNDPLAY.code();
					// Spawns the new pattern at the point mirrored through the screen centre,
					// matching the reversed pan that code() uses.
					PGCONTROL2.patterngraphset(width-MX, height-MY, (int)random(18)+2, color(random(230.0f, 250.0f)));
					break; 
				case 2: 
					// A new RANLC moves the outlined circle of pattern 1: with 8 circles and RANLC
					// 0.6 it becomes circle (int)(8*0.6) = 4 on the next set.
					PGCONTROL.RANLC = random(1.0f);
					// When the shown slot 1 is used up and the thread's next job is slot 1,
					// display switches to slot 2 and a new thread reloads slot 1. The count is
					// reset at once, before the reload finishes.
					if ((PHOTOGRAPH.getPhotoCount() == 0) && (PHOTOTHREAD.PHOTOTHRESW == 2)) {PHOTOTHREAD.PHOTOCHANGE = 2; PTHREAD = new Thread(PHOTOTHREAD); PTHREAD.start(); PHOTOGRAPH.setPhotoCount(PHOTOGRAPH.getPhotoNum());}
					// The mirror case: slot 2 is used up while the next job is slot 2, so display
					// returns to slot 1 and slot 2 is reloaded.
					if ((PHOTOGRAPH2.getPhotoCount() == 0) && (PHOTOTHREAD.PHOTOTHRESW == 1)) {PHOTOTHREAD.PHOTOCHANGE = 1; PTHREAD = new Thread(PHOTOTHREAD); PTHREAD.start(); PHOTOGRAPH2.setPhotoCount(PHOTOGRAPH2.getPhotoNum());}
					if (PHOTOTHREAD.PHOTOCHANGE == 1) {
						// If the count is still 0 here (the other slot is not ready yet) it is
						// raised to 1 so photo 0 is shown again instead of indexing -1.
						if (PHOTOGRAPH.getPhotoCount() == 0) {PHOTOGRAPH.setPhotoCount(1);}   
						// Photos are taken from the top down: with a count of 1 photo index 0 is
						// shown and WORDNUM points at its caption and result count.
						PHOTOGRAPH.setHyoziPhoto(PHOTOGRAPH.getPhotoCount()-1); WORDNUM = PHOTOGRAPH.getPhotoCount()-1; WORDSW = 1;
						// Aligns the sequence timer to the nearest beat of the metronome at the
						// moment of the click.
						SEQTIME.seqtiming();
						PHOTOGRAPH.setPhotoCount(PHOTOGRAPH.getPhotoCount()-1);
						// When setHyoziPhoto picks effect 0 (a blank screen), the count is
						// restored and the caption hidden, so a blank pick does not use up a
						// photo.
						if (PHOTOGRAPH.getPhotoPIndex() == 0) {PHOTOGRAPH.setPhotoCount(PHOTOGRAPH.getPhotoCount()+1); WORDSW = 0;} // 再表示防止
					}
					// Same steps for slot 2 when it is the one on screen.
					if (PHOTOTHREAD.PHOTOCHANGE == 2) {
						if (PHOTOGRAPH2.getPhotoCount() == 0) {PHOTOGRAPH2.setPhotoCount(1);} 
						PHOTOGRAPH2.setHyoziPhoto(PHOTOGRAPH2.getPhotoCount()-1); WORDNUM = PHOTOGRAPH2.getPhotoCount()-1; WORDSW = 1;  
						SEQTIME.seqtiming();
						PHOTOGRAPH2.setPhotoCount(PHOTOGRAPH2.getPhotoCount()-1);
						if (PHOTOGRAPH2.getPhotoPIndex() == 0) {PHOTOGRAPH2.setPhotoCount(PHOTOGRAPH2.getPhotoCount()+1); WORDSW = 0;} // 再表示防止
					}
					SOUNDPLAY.du();
					break;
				}  
			}
			// ATARI is cleared for the next press. In PGMODE 0 the clickable pattern is replaced
			// by a fresh white pattern 1 at the press point; its list limit of 1 drops the old
			// one.
			ATARI = 0; if (PGMODE == 0) PGCONTROL.patterngraphset(MX, MY, 1, color(255));
			// Cancels a pending tempo tap, so a click between two taps starts the tap measurement
			// over.
			METRONOME.setTapToggle(0);
		}
		if (mouseButton == CENTER) {
			// The middle button starts a zoom drag and the right button a pan drag; both slots get
			// the call so the hidden slot keeps the same state.
			PHOTOGRAPH.photopresszoom(); PHOTOGRAPH2.photopresszoom();
		}
		if (mouseButton == RIGHT) {
			PHOTOGRAPH.photodraggpress(); PHOTOGRAPH2.photodraggpress();
		}
	}
	public void mouseDragged(){
		//////////////////////////////////////////////////////////////////////////////////Loading
		if ((STHREAD != null) || (PHOTOTHREAD.PHOTOTHRESW == 0)) {return;}
		if (mouseButton == RIGHT) {
			PHOTOGRAPH.photodragg(); PHOTOGRAPH2.photodragg();
		}
		if (mouseButton == CENTER) {
			PHOTOGRAPH.photodraggzoom(); PHOTOGRAPH2.photodraggzoom();
		}
	}
	public void mouseReleased(){
		//////////////////////////////////////////////////////////////////////////////////Loading
		if ((STHREAD != null) || (PHOTOTHREAD.PHOTOTHRESW == 0)) {return;}
		if (mouseButton == RIGHT) {
			PHOTOGRAPH.photorelease(); PHOTOGRAPH2.photorelease();
		}
		if (mouseButton == CENTER) {
			PHOTOGRAPH.photoreleasezoom(); PHOTOGRAPH2.photoreleasezoom();
		}
	}
	public void mouseMoved(){
		MOUSEPOINTSW = 1;
	}
	public void keyPressed(){
		//////////////////////////////////////////////////////////////////////////////////Loading
		if ((STHREAD != null) || (PHOTOTHREAD.PHOTOTHRESW == 0)) {return;}
		// Each handler gets the same key event and acts only on its own key, so one key can do
		// several things: 'd' toggles the bpm, total time and sequence displays together, 'm'
		// toggles the metronome and the click sounds, and '7' drops the oldest pattern from all
		// three lists.
		FLICKER.keyflicker('f');
		METRONOME.keydispbpm('d'); METRONOME.keydispbpmred('r');
		// Right/left nudge the tempo by 0.1 bpm and up/down by 1; the arrow constants are cast to
		// char so that bpmcontrol can compare them with keyCode.
		METRONOME.bpmcontrol((char)RIGHT, METRONOME.Bpm+0.1f, false);
		METRONOME.bpmcontrol((char)LEFT, METRONOME.Bpm-0.1f, false);
		METRONOME.bpmcontrol((char)UP, METRONOME.Bpm+1.0f, false);
		METRONOME.bpmcontrol((char)DOWN, METRONOME.Bpm-1.0f, false);
		// '0' and the Control key both act as tempo taps; 'z' restarts the bar at beat 1.
		METRONOME.bpmtap('0'); METRONOME.bpmtap((char)CONTROL); METRONOME.bpmreset('z');
		METRONOME.metroswitch('m'); SOUNDPLAY.soundswitch('m');
		SMOOTHSW.smoothkey('s');
		// ENTER blanks the current photo in both slots (effect 0) until the next photo click.
		PHOTOGRAPH.setHyozibackkey(ENTER); PHOTOGRAPH2.setHyozibackkey(ENTER);
		TOTALTIME.keydisptotaltime('d');
		SEQTIME.keydispseqtime('d');
		pgcontsw('4');
		// '9'/'6' raise and lower PGCONTROL3's limit, '8'/'5' PGCONTROL2's, each kept within
		// 1..30.
		PGCONTROL3.keypgseigen('9', '6'); PGCONTROL2.keypgseigen('8', '5');
		PGCONTROL3.keyallremove('3'); PGCONTROL2.keyallremove('2'); PGCONTROL.keyallremove('1'); PGCONTROL.keyallremove('x');
		PGCONTROL3.keyremove('7'); PGCONTROL2.keyremove('7'); PGCONTROL.keyremove('7');
	}
	/**
	 * The snippets are closed only if the sound thread got far enough to create their owners.
	 */
	public void stop() {if (SOUNDPLAY != null) SOUNDPLAY.closesp(); if (METRONOME != null) METRONOME.closemetro(); super.stop();}
	public void dispose() {stop(); super.dispose();}
	public static void main(String[] args) {
		PApplet.main(new String[]{"sbpv_goo_yahoo"});
	}
	//////////////////////////////////////////////////////////////////////////////////class
	class MoveCircle{
		float CircleX, CircleY, Tyokkei;
		/**
		 * Diameter grows linearly with ratio, which the patterns pass as their running time: start
		 * 2 and growth 19 give 21 px after one second.
		 */
		public void zoom(float ratio, float start, float ratiolinear){
			this.Tyokkei = start+ratiolinear*ratio;
		}
		public void move(float startX, float startY, float ratio, float startRL, float ratioRL, float polar){
			// polar is in degrees, and y is subtracted because screen y grows downward, so
			// positive angles turn counterclockwise on screen. The centre first moves startRL from
			// (startX, startY) along the angle, then ratioRL*ratio further.
			float Xzahyo=startX+startRL*cos(radians(polar)), Yzahyo=startY-startRL*sin(radians(polar));
			// Example: start (320, 240), startRL 0, ratioRL 50, ratio 2, polar 90 gives CircleX
			// 320 and CircleY 240 - 100 = 140.
			this.CircleX = Xzahyo+ratioRL*cos(radians(polar))*ratio; //回転は中心を基準にする
			this.CircleY = Yzahyo-ratioRL*sin(radians(polar))*ratio;
		}
		public void atari(int gazo){
			// Point-in-circle test on squared distances from the last press; it only ever sets
			// ATARI, so within one pass the last circle hit decides the value.
			if (sq(MX-CircleX)+sq(MY-CircleY) <= sq((this.Tyokkei)/2)) {ATARI = gazo;}
		}
		/**
		 * hanni selects colouring: 1 keeps the given colours, 2 one random RGB for fill and
		 * stroke, 3 separate random RGBs, 4 one random full-saturation hue, 5 two random hues. New
		 * random colours are drawn on every call, so those modes flicker frame to frame.
		 */
		public void egaku(float startX, float startY, float ratio, float startS, float ratioS, float startRL, float ratioRL, float polar, int color1, int color2, int hanni, int style){
			zoom(ratio, startS, ratioS);
			move(startX, startY, ratio, startRL, ratioRL, polar);
			// During hit testing nothing is drawn, and the style doubles as the hit code: 1 for
			// filled and 2 for outlined circles.
			if (ATARISW == 1) {atari(style); return;}         
			switch(hanni) {
			case 2:
				color1 = randomcolor(0, 255, 0, 255, 0, 255);
				color2 = color1;
				break;
			case 3:
				color2 = randomcolor(0, 255, 0, 255, 0, 255);
				color1 = randomcolor(0, 255, 0, 255, 0, 255);
				break;  
			case 4:
				colorMode(HSB, 100);
				color1 = color(random(100.0f), 100.0f, 100.0f);
				// Switches back to RGB on a 0..255 scale, because all other drawing in the sketch
				// assumes that mode.
				colorMode(RGB, 255);
				color2 = color1;
				break;
			case 5:
				colorMode(HSB, 100);
				color1 = color(random(100.0f), 100.0f, 100.0f);
				color2 = color(random(100.0f), 100.0f, 100.0f);
				colorMode(RGB, 255);
				break;
			}
			// Style 1 draws fill and outline, style 2 outline only; any other value keeps whatever
			// stroke and fill were set before.
			switch(style) {
			case 1:
				stroke(color2); fill(color1); 
				break;
			case 2:
				stroke(color2); noFill(); 
				break;
			}
			ellipseMode(CENTER);
			ellipse(CircleX, CircleY, Tyokkei, Tyokkei);
		}
	}
	class PatternCircle{
		MoveCircle Movecircle = new MoveCircle();
		// Each value is built from a group of 7: base, offset, step per circle, random amount, sine amplitude, sine phase, sine frequency.
		// The r group is scaled by zahyou_z1 and added to the polar angle.
		public void pcircle(float zahyou_x1, float zahyou_x2, float zahyou_x3, float zahyou_x4, float zahyou_x5, float zahyou_x6, float zahyou_x7, float zahyou_y1, float zahyou_y2, float zahyou_y3, float zahyou_y4, float zahyou_y5, float zahyou_y6, float zahyou_y7, float zahyou_z1, float zahyou_z2, float zahyou_z3, float zahyou_z4, float zahyou_z5, float zahyou_z6, float zahyou_z7, float zahyou_w1, float zahyou_w2, float zahyou_w3, float zahyou_w4, float zahyou_w5, float zahyou_w6, float zahyou_w7, float zahyou_v1, float zahyou_v2, float zahyou_v3, float zahyou_v4, float zahyou_v5, float zahyou_v6, float zahyou_v7, float zahyou_u1, float zahyou_u2, float zahyou_u3, float zahyou_u4, float zahyou_u5, float zahyou_u6, float zahyou_u7, float zahyou_t1, float zahyou_t2, float zahyou_t3, float zahyou_t4, float zahyou_t5, float zahyou_t6, float zahyou_t7, float zahyou_s1, float zahyou_s2, float zahyou_s3, float zahyou_s4, float zahyou_s5, float zahyou_s6, float zahyou_s7, float zahyou_r1, float zahyou_r2, float zahyou_r3, float zahyou_r4, float zahyou_r5, float zahyou_r6, float zahyou_r7, int syokiX, float fillcolorSW, int color1, int color2, int hanni){
			// Index of the one circle drawn outlined (style 2). fillcolorSW scales it: 16 circles
			// with 2.0 give 32, which the loop never reaches, so all are filled; pattern 1 with 8
			// circles and 0.6 gives 4.
			int zahyou_zz=(int)(syokiX*fillcolorSW);
			// Angle step in radians between circles, so a sine frequency of 1 makes exactly one
			// full wave around the ring.
			float sankaku=TWO_PI/syokiX;
			for (int i=0; i<syokiX; i++) {
				if (i == zahyou_zz) {
					float zahyou_x=zahyou_x1+zahyou_x2+zahyou_x3*i+zahyou_x4*random(1)+sin(sankaku*i*zahyou_x7+zahyou_x6)*zahyou_x5;
					float zahyou_y=zahyou_y1+zahyou_y2+zahyou_y3*i+zahyou_y4*random(1)+sin(sankaku*i*zahyou_y7+zahyou_y6)*zahyou_y5;
					float zahyou_z=zahyou_z1+zahyou_z2+zahyou_z3*i+zahyou_z4*random(1)+sin(sankaku*i*zahyou_z7+zahyou_z6)*zahyou_z5;
					float zahyou_w=zahyou_w1+zahyou_w2+zahyou_w3*i+zahyou_w4*random(1)+sin(sankaku*i*zahyou_w7+zahyou_w6)*zahyou_w5;
					float zahyou_v=zahyou_v1+zahyou_v2+zahyou_v3*i+zahyou_v4*random(1)+sin(sankaku*i*zahyou_v7+zahyou_v6)*zahyou_v5;
					float zahyou_u=zahyou_u1+zahyou_u2+zahyou_u3*i+zahyou_u4*random(1)+sin(sankaku*i*zahyou_u7+zahyou_u6)*zahyou_u5;
					float zahyou_t=zahyou_t1+zahyou_t2+zahyou_t3*i+zahyou_t4*random(1)+sin(sankaku*i*zahyou_t7+zahyou_t6)*zahyou_t5;
					// The angle also gets 360/count degrees per circle, spreading the circles
					// evenly round the ring: 16 circles are 22.5 degrees apart.
					float zahyou_s=zahyou_s1+zahyou_s2+zahyou_s3*i+zahyou_s4*random(1)+sin(sankaku*i*zahyou_s7+zahyou_s6)*zahyou_s5+360/(float)syokiX*i;
					float zahyou_r=zahyou_r1+zahyou_r2+zahyou_r3*i+zahyou_r4*random(1)+sin(sankaku*i*zahyou_r7+zahyou_r6)*zahyou_r5;
					// Mapping into egaku: x,y centre, z as the ratio (usually the pattern's time),
					// w start size, v growth per ratio, u start radius, t radial speed, and the
					// angle s plus r times z1. With z1 as time, r works as angular speed: 20 gives
					// 20 degrees per second.
					this.Movecircle.egaku(zahyou_x, zahyou_y, zahyou_z, zahyou_w, zahyou_v, zahyou_u, zahyou_t, zahyou_s+zahyou_r*zahyou_z1, color1, color2, hanni, 2);
				} else {
					float zahyou_x=zahyou_x1+zahyou_x2+zahyou_x3*i+zahyou_x4*random(1)+sin(sankaku*i*zahyou_x7+zahyou_x6)*zahyou_x5;
					float zahyou_y=zahyou_y1+zahyou_y2+zahyou_y3*i+zahyou_y4*random(1)+sin(sankaku*i*zahyou_y7+zahyou_y6)*zahyou_y5;
					float zahyou_z=zahyou_z1+zahyou_z2+zahyou_z3*i+zahyou_z4*random(1)+sin(sankaku*i*zahyou_z7+zahyou_z6)*zahyou_z5;
					float zahyou_w=zahyou_w1+zahyou_w2+zahyou_w3*i+zahyou_w4*random(1)+sin(sankaku*i*zahyou_w7+zahyou_w6)*zahyou_w5;
					float zahyou_v=zahyou_v1+zahyou_v2+zahyou_v3*i+zahyou_v4*random(1)+sin(sankaku*i*zahyou_v7+zahyou_v6)*zahyou_v5;
					float zahyou_u=zahyou_u1+zahyou_u2+zahyou_u3*i+zahyou_u4*random(1)+sin(sankaku*i*zahyou_u7+zahyou_u6)*zahyou_u5;
					float zahyou_t=zahyou_t1+zahyou_t2+zahyou_t3*i+zahyou_t4*random(1)+sin(sankaku*i*zahyou_t7+zahyou_t6)*zahyou_t5;
					float zahyou_s=zahyou_s1+zahyou_s2+zahyou_s3*i+zahyou_s4*random(1)+sin(sankaku*i*zahyou_s7+zahyou_s6)*zahyou_s5+360/(float)syokiX*i;
					float zahyou_r=zahyou_r1+zahyou_r2+zahyou_r3*i+zahyou_r4*random(1)+sin(sankaku*i*zahyou_r7+zahyou_r6)*zahyou_r5;
					// Identical values to the branch above, except the circle is drawn with style
					// 1 (filled).
					this.Movecircle.egaku(zahyou_x, zahyou_y, zahyou_z, zahyou_w, zahyou_v, zahyou_u, zahyou_t, zahyou_s+zahyou_r*zahyou_z1, color1, color2, hanni, 1);
				}
			}
		}
	}
	/**
	 * One pattern instance: Index picks its formula, SyokiX/SyokiY the click point and PatternC
	 * its colour, with its own clock. ran1..ran10 are drawn once at creation, so each pattern
	 * keeps a fixed shape for its whole life while two instances of the same index differ.
	 */
	class PatternGraph{
		PatternCircle Patterncircle = new PatternCircle();
		int SyokiX, SyokiY, Index, PatternC;
		/**
		 * Starts one step below zero so the first update brings it to exactly 0.
		 */
		float PGTime=-FZIKAN;
		float ran1=random(1), ran2=random(1), ran3=random(1), ran4=random(1), ran5=random(1), ran6=random(1), ran7=random(1), ran8=random(1), ran9=random(1), ran10=random(1);
		public void pattern(){
			// Each case fills the nine groups of 7 described in PatternCircle, then passes the
			// circle count, the outline selector, the colours and the colour mode.
			switch(Index) {
			case 0:
				this.Patterncircle.pcircle(SyokiX, 0, 0, 0, 0, 0, 0, SyokiY, 0, 0, 0, 0, 0, 0, PGTime, 0, 0, 0, 0, 0, 0,
						0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
						0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 16, 2.0f, PatternC, PatternC, 1); 
				break;
			case 1:
				// The clickable pattern: 8 circles start 2 px wide and grow 19 px per second while
				// moving out 50 px per second. After one second each is 21 px wide, 50 px from the
				// click, 45 degrees apart, and RANLC chooses the outlined one.
				this.Patterncircle.pcircle(SyokiX, 0, 0, 0, 0, 0, 0, SyokiY, 0, 0, 0, 0, 0, 0, PGTime, 0, 0, 0, 0, 0, 0,
						2.0f, 0, 0, 0, 0, 0, 0, 19, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
						50, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 8, PGCONTROL.RANLC, PatternC, PatternC, 1);
				break;
			case 2:
				this.Patterncircle.pcircle(SyokiX, 0, 0, 0, 0, 0, 0, SyokiY, 0, 0, 0, 0, 0, 0, PGTime, 0, 0, 0, 0, 0, 0,
						5, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 50+ran2*30, 0, 0, 0, 0, 0, 0,
						20+ran2*20, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, ran1*50-25, 0, 0, 0, 0, 0, 0, 50, 2.0f, PatternC, PatternC, 1);
				break;
			case 3:
				// ran5 fixed at creation picks the direction: this branch turns with positive time
				// and the other with negated time. Each branch draws two rings whose x wobble and
				// size pulse follow the metronome tempo.
				if (ran5 > 0.5f) {
					this.Patterncircle.pcircle(SyokiX, 0, 0, 0, 30+ran2*100, (PGTime+ran4*3+1)*METRONOME.Bpm()/60.0f, 2.0f, 0, 0, 10, 0, 0, 0, 0, PGTime, 0, 0, 0, 0, 0, 0,
							3+ran2*2.0f, 0, 0, 0, (3+ran2*2.0f-(1-ran2)*2.0f), (PGTime+1+ran4*3+1)*METRONOME.Bpm()/60.0f+QUARTER_PI, 2.0f, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
							0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, ran1*30-15, 0, 0, 0, 0, 0, 0, 50, 2.0f, PatternC, PatternC, 1);
					this.Patterncircle.pcircle(SyokiX, 0, 0, 0, 30+ran3*100, PGTime*METRONOME.Bpm()/60.0f, 2.0f, 0, 0, 10, 0, 0, 0, 0, PGTime, 0, 0, 0, 0, 0, 0,
							3+ran3*2.0f, 0, 0, 0, (3+ran3*2.0f-(1-ran3)*2.0f), (PGTime)*METRONOME.Bpm()/60.0f+HALF_PI, 2.0f, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
							0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, ran1*30-15, 0, 0, 0, 0, 0, 0, 50, 2.0f, PatternC, PatternC, 1);
				}
				if (ran5 <= 0.5f) {
					this.Patterncircle.pcircle(SyokiX, 0, 0, 0, 30+ran2*100, (-PGTime-ran4*3-1)*METRONOME.Bpm()/60.0f, 2.0f, 0, 0, 10, 0, 0, 0, 0, -PGTime, 0, 0, 0, 0, 0, 0,
							3+ran2*2.0f, 0, 0, 0, (3+ran2*2.0f-(1-ran2)*2.0f), (-PGTime+1-ran4*3-1)*METRONOME.Bpm()/60.0f+QUARTER_PI, 2.0f, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
							0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, ran1*30-15, 0, 0, 0, 0, 0, 0, 50, 2.0f, PatternC, PatternC, 1);
					this.Patterncircle.pcircle(SyokiX, 0, 0, 0, 30+ran3*100, -PGTime*METRONOME.Bpm()/60.0f, 2.0f, 0, 0, 10, 0, 0, 0, 0, -PGTime, 0, 0, 0, 0, 0, 0,
							3+ran3*2.0f, 0, 0, 0, (3+ran3*2.0f-(1-ran3)*2.0f), (-PGTime)*METRONOME.Bpm()/60.0f+HALF_PI, 2.0f, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
							0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, ran1*30-15, 0, 0, 0, 0, 0, 0, 50, 2.0f, PatternC, PatternC, 1);
				}
				break;
			case 4:
				// A row of 50 circles stepping 10 px, from x 70 rightward or from 570 leftward as
				// ran4 decides. Its y follows a sine whose phase advances with tempo, and colour
				// mode 3 re-colours every circle each frame.
				if (ran4 < 0.5f) {
					this.Patterncircle.pcircle(70, 0, 10, 0, 0, 0, 0, SyokiY+(50*ran2+30)*sin(PGTime*METRONOME.Bpm()/120.0f*PI), 0, 0, 0, (100*ran2+60), PGTime*METRONOME.Bpm()/120.0f*PI, 0.5f, PGTime, 0, 0, 0, 0, 0, 10,
							5, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
							0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, ran1*30-15, 0, 0, 0, 0, 0, 0, 50, 2.0f, PatternC, PatternC, 3);
				}
				if (ran4 >= 0.5f) {
					this.Patterncircle.pcircle(570, 0, -10, 0, 0, 0, 0, SyokiY+(50*ran2+30)*sin(PGTime*METRONOME.Bpm()/120.0f*PI), 0, 0, 0, (100*ran2+60), PGTime*METRONOME.Bpm()/120.0f*PI, 0.5f, PGTime, 0, 0, 0, 0, 0, 10,
							5, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
							0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, ran1*30-15, 0, 0, 0, 0, 0, 0, 50, 2.0f, PatternC, PatternC, 3);
				}
				break;
			case 5: 
				if (ran2 < 0.5f) {
					// Row from x 0 in 10 px steps, with x and y both swinging on the tempo sine;
					// the ran2 branches differ only by a half-turn phase in the x swing.
					this.Patterncircle.pcircle(0, 0, 10, 0, 60*sin(PGTime*METRONOME.Bpm()/120.0f*PI+HALF_PI+PI), 0, 1, 240, sin(PGTime*METRONOME.Bpm()/120.0f*PI)*(50+ran1*100), 0, 0, 50*sin(PGTime*METRONOME.Bpm()/120.0f*PI), -0.9424778f, 0.8f, PGTime, 0, 0, 0, 0, 0, 10,
							5, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
							0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, ran1*30-15, 0, 0, 0, 0, 0, 0, 65, 2.0f, PatternC, PatternC, 3);
				}
				if (ran2 >= 0.5f) {
					this.Patterncircle.pcircle(0, 0, 10, 0, 60*sin(PGTime*METRONOME.Bpm()/120.0f*PI+HALF_PI), 0, 1, 240, sin(PGTime*METRONOME.Bpm()/120.0f*PI)*(50+ran1*100), 0, 0, 50*sin(PGTime*METRONOME.Bpm()/120.0f*PI), -0.9424778f, 0.8f, PGTime, 0, 0, 0, 0, 0, 10,
							5, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
							0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, ran1*30-15, 0, 0, 0, 0, 0, 0, 65, 2.0f, PatternC, PatternC, 3);
				}
				break;
			case 6: 
				// Row along y 240 with a vertical wave beating at Bpm/60 cycles per second; ran2
				// fixes the wave frequency at 0.5 to 4.5 across the row, and sizes get up to 2 px
				// of random jitter each frame.
				this.Patterncircle.pcircle(0, 0, 10, 0, 0, 0, 0, 240, 0, 0, 0, sin(PGTime*METRONOME.Bpm()/60.0f*PI)*(30*ran1+20), 0, (int)(ran2*5)+0.5f, PGTime, 0, 0, 0, 0, 0, 10,
						3, 0, 0, 2.0f, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
						0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 65, 2.0f, PatternC, PatternC, 1);
				break;
			case 7:
				// Ring whose radius grows by 100 to 300 px per second and spins at -100*Bpm/60
				// degrees per second, so it turns faster as the tempo rises.
				this.Patterncircle.pcircle(SyokiX, 0, 0, 0, 0, 0, 0, SyokiY, 0, 0, 0, 0, 0, 0, PGTime, 0, 0, 0, 0, 0, 0,
						3, 0, 0, 2.0f, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 100+ran1*200, 0, 0, 0, 0, 0, 0,
						-100*METRONOME.Bpm()/60.0f, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 16, 2.0f, PatternC, PatternC, 1);
				break;
			case 8: 
				this.Patterncircle.pcircle(SyokiX, 0, 0, 0, 10, PGTime*METRONOME.Bpm()/60.0f*PI, 1, SyokiY, 0, 0, 0, 10, PGTime*METRONOME.Bpm()/60.0f*PI, 1, PGTime, 0, 0, 0, 0, 0, 0,
						3, 0, 0, 3, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 100+ran1*200, 0, 0, 0, 0, 0, 0,
						-50, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 30, 0, 0, 0, 0, 0, 0, 16, 2.0f, PatternC, PatternC, 1);
				break;
			case 9: 
				// Drift direction and speed: the centre moves ax px per second (0..100) at angle
				// ran_angle, and ff tilts the ring by degrees(2*ax/100), with its sign flipped
				// when moving right.
				float ran_angle=ran1*TWO_PI, ax=ran2*100, ax_cos=ax*cos(ran_angle), ax_sin=ax*sin(ran_angle);
				float fs=100, ff=degrees((ax/fs)*2);
				if (ax_cos > 0) {ff=0-ff;}
				if (ran3 < 0.5f) {this.Patterncircle.pcircle(SyokiX+PGTime*ax_cos, 0, 0, 0, 0, 0, 0, SyokiY+PGTime*ax_sin, 0, 0, 0, 0, 0, 0, PGTime, 0, 0, 0, 0, 0, 0,
						6, 0, 0, 0, 5, PGTime*METRONOME.Bpm()/60.0f*PI, 0, 0, 0, 0, 0, 0, 0, 0, fs*0.5f, 0, 0, 0, fs*0.5f, PGTime*METRONOME.Bpm()/60.0f*PI, 0,
						0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, ff, 0, 0, 0, 0, 0, 0, 16, 2.0f, PatternC, PatternC, 1);} 
				if (ran3 >= 0.5f) {this.Patterncircle.pcircle(SyokiX+PGTime*ax_cos, 0, 0, 0, 0, 0, 0, SyokiY+PGTime*ax_sin, 0, 0, 0, 0, 0, 0, PGTime, 0, 0, 0, 0, 0, 0,
						6, 0, 0, 0, 5, PGTime*METRONOME.Bpm()/120.0f*PI, 0, 0, 0, 0, 0, 0, 0, 0, fs*0.5f, 0, 0, 0, fs*0.5f, PGTime*METRONOME.Bpm()/120.0f*PI, 0,
						0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, ff, 0, 0, 0, 0, 0, 0, 16, 2.0f, PatternC, PatternC, 1);}
				break;
			case 10:
				// Spinning ring 32 px from the centre whose radius swells 5 px per second, turning
				// 20 degrees per second at 60 bpm; ran3 picks the direction and the growth rate
				// (2.5 or 2.0 per second).
				if (ran3 < 0.5f) {this.Patterncircle.pcircle(SyokiX, 0, 0, 0, 0, 0, 0, SyokiY, 0, 0, 0, 0, 0, 0, PGTime, 0, 0, 0, 0, 0, 0,
						0, 0, 0, 0, 0, 0, 0, 2.5f, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
						32, 5*PGTime, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 20*METRONOME.Bpm()/60.0f, 0, 0, 0, 0, 0, 0, 20, 2.0f, PatternC, PatternC, 1);}
				if (ran3 >= 0.5f) {this.Patterncircle.pcircle(SyokiX, 0, 0, 0, 0, 0, 0, SyokiY, 0, 0, 0, 0, 0, 0, PGTime, 0, 0, 0, 0, 0, 0,
						0, 0, 0, 0, 0, 0, 0, 2.0f, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
						32, 5*PGTime, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, -20*METRONOME.Bpm()/60.0f, 0, 0, 0, 0, 0, 0, 20, 2.0f, PatternC, PatternC, 1);}
				break;
			case 11:
				// 100 circles whose angles shift 3 degrees per index plus a random offset,
				// rotating at 40 degrees per second at 60 bpm; ran3 picks the direction.
				if (ran3 < 0.5f) {this.Patterncircle.pcircle(SyokiX, 0, 0, 0, 0, 0, 0, SyokiY, 0, 0, 0, 0, 0, 0, PGTime, 0, 0, 0, 0, 0, 0,
						5, 0, 0, 2.0f, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
						0, 0, 3, 0, 0, 0, 0, 0, 0, -3.6f-360*ran2, 0, 0, 0, 0, 40*METRONOME.Bpm()/60.0f, 0, 0, 0, 0, 0, 0, 100, 2.0f, PatternC, PatternC, 3);}
				if (ran3 >= 0.5f) {this.Patterncircle.pcircle(SyokiX, 0, 0, 0, 0, 0, 0, SyokiY, 0, 0, 0, 0, 0, 0, PGTime, 0, 0, 0, 0, 0, 0,
						5, 0, 0, 2.0f, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
						0, 0, 3, 0, 0, 0, 0, 0, 0, -3.6f+360*ran2, 0, 0, 0, 0, -40*METRONOME.Bpm()/60.0f, 0, 0, 0, 0, 0, 0, 100, 2.0f, PatternC, PatternC, 3);}
				break;
			case 12:
				// 10 circles spiralling out, each one 1 px larger and 1 px further out than the
				// previous, swept at 180 degrees per second at 120 bpm.
				if (ran2 < 0.5f) {this.Patterncircle.pcircle(SyokiX, 0, 0, 0, 0, 0, 0, SyokiY, 0, 0, 0, 0, 0, 0, PGTime, 0, 0, 0, 0, 0, 0,
						1, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
						2, 0, 1, 0, 0, 0, 0, 0, 0, -26+ran1*5, 0, 0, 0, 0, 180*METRONOME.Bpm()/120.0f, 0, 0, 0, 0, 0, 0, 10, 2.0f, PatternC, PatternC, 1);}
				if (ran2 >= 0.5f) {this.Patterncircle.pcircle(SyokiX, 0, 0, 0, 0, 0, 0, SyokiY, 0, 0, 0, 0, 0, 0, PGTime, 0, 0, 0, 0, 0, 0,
						1, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
						2, 0, 1, 0, 0, 0, 0, 0, 0, -46-ran1*5, 0, 0, 0, 0, -180*METRONOME.Bpm()/120.0f, 0, 0, 0, 0, 0, 0, 10, 2.0f, PatternC, PatternC, 1);}
				break;
			case 13:
				// 100 circles on a tight spiral whose start size is re-randomised every frame from
				// 0..ran1*10, turning at 360 degrees per second at 120 bpm.
				if (ran2 < 0.5f) {this.Patterncircle.pcircle(SyokiX, 0, 0, 0, 0, 0, 0, SyokiY, 0, 0, 0, 0, 0, 0, PGTime, 0, 0, 0, 0, 0, 0,
						random(ran1*10), 0, 0, 0, 0, 0, 0, 0, 0, 0.1f, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
						0, 0, 2, 0, 0, 0, 0, 0, 0, -23, 0, 0, 0, 0, 360*METRONOME.Bpm()/120.0f, 0, 0, 0, 0, 0, 0, 100, 2.0f, PatternC, PatternC, 1);}
				if (ran2 >= 0.5f) {this.Patterncircle.pcircle(SyokiX, 0, 0, 0, 0, 0, 0, SyokiY, 0, 0, 0, 0, 0, 0, PGTime, 0, 0, 0, 0, 0, 0,
						random(ran1*10), 0, 0, 0, 0, 0, 0, 0, 0, 0.1f, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
						0, 0, 2, 0, 0, 0, 0, 0, 0, 17, 0, 0, 0, 0, -360*METRONOME.Bpm()/120.0f, 0, 0, 0, 0, 0, 0, 100, 2.0f, PatternC, PatternC, 1);}
				break;
			case 14:
				// Unlike most cases, random() is called inside the argument list here, so offsets
				// and speeds change every frame and the 9 circles jitter; colour mode 2 gives each
				// circle one random colour per frame.
				this.Patterncircle.pcircle(SyokiX, 0, 0, 0, 0, 0, 0, SyokiY, 0, 0, 0, 0, 0, 0, PGTime*METRONOME.Bpm()/960.0f, 0, 0, 0, 0, 0, 0,
						1, random(20), random(-0.5f, 0.5f), 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, random(-10, 10), 0, 0, 0, 0,
						0, random(50, 300), random(-10, 10), 0, 0, 0, 0, 0, random(360), 0, 0, 0, 0, 0, 0, random(-100, 100), random(10), 0, 0, 0, 0, 9, 2.0f, PatternC, PatternC, 2);
				break;
			case 15:
				// ran3 falls into one of four quarters, choosing the sign of the per-index x and y
				// step; the steps shrink by 2 per second, so the spiral slowly collapses and then
				// reverses.
				if (ran3 < 0.25f) {this.Patterncircle.pcircle(SyokiX, 0, 10-PGTime*2, 0, 10, 0, 1, SyokiY, 0, 10-PGTime*2, 0, 20, 0, 1, PGTime, 0, 0, 0, 0, 0, 0,
						6, 0, 0, 0, 3, PGTime*METRONOME.Bpm()/240.0f*PI*(ran2-0.5f)*10, 1, 0, 0, 0, 0, 0, 0, 0, 80, ran1*50, 0, 0, 0, 0, 0,
						10, ran1*10, 0, 0, 0, 0, 0, 360*ran2, 0, 0, 0, 0, 0, 0, 20*METRONOME.Bpm()/60.0f, 0, 0, 0, 0, 0, 0, 20, 2.0f, PatternC, PatternC, 1);}
				if (ran3 >= 0.25f && ran3 < 0.5f) {this.Patterncircle.pcircle(SyokiX, 0, -10+PGTime*2, 0, 10, 0, 1, SyokiY, 0, -10+PGTime*2, 0, 20, 0, 1, PGTime, 0, 0, 0, 0, 0, 0,
						6, 0, 0, 0, 3, PGTime*METRONOME.Bpm()/240.0f*PI*(ran2-0.5f)*10, 1, 0, 0, 0, 0, 0, 0, 0, 80, ran1*50, 0, 0, 0, 0, 0,
						10, ran1*10, 0, 0, 0, 0, 0, 360*ran2, 0, 0, 0, 0, 0, 0, 20*METRONOME.Bpm()/60.0f, 0, 0, 0, 0, 0, 0, 20, 2.0f, PatternC, PatternC, 1);}
				if (ran3 >= 0.5f && ran3 < 0.75f) {this.Patterncircle.pcircle(SyokiX, 0, -10+PGTime*2, 0, 10, 0, 1, SyokiY, 0, 10-PGTime*2, 0, 20, 0, 1, PGTime, 0, 0, 0, 0, 0, 0,
						6, 0, 0, 0, 3, PGTime*METRONOME.Bpm()/240.0f*PI*(ran2-0.5f)*10, 1, 0, 0, 0, 0, 0, 0, 0, 80, ran1*50, 0, 0, 0, 0, 0,
						10, ran1*10, 0, 0, 0, 0, 0, 360*ran2, 0, 0, 0, 0, 0, 0, 20*METRONOME.Bpm()/60.0f, 0, 0, 0, 0, 0, 0, 20, 2.0f, PatternC, PatternC, 1);}
				if (ran3 >= 0.75f) {this.Patterncircle.pcircle(SyokiX, 0, 10-PGTime*2, 0, 10, 0, 1, SyokiY, 0, -10+PGTime*2, 0, 20, 0, 1, PGTime, 0, 0, 0, 0, 0, 0,
						6, 0, 0, 0, 3, PGTime*METRONOME.Bpm()/240.0f*PI*(ran2-0.5f)*10, 1, 0, 0, 0, 0, 0, 0, 0, 80, ran1*50, 0, 0, 0, 0, 0,
						10, ran1*10, 0, 0, 0, 0, 0, 360*ran2, 0, 0, 0, 0, 0, 0, 20*METRONOME.Bpm()/60.0f, 0, 0, 0, 0, 0, 0, 20, 2.0f, PatternC, PatternC, 1);}
				break;
			case 16:
				// Same layout as case 14 but built from the fixed ran values, so the 9 circles
				// keep a stable random arrangement; colour mode 4 picks one saturated hue per
				// circle per frame.
				this.Patterncircle.pcircle(SyokiX, 0, 0, 0, 0, 0, 0, SyokiY, 0, 0, 0, 0, 0, 0, PGTime*METRONOME.Bpm()/120.0f, 0, 0, 0, 0, 0, 0,
						1, ran1*5, ran2-0.5f, 0, 0, 0, 0, 0, ran3*54-27, 0, 0, 0, 0, 0, 0, 0, ran4*20-10, 0, 0, 0, 0,
						0, ran5*500-250, ran6*40-20, 0, 0, 0, 0, 0, ran7*360-180, 0, 0, 0, 0, 0, 0, ran8*400-200, ran9*20-10, 0, 0, 0, 0, 9, 2.0f, PatternC, PatternC, 4);
				break;
			case 17:
				float PGTIME17=0;
				// ran3 fixes the sign of the wave phase, so the row's wave travels one way or the
				// other at Bpm/60 half-cycles per second.
				if (ran3 < 0.5f) {PGTIME17=PGTime*METRONOME.Bpm()/60.0f*PI;} 
				if (ran3 >= 0.5f) {PGTIME17=-PGTime*METRONOME.Bpm()/60.0f*PI;} 
				// Row of 59 circles from x 30 in 10 px steps, with a horizontal wobble amplitude
				// of -60..60 and a vertical one of 10..40 px.
				this.Patterncircle.pcircle(30, 0, 10, 0, 120*ran5-60, PGTIME17, 1, SyokiY, 0, 0, 0, ran1*30+10, PGTIME17, (int)(ran4*5)+0.5f, PGTime, 0, 0, 0, 0, 0, 0,
						1, 0, 0, 2+ran5*3, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
						0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 59, 2.0f, PatternC, PatternC, 1);
				break;
			case 18:
				// Two rows of 65 circles from x 1 with vertical waves of opposite phase direction,
				// the second offset by ran4*100 radians.
				this.Patterncircle.pcircle(1, 0, 10, 0, 0, 0, 0, SyokiY, 0, 0, 0, ran1*50, PGTime*METRONOME.Bpm()/120.0f*PI, 1, PGTime, 0, 0, 0, 0, 0, 0,
						1, 0, 0, 2+ran2*3, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
						0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 65, 2.0f, PatternC, PatternC, 1);
				this.Patterncircle.pcircle(1, 0, 10, 0, 0, 0, 0, SyokiY, 0, 0, 0, ran3*50, -PGTime*METRONOME.Bpm()/120.0f*PI+ran4*100, 1, PGTime, 0, 0, 0, 0, 0, 0,
						1, 0, 0, 2+ran5*3, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
						0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 65, 2.0f, PatternC, PatternC, 1);
				break;  
			case 19:
				float PGTIME19=0;
				if (ran3 < 0.5f) {PGTIME19=PGTime*METRONOME.Bpm()/120.0f*PI;} 
				if (ran3 >= 0.5f) {PGTIME19=-PGTime*METRONOME.Bpm()/120.0f*PI;} 
				this.Patterncircle.pcircle(1, 0, 10, 0, ran3*20, PGTIME19, ran4*2, SyokiY, 0, 0, 0, ran1*50, PGTIME19, 1, PGTime, 0, 0, 0, 0, 0, 0,
						1, 0, 0, 2+ran2*3, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
						0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 65, 2.0f, PatternC, PatternC, 1);
				break;
			case 20: 
				// Variant of case 15 in which the y step keeps its sign and only grows with time,
				// so the spiral stretches instead of reversing.
				if (ran3 < 0.25f) {this.Patterncircle.pcircle(SyokiX, 0, 10-PGTime*2, 0, 10, 0, 1, SyokiY, 0, -10-PGTime*2, 0, 20, 0, 1, PGTime, 0, 0, 0, 0, 0, 0,
						6, 0, 0, 0, 3, PGTime*METRONOME.Bpm()/240.0f*PI*(ran2-0.5f)*10, 1, 0, 0, 0, 0, 0, 0, 0, 80, ran1*50, 0, 0, 0, 0, 0,
						10, ran1*10, 0, 0, 0, 0, 0, 360*ran2, 0, 0, 0, 0, 0, 0, 20*METRONOME.Bpm()/60.0f, 0, 0, 0, 0, 0, 0, 20, 2.0f, PatternC, PatternC, 1);} 
				if (ran3 >= 0.25f && ran3 < 0.5f) {this.Patterncircle.pcircle(SyokiX, 0, -10+PGTime*2, 0, 10, 0, 1, SyokiY, 0, 10+PGTime*2, 0, 20, 0, 1, PGTime, 0, 0, 0, 0, 0, 0,
						6, 0, 0, 0, 3, PGTime*METRONOME.Bpm()/240.0f*PI*(ran2-0.5f)*10, 1, 0, 0, 0, 0, 0, 0, 0, 80, ran1*50, 0, 0, 0, 0, 0,
						10, ran1*10, 0, 0, 0, 0, 0, 360*ran2, 0, 0, 0, 0, 0, 0, 20*METRONOME.Bpm()/60.0f, 0, 0, 0, 0, 0, 0, 20, 2.0f, PatternC, PatternC, 1);} 
				if (ran3 >= 0.5f && ran3 < 0.75f) {this.Patterncircle.pcircle(SyokiX, 0, -10+PGTime*2, 0, 10, 0, 1, SyokiY, 0, -10-PGTime*2, 0, 20, 0, 1, PGTime, 0, 0, 0, 0, 0, 0,
						6, 0, 0, 0, 3, PGTime*METRONOME.Bpm()/240.0f*PI*(ran2-0.5f)*10, 1, 0, 0, 0, 0, 0, 0, 0, 80, ran1*50, 0, 0, 0, 0, 0,
						10, ran1*10, 0, 0, 0, 0, 0, 360*ran2, 0, 0, 0, 0, 0, 0, 20*METRONOME.Bpm()/60.0f, 0, 0, 0, 0, 0, 0, 20, 2.0f, PatternC, PatternC, 1);} 
				if (ran3 >= 0.75f) {this.Patterncircle.pcircle(SyokiX, 0, 10-PGTime*2, 0, 10, 0, 1, SyokiY, 0, 10+PGTime*2, 0, 20, 0, 1, PGTime, 0, 0, 0, 0, 0, 0,
						6, 0, 0, 0, 3, PGTime*METRONOME.Bpm()/240.0f*PI*(ran2-0.5f)*10, 1, 0, 0, 0, 0, 0, 0, 0, 80, ran1*50, 0, 0, 0, 0, 0,
						10, ran1*10, 0, 0, 0, 0, 0, 360*ran2, 0, 0, 0, 0, 0, 0, 20*METRONOME.Bpm()/60.0f, 0, 0, 0, 0, 0, 0, 20, 2.0f, PatternC, PatternC, 1);} 
				break;
			}
		}
		public void timekeeper(){
			this.PGTime +=FZIKAN;
		}
		/**
		 * Evaluates the pattern once without advancing its clock; used for hit testing, when
		 * ATARISW makes egaku test instead of draw.
		 */
		public void hantei(){
			pattern();
		}
		/**
		 * The clock is advanced before drawing, so a new pattern's first frame is drawn at time 0.
		 */
		public void update(){
			timekeeper(); pattern();
		}
		PatternGraph(int x, int y, int pnum, int pcolor){
			Index=pnum; PatternC=pcolor; this.SyokiX=x; this.SyokiY=y;
		}
	}
	/**
	 * Bounded list of patterns: new ones are appended and the oldest drop out when PGraph_seigen
	 * is reached.
	 */
	class PGControl{
		/**
		 * Read by every pattern with index 1 at each frame to choose which of its circles is
		 * outlined, and re-randomised in mousePressed.
		 */
		float RANLC=0.2f;
		int PGraph_seigen;
		ArrayList Patterngraph;
		public void patterngraphset(int posx, int posy, int pnum, int pcolor) {
			// Number of entries at or above the limit. When it is 0 or more, sa+1 oldest entries
			// are removed, leaving limit-1, and the new pattern goes to index limit-1, the end.
			// Example: a limit lowered from 4 to 2 with 4 entries gives sa 2, removes 3 and adds
			// 1, ending at 2.
			int sa=Patterngraph.size()-PGraph_seigen;
			if ((sa) >= 0) {for (int i=0; i<=sa; i++) {Patterngraph.remove(0);} Patterngraph.add(PGraph_seigen-1, new PatternGraph(posx, posy, pnum, pcolor));}
			else {Patterngraph.add(new PatternGraph(posx, posy, pnum, pcolor));}
		}
		public void patterngraphatari() {
			// Makes every egaku call in the loop test the press point instead of drawing.
			ATARISW = 1;
			for (int num=Patterngraph.size()-1; num>=0; num--) {
				// Patterns are tested newest first, and testing stops before the next pattern once
				// an outlined circle has been hit.
				if (ATARI == 2) {ATARISW = 0; break;}
				((PatternGraph)Patterngraph.get(num)).hantei();
			}
			ATARISW = 0;
		}
		public void patterngraphrun() {
			// Runs newest first, so the oldest pattern draws last and lies on top.
			for (int num=Patterngraph.size()-1; num>=0; num--) {
				((PatternGraph)Patterngraph.get(num)).update();
			}
		}
		public void remove(){
			// Removes the oldest entry; an empty list is left as is.
			if (Patterngraph.size()==0) return;
			Patterngraph.remove(0);
		}
		public void allremove(){
			for (int num=Patterngraph.size()-1; num>=0; num--) {Patterngraph.remove(num);}
		}
		public void keyremove(char keychar){
			int KEYSW = 0;
			if (key == CODED) {
				if (keyCode == keychar) {KEYSW = 1;}
			} else {
				if (key == keychar) {KEYSW = 1;}
			}
			if (KEYSW == 1) remove();
		}
		public void keyallremove(char keychar){
			int KEYSW = 0;
			if (key == CODED) {
				if (keyCode == keychar) {KEYSW = 1;}
			} else {
				if (key == keychar) {KEYSW = 1;}
			}
			if (KEYSW == 1) allremove();
		}
		public void keypgseigen(char keychar1, char keychar2){
			int KEYSW1 = 0, KEYSW2 = 0;
			if (key == CODED) {
				if (keyCode == keychar1) {KEYSW1 = 1;}
			} else {
				if (key == keychar1) {KEYSW1 = 1;}
			}
			if (key == CODED) {
				if (keyCode == keychar2) {KEYSW2 = 1;}
			} else {
				if (key == keychar2) {KEYSW2 = 1;}
			}
			// Limits stay within 1..30. A lower limit takes effect at the next patterngraphset,
			// not at once.
			if (KEYSW1 == 1) {PGraph_seigen = constrain(PGraph_seigen+1, 1, 30);} 
			if (KEYSW2 == 1) {PGraph_seigen = constrain(PGraph_seigen-1, 1, 30);} 
		}
		PGControl(int gensu){
			PGraph_seigen = gensu;
			// Only the initial capacity; the real cap is enforced by patterngraphset.
			Patterngraph = new ArrayList(gensu);
		}
	}
	/**
	 * Four-beat metronome run by the frame clock. MetroTime is the time into the bar, Hitohaku the
	 * seconds per beat, OnebeatTime the time since the last beat and BeatCount the beat last
	 * reached (0 before beat 1). OneSW mutes the first downbeat after a reset, and STCount counts
	 * bars until the ST sound plays again.
	 */
	class Metronome{
		AudioSnippet PIPI, ST;
		float Bpm, BpmBackup, Hitohaku, MetroTime, OnebeatTime;
		int BpmSW, BpmRedSW, MetroSW, OneSW, BeatCount, STCount;
		float BpmTapTime, BpmTapTime2, Seikaku;
		int TapToggle=0;
		public int BeatCount(){return BeatCount;} public float Bpm(){return Bpm;} public float Hitohaku(){return Hitohaku;} 
		public float MetroTime(){return MetroTime;} public float OnebeatTime(){return OnebeatTime;}
		public int MetroSW(){return MetroSW;}
		public void setSeikaku(float seikaku){this.Seikaku = seikaku;} public float getSeikaku(){return Seikaku;}
		public void bpmindidisp(int posx, int posy) {
			if (BpmSW == 0) return;
			noStroke(); fill(230);
			ellipseMode(CENTER);
			ellipse(posx-12, posy-5, 6, 6); ellipse(posx, posy, 10, 10);
			ellipse(posx+12, posy-5, 6, 6); ellipse(posx+24, posy, 10, 10);
			ellipse(posx+36, posy-5, 6, 6); ellipse(posx+48, posy, 10, 10);
			ellipse(posx+60, posy-5, 6, 6); ellipse(posx+72, posy, 10, 10);
			ellipse(posx+84, posy-5, 6, 6);
			if (BpmRedSW == 0) return;
			// Each beat has a large dot for its first half and a small dot for its second half. At
			// 60 bpm beat 1 lights the large dot for the first 0.5 s of the bar, then the small
			// one.
			if (BeatCount() == 1) {fill(200, 0, 0); if (Hitohaku()/2 >= MetroTime()) {ellipse(posx, posy, 10, 10);} else {ellipse(posx+12, posy-5, 6, 6);}} 
			if (BeatCount() == 2) {fill(200, 0, 0); if (Hitohaku()/2*3 >= MetroTime()) {ellipse(posx+24, posy, 10, 10);} else {ellipse(posx+36, posy-5, 6, 6);}}
			if (BeatCount() == 3) {fill(200, 0, 0); if (Hitohaku()/2*5 >= MetroTime()) {ellipse(posx+48, posy, 10, 10);} else {ellipse(posx+60, posy-5, 6, 6);}}
			// In the second half of beat 4 both the last small dot and the one left of the first
			// dot light up, bridging the wrap to beat 1.
			if (BeatCount() == 4) {fill(200, 0, 0); if (Hitohaku()/2*7 >= MetroTime()) {ellipse(posx+72, posy, 10, 10);} else if (Hitohaku()/2*7 <= MetroTime()) {ellipse(posx+84, posy-5, 6, 6); ellipse(posx-12, posy-5, 6, 6);}}
		}
		public void bpmdisp(int posx, int posy, PFont font, int fontsize) {
			if (BpmSW == 0) return;
			fill(200); noStroke(); textFont(font, fontsize); textAlign(LEFT);
			text("TENPO", posx, posy); 
			textAlign(RIGHT);
			// nf pads to at least two integer digits with three decimals, so 60 bpm shows as
			// "60.000".
			text(nf(Bpm, 2, 3), posx+83, posy); text("bpm", posx+110, posy);
		}
		/**
		 * For coded keys toggle=true works as pause/resume (save Bpm, then restore it when Bpm is
		 * 0); for typed keys a variable of 0 plays that role. The arrow calls pass false and a
		 * non-zero target, so they only set Bpm, clamped at 0: 0.05 minus 0.1 gives 0.
		 */
		public void bpmcontrol(char keychar, float variable, boolean toggle){
			if (key == CODED) {
				if (keyCode == keychar && toggle == true && Bpm == 0) {Bpm = BpmBackup; return;} //ボタン押すとtrue
				if (keyCode == keychar && toggle == true) {BpmBackup = Bpm;}
				if (keyCode == keychar) {Bpm = variable;}
				if (Bpm < 0) Bpm = 0;
			} else {
				if (key == keychar && variable==0 && Bpm == 0) {Bpm = BpmBackup; return;}
				if (key == keychar && variable==0) {BpmBackup = Bpm;}
				if (key == keychar) {Bpm = variable;}
				if (Bpm < 0) Bpm = 0;
			}
		}
		public void bpmreset(char keychar){
			int KEYSW = 0;
			if (key == CODED) {
				if (keyCode == keychar) {KEYSW = 1;}
			} else {
				if (key == keychar) {KEYSW = 1;}
			}
			if (KEYSW == 0) return;
			// The time left in the current frame, clamped to 0..1: a key 20 ms after the frame
			// began gives 0.0556 - 0.020 ≈ 0.036 s.
			float seikaku_saiyou=numberlimit(FZIKAN-(millis()-Seikaku)*0.001f, 0, 1);
			// Restarts the bar at that small offset; OneSW 1 keeps the next downbeat silent while
			// still counting it.
			BeatCount = 0; MetroTime = seikaku_saiyou; OneSW = 1;
		}
		public void bpmtap(char keychar){
			int KEYSW = 0;
			if (key == CODED) {
				if (keyCode == keychar) {KEYSW = 1;}
			} else {
				if (key == keychar) {KEYSW = 1;}
			}
			if (KEYSW == 0) return;
			float seikaku_saiyou=numberlimit(FZIKAN-(millis()-Seikaku)*0.001f, 0, 1);
			// BpmTapTime holds the first tap's millis; on the second tap it becomes the interval
			// in seconds and Bpm becomes 60/interval, so taps 500 ms apart give 120 bpm.
			if (TapToggle == 1) {BpmTapTime = (millis()-BpmTapTime)*0.001f;
				// Scales the bar position by old/new tempo so the beat phase is kept: at 60 bpm,
				// 1.0 s into the bar is beat 2, and after a change to 120 bpm it becomes 0.5 s,
				// still beat 2.
				MetroTime = (MetroTime-seikaku_saiyou)*Bpm/(60.0f/BpmTapTime);
				Bpm = 60.0f/BpmTapTime; TapToggle = 0;
			} else if (TapToggle == 0) {BpmTapTime = millis(); TapToggle = 1;}
		}
		public void setBpm(float new_bpm){this.Bpm = new_bpm;}
		public void setBeatCount(int new_beatcount) {this.BeatCount = new_beatcount;}
		public void setMetroTime(float new_metrotime) {this.MetroTime = new_metrotime;}
		public void setOneSW(int new_onesw) {this.OneSW = new_onesw;}
		public void setMetroSW(int sw) {this.MetroSW = sw;}
		public void setTapToggle(int new_taptoggle) {this.TapToggle = new_taptoggle;}
		public void keydispbpm(char keychar){
			int KEYSW = 0;
			if (key == CODED) {
				if (keyCode == keychar) {KEYSW = 1;}
			} else {
				if (key == keychar) {KEYSW = 1;}
			}
			if (KEYSW == 1) { if (BpmSW == 0) {BpmSW = 1;} else {BpmSW = 0;} }
		}
		public void keydispbpmred(char keychar){
			int KEYSW = 0;
			if (key == CODED) {
				if (keyCode == keychar) {KEYSW = 1;}
			} else {
				if (key == keychar) {KEYSW = 1;}
			}
			if (KEYSW == 1) { if (BpmRedSW == 0) {BpmRedSW = 1;} else {BpmRedSW = 0;} }
		}
		public void metroswitch(char keychar){
			int KEYSW = 0;
			if (key == CODED) {
				if (keyCode == keychar) {KEYSW = 1;}
			} else {
				if (key == keychar) {KEYSW = 1;}
			}
			if (KEYSW == 1) { if (MetroSW() == 1) {setMetroSW(0);} else {setMetroSW(1);} }
		}
		public void metrorun() {
			MetroTime += FZIKAN;
			OnebeatTime += FZIKAN;
			// At 0 bpm this becomes infinite, so after beat 1 no further beat condition is met and
			// the bar stays on beat 1.
			Hitohaku = 60.0f/Bpm;
			//////////////////////////////////////////////////////////////////////////////////1回目
			if ((MetroTime >= 0) && (BeatCount == 0)) {
				// ST plays on the downbeat only when STCount has run down to 0; it is then set to
				// 3200, and the wrap subtracts one per bar, so it plays again after 3200 bars.
				if (STCount == 0) {if (MetroSW == 1) {ST.setPan(0.0f); ST.setGain(-15.0f); ST.play(0); STCount = 3200;}} 
				// The click is panned opposite to the last piano note and follows its gain: a
				// piano gain of -20 dB gives -2 - 35 = -37 dB. Across the four beats the pan moves
				// from -pan through -0.4 and +0.4 of it to +pan.
				if (OneSW == 0) if (MetroSW == 1) {PIPI.setPan(-SOUNDPLAY.getPan()); PIPI.setGain((SOUNDPLAY.getVolume()*0.1f)-35.0f); PIPI.play(0);}
				BeatCount = 1; OneSW = 0; OnebeatTime = -FZIKAN+MetroTime;
			}
			//////////////////////////////////////////////////////////////////////////////////2回目
			if ((MetroTime >= (Hitohaku)) && (BeatCount == 1)) {
				if (MetroSW == 1) {PIPI.setPan(-SOUNDPLAY.getPan()*0.4f); PIPI.setGain((SOUNDPLAY.getVolume()*0.1f)-35.0f); PIPI.play(0);}
				// OnebeatTime is restarted from the overshoot past the beat, minus one step, so
				// the next metrorun brings it to the true time since the beat.
				BeatCount = 2;  OnebeatTime = -FZIKAN+(MetroTime-(Hitohaku));
			}
			//////////////////////////////////////////////////////////////////////////////////3回目
			if ((MetroTime >= (Hitohaku*2)) && (BeatCount == 2)) {						
				if (MetroSW == 1) {PIPI.setPan(SOUNDPLAY.getPan()*0.4f); PIPI.setGain((SOUNDPLAY.getVolume()*0.1f)-35.0f); PIPI.play(0);}
				BeatCount = 3;  OnebeatTime = -FZIKAN+(MetroTime-(Hitohaku*2));
			}
			//////////////////////////////////////////////////////////////////////////////////4回目
			if ((MetroTime >= (Hitohaku*3)) && (BeatCount == 3)) {						
				if (MetroSW == 1) {PIPI.setPan(SOUNDPLAY.getPan()); PIPI.setGain((SOUNDPLAY.getVolume()*0.1f)-35.0f); PIPI.play(0);}
				BeatCount = 4;  OnebeatTime = -FZIKAN+(MetroTime-(Hitohaku*3));
			}
			//////////////////////////////////////////////////////////////////////////////////5回目
			if ((MetroTime >= (Hitohaku*4-FZIKAN)) && (BeatCount == 4)) {				
				BeatCount = 0;  STCount -=1;
				MetroTime = -FZIKAN+(MetroTime-(Hitohaku*4-FZIKAN));
				OnebeatTime = -FZIKAN+MetroTime;
			}
		}
		public void closemetro(){
			ST.close(); PIPI.close();
		}
		private final void initFields(){
			BpmSW = 1; BpmRedSW = 1; MetroSW = 1; OneSW = 0; BeatCount = 0; STCount = 0; TapToggle = 0;
		}
		Metronome(float new_bpm){
			initFields();
			// Each loaded snippet bumps the sound thread's LoadStatus, which drives the loading
			// dots in draw.
			PIPI = MINIM.loadSnippet("sound/pi.mp3"); SOUNDTHREAD.LoadStatus +=1;
			ST = MINIM.loadSnippet("sound/st.mp3"); SOUNDTHREAD.LoadStatus +=1;
			Bpm = new_bpm;
			// Starting one step below zero makes the first metrorun reach exactly 0 and sound beat
			// 1.
			MetroTime = -FZIKAN; OnebeatTime = -FZIKAN;
		}
	}
	class SoundPlay{
		int SoundSW;
		float Pan, Volume;
		AudioSnippet[] PIANO, CODE;
		AudioSnippet DU;
		public float getPan(){return Pan;} public float getVolume(){return Volume;}
		public void soundswitch(char keychar){
			int KEYSW = 0;
			if (key == CODED) {
				if (keyCode == keychar) {KEYSW = 1;}
			} else {
				if (key == keychar) {KEYSW = 1;}
			}
			if (KEYSW == 1) { if (SoundSW == 1) {SoundSW = 0;} else {SoundSW = 1;} }
		}
		/**
		 * Pan runs from -1 at the left edge to +1 at the right. Gain gets quieter away from the
		 * centre: a click at (480, 360) gives pan 0.5 and gain -5 - 2.5 - 15 = -22.5 dB. One of
		 * the ten snippets is picked at random.
		 */
		public void piano(){
			if (SoundSW == 0) return;
			float LAN=((float)mouseX/width) * 2 - 1, VOL=((float)mouseY/height) * 2 - 1;
			VOL=-abs(LAN)*10 - abs(VOL)*5 - 15;
			int i=(int)random(10);
			PIANO[i].setPan(LAN);
			PIANO[i].setGain(VOL);
			PIANO[i].play(0);
			// Stored so the metronome can place and scale its clicks relative to the last note.
			Pan = LAN; Volume = VOL;
		}
		public void code(){
			if (SoundSW == 0) return;
			float LAN=((float)mouseX/width) * 2 - 1, VOL=((float)mouseY/height) * 2 - 1;
			// The pan is reversed, matching the mirrored spot where the hit spawns its pattern,
			// and the base gain is 5 dB louder than piano.
			LAN=-LAN; 
			VOL=-abs(LAN)*10 - abs(VOL)*5 - 10;
			int i=(int)random(10);
			CODE[i].setPan(LAN);
			CODE[i].setGain(VOL);
			CODE[i].play(0);
		}
		public void du(){
			if (SoundSW == 0) return;
			float LAN=((float)mouseX/width) * 2 - 1, VOL=((float)mouseY/height) * 2 - 1;
			LAN=-LAN; 
			// The distance term is scaled down by 10, so the gain stays between -36.5 and -35 dB
			// anywhere on screen.
			VOL=(-abs(LAN)*10 - abs(VOL)*5)*0.1f - 35;
			DU.setPan(LAN);
			DU.setGain(VOL);
			DU.play(0);
		}
		public void closesp(){
			for (int i=0; i<=9; i++) {PIANO[i].close(); CODE[i].close();}
			DU.close();
		}
		private final void initFields(){
			SoundSW = 1; Pan = 0; Volume = 0; PIANO = new AudioSnippet[10]; CODE = new AudioSnippet[10];
		}
		SoundPlay(){
			initFields();
			// Piano notes load from files 0..9 and chords from 10..19; with du this adds 21 to
			// LoadStatus, and the metronome adds 2 more.
			for (int i=0; i<=9; i++) {PIANO[i] = MINIM.loadSnippet("sound/"+i+".mp3"); SOUNDTHREAD.LoadStatus +=1; CODE[i] = MINIM.loadSnippet("sound/"+(i+10)+".mp3"); SOUNDTHREAD.LoadStatus +=1;}
			DU = MINIM.loadSnippet("sound/du.mp3"); SOUNDTHREAD.LoadStatus +=1;
		}
	}
	class Flicker{
		int FlickerToggle = 0;
		public void flicker(float gakuseki, float range, int gakuseki_toumeido) {
			if (FlickerToggle == 0) return;
			// Keeps the base gray at least half the range away from both ends, so with range 40 it
			// stays within 20..235 and the jitter cannot clip.
			gakuseki = numberlimit(gakuseki, 0+range/2, 255-range/2);
			float gakuseki_yuragi = random(-range/2, range/2);
			noStroke();
			// With the call in draw (80, 40, 25) each frame covers the screen with a gray of
			// 60..100 at alpha 25 out of 255.
			fill(color((int)colorlimit(gakuseki+gakuseki_yuragi+0.5f), gakuseki_toumeido));
			rect(0, 0, width, height);
		}
		public void keyflicker(char keychar){
			int KEYSW = 0;
			if (key == CODED) {
				if (keyCode == keychar) {KEYSW = 1;}
			} else {
				if (key == keychar) {KEYSW = 1;}
			}
			if (KEYSW == 1) { if (FlickerToggle == 0) {FlickerToggle = 1;} else {FlickerToggle = 0;} }
		}
		Flicker(int TF){
			FlickerToggle = TF;
		}
	}
	class SmoothSW{
		int SmoothSW;
		public void smoothtoggle(){
			if (SmoothSW == 0) {noSmooth();} else {smooth();}
		}
		public void smoothkey(char keychar){
			int KEYSW = 0;
			if (key == CODED) {
				if (keyCode == keychar) {KEYSW = 1;}
			} else {
				if (key == keychar) {KEYSW = 1;}
			}
			if (KEYSW == 1) { if (SmoothSW == 0) {SmoothSW = 1;} else {SmoothSW = 0;} }
		}
		SmoothSW(int tf){
			SmoothSW = tf;
		}
	}
	class TotalTime{
		float Zikan;
		int HyoziSW;
		public void  setZikan(float zikan){this.Zikan = zikan;} public float getZikan(){return Zikan;}
		public void totaltimedisp(int posx, int posy, PFont font, int fontsize){
			textAlign(RIGHT);
			textFont(font, fontsize);
			noStroke(); fill(200);
			// Splits seconds into fields: 3725.25 s gives 250 ms, 5 s, 2 min and 1 h, shown as
			// 01:02:05:250.
			int Zikan_ms=(int)((Zikan-(int)(Zikan))*1000);
			int Zikan_s=(int)((Zikan)%60);
			int Zikan_m=(int)(Zikan/60%60);
			int Zikan_h=(int)((Zikan)/3600);
			// The fields are computed before this check, so hiding the display skips only the text
			// call.
			if (HyoziSW == 0) return;
			text("TOTAL TIME  "+nf(Zikan_h, 2)+":"+nf(Zikan_m, 2)+":"+nf(Zikan_s, 2)+":"+nf(Zikan_ms, 3), posx, posy);
		}
		public void keydisptotaltime(char keychar){
			int KEYSW = 0;
			if (key == CODED) {
				if (keyCode == keychar) {KEYSW = 1;}
			} else {
				if (key == keychar) {KEYSW = 1;}
			}
			if (KEYSW == 1) { if (HyoziSW == 0) {HyoziSW = 1;} else {HyoziSW = 0;} }
		}
		private final void initFields(){
			Zikan = -FZIKAN; HyoziSW = 1;
		}
		TotalTime(){
			initFields();
		}
	}
	class SeqTime{
		float PqTime;
		int HyoziSW;
		public void seqdisp(int posx, int posy, PFont font, int fontsize, PhotoGraph photograph){
			textAlign(RIGHT);
			textFont(font, fontsize);
			noStroke();
			fill(200);
			// Time since the photo appeared, shifted by the beat offset set by seqtiming at the
			// click.
			float teigen = photograph.getPSTime()+PqTime;
			// Between one and three beats after that shifted start, the text blinks red for the
			// first half of each beat: at 60 bpm, 1.2 s gives 12 % 10 = 2 (red) and 1.7 s gives 7
			// (gray).
			if (teigen >= 60/METRONOME.Bpm() && teigen <= 180/METRONOME.Bpm()) {
				fill(200, 0, 0);
				if (teigen*10*METRONOME.Bpm()/60 % 10 >= 5 && teigen*10*METRONOME.Bpm()/60 % 10 < 10) {
					fill(200);
				}
			}
			int PGZikan_ms=(int)((photograph.getPSTime()-(int)photograph.getPSTime())*1000);
			int PGZikan_s=(int)((photograph.getPSTime())%60);
			int PGZikan_m=(int)(photograph.getPSTime()/60%60);
			int PGZikan_h=(int)((photograph.getPSTime())/3600);
			if (HyoziSW == 0) return;
			text("SEQUENCE TIME  "+nf(PGZikan_h, 2)+":"+nf(PGZikan_m, 2)+":"+nf(PGZikan_s, 2)+":"+nf(PGZikan_ms, 3), posx, posy);
		}
		public void seqtiming(){
			// Time left until the next beat. If the next beat is less than a quarter beat away,
			// the offset becomes minus that time; otherwise the three branches all work out to the
			// time since the last beat. At 60 bpm, 0.9 s after a beat gives -0.1 and 0.3 s gives
			// 0.3; values outside 0..Hitohaku give 0.
			PqTime = METRONOME.Hitohaku()-METRONOME.OnebeatTime();
			if (0 <= PqTime && PqTime < METRONOME.Hitohaku()*0.25f) {PqTime = -PqTime;}
			else if (METRONOME.Hitohaku()*0.25f <= PqTime && PqTime < METRONOME.Hitohaku()*0.5f) {PqTime = -PqTime + METRONOME.Hitohaku();}
			else if (METRONOME.Hitohaku()*0.5f <= PqTime && PqTime < METRONOME.Hitohaku()*0.75f) {PqTime = -PqTime + METRONOME.Hitohaku();}
			else if (METRONOME.Hitohaku()*0.75f <= PqTime && PqTime <= METRONOME.Hitohaku()) {PqTime = METRONOME.Hitohaku() - PqTime;}
			else PqTime = 0;
		}
		public void keydispseqtime(char keychar){
			int KEYSW = 0;
			if (key == CODED) {
				if (keyCode == keychar) {KEYSW = 1;}
			} else {
				if (key == keychar) {KEYSW = 1;}
			}
			if (KEYSW == 1) { if (HyoziSW == 0) {HyoziSW = 1;} else {HyoziSW = 0;} }
		}
		private final void initFields(){
			HyoziSW = 1;
		}
		SeqTime(){
			initFields();
		}
	}
	//////////////////////////////////////////////////////////////////////////////////keychar (と = ， 。 <>) {keyCode}でASCIIコードじゃないときはASCIIを調査のこと
	class PhotoGraph{
		String[] URL;
		/**
		 * Photos left to show in this slot, counted down by mousePressed; it is reset to PhotoNum
		 * when the slot is queued for a refill.
		 */
		int PhotoCount;
		float ran1, ran2, ran3, ran4, ran5, PTime, PSTime, PFTime; 
		int PhotoNum;
		PImage Photo; 
		ArrayList PhotoArray, WordArray, ResultsArray;
		int HyoziPhoto;
		float Pwidth, Pheight, Xzahyo, Yzahyo, Ppwidth, Ppheight;
		float MdraggX, MdraggY, PMdraggX, PMdraggY, Mx, My, DraggZoom, PDraggZoom, PDZoom;
		int DZsw;
		float DZx, DZy, Pzoom, Zoom, DMx, DMy;
		int PhotoPIndex;
		PhotoGraph(int amount){
			initFields();
			// PhotoNum is set after initFields, which zeroes PhotoCount, so the slot starts with
			// all its photos unshown.
			PhotoNum=amount; PhotoCount=amount;
		}
		public void keysetPFTime(char keychar, float time){
			if (key == CODED) {
				if (keyCode == keychar) {PFTime = time;}
			} else {
				if (key == keychar) {PFTime = time;}
			}
		}
		public void setPTime(){
			// PTime drives the effect animation and PSTime the sequence display; both start at
			// -FZIKAN on each new photo, and PFTime is the per-frame step.
			PTime += PFTime; PSTime += PFTime;
		}
		public float getPTime(){
			return PTime;
		}
		public int getPhotoNum(){
			return PhotoNum;
		}
		public int getPhotoCount(){
			return PhotoCount;
		}
		public void setPhotoCount(int photocount){
			PhotoCount=photocount;
		}
		public void setHyozibackkey(char keychar){        
			int KEYSW = 0;
			if (key == CODED) {
				if (keyCode == keychar) {KEYSW = 1;}
			} else {
				if (key == keychar) {KEYSW = 1;}
			}
			if (KEYSW == 1) setHyoziback();
		}
		public void photoupdate(){
			int photo_num;
			int error_count=0;
			for (int i=0; i<=PhotoNum-1; i++) {
				boolean clear=false;
				do {
					try {
						photo_num=(int)random(URL.length);
						print("Url["+photo_num+"] ");
						PhotoArray.set(i, loadImage(URL[photo_num]));
						if (((PImage)PhotoArray.get(i)).height <= 10 && ((PImage)PhotoArray.get(i)).width <= 10) {print("error height width"); error_count++;}
						else {clear=true; print("reed ok !"); error_count=0;}
					} catch (Exception e) {print("error"); error_count++;}
					finally {println(); if (error_count>=4) return;}
				} while(!clear);
				PHOTOTHREAD.UpdateStatus++;
			}
		}
		public int randomphoto() {
			return (int)random(PhotoNum);
		}
		/**
		 * After a blank effect the next pick is always an image effect in 1..28. Otherwise
		 * (int)random(-50, 29) gives -50..28, and values up to 0 clamp to 0, so about 51 in 79
		 * picks are blank.
		 */
		public void setHyoziPhoto(int photo_num) {
			HyoziPhoto = photo_num;
			Photo = (PImage)PhotoArray.get(photo_num); Pwidth = Photo.width; Pheight = Photo.height;
			if (PhotoPIndex == 0) {PhotoPIndex = (int)numberlimit((int)random(1, 29), 1, 29);}  
			else {PhotoPIndex = (int)numberlimit((int)random(-50, 29), 0, 29);}  
			// Pan, zoom and drag state are cleared, so each photo starts centred and unzoomed.
			PTime = -FZIKAN; PSTime = -FZIKAN; MdraggX = 0; MdraggY = 0; PMdraggX = 0; PMdraggY = 0; DraggZoom = 0; PDraggZoom = 0; PDZoom = 0; DZsw = 0; Pzoom = 0; 
			// New random values give each showing of an effect its own drift direction and zoom.
			ran1 = random(1); ran2 = random(1); ran3 = random(1); ran4 = random(1); ran5 = random(1); 
		}     
		public void setHyoziName(int a) {
			HyoziPhoto = a;
			Photo = (PImage)PhotoArray.get(a); 
			Pwidth = Photo.width; Pheight = Photo.height;
			PhotoPIndex = (int)numberlimit((int)random(1, 29), 1, 29);  
			PTime = -FZIKAN; PSTime = -FZIKAN; MdraggX = 0; MdraggY = 0; PMdraggX = 0; PMdraggY = 0; DraggZoom = 0; PDraggZoom = 0; PDZoom = 0; DZsw = 0; Pzoom = 0; 
			ran1 = random(1); ran2 = random(1); ran3 = random(1); ran4 = random(1); ran5 = random(1); 
		}
		/**
		 * Effect 0 paints black; setting PTime also restarts the animation clock.
		 */
		public void setHyoziback() {PhotoPIndex = 0; PTime = -FZIKAN;}
		public int getHyoziPhoto() {return HyoziPhoto;} 
		public int getPhotoPIndex() {return PhotoPIndex;} 
		public float getPSTime(){return PSTime;}
		/**
		 * posx/posy give the anchor as a fraction of the screen, plus the animated offsets;
		 * syuuhen_posx/posy give the point of the image, as a fraction of its drawn size, pinned
		 * to that anchor. With anchor 0.5, image point 0.5 and a drawn width of 800, X = 320 - 400
		 * = -80, centring the image.
		 */
		public void photodisp(float posx, float Taiming_RatioXX, float posy, float Taiming_RatioYY, float syuuhen_posx, float syuuhen_posy, float size, float Taiming_RatioZ){ //RatioXXRatioYYは座標。
			// After a middle-button press the anchor moves to the screen centre and the pinned
			// image point becomes the one that was at the centre, so zooming stays around it.
			if (DZsw == 1) {syuuhen_posx = DZx; syuuhen_posy = DZy; posx = 0.5f; posy = 0.5f;}
			Zoom = Taiming_RatioZ+Pzoom;
			// Scale factors multiply the fitted size; drag zoom adds pixels to the width and the
			// same proportion to the height, keeping the aspect ratio.
			float sizeww=Pwidth*(size+Zoom)+PDraggZoom+DraggZoom, sizehh=Pheight*(size+Zoom)+(PDraggZoom+DraggZoom)*Pheight/Pwidth; //縦横同じ拡大率
			Xzahyo = ((posx+Taiming_RatioXX)*width-syuuhen_posx*sizeww)+MdraggX;
			Yzahyo = ((posy+Taiming_RatioYY)*height-syuuhen_posy*sizehh)+MdraggY;
			// The photo is dimmed to about 60% so patterns and text stand out.
			tint(150.0f, 150.0f, 150.0f);
			image(Photo, Xzahyo, Yzahyo, sizeww, sizehh);
			// Saved so that photopresszoom can work out which image point is at the screen centre.
			Ppwidth=sizeww; Ppheight=sizehh;
		}
		public void photocombi() {
			// Until the first click every slot shows black, whatever effect is set.
			if (STARTSW == 1) {PhotoPIndex = 0;}
			switch(PhotoPIndex) {
			case 0: background(0); break;
			case 1: 
				photosizefit();
				photodisp(0.5f, 0.0f, 0.5f, 0.0f, 0.5f, 0.5f, 1.25f, 0.0f); break;
			case 2: 
				photosizefit(); //サイズフィットと写真サイズの処理
				photodisp(0.5f, 0.0f, 0.5f, 0.0f, 0.5f, 0.5f, 1.0f, 0.0f); break;
			case 3: 
				photosizefit();
				// Slide effects: PTime*0.02 moves the anchor 2% of the screen per second, with the
				// image edge pinned to the matching screen edge so it slides across.
				photodisp(1.0f, PTime*0.02f, 0.5f, 0.0f, 1.0f, 0.5f, 1.25f, 0.0f); break;
			case 4: 
				photosizefit();       
				photodisp(0.0f, PTime*0.02f, 0.5f, 0.0f, 0.0f, 0.5f, 1.0f, 0.0f); break;
			case 5:
				photosizefit();
				// Zoom effects: PTime*0.04 adds 4% scale per second; the negative variants shrink.
				photodisp(0.5f, 0.0f, 0.5f, 0.0f, 0.5f, 0.5f, 1.0f, PTime*0.04f); break;
			case 6: 
				photosizefit();
				photodisp(0.5f, 0.0f, 0.5f, 0.0f, 0.5f, 0.5f, 1.25f, -PTime*0.04f); break;
			case 7: 
				photosizefit();
				photodisp(0.5f, 0.0f, 0.5f, 0.0f, 0.5f, 0.5f, 1.0f, -PTime*0.02f); break;
			case 8: 
				// Variants using photosizefit2, which fits the long side, so the whole photo is
				// visible with black borders.
				photosizefit2();
				photodisp(0.5f, 0.0f, 0.5f, 0.0f, 0.5f, 0.5f, 1.0f, PTime*0.04f); break;
			case 9:   
				photosizefit2();
				photodisp(0.5f, 0.0f, 0.5f, 0.0f, 0.5f, 0.5f, 1.0f, -PTime*0.02f); break;
			case 10:  
				photosizefit2();
				photodisp(0.5f, 0.0f, 0.5f, 0.0f, 0.5f, 0.5f, 1.0f, PTime*0.04f); break;
			case 11:  
				photosizefit();
				photodisp(0.5f, 0.0f, 0.5f, 0.0f, 0.5f, 0.5f, 1.0f, -PTime*0.02f); break;
			case 12: 
				photosizefit();       
				photodisp(1.0f, PTime*0.02f, 0.0f, -PTime*0.02f, 1.0f, 0.0f, 1.25f, 0.0f); break;
			case 13: 
				photosizefit();       
				photodisp(0.0f, -PTime*0.02f, 0.0f, -PTime*0.02f, 0.0f, 0.0f, 1.25f, 0.0f); break;
			case 14:
				photosizefit();       
				photodisp(1.0f, PTime*0.02f, 1.0f, PTime*0.02f, 1.0f, 1.0f, 1.25f, 0.0f); break;
			case 15: 
				photosizefit();       
				photodisp(0.0f, -PTime*0.02f, 1.0f, PTime*0.02f, 0.0f, 1.0f, 1.25f, 0.0f); break;
			case 16: 
				photosizefit();
				photodisp(1.0f, PTime*0.02f, 0.0f, -PTime*0.02f, 1.0f, 0.0f, 1.25f, 0.0f); break;
			case 17: 
				photosizefit();       
				photodisp(0.0f, -PTime*0.02f, 0.0f, -PTime*0.02f, 0.0f, 0.0f, 1.25f, 0.0f); break;
			case 18:
				photosizefit();       
				photodisp(1.0f, PTime*0.02f, 1.0f, PTime*0.02f, 1.0f, 1.0f, 1.25f, 0.0f); break;
			case 19: 
				photosizefit();       
				photodisp(0.0f, -PTime*0.02f, 1.0f, PTime*0.02f, 0.0f, 1.0f, 1.25f, 0.0f); break;
			case 20: 
				photosizefit();
				photodisp(1.0f, PTime*0.02f, 0.5f, 0.0f, 1.0f, 0.5f, 1.25f, 0.0f); break;
			case 21: 
				photosizefit();       
				photodisp(0.0f, -PTime*0.02f, 0.5f, 0.0f, 0.0f, 0.5f, 1.25f, 0.0f); break;
			case 22: 
				photosizefit();
				photodisp(0.5f, 0.0f, 0.0f, -PTime*0.02f, 0.5f, 0.0f, 1.25f, 0.0f); break;
			case 23: 
				photosizefit();     
				photodisp(0.5f, 0.0f, 1.0f, PTime*0.02f, 0.5f, 1.0f, 1.25f, 0.0f); break;
			case 24: 
				photosizefit();
				photodisp(0.5f, 0.0f, 0.0f, -PTime*0.02f, 0.5f, 0.0f, 1.25f, 0.0f); break;
			case 25: 
				photosizefit();     
				photodisp(0.5f, 0.0f, 1.0f, PTime*0.02f, 0.5f, 1.0f, 1.25f, 0.0f); break;
			case 26: 
				photosizefit();
				// Drift effect: ran1..ran4 give random directions and rates of pan and zoom within
				// ±2.5% per second, and ran3 a scale of 1..1.5.
				photodisp(0.5f, PTime*(ran1-0.5f)*0.05f, 0.5f, PTime*(ran2-0.5f)*0.05f, 0.5f, 0.5f, 1+ran3*0.5f, PTime*(ran4-0.5f)*0.05f); break; //プルプル
			case 27: {
				photosizefit();
				// The zoom is clamped so size plus zoom never falls below 1, keeping the fitted
				// photo at least screen-sized along its short side.
				float size27=1+ran3*2, zoom27=numberlimit(PTime*(ran4-0.5f)*0.05f, -ran3*2, 10000), total27=numberlimit(size27+zoom27, 1, 5000);
				// Pan limits equal the fraction of screen width that the zoomed image overhangs on
				// each side: a 640 px wide image at scale 2 gives (1280 - 640)/640*0.5 = 0.5, so
				// it cannot slide past its edge.
				photodisp(0.5f, 
				numberlimit(PTime*(ran1-0.5f)*0.05f, -(Pwidth*total27-width)/width*0.5f, (Pwidth*total27-width)/width*0.5f), 
				0.5f, 
				numberlimit(PTime*(ran2-0.5f)*0.05f, -(Pheight*total27-height)/height*0.5f, (Pheight*total27-height)/height*0.5f), 
				0.5f, 0.5f, size27, zoom27); break; //ズーム
			}
			case 28: 
				photosizefit2();
				photodisp(0.5f, 0.0f, 0.5f, 0.0f, 0.5f, 0.5f, 1.0f, 0.0f); break;
			case 29: {
				photosizefit();
				// Stronger version of case 27 with up to 6x scale and twice the pan and zoom rate;
				// here the total is not clamped below 1.
				float size29=1+ran3*5, zoom29=numberlimit(PTime*(ran4-0.5f)*0.1f, -ran3*5, 10000), total29=size29+zoom29;
				photodisp(0.5f, 
				numberlimit(PTime*(ran1-0.5f)*0.1f, -(Pwidth*total29-width)/width*0.5f, (Pwidth*total29-width)/width*0.5f), 
				0.5f, 
				numberlimit(PTime*(ran2-0.5f)*0.1f, -(Pheight*total29-height)/height*0.5f, (Pheight*total29-height)/height*0.5f), 
				0.5f, 0.5f, size29, zoom29); break; //ズーム
			}
			}
		}  
		/**
		 * Records the press point; pan offsets are measured from it.
		 */
		public void photodraggpress() {
			Mx = mouseX; My = mouseY;
		}      
		public void photodragg() {
			// Offset equals the pan committed by earlier drags plus the mouse movement since this
			// press.
			MdraggX = (PMdraggX-Mx)+mouseX;
			MdraggY = (PMdraggY-My)+mouseY;
		}
		/**
		 * Commits the pan so the next drag continues from here.
		 */
		public void photorelease() {PMdraggX = MdraggX;   PMdraggY = MdraggY;}
		public void photopresszoom() {
			// Stores which fraction of the drawn image lies at the screen centre and turns on
			// centre-anchored drawing. It also turns the current animated zoom into a fixed Pzoom
			// and clears the pan, so the image holds still during the zoom drag.
			DMx = mouseX; DMy = mouseY; DZsw = 1; DZx = (width*0.5f-Xzahyo)/Ppwidth; DZy = (height*0.5f-Yzahyo)/Ppheight;
			DraggZoom = PDZoom; PDraggZoom = 0; MdraggX=0; MdraggY=0; PMdraggX=0; PMdraggY=0; PTime=0; Pzoom=Zoom;
		}
		/**
		 * Moving up or right zooms in: dragging 10 px up adds 50 px of drawn width.
		 */
		public void photodraggzoom() {DraggZoom = PDZoom+(DMy-mouseY-(DMx-mouseX))*5;}
		/**
		 * Commits the drag zoom into both stored values and clears the live value.
		 */
		public void photoreleasezoom() {PDZoom = DraggZoom; PDraggZoom = DraggZoom; DraggZoom=0; Mx = mouseX; My = mouseY;} 
		/**
		 * Fits the short side to the screen: 1000x500 becomes 960x480 and a square becomes 640
		 * wide. Called every frame, and repeat calls leave the fitted size unchanged.
		 */
		public void photosizefit() {
			if (Pwidth == width && Pheight == height) {return;}
			if (Pwidth > Pheight) { Pwidth =  (Pwidth*height)/Pheight; Pheight = height;} else { Pheight =  (Pheight*width)/Pwidth; Pwidth = width;}
		}
		/**
		 * Fits the long side instead: 1000x500 becomes 640x320, so the whole image shows.
		 */
		public void photosizefit2() {
			if (Pwidth == width && Pheight == height) {return;}
			if (Pwidth < Pheight) { Pwidth =  (Pwidth*height)/Pheight; Pheight = height;} else { Pheight =  (Pheight*width)/Pwidth; Pwidth = width;}
		}
		// Picks a random Goo title, searches a Yahoo image for it, checks its size, opens and loads it.
		// Each successful step resets the error count; 20 errors in a row abort the whole load.
		public void photoreed(int start) {
			// Shared across the whole loop: a photo that needed many attempts leaves its count for
			// the next one only if it failed last.
			int error_count=0;
			for (int i=0; i<=PhotoNum-1; i++) {
				// The attempt runs in three stages over loop turns: search (neither flag set),
				// then open (sized), then load (opened). A failure at any stage drops back to a
				// fresh search.
				boolean clear=false, opened=false, sized=false;
				int word_num=0;
				while (!clear) {
					try {
						if (opened) {
							opened=false; error_count=0;
							print("YI.Url[0] reed ");
							// start 0 appends during the first load; start 1 overwrites index i
							// during a refill.
							if (start==0) {PhotoArray.add(loadImage(YI.Url[0]));}
							if (start==1) {PhotoArray.set(i, loadImage(YI.Url[0]));}
							// Images 10 px or smaller on both sides are rejected, as failed loads
							// show up that way.
							if (((PImage)PhotoArray.get(i)).height > 10 && ((PImage)PhotoArray.get(i)).width > 10) {
								clear=true;
								println("ok !"); error_count=0;
								// The search word and its total result count go in at the same
								// index as the photo, for the caption and its size.
								if (start==0) WordArray.add(GA.Title[word_num]);
								if (start==1) WordArray.set(i, GA.Title[word_num]);
								YI.getResultSetP();
								if (start==0) ResultsArray.add(new Integer(YI.totalResultsAvailable));
								if (start==1) ResultsArray.set(i, new Integer(YI.totalResultsAvailable));
							} else {
								println("error height width !!!"); error_count++;
								// On the first load the rejected image is removed so list indexes
								// keep matching i.
								if (start==0) PhotoArray.remove(PhotoArray.size()-1);
							}
						} else {
							try {
								if (sized) {
									sized=false; error_count=0;
									print("YI.Url[0] open ");
									// Opening and closing a stream checks that the image address
									// answers before the full load is tried.
									InputStream stream=openStream(YI.Url[0]);
									stream.available();
									opened=true;
									stream.close();
									println("ok !");
								} else {
									// Re-reads the feed list and builds the word list from entry 1
									// on every search attempt.
									GA=new GooAPI(new PApplet(), 1);
									GA.getTitleP();
									// Picks title 1..18, so the feed must supply at least 19
									// titles.
									word_num=(int)random(1, 19);
									// Asks for one result, starting at 1, with the chosen title as
									// the query.
									YI=new YahooImage(new PApplet(), "YOUR_APP_ID", GA.Title[word_num], "all", 1, 1, "any", 0, "any", "");
									YI.getUrlP(); YI.getWidthP(); YI.getHeightP();
									print("YI.Url[0] size ");
									// Accepts images up to one million pixels: 1200x800 (960,000)
									// passes, 1280x1024 (1,310,720) does not.
									if (YI.Height[0]*YI.Width[0] <= 1000000) {sized=true; println("ok !");}
									else {println("error !!!"); error_count++;}
								}
							} catch (Exception e) {println("error !!!"); error_count++;}
						}
					} catch (Exception e) {println("error !!!"); error_count++; if (start==0) PhotoArray.remove(PhotoArray.size()-1);}
					// Twenty failures in a row stop the whole load, leaving the slot partly filled
					// and its status counter short.
					if (error_count>=20) return;
				}
				// LoadStatus feeds the loading screen and decides in PhotoThread whether the first
				// load is complete; UpdateStatus feeds the refill indicator.
				if (start==0) PHOTOTHREAD.LoadStatus++;
				if (start==1) PHOTOTHREAD.UpdateStatus++;
			}
		}
		private final void initFields(){
			PhotoCount = 0; ran1 = random(1); ran2 = random(1); ran3 = random(1); ran4 = random(1); ran5 = random(1);
			PTime = -FZIKAN; PSTime = -FZIKAN; PFTime = FZIKAN;
			PhotoArray = new ArrayList(); WordArray = new ArrayList(); ResultsArray = new ArrayList();
			HyoziPhoto = 0; MdraggX=0; MdraggY=0; PMdraggX=0; PMdraggY=0; DraggZoom=0; PDraggZoom=0; PDZoom=0; DZsw=0; DZx=0; DZy=0; Pzoom=0; Zoom=0;
		}
	}
	//////////////////////////////////////////////////////////////////////////////////写真準備
	public class PhotoThread implements Runnable{
		int LoadStatus, UpdateStatus, PHOTOTHRESW, PHOTOCHANGE;
		public void run() {
			if (PHOTOTHRESW==0) {
				PHOTOGRAPH.photoreed(0);
				// Slot 1 is marked for display as soon as its photos are in.
				PHOTOCHANGE=1;
				PHOTOGRAPH2.photoreed(0);
				// Only when all 2*PBNUM photos loaded does the state leave 0; otherwise the
				// loading screen stays up.
				PTHREAD=null; if (LoadStatus == PBNUM*2) PHOTOTHRESW=2; return;
			}
			if (PHOTOTHRESW==2) {
				PHOTOGRAPH.photoreed(1);
				// After refilling slot 1 the next job becomes slot 2; UpdateStatus is cleared for
				// the next progress display.
				PHOTOTHRESW=1; PTHREAD=null; UpdateStatus=0; return;
			}
			if (PHOTOTHRESW==1) {
				PHOTOGRAPH2.photoreed(1);
				PHOTOTHRESW=2; PTHREAD=null; UpdateStatus=0; return;
			}
		}
		private final void initFields(){
			LoadStatus = 0; UpdateStatus = 0; PHOTOTHRESW = 0; PHOTOCHANGE = 0;
		}
		public PhotoThread(){
			initFields();
		}
	}
	public class SoundThread implements Runnable{
		int LoadStatus;
		public void run() {
			// SoundPlay is built before Metronome, because the metronome reads the piano pan and
			// volume.
			SOUNDPLAY = new SoundPlay();
			METRONOME = new Metronome(60.0f);
			// Clearing the thread reference is the done signal that draw and the input handlers
			// wait for.
			STHREAD=null;
		}
		private final void initFields(){
			LoadStatus = 0;
		}
		public SoundThread(){
			initFields();
		}
	}
	/**
	 * Sends one image search request and walks the XML reply. Fields of each result are read by
	 * fixed child position: 0 title, 1 summary, 2 url, 3 click url, 4 referer, 5 size, 6 format, 7
	 * height, 8 width, 9 thumbnail.
	 */
	class YahooImage{
		String[] Querry; String QuerryOut = "";
		XMLElement Xml, XmlC1[], XmlC2[][], XmlC3[][][]; int totalResultsAvailable, totalResultsReturned, firstResultPosition; String[] Title, Summary, Url, ClickUrl, RefererUrl, FileSize, FileFormat, ThumbnailUrl; int[] Height, Width, ThumbnailHeight, ThumbnailWidth;
		YahooImage(PApplet This, String appid, String query, String type, int results, int start, String format, int adult_ok, String coloration, String site){
			println("/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////"); 
			println("YahooImage word "+query);
			// Each space-separated word is URL-encoded and prefixed with '+': "red car" becomes
			// "+red+car".
			Querry=split(query," "); if(Querry.length > 0) for(int i=0; i<Querry.length; i++) QuerryOut = QuerryOut+'+'+encodeQuery(Querry[i]);
			// The service address can be overridden with the yahooimage.address system property;
			// the XML is fetched while the object is built.
			Xml=new XMLElement(This,System.getProperty("yahooimage.address", "http://api.search.yahoo.co.jp")+"/ImageSearchService/V1/imageSearch?appid="+appid+"&query="+QuerryOut+"&type="+type+"&results="+results+"&start="+start+"&format="+format+"&adult_ok="+adult_ok+"&coloration="+coloration+"&site="+site);
			analyze(); getResultSet();
		}
		private String encodeQuery(String word){
			// The fallback to the raw word is only a formality, as UTF-8 is a charset every Java
			// platform must support.
			try {return URLEncoder.encode(word, "UTF-8");} catch (UnsupportedEncodingException e) {return word;}
		}
		public void analyze(){
			// Builds three levels: XmlC1 the results, XmlC2[i] the fields of result i, XmlC3[i][j]
			// the parts of a field such as the thumbnail.
			XmlC1 = Xml.getChildren(); XmlC2 = new XMLElement[XmlC1.length][]; XmlC3 = new XMLElement[XmlC1.length][][];
			for (int i=0; i<XmlC1.length; i++) {
				XmlC2[i] = XmlC1[i].getChildren();
				XmlC3[i] = new XMLElement[XmlC2[i].length][];
				for (int j=0; j<XmlC2[i].length; j++) {
					XmlC3[i][j] = XmlC2[i][j].getChildren();
				}
			}
		}
		public void analyzeP(){
			println("/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////"); 
			println("YahooImage analyzeP()");
			println("/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////"); 
			print("  Xml Name <" + Xml.getName() + ">"); 
			println(" Content <" + Xml.getContent() + ">");
			XmlC1 = Xml.getChildren(); XmlC2 = new XMLElement[XmlC1.length][]; XmlC3 = new XMLElement[XmlC1.length][][];
			for (int i=0; i<XmlC1.length; i++) {
				print("    XmlC1[" +i+ "] Name  <" + XmlC1[i].getName() + ">"); 
				println(" Content <" + XmlC1[i].getContent() + ">");
				XmlC2[i] = XmlC1[i].getChildren();
				XmlC3[i] = new XMLElement[XmlC2[i].length][];
				for (int j=0; j<XmlC2[i].length; j++) {
					print("      XmlC2[" +i+ "][" +j+ "] Name <" + XmlC2[i][j].getName() + ">");
					println(" Content <" + XmlC2[i][j].getContent() + ">");
					XmlC3[i][j] = XmlC2[i][j].getChildren(); 
					for (int k=0; k<XmlC3[i][j].length; k++) {
						print("        XmlC3[" +i+ "][" +j+ "][" +k+ "] Name <" + XmlC3[i][j][k].getName() + ">"); 
						println(" Content <" + XmlC3[i][j][k].getContent() + ">");
					}
				}
			}
			println();
		}
		public void getResultSet(){
			// Counts come from attributes of the root element; totalResultsReturned sizes every
			// field array below.
			totalResultsAvailable = Xml.getIntAttribute("totalResultsAvailable");
			totalResultsReturned = Xml.getIntAttribute("totalResultsReturned");
			firstResultPosition = Xml.getIntAttribute("firstResultPosition");
		}
		public void getResultSetP(){
			println("/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////"); 
			println("YahooImage getResultSetP()"); 
			println("/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////"); 
			totalResultsAvailable = Xml.getIntAttribute("totalResultsAvailable"); println("  totalResultsAvailable "+totalResultsAvailable);
			totalResultsReturned = Xml.getIntAttribute("totalResultsReturned"); println("  totalResultsReturned "+totalResultsReturned);
			firstResultPosition = Xml.getIntAttribute("firstResultPosition"); println("  firstResultPosition "+firstResultPosition);
			println();
		}
		public void getTitle(){
			Title = new String[totalResultsReturned];
			for (int i=0; totalResultsReturned>i; i++) {
				// Reads the first field of each result; every getter here follows this pattern
				// with its own position.
				Title[i] = XmlC2[i][0].getContent();
			}
		}
		public void getTitleP(){
			println("/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////"); 
			println("YahooImage getTitleP()"); 
			println("/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////"); 
			Title = new String[totalResultsReturned];
			for (int i=0; totalResultsReturned > i; i++) {
				Title[i] = XmlC2[i][0].getContent();
				println("  Title["+i+"] "+Title[i]);
			}
			println();
		}
		public void getSummary(){
			Summary = new String[totalResultsReturned];
			for (int i=0; totalResultsReturned > i; i++) {Summary[i] = XmlC2[i][1].getContent();}
		}
		public void getSummaryP(){
			println("/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////"); 
			println("YahooImage getSummaryP()"); 
			println("/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////"); 
			Summary = new String[totalResultsReturned];
			for (int i=0; totalResultsReturned > i; i++) {Summary[i] = XmlC2[i][1].getContent();
				println("  Summary["+i+"] "+Summary[i]);
			}
			println();
		} 
		public void getUrl(){
			Url = new String[totalResultsReturned];
			for (int i=0; totalResultsReturned > i; i++) Url[i] = XmlC2[i][2].getContent();
		}
		public void getUrlP(){
			println("/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////"); 
			println("YahooImage getUrlP()"); 
			println("/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////"); 
			Url = new String[totalResultsReturned];
			// photoreed uses only Url[0], the first result.
			for (int i=0; totalResultsReturned > i; i++) {Url[i] = XmlC2[i][2].getContent();
				println("  Url["+i+"] "+Url[i]);
			}
			println();
		}
		public void getClickUrl(){
			ClickUrl = new String[totalResultsReturned];
			for (int i=0; totalResultsReturned > i; i++) ClickUrl[i] = XmlC2[i][3].getContent();
		}
		public void getClickUrlP(){
			println("/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////"); 
			println("YahooImage getClickUrlP()"); 
			println("/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////"); 
			ClickUrl = new String[totalResultsReturned];
			for (int i=0; totalResultsReturned > i; i++) {ClickUrl[i] = XmlC2[i][3].getContent();
				println("  ClickUrl["+i+"] "+ClickUrl[i]);
			}
			println();
		}
		public void getRefererUrl(){
			RefererUrl = new String[totalResultsReturned];
			for (int i=0; totalResultsReturned > i; i++) RefererUrl[i] = XmlC2[i][4].getContent();
		}
		public void getRefererUrlP(){
			println("/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////"); 
			println("YahooImage getRefererUrlP()"); 
			println("/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////"); 
			RefererUrl = new String[totalResultsReturned];
			for (int i=0; totalResultsReturned > i; i++) {RefererUrl[i] = XmlC2[i][4].getContent();
				println("  RefererUrl["+i+"] "+RefererUrl[i]);
			}
			println();
		}
		public void getFileSize(){
			FileSize = new String[totalResultsReturned];
			for (int i=0; totalResultsReturned > i; i++) FileSize[i] = XmlC2[i][5].getContent();
		}
		public void getFileSizeP(){
			println("/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////"); 
			println("YahooImage getFileSizeP()"); 
			println("/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////"); 
			FileSize = new String[totalResultsReturned];
			for (int i=0; totalResultsReturned > i; i++) {FileSize[i] = XmlC2[i][5].getContent();
				println("  FileSize["+i+"] "+FileSize[i]);
			}
			println();
		}
		public void getFileFormat(){
			FileFormat = new String[totalResultsReturned];
			for (int i=0; totalResultsReturned > i; i++) FileFormat[i] = XmlC2[i][6].getContent();
		}
		public void getFileFormatP(){
			println("/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////"); 
			println("YahooImage getFileFormatP()"); 
			println("/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////"); 
			FileFormat = new String[totalResultsReturned];
			for (int i=0; totalResultsReturned > i; i++) {FileFormat[i] = XmlC2[i][6].getContent();
				println("  FileFormat["+i+"] "+FileFormat[i]);
			}
			println();
		}
		public void getHeight(){
			Height = new int[totalResultsReturned];
			// parseInt turns the text into the pixel size used by the one-million-pixel check in
			// photoreed.
			for (int i=0; totalResultsReturned > i; i++) Height[i] = parseInt(XmlC2[i][7].getContent());
		}
		public void getHeightP(){
			println("/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////"); 
			println("YahooImage getHeightP()"); 
			println("/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////"); 
			Height = new int[totalResultsReturned];
			for (int i=0; totalResultsReturned > i; i++) {Height[i] = parseInt(XmlC2[i][7].getContent());
				println("  Height["+i+"] "+Height[i]);
			}
			println();
		}
		public void getWidth(){
			Width = new int[totalResultsReturned];
			for (int i=0; totalResultsReturned > i; i++) Width[i] = parseInt(XmlC2[i][8].getContent());
		}
		public void getWidthP(){
			println("/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////"); 
			println("YahooImage getWidthP()"); 
			println("/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////"); 
			Width = new int[totalResultsReturned];
			for (int i=0; totalResultsReturned > i; i++) {Width[i] = parseInt(XmlC2[i][8].getContent());
				println("  Width["+i+"] "+Width[i]);
			}
			println();
		}
		public void getThumbnailUrl(){
			ThumbnailUrl = new String[totalResultsReturned];
			// Thumbnail data lies one level deeper: part 0 of field 9 is its address, part 1 its
			// height and part 2 its width.
			for (int i=0; totalResultsReturned > i; i++) ThumbnailUrl[i] = XmlC3[i][9][0].getContent();
		}
		public void getThumbnailUrlP(){
			println("/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////"); 
			println("YahooImage getThumbnailUrlP()"); 
			println("/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////"); 
			ThumbnailUrl = new String[totalResultsReturned];
			for (int i=0; totalResultsReturned > i; i++) {ThumbnailUrl[i] = XmlC3[i][9][0].getContent();
				println("  ThumbnailUrl["+i+"] "+ThumbnailUrl[i]);
			}
			println();
		}
		public void getThumbnailHeight(){
			ThumbnailHeight = new int[totalResultsReturned];
			for (int i=0; totalResultsReturned > i; i++) ThumbnailHeight[i] = parseInt(XmlC3[i][9][1].getContent());
		}
		public void getThumbnailHeightP(){
			println("/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////"); 
			println("YahooImage getThumbnailHeightP()"); 
			println("/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////"); 
			ThumbnailHeight = new int[totalResultsReturned];
			for (int i=0; totalResultsReturned > i; i++) {ThumbnailHeight[i] = parseInt(XmlC3[i][9][1].getContent());
				println("  ThumbnailHeight["+i+"] "+ThumbnailHeight[i]);
			}
			println();
		}
		public void getThumbnailWidth(){
			ThumbnailWidth = new int[totalResultsReturned];
			for (int i=0; totalResultsReturned > i; i++) ThumbnailWidth[i] = parseInt(XmlC3[i][9][2].getContent());
		}
		public void getThumbnailWidthP(){
			println("/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////"); 
			println("YahooImage getThumbnailWidthP()"); 
			println("/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////"); 
			ThumbnailWidth = new int[totalResultsReturned];
			for (int i=0; totalResultsReturned > i; i++) {ThumbnailWidth[i] = parseInt(XmlC3[i][9][2].getContent());
				println("  ThumbnailWidth["+i+"] "+ThumbnailWidth[i]);
			}
			println();
		}
	}
	/**
	 * Reads an XML feed whose address comes from a local list file and extracts title text from it
	 * for use as search words.
	 */
	class GooAPI{
		XMLElement Xml, XmlC1[], XmlC2[][], XmlC3[][][], XmlC4[][][][]; String[] Lines; String[][] Url; String[] Title;
		GooAPI(PApplet This, int i){
			// Uses the second column of list entry i as the feed address; photoreed passes 1, the
			// second line.
			reedAPI(); Xml=new XMLElement(This,Url[i][1]);
			analyze();
		}
		public void reedAPI(){
			// Each line is split at commas and replaces its row, so the row length follows the
			// number of commas; the first two columns are read as name and address.
			Lines = loadStrings("GooAPI_list.txt"); Url = new String[Lines.length][2];  for (int i=0; i<Url.length; i++) Url[i] = split(Lines[i], ',');
		}
		public void reedAPIP(){
			println("/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////"); 
			println("GooAPI readAPIP()"); 
			println("/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////"); 
			Lines = loadStrings("GooAPI_list.txt"); Url = new String[Lines.length][2];  for (int i=0; i<Url.length; i++) { Url[i] = split(Lines[i],','); println(i+". "+Url[i][0]); println("     "+Url[i][1]); } println();
		}
		public void analyze(){
			// Builds four levels of children so entries nested up to three levels under the root
			// can be reached by index.
			XmlC1 = Xml.getChildren(); XmlC2 = new XMLElement[XmlC1.length][]; XmlC3 = new XMLElement[XmlC1.length][][]; XmlC4 = new XMLElement[XmlC1.length][][][];
			for (int i=0; i<XmlC1.length; i++) {
				XmlC2[i] = XmlC1[i].getChildren(); XmlC3[i] = new XMLElement[XmlC2[i].length][]; XmlC4[i] = new XMLElement[XmlC3[i].length][][];
				for (int j=0; j<XmlC2[i].length; j++) {
					XmlC3[i][j] = XmlC2[i][j].getChildren(); XmlC4[i][j] = new XMLElement[XmlC3[i][j].length][];
					for (int k=0; k<XmlC3[i][j].length; k++) {
						XmlC4[i][j][k] = XmlC3[i][j][k].getChildren();
					}
				}
			}
		}
		public void analyzeP(){
			println("/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////"); 
			println("GooAPI analyzeP()");
			println("/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////"); 
			print("  Xml Name <" + Xml.getName() + ">"); 
			println(" Content <" + Xml.getContent() + ">");
			XmlC1 = Xml.getChildren(); XmlC2 = new XMLElement[XmlC1.length][]; XmlC3 = new XMLElement[XmlC1.length][][]; XmlC4 = new XMLElement[XmlC1.length][][][];
			for (int i=0; i<XmlC1.length; i++) {
				print("    XmlC1[" +i+ "] Name  <" + XmlC1[i].getName() + ">"); 
				println(" Content <" + XmlC1[i].getContent() + ">");
				XmlC2[i] = XmlC1[i].getChildren(); XmlC3[i] = new XMLElement[XmlC2[i].length][]; XmlC4[i] = new XMLElement[XmlC3[i].length][][];
				for (int j=0; j<XmlC2[i].length; j++) {
					print("      XmlC2[" +i+ "][" +j+ "] Name <" + XmlC2[i][j].getName() + ">");
					println(" Content <" + XmlC2[i][j].getContent() + ">");
					XmlC3[i][j] = XmlC2[i][j].getChildren(); XmlC4[i][j] = new XMLElement[XmlC3[i][j].length][]; 
					for (int k=0; k<XmlC3[i][j].length; k++) {
						print("        XmlC3[" +i+ "][" +j+ "][" +k+ "] Name <" + XmlC3[i][j][k].getName() + ">"); 
						println(" Content <" + XmlC3[i][j][k].getContent() + ">");
						XmlC4[i][j][k] = XmlC3[i][j][k].getChildren(); 
						for (int l=0; l<XmlC4[i][j][k].length; l++) {
							print("          XmlC4[" +i+ "][" +j+ "][" +k+ "][" +l+ "] Name <" + XmlC4[i][j][k][l].getName() + ">"); 
							println(" Content <" + XmlC4[i][j][k][l].getContent() + ">");
						}
					}
				}
			}
			println();
		}
		public void getTitleP(){
			println("/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////"); 
			println("GooAPI getTitleP()"); 
			println("/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////"); 
			// One title per top-level child, from the content of its first child.
			Title = new String[XmlC1.length];
			for (int i=0; i<XmlC1.length; i++) {
				Title[i] = XmlC2[i][0].getContent();
				println("Title["+i+"] "+Title[i]);
			}
			println();
		}
		public void getWTitleP(){
			println("/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////"); 
			println("GooAPI getWTitleP()"); 
			println("/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////"); 
			// Takes the first child of the first entry as Title[0], then one title from each child
			// of that entry from the seventh onward, so the array is five shorter than the child
			// count.
			Title = new String[XmlC2[0].length-5];
			Title[0] = XmlC2[0][0].getContent();
			println("Title[0] "+Title[0]);
			for (int i=6; i<XmlC2[0].length; i++) {
				Title[i-5] = XmlC3[0][i][0].getContent();
				println("Title["+(i-5)+"] "+Title[i-5]);
			}
			println();
		}
	}
}
