/*
 * Loads a logo, a search title image and a search image once in the constructor. It then paints
 * them stacked at the left edge of a white screen and flushes the canvas buffer.
 */
package viewer;

import com.quanotec.javamap.util.DataLoader;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;

import net.zenbevel.component.KGameCanvas;

public class RestaurantSearch extends KGameCanvas{

    private Image logo=null;
    private Image rstImg=null;
    private Image searchImg=null;
    private TextBox tbox;
    public RestaurantSearch(String uniqueID) {
        super(uniqueID);
        logo = DataLoader.getInstance()
        .loadImage("/HSBCIMAGES/hsbclogo.img");
        rstImg=DataLoader.getInstance()
        .loadImage("/HSBCIMAGES/rstsearch.img");
        searchImg=DataLoader.getInstance()
        .loadImage("/HSBCIMAGES/search.img");
        paint();
    }
    
    public void paint() {
        Graphics g = this.getGraphics();
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, this.getWidth(), this.getHeight());
        g.drawImage(logo, 0, 0, Graphics.TOP|Graphics.LEFT);
        g.setColor(0xff, 0, 0);
        g.drawImage(rstImg, 0, logo.getHeight()+2, Graphics.TOP|Graphics.LEFT);
        // The third image starts at twice the logo height plus 2, so it sits directly under the
        // middle image only when that image is no taller than the logo.
        g.drawImage(searchImg, 0, logo.getHeight()*2+2, Graphics.TOP|Graphics.LEFT);
        
        tbox = new TextBox("dfs", "fs", 50, 0);
        flushGraphics();
    }
    
}
