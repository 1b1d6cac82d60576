package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Base class for all game scenes (screens).
 * Each scene has lifecycle methods (onShow, onUpdate) and optional
 * input callbacks (pointer, key).
 */
public abstract class Scene
{
        
        /**
         * Called each frame to render the scene.
         * @param g the graphics context to draw on
         */
        public abstract void paint( Graphics g );
        
        /**
         * Called when the scene becomes visible.
         */
        public void onShow( int screenId )
        {
        }
        
        /**
         * Called each game tick for updating scene logic.
         */
        public void onUpdate()
        {
        }
        
        /**
         * Called when the pointer (touch/mouse) is pressed.
         * @param x the X coordinate of the press
         * @param y the Y coordinate of the press
         * @return true if the event was consumed, false otherwise
         */
        public boolean onPointerPressed( int x, int y )
        {
                // The defaults report events as not consumed, so subclasses override only the
                // input they handle.
                return false;
        }
        
        /**
         * Called when the pointer (touch/mouse) is released.
         * @param x the X coordinate of the release
         * @param y the Y coordinate of the release
         * @return true if the event was consumed, false otherwise
         */
        public boolean onPointerReleased( int x, int y )
        {
                return false;
        }
        
        /**
         * Called when the pointer (touch/mouse) is dragged.
         * @param x the current X coordinate
         * @param y the current Y coordinate
         * @return true if the event was consumed, false otherwise
         */
        public boolean onPointerDragged(int x, int y) {
          return false;
        }
        
        /**
         * Called when the user taps on the screen.
         * @param x the X coordinate of the tap
         * @param y the Y coordinate of the tap
         * @return true if the event was consumed, false otherwise
         */
        public boolean onTap(int x, int y) {
          return false;
        }

        /**
         * Called when the user performs a long press gesture.
         * @param x the X coordinate of the long press
         * @param y the Y coordinate of the long press
         * @return true if the event was consumed, false otherwise
         */
        public boolean onLongPress(int x, int y) {
          return false;
        }

        /**
         * The default scene has no items to hit-test.
         */
        public SpriteNode findItemAt(int x, int y){
        	return null;
        }
        public SpriteNode findItemNear(int x, int y, int snapRadius) {
          return null;
        }

        public void collectGroups( Vector v )
        {
        }
        
        public void collectItems( Vector v )
        {
        }

    public int getScreenId(){
      return 0;
    }
    public String getTitle(){
      return "";
    }
    public boolean isModal(){
      return false;
    }
    public boolean isOpaque(){
      return true;
    }
    public boolean isFullScreen(){
      return false;
    }
    public boolean handleKey(int key){
      return false;
    }
    
// helper functions
    public static int keyToDigit(int key){
      int digit = -1;
      switch(key){

        case '1':
        case 'r':
          digit = 1;
          break;
        case '2':
        case 't':
          digit = 2;
          break;
        case '3':
        case 'y':
          digit = 3;
          break;
        case '4':
        case 'f':
          digit = 4;
          break;
        case '5':
        case 'g':
          digit = 5;
          break;
        case '6':
        case 'h':
          digit = 6;
          break;
        case '7':
        case 'v':
          digit = 7;
          break;
        case '8':
        case 'b':
          digit = 8;
          break;
        case '9':
        case 'n':
          digit = 9;
          break;
        case '0':
        case 'm':
          digit = 0;
          break;
      }
      return digit;
    }

  public static boolean isUpKey( int key) {
    // Negative codes -1..-4 are the direction keys. The digit alternatives rotate when
    // Config.swapKeys is set, for example up becomes '6' instead of '2'.
    return (key == -1 || key == (Config.swapKeys ? '6' : '2'));
  }
  
  public static boolean isDownKey( int key) {
    return (key == -2 || key == (Config.swapKeys ? '4' : '8'));
  }
  
  public static boolean isLeftKey( int key) {
    return (key == -3 || key == (Config.swapKeys ? '2' : '4'));
  }
  
  public static boolean isRightKey( int key) {
    return (key == -4 || key == (Config.swapKeys ? '8' : '6'));
  }
  
  public static boolean isSelectKey( int key) {
    boolean retval = (key == '5' || key == 'g');
    // Code -5 also counts as select, alongside '5' and 'g'.
    retval |= key == -5;
    return retval;
  }
  
  /**
   * Draws a black outline with a red outline 1 px inside it.
   */
  public static void drawFrame(Graphics g, float x, float y,
                                      float width, float height){
            g.setColor(0, 0, 0);
 
                  g.drawRect((int)x, (int)y, (int)width, (int)height);
                  g.setColor(255, 0, 0);

                  g.drawRect((int)x+1, (int)y+1, (int)width-2, (int)height-2);

          }
  public static boolean isKeyThree( int key) {
   
    return (key == '3' || key == 'y');
  }

   public static boolean isKeySeven(int key) {
    return  (key == '7' || key == 'v');
   }

   public static boolean isClearKey(int key) {
     // Code -6, 'q' and '*' all act as clear.
     return  (key == -6  || key == 'q' || key == '*') ;
    }

    public static int activeCount;
}
