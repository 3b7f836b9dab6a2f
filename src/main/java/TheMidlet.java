/*
 * MIDlet entry point owning one MainGameCanvas: each start sizes it, a pause flags it paused, and
 * exit drops it before telling the platform it is destroyed.
 */
import javax.microedition.midlet.MIDlet;

public class TheMidlet extends MIDlet
{
    
    MainGameCanvas game = new MainGameCanvas(this);
    
    
    public TheMidlet()
    {
    }
    
    public void startApp()
    {
        // startApp runs again on resume after pauseApp, so initSize repeats then.
        game.initSize();
    }
    
    
    public void pauseApp()
    {
        game.paused = true;
    }
    
    public void destroyApp(boolean unconditional)
    {
    }
    
    
    
    
    public void exit()
    {
        game = null;
        destroyApp(false);
        notifyDestroyed();
    }
    
}
