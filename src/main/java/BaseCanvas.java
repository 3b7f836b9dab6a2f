/*
 * Serves as a base for a full-screen MIDP game canvas: it turns raw key events into a bitmask of
 * game keys, paces a fixed-step frame loop, picks a font by screen height, draws outlined text and
 * runs a blocking text-entry dialog. keyPressed and keyReleased feed setKeyState, which sets flags
 * in keyPress; getKeyMask folds those flags into KEYB_* bits, and getPressedKeys compares that
 * mask with lastMask to report only a fresh press from an idle state. initSize must run before
 * initFont, drawText and nextPositiveRandom, since they read the screen size or rand, and drawText
 * also needs initFont. inputText blocks its caller until commandAction sets textBoxEnded.
 */
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.game.GameCanvas;

abstract class BaseCanvas extends GameCanvas implements CommandListener{
	//Биты маски клавиш
	static final int KEYB_UP = 0x2;
	static final int KEYB_LEFT = 0x4;
	static final int KEYB_RIGHT = 0x20;
	static final int KEYB_DOWN = 0x40;
	static final int KEYB_FIRE = 0x100;
	static final int KEYB_HASH = 0x200;
	static final int KEYB_NUM0 = 0x400;

	//Длительность кадра в мс
	static final long UPDATE_TIME = 50;

	//Flags for text drawing
	static final int FONT_BORDER = 2;
	static final int FONT_CENTER = 4;
	static final int FONT_RIGHT = 8;
	static final int FONT_ANCHOR = Graphics.TOP | Graphics.LEFT;
	static final int BORDER_COLOR = 0;

  TheMidlet midlet;
	Display display;
	
	Font font;
  
  int fontHeight;
  int screenWidth, screenHeight;

  Random rand;
	long now,lastTime;
	
	/**
	 * Slots 0-9 hold digit keys by digit, 10 star, 11 pound, 12 and 13 the two soft keys, and
	 * 14-18 the left, right, up, down and fire game actions; slot 19 is never written.
	 */
	boolean keyPress[];
	/**
	 * lastMask is the mask seen at the previous poll; keyPressCount counts fire-type presses until
	 * consumePressCount resets it.
	 */
	int lastMask,keyPressCount;

	TextBox textBox;
	Command okCommand;
	boolean textBoxEnded;	
	
	public BaseCanvas(TheMidlet midlet){
		// Passing false keeps keyPressed and keyReleased events coming, and they are the only
		// input path here.
		super(false);
		
		setFullScreenMode(true);
		
		this.midlet = midlet;
    display = Display.getDisplay(midlet);
			
		keyPress = new boolean[20];
    display.setCurrent(this);
  }

  void initSize(){
    screenWidth = getWidth();
    screenHeight = getHeight();
		
		rand = new Random();
	}

  void pause(int time){
    try{
      Thread.sleep(time);
    }catch(InterruptedException e){
    }
  }
	
	int waitForKey(long timeOut){
		timeOut += System.currentTimeMillis();
		// Saving the mask first means a fire key already held on entry does not count; it must be
		// released and pressed again.
		saveKeyState();
		while(System.currentTimeMillis() < timeOut){
			if((getPressedKeys() & KEYB_FIRE)!=0) return 1;
			pause(1);
    }
    return 0;
	}
	
	void initFont(){
    int fontSize, fontFace;
    if(screenHeight < 120){
      fontSize = Font.SIZE_SMALL;
      fontFace = Font.STYLE_PLAIN;
    }else if(screenHeight <= 176){
      fontSize = Font.SIZE_MEDIUM;
      fontFace = Font.STYLE_BOLD;
    }else{
      fontSize = Font.SIZE_LARGE;
      fontFace = Font.STYLE_BOLD;
    }
    font = Font.getFont(Font.FACE_SYSTEM,fontFace,fontSize);
    fontHeight = font.getHeight();
	}
	
	void resetTimer(){
		lastTime = System.currentTimeMillis();
		now = System.currentTimeMillis();
	}
	
	/**
	 * Sleeps in 1 ms steps until at least UPDATE_TIME has passed since lastTime. Lateness is not
	 * carried over, so a frame that ends at 70 ms simply starts the next 50 ms window from there.
	 */
	void waitFrame(){
		while(true){
			try{
				Thread.sleep(1);
			}catch(InterruptedException e){ }
			now = System.currentTimeMillis();
      if(now >= lastTime + UPDATE_TIME) break;
    }
    lastTime = now;
	}
	
	int getKeyMask(){
		int mask = 0;
		
		// Corner digits set two directions each, so 7 yields LEFT|DOWN.
		if(keyPress[1]||keyPress[2]||keyPress[3]||keyPress[16]) mask |= KEYB_UP;
		if(keyPress[1]||keyPress[4]||keyPress[7]||keyPress[14]) mask |= KEYB_LEFT;
		if(keyPress[3]||keyPress[6]||keyPress[9]||keyPress[15]) mask |= KEYB_RIGHT;
		if(keyPress[7]||keyPress[8]||keyPress[9]||keyPress[17]) mask |= KEYB_DOWN;
		if(keyPress[5]||keyPress[10]||keyPress[12]||keyPress[18]) mask |= KEYB_FIRE;
		if(keyPress[11]||keyPress[13]) mask |= KEYB_HASH;
		if(keyPress[0]) mask |= KEYB_NUM0;
		
		return mask;
	}
	
	void setKeyState(int keyCode, boolean isPressed){
		boolean isFire = false;
		switch (keyCode){
		case -7: //софт-клавиша, без игрового действия
			keyPress[13] = isPressed;
			return;
		case -6: //софт-клавиша
			keyPress[12] = isPressed;
			isFire = true;
			break;
		case Canvas.KEY_POUND:
			keyPress[11] = isPressed;
			break;			
		case Canvas.KEY_STAR:
			keyPress[10] = isPressed;
			isFire = true;
			break;
		case Canvas.KEY_NUM5:
			// Falls through so that 5 also stores its digit slot.
			isFire = true;
		case Canvas.KEY_NUM0:
		case Canvas.KEY_NUM1:
		case Canvas.KEY_NUM2:
		case Canvas.KEY_NUM3:
		case Canvas.KEY_NUM4:
		case Canvas.KEY_NUM6:
		case Canvas.KEY_NUM7:
		case Canvas.KEY_NUM8:
		case Canvas.KEY_NUM9:
			// KEY_NUM0 to KEY_NUM9 are consecutive codes, so the index equals the digit.
			keyPress[keyCode-Canvas.KEY_NUM0] = isPressed;
			break;
		}
		
		// Keys already treated as fire skip getGameAction, so 5 does not also set slot 18. Other
		// digits can set both their digit slot and a direction slot.
		if(!isFire){
		
			switch (getGameAction(keyCode)){
			case Canvas.LEFT:
				keyPress[14] = isPressed;
				break;
			case Canvas.RIGHT:
				keyPress[15] = isPressed;
				break;
			case Canvas.UP:
				keyPress[16] = isPressed;
				break;
			case Canvas.DOWN:
				keyPress[17] = isPressed;
				break;
			case Canvas.FIRE:
				keyPress[18] = isPressed;
				isFire = true;
				break;
			}
    }
		
		// Only presses are counted; releases are not.
		if(isPressed && isFire) keyPressCount++;
  }
	
	void clearKeys(){
		for(int i=0;i<keyPress.length;i++) keyPress[i] = false;
	}
	
	public void keyPressed(int keyCode){
		setKeyState(keyCode,true);
  }
	
	public void keyReleased(int keyCode){
		setKeyState(keyCode,false);
  }
	
	void saveKeyState(){
		lastMask = getKeyMask();
	}
	
	//Возвращает маску только что нажатых клавиш (если до этого ничего не было нажато)
	int getPressedKeys(){
		int pressed = 0;
		int mask = getKeyMask();
		// If lastMask is 0 and FIRE is down, this returns FIRE. A second call with FIRE still held
		// returns 0, and so does adding LEFT while FIRE is held.
		if(lastMask==0 && mask!=0) pressed = mask;
		lastMask = mask;
		return pressed;
	}

	int consumePressCount(){
		int temp = keyPressCount;
		keyPressCount = 0;
		return temp;
	}
	
	int nextPositiveRandom(){
		int temp = rand.nextInt();
		// Negating Integer.MIN_VALUE overflows back to itself, so the mask turns that case into 0.
		if(temp < 0) temp = -temp & Integer.MAX_VALUE;
		return temp;
	}

  static Image loadImage(String name){
    Image image = null;

    try{
      image = Image.createImage(name);
    }catch (IOException e){
      // A failed load yields a 1x1 mutable image, so callers never get null.
      image = Image.createImage(1,1);
    }
    return image;
  }

	int drawText(Graphics g, int x, int y, String text, int color, int opts){
		if((opts & FONT_CENTER) != 0) x += (screenWidth - font.stringWidth(text)) / 2;
		// Here x is the margin from the right edge: with a width of 240, a text width of 40 and x
		// of 4, x becomes 195.
		if((opts & FONT_RIGHT) != 0) x = screenWidth - font.stringWidth(text) - x - 1;

		//Печать окантовки
		if((opts & FONT_BORDER) != 0){
			g.setColor(BORDER_COLOR);
			g.drawString(text, x-1, y-1, FONT_ANCHOR);
			g.drawString(text, x, y-1, FONT_ANCHOR);
			g.drawString(text, x+1, y-1, FONT_ANCHOR);
			g.drawString(text, x-1, y, FONT_ANCHOR);
			g.drawString(text, x+1, y, FONT_ANCHOR);
			g.drawString(text, x-1, y+1, FONT_ANCHOR);
			g.drawString(text, x, y+1, FONT_ANCHOR);
			g.drawString(text, x+1, y+1, FONT_ANCHOR);
		}
		//Печать основного текста
		g.setColor(color);
		g.drawString(text, x, y, FONT_ANCHOR);
		
		return 1;
	}

	String inputText(String title, String defstr, int maxLength){
		textBoxEnded = false;
		textBox = new TextBox(title, defstr, maxLength, 0);
		okCommand = new Command("Ok", Command.OK ,1);
		textBox.addCommand(okCommand);
		textBox.setCommandListener(this);

		Display.getDisplay(midlet).setCurrent(textBox);
		// Polls every 100 ms until the OK command sets textBoxEnded.
		while(!textBoxEnded){
			pause(100);
		}
			
		String temp = textBox.getString();

		Display.getDisplay(midlet).setCurrent(this);
		textBox = null;
		okCommand = null;
		System.gc();
		// Clears flags that may have stayed set while the text box had focus.
		clearKeys();
		
		while(!isShown()) pause(100);
		return temp;
	}
	
	public void commandAction(Command command, Displayable displayable){
		if(command == okCommand) textBoxEnded = true;
	}
	
	void vibrate(){
    display.vibrate(300);
  }
}
