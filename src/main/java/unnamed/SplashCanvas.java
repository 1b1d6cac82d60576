/*
 * Shows a full-screen image from a Session and lets the user open its link or dismiss it. request
 * blocks the calling thread on a shared lock until notifyResult clears the waiting flag, then
 * returns the shared result vector for session status 0 or 3. One instance, made on class load and
 * returned by getInstance, holds the session. paint draws the session image, stretching images
 * taller than 100 pixels to the screen, and records its bounds so pointerPressed can open the link
 * on a tap inside it. run replays the session's command list with repaints and delays while
 * repaintLoopActive is set, and openUrl and exit clear that flag.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public final class SplashCanvas extends Canvas implements Runnable, CommandListener {
	private static SplashCanvas instance = new SplashCanvas();
	private static int screenWidth;
	private static int screenHeight;
	protected static MIDlet midlet;

	private Session session;

	private Image image;
	protected Vector result;
	private int pointerX;
	private int pointerY;
	private int imageWidth;
	private int imageHeight;
	private int imageX;
	private int imageY;
	/**
	 * Pairs with lock: the requesting thread sleeps on lock while waiting is true.
	 */
	private static boolean waiting = false;
	static boolean running = false;
	static boolean repaintLoopActive = false;

	private static Object lock = new Object();

	private SplashCanvas() {
		screenWidth = getWidth();
		screenHeight = getHeight();
	}

	/**
	 * Starts a session and blocks until the session reports back.
	 * Returns the result vector if the session ended with status 0 or 3,
	 * otherwise null.
	 */
	public static Vector request( MIDlet app, String method ) {
		return requestData( app, method, ( Hashtable )null );
	}

	/**
	 * Resets result, running and status for each request; any exception, and a status of 4 right
	 * after the session is made, returns null.
	 */
	private static Vector requestData(MIDlet app, String method, Hashtable data) {
		try {
			midlet = app;
			getInstance().result = new Vector( 2 );
			running = false;
			status = 0;
			// Set before the session starts, so a result that comes before the wait is not lost.
			waiting = true;
			getInstance().session = new Session(midlet, method, screenWidth, screenHeight, null);

			if(getInstance().session.getStatus() == 4) {
				System.out.println("YOUR APP ID IS INVALID!! please verify you're using the correct app ID");
				return null;
			}

			getInstance().session.setBlocking( false );

			synchronized( lock ) {
				try {
					// sessionTimeout is -1, so the loop on waiting is taken; it keeps a spurious
					// wakeup from ending the wait, and wait releases lock so notifyResult can
					// enter.
					long sessionTimeout = -1L;
					if ( sessionTimeout > 0 ) {
						lock.wait( sessionTimeout );
					} else {
						while ( waiting ) {
							lock.wait();
						}
					}
				} catch ( Exception ex ) {
					ex.printStackTrace();
				}
			}

			if (getInstance().session.getStatus() == 0 || getInstance().session.getStatus() == 3)
			return getInstance().result;

			return null;

		} catch (Exception ex) {}

		return null;
	}

	static SplashCanvas getInstance() {
		if (instance != null) {
			return instance;
		}

		instance = new SplashCanvas();
		return instance;
	}

	/**
	* Handles the OK and EXIT commands.
	*/
	public void commandAction( Command command, Displayable display ) {
		if ( command.getCommandType() == Command.OK ) {
			openUrl();
		} else if ( command.getCommandType() == Command.EXIT ) {
			exit();
		} else {
			return;
		}
	}

	/**
	 * Opens the session's link on the platform and closes the MIDlet
	 * if the platform asks for it.
	 */
	private void openUrl() {
		// The repaint loop stops first and the URL is read before the session is released;
		// platformRequest returns true when the MIDlet must exit before the request can be served.
		repaintLoopActive = false;
		String url = session.getUrl();

		try {
			if (null != getInstance().session.release()) {
				getInstance().session.release();
			}

			boolean exit = midlet.platformRequest(url);
			if (exit) {
				midlet.notifyDestroyed();
			}
		} catch (ConnectionNotFoundException ex) {
			ex.printStackTrace();
		}
	}

	private static void exit() {
		repaintLoopActive = false;

		if(getInstance().session.release() != null){
			getInstance().session.release();
		}

		// Setting a null displayable asks the platform to move the MIDlet to the background.
		Display.getDisplay(midlet).setCurrent(null);
	}

	// Wakes up the thread waiting in requestData
	protected static void notifyResult() {
		// Clearing waiting while holding lock means the waiter, which tests waiting under the same
		// lock, cannot miss the change even though notify comes first.
		synchronized( lock ) {
			try {
				lock.notify();
				waiting = false;
			} catch( Exception ex ) {
				ex.printStackTrace();
			}
		}
	}

	public void pointerDragged( int x, int y ) {
		pointerX = x;
		pointerY = y;
		super.repaint();
	}

	  public void paint( Graphics g ) {
		// The caller's clip is saved and restored because the whole canvas is filled first.
		int[] clip = { g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight() };
	    g.setColor( 16119285 );
	    g.setClip( 0, 0, this.getWidth(), this.getHeight() );
	    g.fillRect( 0, 0, this.getWidth(), this.getHeight() );

	    if ( null != getInstance().session ) {
	      getInstance().image = getInstance().session.getImage();
	      if ( null != getInstance().image) {
	        this.imageWidth = getInstance().image.getWidth();
	        this.imageHeight = getInstance().image.getHeight();
	        Image scaled = null;

	          // Resize Code
	        if ( imageHeight > 100 ) {
	          Image source = getInstance().image;

	          int imageWidth = source.getWidth();
	          int imageHeight = source.getHeight();

	          scaled = Image.createImage( screenWidth, imageHeight );
	          Graphics rowGraphics = scaled.getGraphics();
	          // i is source pixels per screen column in 16.16 fixed point and j starts half a step
	          // in, so each column samples a source centre; e.g. 480 wide onto 240 gives i = 2.0,
	          // and columns 0 and 1 take source columns 1 and 3.
	          int i = ( imageWidth << 16 ) / screenWidth;
	          int j = i / 2;

	          for ( int k = 0; k < screenWidth; k ++ ) {
	            rowGraphics.setClip( k, 0, 1, imageHeight );
	            rowGraphics.drawImage( source, k - (j >> 16 ), 0, Graphics.TOP | Graphics.LEFT );
	            j += i;
	          }

	          source = scaled;

	          scaled = Image.createImage( screenWidth, screenHeight );
	          Graphics columnGraphics = scaled.getGraphics();
	          // Same sampling down the rows of the widened image; afterwards the image matches the
	          // screen, so imageX and imageY come out 0.
	          i = ( imageHeight << 16 ) / screenHeight;
	          j = i / 2;
	          imageWidth = screenWidth;
	          imageHeight = screenHeight;

	          for ( int k = 0; k < imageHeight; k ++ ) {
	            columnGraphics.setClip( 0, k, imageWidth, 1 );
	            columnGraphics.drawImage( source, 0, k - (j >> 16 ), Graphics.TOP | Graphics.LEFT );
	            j += i;
	          }

	          source = scaled;

	          this.imageWidth = scaled.getWidth();
	          this.imageHeight = scaled.getHeight();
	        } else {
	          scaled = getInstance().image;
	        }

	        // These give the top-left of the centred image drawn below and feed the hit test in
	        // pointerPressed.
	        this.imageX = ( ( screenWidth - this.imageWidth ) / 2 );
	        this.imageY = ( ( screenHeight - this.imageHeight ) / 2 );
	        g.drawImage( scaled, this.getWidth() >> 1, this.getHeight() >> 1, Graphics.VCENTER | Graphics.HCENTER);
	      }
	    }

	  	g.setClip(clip[0], clip[1], clip[2], clip[3]);
	}

	protected void pointerPressed( int x, int y ) {
		pointerX = x;
		pointerY = y;
		if (pointerX >= imageX && pointerX <= imageX + imageWidth && pointerY >= imageY && pointerY <= imageY + imageHeight) {
			// A tap on the image opens the link
			openUrl();
		}
		super.repaint();
	}

	protected void pointerReleased( int x, int y ) {
		pointerX = x;
		pointerY = y;
		super.repaint();
	}

	protected void keyReleased( int keyCode ) {}

	private int lastAction;

	/**
	 * LEFT and RIGHT only choose an action; FIRE carries it out, opening the link after RIGHT and
	 * exiting otherwise, including before any arrow press.
	 */
	protected void keyPressed(int keyCode) {
		int key = getGameAction(keyCode);

		switch (key) {
		case Canvas.LEFT:
			this.lastAction = 2;
			break;
		case Canvas.RIGHT:
			this.lastAction = 1;
			break;
		case Canvas.FIRE:
			if (this.lastAction == 1) {
				openUrl();
				break;
			}

			exit();

			break;
		}

		repaint();
	}

	/**
	 * Returns at once unless running is set and the session has an image. Each pass processes
	 * every command, repaints synchronously with serviceRepaints and sleeps that command's delay;
	 * clearing repaintLoopActive stops the loop only after the current pass.
	 */
	public void run() {
		try {
			if ( (running) && (this.session != null) ) {
				if ( getInstance().session.getImage() == null )
				return;
			} else {
				return;
			}

			while ( repaintLoopActive ) {
				int count = this.session.commands.size();

				for ( int index = 0; index < count; index++ ) {
					this.session.process( this.session.commands.commandAt( index ) );
					int delay = this.session.commands.delayAt( index );

					repaint();
					serviceRepaints();
					try {
						Thread.sleep( delay );
					} catch (Exception ex){}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private static int status;

}
