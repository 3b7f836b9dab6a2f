import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// represents a little optimized sprite which has its position and dimension
// encoded before the data internaly.
// it only draws frame by frame, referenced from outside.

// the data is saved in two files:
// 1. an image with the frames laid out as a mosaic
// 2. a binary data file with the description of the frame data on the mosaic.
class Sprite
{
    public short width;//compound width
    public short pivotY;//internal localized pivot positions from the top
    short frameCount;//frame count
    
    
    
    short[] frameDx;//localized frame center postions
    short[] frameDy;
    
    short[] offsetX;//frame positions on the mosaic
    short[] offsetY;
    short[] clipWidth;//localy frame dimensions
    short[] clipHeight;
    
    Image image;
    
    Sprite(String file_image, String file_data)
    {
        
        image = BaseCanvas.loadImage(file_image);
        
        
        //then read the data file
        try
        {
            
            // Layout is a 6-byte header, then 12 bytes per frame, all 16-bit little-endian.
            InputStream stream = getClass().getResourceAsStream(file_data);
            
            //read the header
            frameCount = (short) (stream.read() + stream.read() * 256);
            
            width = (short) (stream.read() + stream.read() * 256);
            pivotY = (short) (stream.read() + stream.read() * 256);
            
            //init the arrays accordingly
            frameDx = new short[frameCount];
            frameDy = new short[frameCount];
            offsetX = new short[frameCount];
            offsetY = new short[frameCount];
            clipWidth = new short[frameCount];
            clipHeight = new short[frameCount];
            
            
            
            //read the frame description
            for(int i = 0; i < frameCount; i++)
            {
                frameDx[i] =  (short) (stream.read() + stream.read() * 256);
                frameDy[i] =  (short) (stream.read() + stream.read() * 256);
                offsetX[i] = (short) (stream.read() + stream.read() * 256);
                offsetY[i] = (short) (stream.read() + stream.read() * 256);
                clipWidth[i] = (short) (stream.read() + stream.read() * 256);
                clipHeight[i] = (short) (stream.read() + stream.read() * 256);
            }
            
            
            //all done
            stream.close();
            stream = null;
        }
        
        catch(IOException exi)
        {
            //ignore
        }
    }
    
    
    
    
    void draw(Graphics g, int x, int y, int frame)
    {
        
        
        //find the frame center coords in absolute terms
        int h = x + frameDx[frame];
        int v = y + frameDy[frame];
        //determine the drawing top_x coord
        int topX = h - width / 2;
        
        //set the clipped sub-image
        g.setClip(topX, v - pivotY, clipWidth[frame], clipHeight[frame]);
        // Shifts the whole mosaic so the frame lands at topX. offsetX 60 draws the image at 24.
        int img_top_x = topX - offsetX[frame];
        int img_top_y = v - pivotY - offsetY[frame];
        // Anchor 0 is treated as top-left.
        g.drawImage(image, img_top_x, img_top_y, 0);
    }
    
}
