import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Mixer;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import processing.core.PApplet;
import processing.core.PImage;
import processing.event.KeyEvent;
import processing.event.MouseEvent;

// The sketch as main() joins it, under Xvfb, with the Goo/Yahoo stand-in and the ALSA null device.
// Once loaded it is paused (noLoop): input goes through postEvent as a user's does, frames through redraw().
// Its exit does all but end the test's JVM.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class sbpv_goo_yahooTest {
	static sbpv_goo_yahoo SKETCH;

	@BeforeClass
	public static void start() throws Exception {
		GooYahooStandIn.start();
		SKETCH = new sbpv_goo_yahoo() {protected void exitActual() {}};
		PApplet.runSketch(new String[]{"sbpv_goo_yahoo"}, SKETCH);
		// Each waitFor allows about 60 s. PHOTOTHRESW works as the loaded flag: job02 shows that
		// it stays 0 when loading fails.
		waitFor(() -> SKETCH.PHOTOTHREAD != null && SKETCH.STHREAD == null && SKETCH.PHOTOTHREAD.PHOTOTHRESW != 0);
		SKETCH.noLoop();
		// noLoop only stops frames after the current one, so the pause lets any frame in flight
		// finish before frames(1) draws the screen that job01 reads.
		Thread.sleep(300);
		frames(1);
	}
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Polls every 100 ms at most 600 times, then asserts once more, so a condition that never
		// comes fails the test instead of hanging it.
		for (int i=0; i<600 && !done.getAsBoolean(); i++) Thread.sleep(100);
		assertTrue(done.getAsBoolean());
	}
	static void frames(int n) throws InterruptedException {
		for (int i=0; i<n; i++) {
			// redraw() only requests a frame, so the count is taken first and the loop waits until
			// frameCount passes it; frames(18) therefore runs exactly 18 draws, one after another.
			int count = SKETCH.frameCount;
			SKETCH.redraw();
			waitFor(() -> SKETCH.frameCount > count);
		}
	}
	static void mouse(int action, int button, int x, int y) {
		// The tests assert straight after posting, which relies on the paused sketch handling the
		// event before postEvent returns.
		SKETCH.postEvent(new MouseEvent(null, System.currentTimeMillis(), action, 0, x, y, button, 1));
	}
	static void key(int key, int keyCode) {
		SKETCH.postEvent(new KeyEvent(null, System.currentTimeMillis(), KeyEvent.PRESS, 0, (char)key, keyCode));
	}
	static void key(char key) {
		// For letters and digits the upper-case character equals the AWT key code, so 'd' gets
		// keyCode 68 and '1' gets 49.
		key(key, Character.toUpperCase(key));
	}
	// Where the white ring's hollow circle (or the filled one after it) stands now.
	static int[] circle(boolean hollow) {
		sbpv_goo_yahoo.PatternGraph ring = (sbpv_goo_yahoo.PatternGraph)SKETCH.PGCONTROL.Patterngraph.get(0);
		// The angle is 45° times the ring's slot, plus one slot for the filled circle. With RANLC
		// 0.3, 8*0.3 gives slot 2, so the hollow circle sits at 90° and the filled one at 135°.
		// The radius grows with PGTime, and y is subtracted because screen y runs downward.
		float angle = PApplet.radians(45*((int)(8*SKETCH.PGCONTROL.RANLC) + (hollow ? 0 : 1))), radius = 50*ring.PGTime;
		return new int[]{Math.round(ring.SyokiX+radius*PApplet.cos(angle)), Math.round(ring.SyokiY-radius*PApplet.sin(angle))};
	}
	// Clicks the middle, lets the ring grow for 18 frames, then clicks one of its circles.
	static void clickCircle(boolean hollow) throws InterruptedException {
		mouse(MouseEvent.PRESS, PApplet.LEFT, 320, 240);
		// The position must be read after the 18 frames, because the radius depends on the PGTime
		// those frames advanced.
		frames(18);
		mouse(MouseEvent.PRESS, PApplet.LEFT, circle(hollow)[0], circle(hollow)[1]);
	}
	static boolean lit(int x0, int y0, int x1, int y1) {
		// Both corners are inclusive. Alpha is masked off, so only a pixel with non-zero RGB
		// counts as lit.
		for (int x=x0; x<=x1; x++) for (int y=y0; y<=y1; y++) if ((SKETCH.get(x, y) & 0xFFFFFF) != 0) return true;
		return false;
	}
	static int openLines() {
		int lines = 0;
		// Sums the open output lines of every mixer; job12 expects at least 23 of them, the number
		// of sounds job01 sees loaded.
		for (Mixer.Info info : AudioSystem.getMixerInfo()) lines += AudioSystem.getMixer(info).getSourceLines().length;
		return lines;
	}

	@Test
	public void job01_startLoadsSoundsAndPhotosThenShowsTitleTempoAndTimes() {
		assertEquals(23, SKETCH.SOUNDTHREAD.LoadStatus);
		assertEquals(2, SKETCH.PHOTOTHREAD.LoadStatus);
		assertEquals(1, SKETCH.STARTSW);
		assertTrue("title", lit(320, 228, 370, 242));
		assertTrue("tempo indicator", lit(36, 420, 132, 435));
		assertTrue("time displays", lit(480, 425, 610, 452));
	}
	@Test
	public void job02_photoSearchKeepsPhotoKeywordAndResultCount() throws Exception {
		for (sbpv_goo_yahoo.PhotoGraph photograph : new sbpv_goo_yahoo.PhotoGraph[]{SKETCH.PHOTOGRAPH, SKETCH.PHOTOGRAPH2}) {
			ArrayList<String> found = new ArrayList<String>();
			for (String name : GooYahooStandIn.names()) if (Arrays.asList(GooYahooStandIn.words(name)).contains(photograph.WordArray.get(0))) found.add(name);
			assertEquals(found.size(), ((Integer)photograph.ResultsArray.get(0)).intValue());
			BufferedImage image = ImageIO.read(new File(GooYahooStandIn.IMAGES, found.get(0)));
			PImage photo = (PImage)photograph.PhotoArray.get(0);
			assertEquals(image.getWidth(), photo.width); assertEquals(image.getHeight(), photo.height);
		}
	}
	@Test
	public void job02_imageOverAMillionPixelsIsPassedOverForAnotherKeyword() {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			// Tries up to 100 fresh loads until the size message appears. Each photo that is kept
			// must stay within 1,000,000 pixels. System.out is captured here and restored in
			// finally even if an assertion fails.
			for (int i=0; i<100 && !printed.toString().contains("YI.Url[0] size error !!!"); i++) {
				sbpv_goo_yahoo.PhotoGraph photograph = SKETCH.new PhotoGraph(1);
				photograph.photoreed(0);
				PImage photo = (PImage)photograph.PhotoArray.get(0);
				assertTrue(photo.width*photo.height <= 1000000);
			}
		} finally {System.setOut(out);}
		assertTrue(printed.toString().contains("YI.Url[0] size error !!!"));
	}
	@Test
	public void job02_twentyErrorsInARowEndTheLoad() {
		System.setProperty("yahooimage.address", "http://localhost:1");
		sbpv_goo_yahoo sketch = new sbpv_goo_yahoo();
		sketch.PHOTOTHREAD = sketch.new PhotoThread();
		try {sketch.PHOTOTHREAD.run();} finally {System.setProperty("yahooimage.address", "http://localhost:18642");}
		assertEquals(0, sketch.PHOTOGRAPH.PhotoArray.size());
		// not shown as loaded: draw would read a keyword that isn't there
		assertEquals(0, sketch.PHOTOTHREAD.PHOTOTHRESW);
	}
	@Test
	public void job03_leftClickPlaysNoteFromItsPlaceAndDrawsWhiteRing() throws Exception {
		key('1');
		mouse(MouseEvent.PRESS, PApplet.LEFT, 160, 120);
		// Key '1' comes first, then a click a quarter of the way across the 640-wide window, which
		// expects pan -0.5 and volume -5-2.5-15, that is -22.5.
		assertEquals(-0.5f, SKETCH.SOUNDPLAY.getPan(), 1e-6f);
		assertEquals(-5-2.5f-15, SKETCH.SOUNDPLAY.getVolume(), 1e-6f);
		assertEquals(1, SKETCH.PGCONTROL.Patterngraph.size());
		sbpv_goo_yahoo.PatternGraph ring = (sbpv_goo_yahoo.PatternGraph)SKETCH.PGCONTROL.Patterngraph.get(0);
		assertEquals(160, ring.SyokiX); assertEquals(120, ring.SyokiY); assertEquals(1, ring.Index);
		frames(18);
		// After 18 frames the filled circle has grown to where circle(false) points, and its pixel
		// must be pure white.
		assertEquals(SKETCH.color(255), SKETCH.get(circle(false)[0], circle(false)[1]));
	}
	@Test
	public void job04_filledCircleGivesChordAndPatternAtMirroredPlace() throws Exception {
		SKETCH.PGCONTROL2.allremove();
		clickCircle(false);
		assertEquals(1, SKETCH.PGCONTROL2.Patterngraph.size());
		sbpv_goo_yahoo.PatternGraph pattern = (sbpv_goo_yahoo.PatternGraph)SKETCH.PGCONTROL2.Patterngraph.get(0);
		// The pattern appears at the click mirrored through the centre: with MX 200 and MY 150 it
		// would sit at 440, 330.
		assertEquals(640-SKETCH.MX, pattern.SyokiX); assertEquals(480-SKETCH.MY, pattern.SyokiY);
		assertTrue(pattern.Index >= 2 && pattern.Index <= 19);
	}
	@Test
	public void job05_hollowCircleShowsPhotoThenOtherBufferWhileSpentOneReloads() throws Exception {
		clickCircle(true);
		// Hollow clicks alternate the two photo buffers. The first shows PHOTOGRAPH, and the
		// second switches to PHOTOGRAPH2 while PTHREAD refills the spent one, which then holds one
		// photo again.
		assertEquals(1, SKETCH.PHOTOTHREAD.PHOTOCHANGE);
		assertEquals(1, SKETCH.WORDSW);
		assertTrue(SKETCH.PHOTOGRAPH.getPhotoPIndex() >= 1);
		assertEquals(0, SKETCH.PHOTOGRAPH.getPhotoCount());
		clickCircle(true);
		assertEquals(2, SKETCH.PHOTOTHREAD.PHOTOCHANGE);
		assertTrue(SKETCH.PHOTOGRAPH2.getPhotoPIndex() >= 1);
		waitFor(() -> SKETCH.PTHREAD == null);
		assertEquals(1, SKETCH.PHOTOTHREAD.PHOTOTHRESW);
		assertEquals(1, SKETCH.PHOTOGRAPH.getPhotoCount());
		assertEquals(1, SKETCH.PHOTOGRAPH.PhotoArray.size());
	}
	@Test
	public void job06_rightDragPansAndMiddleDragZoomsThePhoto() throws Exception {
		mouse(MouseEvent.PRESS, PApplet.RIGHT, 100, 100);
		mouse(MouseEvent.DRAG, PApplet.RIGHT, 150, 130);
		mouse(MouseEvent.RELEASE, PApplet.RIGHT, 150, 130);
		// The right drag moves the photo by the mouse's travel, 150-100 and 130-100. It acts on
		// PHOTOGRAPH2, the buffer shown last.
		assertEquals(50, SKETCH.PHOTOGRAPH2.PMdraggX, 0); assertEquals(30, SKETCH.PHOTOGRAPH2.PMdraggY, 0);
		mouse(MouseEvent.PRESS, PApplet.CENTER, 300, 300);
		mouse(MouseEvent.DRAG, PApplet.CENTER, 320, 280);
		mouse(MouseEvent.RELEASE, PApplet.CENTER, 320, 280);
		assertEquals(200, SKETCH.PHOTOGRAPH2.PDZoom, 0);
		frames(1);
		assertEquals(1, SKETCH.PHOTOGRAPH2.DZsw);
	}
	@Test
	public void job07_enterHidesThePhoto() {
		key('\n', 10);
		assertEquals(0, SKETCH.PHOTOGRAPH.getPhotoPIndex());
		assertEquals(0, SKETCH.PHOTOGRAPH2.getPhotoPIndex());
	}
	@Test
	public void job08_patternModeDrawsRandomPatternAtClick() {
		int rings = SKETCH.PGCONTROL.Patterngraph.size();
		key('4');
		mouse(MouseEvent.PRESS, PApplet.LEFT, 100, 400);
		sbpv_goo_yahoo.PatternGraph pattern = (sbpv_goo_yahoo.PatternGraph)SKETCH.PGCONTROL3.Patterngraph.get(SKETCH.PGCONTROL3.Patterngraph.size()-1);
		assertEquals(100, pattern.SyokiX);
		assertTrue(pattern.Index >= 2 && pattern.Index <= 19);
		key('4');
		assertEquals(0, SKETCH.PGMODE);
		assertEquals(rings, SKETCH.PGCONTROL.Patterngraph.size());
	}
	@Test
	public void job09_patternLimitsKeepNewestAndKeysClear() {
		// Forty presses of '6' drive the limit down to its floor of 1, and two presses of '9'
		// raise it to 3. Five patterns with SyokiX 0 to 4 then leave only the newest three, so the
		// first has SyokiX 2. '7' removes the oldest, leaving 3 first.
		for (int i=0; i<40; i++) key('6');
		assertEquals(1, SKETCH.PGCONTROL3.PGraph_seigen);
		key('9'); key('9');
		assertEquals(3, SKETCH.PGCONTROL3.PGraph_seigen);
		for (int i=0; i<5; i++) SKETCH.PGCONTROL3.patterngraphset(i, 0, 2, 0);
		assertEquals(3, SKETCH.PGCONTROL3.Patterngraph.size());
		assertEquals(2, ((sbpv_goo_yahoo.PatternGraph)SKETCH.PGCONTROL3.Patterngraph.get(0)).SyokiX);
		key('7');
		assertEquals(3, ((sbpv_goo_yahoo.PatternGraph)SKETCH.PGCONTROL3.Patterngraph.get(0)).SyokiX);
		for (int i=0; i<40; i++) key('8');
		assertEquals(30, SKETCH.PGCONTROL2.PGraph_seigen);
		key('5');
		assertEquals(29, SKETCH.PGCONTROL2.PGraph_seigen);
		SKETCH.PGCONTROL.patterngraphset(0, 0, 1, 0); SKETCH.PGCONTROL2.patterngraphset(0, 0, 2, 0);
		key('3'); key('2'); key('x');
		assertEquals(0, SKETCH.PGCONTROL3.Patterngraph.size()+SKETCH.PGCONTROL2.Patterngraph.size()+SKETCH.PGCONTROL.Patterngraph.size());
	}
	@Test
	public void job10_metronomeTempoTapRestartAndMute() throws Exception {
		// Up then right moves the tempo from 60 to 61.1; left then down brings it back to 60.
		key(PApplet.CODED, 38); key(PApplet.CODED, 39);
		assertEquals(61.1f, SKETCH.METRONOME.Bpm, 1e-3f);
		key(PApplet.CODED, 37); key(PApplet.CODED, 40);
		assertEquals(60.0f, SKETCH.METRONOME.Bpm, 1e-3f);
		key('z');
		assertEquals(0, SKETCH.METRONOME.BeatCount);
		frames(1);
		assertEquals(1, SKETCH.METRONOME.BeatCount);
		frames(18);
		assertEquals(2, SKETCH.METRONOME.BeatCount);
		// Two taps 500 ms apart mean about 60000/500 = 120 bpm. Sleep timing varies, hence the
		// wide tolerance of 20.
		key('0'); Thread.sleep(500); key('0');
		assertEquals(120, SKETCH.METRONOME.Bpm, 20);
		key(PApplet.CODED, 17); Thread.sleep(1000); key(PApplet.CODED, 17);
		assertEquals(60, SKETCH.METRONOME.Bpm, 10);
		// Seventy down presses from about 60 bpm reach 0, and the tempo stays there.
		for (int i=0; i<70; i++) key(PApplet.CODED, 40);
		assertEquals(0, SKETCH.METRONOME.Bpm, 0);
		key('m');
		assertEquals(0, SKETCH.METRONOME.MetroSW);
		float pan = SKETCH.SOUNDPLAY.getPan();
		// While the metronome is muted a click must not play a note, so the pan stays where it
		// was.
		mouse(MouseEvent.PRESS, PApplet.LEFT, 600, 100);
		assertEquals(pan, SKETCH.SOUNDPLAY.getPan(), 0);
		key('m');
		assertEquals(1, SKETCH.METRONOME.MetroSW);
		assertEquals(1, SKETCH.SOUNDPLAY.SoundSW);
	}
	@Test
	public void job11_displayKeysAndMousePointer() throws Exception {
		key('d');
		assertEquals(0, SKETCH.METRONOME.BpmSW); assertEquals(0, SKETCH.TOTALTIME.HyoziSW); assertEquals(0, SKETCH.SEQTIME.HyoziSW);
		frames(1);
		assertFalse(lit(480, 425, 610, 452));
		key('d'); key('r'); key('f'); key('s');
		assertEquals(1, SKETCH.METRONOME.BpmSW); assertEquals(0, SKETCH.METRONOME.BpmRedSW);
		assertEquals(1, SKETCH.FLICKER.FlickerToggle); assertEquals(1, SKETCH.SMOOTHSW.SmoothSW);
		float zikan = SKETCH.TOTALTIME.getZikan();
		mouse(MouseEvent.MOVE, 0, 500, 60);
		assertEquals(1, SKETCH.MOUSEPOINTSW);
		frames(1);
		assertEquals(0, SKETCH.MOUSEPOINTSW);
		assertEquals(SKETCH.color(255), SKETCH.get(500, 60));
		// One frame advances the total time by exactly FZIKAN.
		assertEquals(zikan+SKETCH.FZIKAN, SKETCH.TOTALTIME.getZikan(), 1e-4f);
	}
	@Test
	public void job12_escapeStopsAndClosesEverySound() throws Exception {
		assertTrue(openLines() >= 23);
		SKETCH.loop();
		key(27, 27);
		// After escape every sound line must close, which the test waits for.
		waitFor(() -> openLines() == 0);
	}
}
