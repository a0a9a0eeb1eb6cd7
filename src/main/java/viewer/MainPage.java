/*
 * Shows a three-by-three image menu and tracks the highlighted tile in the fields i (column 1, 3
 * or 5) and y (row 3, 5 or 7). Number keys 1 to 9 jump straight to a tile, arrow keys move the
 * highlight with wrap-around, and each key ends with a repaint. mapKeyCode updates the cursor,
 * keyName, flag and mapName. keyPressed then passes mapName to the ActionController when FIRE or a
 * number key was pressed. getImage, mapName and the FIRE branch each translate the same nine
 * cursor positions, so the three tables must stay in step.
 */
package viewer;

import com.quanotec.javamap.util.DataLoader;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import net.zenbevel.ActionController;
import net.zenbevel.common.MsgResource;
import net.zenbevel.component.KGameCanvas;

public class MainPage extends KGameCanvas{
    private String keyName = "myLocation";
    /**
     * Number keys set this to "num" and arrow keys set it to "n"; keyPressed dispatches a non-FIRE
     * key only while it is "num".
     */
    private String flag = "num";
    private String mapName = "myLocation";
    /**
     * Full-screen background that is drawn first; the highlighted tile image is drawn over it.
     */
    private Image mainImg = null;
    /**
     * Highlight image that getImage picks for the current cursor; it keeps its previous value if
     * the cursor matches no tile.
     */
    private Image img =null;
    private Image food =null;
    private Image myLocation =null;
    private Image restaurant=null;
    private Image areaSearch=null;
    private Image mapSearch=null;
    private Image promt=null;
    private Image update=null;
    private Image myFavorite=null;
    private Image declaretion=null;
    /**
     * Top-left corner of the highlighted tile; paint draws img 5 pixels up and to the left of it.
     */
    private int drawX=0; 
    private int drawY=0;
    /**
     * Cursor column, one of 1, 3 or 5 from left to right; the starting pair (1, 3) is the top-left
     * tile.
     */
    private int i = 1 ;
    /**
     * Cursor row, one of 3, 5 or 7 from top to bottom; it moves in steps of 2.
     */
    private int y = 3 ;
    private String lang="CN";
    final MainPage mp=this;
    MsgResource msgRes = MsgResource.getInstance();
    public MainPage(String uniqueID) {
        super(uniqueID);
        // A LANG message equal to "English" selects the CN image folder, and any other value
        // selects EN; every image path below is built from this folder.
        if(msgRes.getMsg("LANG").equals("English")){lang="CN";
        }else{
        	lang="EN";
        }
            mainImg = DataLoader.getInstance()
            .loadImage("/HSBCIMAGES/"+lang+"/hsbc_icon.img");
            food = DataLoader.getInstance()
            .loadImage("/HSBCIMAGES/"+lang+"/big/foodSearch.img");
            myLocation = DataLoader.getInstance()
            .loadImage("/HSBCIMAGES/"+lang+"/big/myLocation.img");
            restaurant = DataLoader.getInstance()
            .loadImage("/HSBCIMAGES/"+lang+"/big/restaurant.img");
            areaSearch = DataLoader.getInstance()
            .loadImage("/HSBCIMAGES/"+lang+"/big/areaSearch.img");
            mapSearch = DataLoader.getInstance()
            .loadImage("/HSBCIMAGES/"+lang+"/big/mapSearch.img");
            promt = DataLoader.getInstance()
            .loadImage("/HSBCIMAGES/"+lang+"/big/promt.img");
            update = DataLoader.getInstance()
            .loadImage("/HSBCIMAGES/"+lang+"/big/update.img");
            myFavorite = DataLoader.getInstance()
            .loadImage("/HSBCIMAGES/"+lang+"/big/myFavorite.img");
            declaretion = DataLoader.getInstance()
            .loadImage("/HSBCIMAGES/"+lang+"/big/declaration.img");
            // First draw, with the default cursor highlighting the myLocation tile.
            paint();
    }
    
    /**
     * Draws through the canvas's own Graphics and pushes the result with flushGraphics, so key
     * handling can call it directly instead of waiting for a system paint.
     */
    public void paint(){
        Graphics g = this.getGraphics();
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, this.getWidth(), this.getHeight());
        g.drawImage(mainImg, 0, 0, Graphics.TOP|Graphics.LEFT);
        // Must run before drawing so that img, drawX and drawY match the current cursor.
        getImage();
        g.drawImage(img,drawX-5, drawY-5, Graphics.TOP|Graphics.LEFT);
        
        flushGraphics();
    }
    /**
     * Columns sit at x 24, 93 and 165 and rows at y 49, 118 and 188. For example, i=3, y=5 picks
     * restaurant at (93, 118), which paint draws at (88, 113).
     */
    public void getImage(){
        if(i==1&&y==3){
            img = myLocation;
            drawX=24;drawY=49;
        }
        if(i==3&&y==3){img = mapSearch;
        drawX=93;drawY=49;}
        if(i==5&&y==3){img = food;
        drawX=165;drawY=49;}
        if(i==1&&y==5){img = areaSearch;
        drawX=24;drawY=118;}
        if(i==3&&y==5){img = restaurant;
        drawX=93;drawY=118;}
        if(i==5&&y==5){img = promt;
        drawX=165;drawY=118;}
        if(i==1&&y==7){img = myFavorite;
        drawX=24;drawY=188;}
        if(i==3&&y==7){img = update;
        drawX=93;drawY=188;}
        if(i==5&&y==7){img = declaretion;
        drawX=165;drawY=188;}
    }

    /**
     * mapKeyCode moves the cursor, repaints and refreshes the mapName field, so the name sent to
     * the controller belongs to the tile now highlighted. Keys that are neither digits nor game
     * actions give a null keyName and dispatch nothing.
     */
    protected void keyPressed(int keyCode) {
        ActionController ac= controller;
        int g=getGameAction(keyCode);
        mapName = mapName();
        keyName=mapKeyCode(keyCode);
        // FIRE always dispatches. Any other key dispatches only if it produced a non-blank name
        // while flag is "num", so pressing 5 both highlights the middle tile and opens it.
        if (g==FIRE){
            ((ActionController)ac).keyPressedAction("PRESSED", mapName, this);
        }else if(!(keyName==null||keyName.trim().length()==0)&&flag.equals("num")){
            ((ActionController)ac).keyPressedAction("PRESSED", mapName, this);
        }
    }
    // map menu's name
    public String mapName(){
        // The row and column tests exclude each other, so at most one assignment runs; outside the
        // nine positions the previous name is kept.
        if(i==1&&y==3){
            mapName="myLocation";
        }
        if(i==3&&y==3){mapName="mapSearch";}
        if(i==5&&y==3){mapName="food";}
        if(i==1&&y==5){mapName="areaSearch";}
        if(i==3&&y==5){mapName="restaurant";}
        if(i==5&&y==5){mapName="promt";}
        if(i==1&&y==7){mapName="myFavorite";}
        if(i==3&&y==7){mapName="ShowUpdate";}
        if(i==5&&y==7){mapName="Declare";}
        return(mapName);
    }
    // map keyCode's name
    public String mapKeyCode(int keyCode){
        
        String str ="";
        // Used only in the default branch for arrows and FIRE; number keys are matched by raw key
        // code first and never reach it.
        int g=getGameAction(keyCode);
        switch(keyCode){
        
        // Digits follow the phone keypad layout: 1 to 3 are the top row, 4 to 6 the middle row and
        // 7 to 9 the bottom row.
        case KEY_NUM1: 
            str = "1";
            i = 1;
            y = 3;
            keyName = str;
            flag = "num";
            break;
        case KEY_NUM2: 
            str = "2";
            i = 3;
            y = 3;
            keyName = str;
            flag = "num";
            break;                             
        case KEY_NUM3: 
            str = "3";
            i = 5;
            y = 3;
            keyName = str;
            flag = "num";
            break;
        case KEY_NUM4: 
            str = "4";
            i = 1;
            y = 5;
            keyName = str;
            flag = "num";
            break;
        case KEY_NUM5: 
            str = "5";
            i = 3;
            y = 5;
            keyName = str;
            flag = "num";
            break;
        case KEY_NUM6: 
            str = "6";  
            i = 5;
            y = 5;
            keyName = str;
            flag = "num";
            break;
        case KEY_NUM7: 
            str = "7";
            i = 1;
            y = 7;
            keyName = str;
            flag = "num";
            break;
        case KEY_NUM8: 
            str = "8";
            i = 3;
            y = 7;
            keyName = str;
            flag = "num";
            break;
        case KEY_NUM9: 
            str = "9";  
            i = 5;
            y = 7;
            keyName = str;
            flag = "num";
            break;
        default:
            switch(g){
            case UP:
                // Moving up from the top row wraps to the bottom row of the previous column, e.g.
                // (3, 3) goes to (1, 7) and (1, 3) to (5, 7), so pressing UP repeatedly visits
                // every tile.
                if(y==3){
                    if(i==1){
                        i=5;
                        y=7;
                    }else if(i==3){
                        i=1;
                        y=7;
                    }else if(i==5){
                        i=3;
                        y=7;
                    }
                }else{
                    // Otherwise the cursor moves one row up; y steps by 2 because the rows are 3,
                    // 5 and 7.
                    y=y-2;
                }
                flag="n";
                str = "UP";
                keyName = str;
                break;
            case LEFT:
                // LEFT from the first column wraps to the last column of the previous row; the
                // top-left tile (1, 3) goes to the bottom-right tile (5, 7).
                if(i==1){
                    if(y==3){
                        i=5;
                        y=7;
                    }else if(y==5){
                        i=5;
                        y=3;
                    }else if(y==7){
                        i=5;
                        y=5;
                    }
                }else{
                    i=i-2;
                }
                
                str = "LEFT"; 
                keyName = str;
                flag="n";
                break;
            case DOWN:
                // DOWN from the bottom row wraps to the top of the next column, and (5, 7) goes
                // back to (1, 3).
                if(y==7){
                    if(i==1){
                        i=3;
                        y=3;
                    }else if(i==3){
                        i=5;
                        y=3;
                    }else if(i==5){
                        i=1;
                        y=3;
                    }
                }else{
                    y=y+2;
                }
                
                flag="n";
                str = "DOWN";
                keyName = str;
                break;
            case RIGHT:
                // RIGHT from the last column wraps to the first column of the next row; the
                // bottom-right tile (5, 7) goes to (1, 3).
                if(i==5){
                    if(y==3){
                        i=1;
                        y=5;
                    }else if(y==5){
                        i=1;
                        y=7;
                    }else if(y==7){
                        i=1;
                        y=3;
                    }
                }else{
                    i=i+2;
                }
                
                str = "RIGHT";        
                keyName = str;
                flag="n";
                break;
            // FIRE leaves the cursor and flag unchanged and returns the highlighted tile's action
            // name in place of "FIRE".
            case FIRE: 
                str = "FIRE";
                keyName = str;
                if(i==1&&y==3){keyName="myLocation";}
                if(i==3&&y==3){keyName="mapSearch";}
                if(i==5&&y==3){keyName="food";}
                if(i==1&&y==5){keyName="areaSearch";}
                if(i==3&&y==5){keyName="restaurant";}
                if(i==5&&y==5){keyName="promt";}
                if(i==1&&y==7){keyName="myFavorite";}
                if(i==3&&y==7){keyName="ShowUpdate";}
                if(i==5&&y==7){keyName="Declare";}
                break;
            default:
                // Other keys return null, which keyPressed treats as nothing to dispatch.
                str = null;
                keyName = str;
                break;  
            }
            break;
            
        }
        // Every key path repaints, and mapName is refreshed after the cursor moves so that
        // getMapName matches the highlight.
        paint();
        mapName = mapName();
        return(keyName);
    }
    
    public String getKeyName() {
        return keyName;
    }

    
    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }

    
    public String getMapName() {
        return mapName;
    }

    
    public void setMapName(String mapName) {
        this.mapName = mapName;
    }
}
