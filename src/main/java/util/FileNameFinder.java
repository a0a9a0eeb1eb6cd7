package util;

import com.quanotec.javamap.util.CoordinateTool;

import java.util.Vector;

public class FileNameFinder {
    //convert ln to block x
    public static int convertLnToBlockX(double ln, double oriLn, int blockWidth, double rate){
        // The int cast truncates toward zero, so 1000.9 becomes 1000. The rate is applied before
        // the cast, so it can move a point across a block edge.
        int dx = (int)(CoordinateTool.getDX(ln, 0, oriLn, 0)*rate);
        // This is ceiling division for dx >= 0. With width 400, dx 800 gives block 2, dx 801 gives
        // block 3 and dx 0 gives 0. A blockWidth of 0 throws ArithmeticException.
        int blockX=dx/blockWidth+(dx%blockWidth==0?0:1);
        return blockX;
    }
    //convert lat to block y
    public static int convertLatToBlockY(double lat, double oriLat, int blockHeight, double rate){
        int dy = (int)(CoordinateTool.getDY(0, lat, 0, oriLat)*rate);
        // This is ceiling division for dy >= 0, the same rule as the x case. With height 400, dy
        // 400 gives 1 and dy 401 gives 2.
        int blockY = dy/blockHeight+(dy%blockHeight==0?0:1);
        return blockY;
    }
    //convert ln to dx
    public static int convertLnTodx(double ln, double oriLn, int blockWidth, double rate){
        // This is the same scaled, truncated distance that convertLnToBlockX divides into blocks.
        int dx = (int)(CoordinateTool.getDX(ln, 0, oriLn, 0)*rate);
        return dx;
    }
    //convert lat to dy
    public static int convertLatTody(double lat, double oriLat, int blockHeight, double rate){
        int dy = (int)(CoordinateTool.getDY(0, lat, 0, oriLat)*rate);
        return dy;
    }
    //the algorithm is for matching the image, when the coordinate changed. get the 4 image file name which covered region.
    public static Vector loadImageName(int dx, int dy, int blockX, int blockY){
        // Returns exactly four entries, always in the order name1, name2, name3, name4, and
        // callers read them by position. In the branches below the midpoint lines, name1 is lower
        // column and lower row, name2 is lower column and higher row, name3 is higher column and
        // lower row, and name4 is higher column and higher row. The block size 400 is fixed here,
        // so dx, dy, blockX and blockY must come from 400-wide blocks.
        Vector v = new Vector();
        String x="";
        String x2="";
        String y="";
        String y2="";
        // Branches are tested in order and the first match wins. The first four exclude dx 200 and
        // 67200 and dy 200 and 44800, so those values fall through to the edge branches further
        // down. A slot no branch assigns stays null.
        String name1=null;
        String name2=null;
        String name3=null;
        String name4=null;

    	/**get the image name*/
    	if((dx>(blockX-1)*400+200)&&(dy>(blockY-1)*400+200)&&(dx!=200)&&(dx!=67200)&&(dy!=200)&&(dy!=44800)/*right*/){
            //image 1(/*left*/, /*down*/)
            x=String.valueOf(blockX);
            // (blockX-1)*400+200 is the midpoint of block blockX. Block 3 spans dx 801..1200, so
            // its midpoint is 1000. Past both midpoints, the neighbours paired are blockX+1 and
            // blockY+1.
            y=String.valueOf(blockY);
            //image2(/*left*/, /*up*/)
            x2=String.valueOf(blockX+1);
            y2=String.valueOf(blockY+1);
            //if the number of blockX/blockY < 100 or 10: convert to 001-999/ 001-100
            for(int i=x.length(); i<3; i++)
                x="0"+x;
            // Strings already three or more characters long are left as they are, so 1234 stays
            // "1234".
            for(int i=x2.length(); i<3; i++)
                x2="0"+x2;
            for(int i=y.length(); i<3; i++)
                y="0"+y;
            for(int i=y2.length(); i<3; i++)
                y2="0"+y2;
            //assign to imageX
            name1=x+"_"+y;
            name3=x2+"_"+y;
            name2=x+"_"+y2;
            name4=x2+"_"+y2;

        }
        else if((dx>(blockX-1)*400+200)&&(dy<=(blockY-1)*400+200)&&(dx!=200)&&(dx!=67200)&&(dy!=200)&&(dy!=44800)/*right*/){
            //image 2(/*left*/, /*up*/)
            x=String.valueOf(blockX);
            // dy exactly on the y midpoint counts as below here (<=), so row blockY-1 is paired.
            y=String.valueOf(blockY);
            //image 1(/*left*/, /*down*/)
            x2=String.valueOf(blockX+1);
            y2=String.valueOf(blockY-1);

            //if the number of blockX/blockY < 100 or 10: convert to 001-999/ 001-100
            for(int i=x.length(); i<3; i++)
                x="0"+x;
            for(int i=x2.length(); i<3; i++)
                x2="0"+x2;
            for(int i=y.length(); i<3; i++)
                y="0"+y;
            for(int i=y2.length(); i<3; i++)
                y2="0"+y2;
            //assign to imageX
            name2=x+"_"+y;
            name4=x2+"_"+y;
            name1=x+"_"+y2;
            name3=x2+"_"+y2;

        }
        else if((dx<(blockX-1)*400+200)&&(dy>(blockY-1)*400+200)&&(dx!=200)&&(dx!=67200)&&(dy!=200)&&(dy!=44800)/*left*/){
            //image 3(/*left*/,/*down*/)
            x=String.valueOf(blockX);
            // Before the x midpoint, column blockX-1 is paired instead of blockX+1.
            y=String.valueOf(blockY);
            //image 4(/*left*/, /*up*/)
            x2=String.valueOf(blockX-1);
            y2=String.valueOf(blockY+1);

            //if the number of blockX/blockY < 100 or 10: convert to 001-999/ 001-100
            for(int i=x.length(); i<3; i++)
                x="0"+x;
            for(int i=x2.length(); i<3; i++)
                x2="0"+x2;
            for(int i=y.length(); i<3; i++)
                y="0"+y;
            for(int i=y2.length(); i<3; i++)
                y2="0"+y2;
            //assign to imageX
            name3=x+"_"+y;
            name1=x2+"_"+y;
            name4=x+"_"+y2;
            name2=x2+"_"+y2;

        }
        else if((dx<(blockX-1)*400+200)&&(dy<(blockY-1)*400+200)&&(dx!=200)&&(dx!=67200)&&(dy!=200)&&(dy!=44800)/*left*/){
            //image 4(/*left*/, /*down*/)
            x=String.valueOf(blockX);
            y=String.valueOf(blockY);
            //image 3(/*left*/, /*up*/)
            x2=String.valueOf(blockX-1);
            y2=String.valueOf(blockY-1);

            //if the number of blockX/blockY < 100 or 10: convert to 001-999/ 001-100
            for(int i=x.length(); i<3; i++)
                x="0"+x;
            for(int i=x2.length(); i<3; i++)
                x2="0"+x2;
            for(int i=y.length(); i<3; i++)
                y="0"+y;
            for(int i=y2.length(); i<3; i++)
                y2="0"+y2;
            //assign to imageX
            name4=x+"_"+y;
            name2=x2+"_"+y;
            name3=x+"_"+y2;
            name1=x2+"_"+y2;

        }
        else if((dx==blockX*400-200)&&(dy>(blockY-1)*400+200)&&(dx!=200)&&(dx!=67200)/*right boundary*/){
            //image 3(/*left*/, /*down*/)
            x=String.valueOf(blockX);
            // blockX*400-200 is the same value as the midpoint (blockX-1)*400+200; for blockX 3
            // both are 1000. So this branch catches dx exactly on the midpoint, which the strict >
            // and < tests above skip, and pairs column blockX-1.
            y=String.valueOf(blockY);
            //image 4(/*left*/, /*up*/)
            x2=String.valueOf(blockX-1);
            y2=String.valueOf(blockY+1);

            //if the number of blockX/blockY < 100 or 10: convert to 001-999/ 001-100
            for(int i=x.length(); i<3; i++)
                x="0"+x;
            for(int i=x2.length(); i<3; i++)
                x2="0"+x2;
            for(int i=y.length(); i<3; i++)
                y="0"+y;
            for(int i=y2.length(); i<3; i++)
                y2="0"+y2;
            //assign to imageX
            name1=x2+"_"+y;
            name3=x+"_"+y;
            name2=x2+"_"+y2;
            name4=x+"_"+y2;

        }
        else if((dx==blockX*400-200)&&(dy<(blockY-1)*400+200)&&(dx!=200)&&(dx!=67200)/*right boundary*/){
            //image 4(/*left*/, /*down*/)
            x=String.valueOf(blockX);
            y=String.valueOf(blockY);
            //image 3(/*left*/, /*up*/)
            x2=String.valueOf(blockX-1);
            y2=String.valueOf(blockY-1);

            //if the number of blockX/blockY < 100 or 10: convert to 001-999/ 001-100
            for(int i=x.length(); i<3; i++)
                x="0"+x;
            for(int i=x2.length(); i<3; i++)
                x2="0"+x2;
            for(int i=y.length(); i<3; i++)
                y="0"+y;
            for(int i=y2.length(); i<3; i++)
                y2="0"+y2;
            //assign to imageX
            name2=x2+"_"+y;
            name4=x+"_"+y;
            name1=x2+"_"+y2;
            name3=x+"_"+y2;

        }
        else if(((dx==200)&&(dy<=(blockY-1)*400+200))||(dx==67200)/*top boundary*/){
            //image 4
            x=String.valueOf(blockX);
            // Every dx of 67200 reaches this branch, whatever dy is. dx 200 reaches it only when
            // dy is at or below the y midpoint. The inner tests below cover each of these
            // combinations in order.
            y=String.valueOf(blockY);
            //image 3
            x2=String.valueOf(blockX-1);
            y2=String.valueOf(blockY-1);

            //if the number of blockX/blockY < 100 or 10: convert to 001-999/ 001-100
            for(int i=x.length(); i<3; i++)
                x="0"+x;
            for(int i=x2.length(); i<3; i++)
                x2="0"+x2;
            for(int i=y.length(); i<3; i++)
                y="0"+y;
            for(int i=y2.length(); i<3; i++)
                y2="0"+y2;
            //assign to imageX
            if((dx==200)&&(dy!=200)){
                // At dx 200 only column x is kept, and both lower-column slots get "-1_-1".
                name1="-1_-1";
                name4=x+"_"+y;
                name2="-1_-1";
                name3=x+"_"+y2;
            }
            else if((dx==67200)&&(dy!=44800)&&(dy!=200)){
                // At dx 67200, away from dy 200 and 44800, both higher-column slots get "-1_-1".
                name1=x+"_"+y;
                name2="-1_-1";
                name3=x+"_"+y2;
                name4="-1_-1";
            }
            else if(dy==200){
                // When dy is 200 at either dx edge, only the block itself is kept, in name4.
                name1="-1_-1";
                name2="-1_-1";
                name3="-1_-1";
                name4=x+"_"+y;
            }
            else if((dx==67200)&&(dy==44800)){
                // When dx is 67200 and dy is 44800, all four slots are filled from blockX-1 and
                // blockY-1.
                name1=x2+"_"+y2;
                name2=x2+"_"+y;
                name3=x+"_"+y2;
                name4=x+"_"+y;
            }
        }
        else if((dx==200&&dy>(blockY-1)*400+200)||dx==67200/*top boundary*/){
            //image 2 (lu, ru)
            x=String.valueOf(blockX);
            y=String.valueOf(blockY);
            //image 4 (lh, rh)
            y2=String.valueOf(blockY+1);

            //if the number of blockX/blockY < 100 or 10: convert to 001-999/ 001-100
            for(int i=x.length(); i<3; i++)
                x="0"+x;
            for(int i=x2.length(); i<3; i++)
                x2="0"+x2;
            for(int i=y.length(); i<3; i++)
                y="0"+y;
            for(int i=y2.length(); i<3; i++)
                y2="0"+y2;
            //assign to imageX
            if((dx==200)&&(dy!=44800)){
                name1="-1_-1";
                name2=x+"_"+y;
                name3="-1_-1";
                name4=x+"_"+y2;
            }
            else if(dx==67200){
                name1=x+"_"+y;
                name2="-1_-1";
                name3=x+"_"+y2;
                name4="-1_-1";
            }
            else if(dy==44800){
                // At dy 44800 the paired row is blockY-1 instead of blockY+1. So y2 is rebuilt and
                // padded again before it is used.
                y2=String.valueOf(blockY-1);
                for(int i=y2.length(); i<3; i++)
                    y2="0"+y2;
                name1="-1_-1";
                name2="-1_-1";
                name3=x+"_"+y2;
                name4=x+"_"+y;
            }
        }
        else if((dy==blockY*400-200)&&(dx<=blockX*400-200)&&(dy!=200)&&(dy!=44800)){
            //image 4 (ld, rd)
            x=String.valueOf(blockX);
            // dy exactly on the y midpoint lands here, since blockY*400-200 equals
            // (blockY-1)*400+200, when dx is at or before the x midpoint. It pairs blockX-1 and
            // blockY-1, giving the same four names as the branch before the x midpoint.
            y=String.valueOf(blockY);
            //image 3 (lu, ru)
            x2=String.valueOf(blockX-1);
            y2=String.valueOf(blockY-1);

            //if the number of blockX/blockY < 100 or 10: convert to 001-999/ 001-100
            for(int i=x.length(); i<3; i++)
                x="0"+x;
            for(int i=x2.length(); i<3; i++)
                x2="0"+x2;
            for(int i=y.length(); i<3; i++)
                y="0"+y;
            for(int i=y2.length(); i<3; i++)
                y2="0"+y2;
            //assign to imageX
            name4=x+"_"+y;
            name2=x2+"_"+y;
            name1=x2+"_"+y2;
            name3=x+"_"+y2;

        }
        else if((dy==200&&dx>blockX*400-200)||dy==44800/*buttom boundary*/){
            //image 1 (ld, lu)
            x=String.valueOf(blockX);
            // This handles dy 200 past the x midpoint, or any dy 44800 not taken above. Only row y
            // is used, with columns blockX and blockX+1. The other two slots get "-1_-1".
            y=String.valueOf(blockY);
            x2=String.valueOf(blockX+1);

            //if the number of blockX/blockY < 100 or 10: convert to 001-999/ 001-100
            for(int i=x.length(); i<3; i++)
                x="0"+x;
            for(int i=x2.length(); i<3; i++)
                x2="0"+x2;
            for(int i=y.length(); i<3; i++)
                y="0"+y;
            for(int i=y2.length(); i<3; i++)
                y2="0"+y2;
            //assign to imageX
            if((dy==200)){
                name2=x+"_"+y;
                name4=x2+"_"+y;
                name1="-1_-1";
                name3="-1_-1";
            }
            //buttom boundary
            else if(dy==44800/*buttom boundary*/){
                name1=x+"_"+y;
                name2=x2+"_"+y;
                name3="-1_-1";
                name4="-1_-1";
            }
        }
        else if((dy==200&&dx<=blockX*400-200)||dy==44800/*buttom boundary*/){
            //image 2 (rd, ru)
            x=String.valueOf(blockX);
            // This is the same edge case for dx at or before the x midpoint, pairing column
            // blockX-1 instead of blockX+1.
            y=String.valueOf(blockY);
            x2=String.valueOf(blockX-1);

            //if the number of blockX/blockY < 100 or 10: convert to 001-999/ 001-100
            for(int i=x.length(); i<3; i++)
                x="0"+x;
            for(int i=x2.length(); i<3; i++)
                x2="0"+x2;
            for(int i=y.length(); i<3; i++)
                y="0"+y;
            for(int i=y2.length(); i<3; i++)
                y2="0"+y2;
            //assign to imageX
            if((dy==200)&&(dx!=200)){
                name4=x+"_"+y;
                name2=x2+"_"+y;
                name3="-1_-1";
                name1="-1_-1";
            }
            else if(dy==44800/*buttom boundary*/){
                name2=x+"_"+y;
                name1=x2+"_"+y;
                name3="-1_-1";
                name4="-1_-1";
            }
        }
        /**add them into the vector*/
        v.addElement(name1);
        v.addElement(name2);
        v.addElement(name3);
        v.addElement(name4);
        return v;
   }
    //get the file names by data value
    public static void getFileNames(Vector v, double ln, double lat, String area){
        // Appends the four names for (ln, lat) to v, after anything v already holds, and does not
        // clear it. The branch table below repeats loadImageName's, so both must change together
        // to give matching names.
        String x="";
        String x2="";
        String y="";
        String y2="";
        double oriLn=113.829659;
        double oriLat=22.564072;
        // area must be non-null, or equals throws NullPointerException. "MA" selects the second
        // origin; every other value keeps the first.
        if(area.equals("MA")){
            oriLn=113.52789;
            oriLat=22.217664;
        }
        // ratex and ratey scale the distance before the int cast, so they decide which block a
        // point falls in.
        double ratex=0.9831500111207903;
        double ratey=0.9831492105289349;

        // The block numbers and the dx/dy below use the same origin, rate and width of 400. The
        // branch tests rely on that pairing, for example dx 1050 with blockX 3.
        int blockX = FileNameFinder.convertLnToBlockX(ln, oriLn, 400, ratex);
        int blockY = FileNameFinder.convertLatToBlockY(lat, oriLat, 400, ratey);
        int dx = FileNameFinder.convertLnTodx(ln, oriLn, 400, ratex);
        int dy = FileNameFinder.convertLatTody(lat, oriLat, 400, ratey);

        String name1=null;
        String name2=null;
        String name3=null;
        String name4=null;

        if((dx>(blockX-1)*400+200)&&(dy>(blockY-1)*400+200)&&(dx!=200)&&(dx!=67200)&&(dy!=200)&&(dy!=44800)/*right*/){
            //image 1(/*left*/, /*down*/)
            x=String.valueOf(blockX);
            y=String.valueOf(blockY);
            //image2(/*left*/, /*up*/)
            x2=String.valueOf(blockX+1);
            y2=String.valueOf(blockY+1);
            //if the number of blockX/blockY < 100 or 10: convert to 001-999/ 001-100
            for(int i=x.length(); i<3; i++)
                x="0"+x;
            for(int i=x2.length(); i<3; i++)
                x2="0"+x2;
            for(int i=y.length(); i<3; i++)
                y="0"+y;
            for(int i=y2.length(); i<3; i++)
                y2="0"+y2;
            //assign to imageX
            name1=x+"_"+y;
            // Example: dx 1050 and dy 700 give blockX 3 and blockY 2, with midpoints 1000 and 600.
            // That yields name1 "003_002", name3 "004_002", name2 "003_003" and name4 "004_003".
            name3=x2+"_"+y;
            name2=x+"_"+y2;
            name4=x2+"_"+y2;

        }
        else if((dx>(blockX-1)*400+200)&&(dy<=(blockY-1)*400+200)&&(dx!=200)&&(dx!=67200)&&(dy!=200)&&(dy!=44800)/*right*/){
            //image 2(/*left*/, /*up*/)
            x=String.valueOf(blockX);
            y=String.valueOf(blockY);
            //image 1(/*left*/, /*down*/)
            x2=String.valueOf(blockX+1);
            y2=String.valueOf(blockY-1);

            //if the number of blockX/blockY < 100 or 10: convert to 001-999/ 001-100
            for(int i=x.length(); i<3; i++)
                x="0"+x;
            for(int i=x2.length(); i<3; i++)
                x2="0"+x2;
            for(int i=y.length(); i<3; i++)
                y="0"+y;
            for(int i=y2.length(); i<3; i++)
                y2="0"+y2;
            //assign to imageX
            name2=x+"_"+y;
            name4=x2+"_"+y;
            name1=x+"_"+y2;
            name3=x2+"_"+y2;

        }
        else if((dx<(blockX-1)*400+200)&&(dy>(blockY-1)*400+200)&&(dx!=200)&&(dx!=67200)&&(dy!=200)&&(dy!=44800)/*left*/){
            //image 3(/*left*/,/*down*/)
            x=String.valueOf(blockX);
            y=String.valueOf(blockY);
            //image 4(/*left*/, /*up*/)
            x2=String.valueOf(blockX-1);
            y2=String.valueOf(blockY+1);

            //if the number of blockX/blockY < 100 or 10: convert to 001-999/ 001-100
            for(int i=x.length(); i<3; i++)
                x="0"+x;
            for(int i=x2.length(); i<3; i++)
                x2="0"+x2;
            for(int i=y.length(); i<3; i++)
                y="0"+y;
            for(int i=y2.length(); i<3; i++)
                y2="0"+y2;
            //assign to imageX
            name3=x+"_"+y;
            name1=x2+"_"+y;
            name4=x+"_"+y2;
            name2=x2+"_"+y2;

        }
        else if((dx<(blockX-1)*400+200)&&(dy<(blockY-1)*400+200)&&(dx!=200)&&(dx!=67200)&&(dy!=200)&&(dy!=44800)/*left*/){
            //image 4(/*left*/, /*down*/)
            x=String.valueOf(blockX);
            y=String.valueOf(blockY);
            //image 3(/*left*/, /*up*/)
            x2=String.valueOf(blockX-1);
            y2=String.valueOf(blockY-1);

            //if the number of blockX/blockY < 100 or 10: convert to 001-999/ 001-100
            for(int i=x.length(); i<3; i++)
                x="0"+x;
            for(int i=x2.length(); i<3; i++)
                x2="0"+x2;
            for(int i=y.length(); i<3; i++)
                y="0"+y;
            for(int i=y2.length(); i<3; i++)
                y2="0"+y2;
            //assign to imageX
            name4=x+"_"+y;
            name2=x2+"_"+y;
            name3=x+"_"+y2;
            name1=x2+"_"+y2;

        }
        else if((dx==blockX*400-200)&&(dy>(blockY-1)*400+200)&&(dx!=200)&&(dx!=67200)/*right boundary*/){
            //image 3(/*left*/, /*down*/)
            x=String.valueOf(blockX);
            y=String.valueOf(blockY);
            //image 4(/*left*/, /*up*/)
            x2=String.valueOf(blockX-1);
            y2=String.valueOf(blockY+1);

            //if the number of blockX/blockY < 100 or 10: convert to 001-999/ 001-100
            for(int i=x.length(); i<3; i++)
                x="0"+x;
            for(int i=x2.length(); i<3; i++)
                x2="0"+x2;
            for(int i=y.length(); i<3; i++)
                y="0"+y;
            for(int i=y2.length(); i<3; i++)
                y2="0"+y2;
            //assign to imageX
            name1=x2+"_"+y;
            name3=x+"_"+y;
            name2=x2+"_"+y2;
            name4=x+"_"+y2;

        }
        else if((dx==blockX*400-200)&&(dy<(blockY-1)*400+200)&&(dx!=200)&&(dx!=67200)/*right boundary*/){
            //image 4(/*left*/, /*down*/)
            x=String.valueOf(blockX);
            y=String.valueOf(blockY);
            //image 3(/*left*/, /*up*/)
            x2=String.valueOf(blockX-1);
            y2=String.valueOf(blockY-1);

            //if the number of blockX/blockY < 100 or 10: convert to 001-999/ 001-100
            for(int i=x.length(); i<3; i++)
                x="0"+x;
            for(int i=x2.length(); i<3; i++)
                x2="0"+x2;
            for(int i=y.length(); i<3; i++)
                y="0"+y;
            for(int i=y2.length(); i<3; i++)
                y2="0"+y2;
            //assign to imageX
            name2=x2+"_"+y;
            name4=x+"_"+y;
            name1=x2+"_"+y2;
            name3=x+"_"+y2;

        }
        else if(((dx==200)&&(dy<=(blockY-1)*400+200))||(dx==67200)/*top boundary*/){
            //image 4
            x=String.valueOf(blockX);
            y=String.valueOf(blockY);
            //image 3
            x2=String.valueOf(blockX-1);
            y2=String.valueOf(blockY-1);

            //if the number of blockX/blockY < 100 or 10: convert to 001-999/ 001-100
            for(int i=x.length(); i<3; i++)
                x="0"+x;
            for(int i=x2.length(); i<3; i++)
                x2="0"+x2;
            for(int i=y.length(); i<3; i++)
                y="0"+y;
            for(int i=y2.length(); i<3; i++)
                y2="0"+y2;
            //assign to imageX
            if((dx==200)&&(dy!=200)){
                name1="-1_-1";
                name4=x+"_"+y;
                name2="-1_-1";
                name3=x+"_"+y2;
            }
            else if((dx==67200)&&(dy!=44800)&&(dy!=200)){
                name1=x+"_"+y;
                name2="-1_-1";
                name3=x+"_"+y2;
                name4="-1_-1";
            }
            else if(dy==200){
                name1="-1_-1";
                name2="-1_-1";
                name3="-1_-1";
                name4=x+"_"+y;
            }
            else if((dx==67200)&&(dy==44800)){
                name1=x2+"_"+y2;
                name2=x2+"_"+y;
                name3=x+"_"+y2;
                name4=x+"_"+y;
            }
        }
        else if((dx==200&&dy>(blockY-1)*400+200)||dx==67200/*top boundary*/){
            //image 2 (lu, ru)
            x=String.valueOf(blockX);
            y=String.valueOf(blockY);
            //image 4 (lh, rh)
            y2=String.valueOf(blockY+1);

            //if the number of blockX/blockY < 100 or 10: convert to 001-999/ 001-100
            for(int i=x.length(); i<3; i++)
                x="0"+x;
            for(int i=x2.length(); i<3; i++)
                x2="0"+x2;
            for(int i=y.length(); i<3; i++)
                y="0"+y;
            for(int i=y2.length(); i<3; i++)
                y2="0"+y2;
            //assign to imageX
            if((dx==200)&&(dy!=44800)){
                name1="-1_-1";
                name2=x+"_"+y;
                name3="-1_-1";
                name4=x+"_"+y2;
            }
            else if(dx==67200){
                name1=x+"_"+y;
                name2="-1_-1";
                name3=x+"_"+y2;
                name4="-1_-1";
            }
            else if(dy==44800){
                y2=String.valueOf(blockY-1);
                for(int i=y2.length(); i<3; i++)
                    y2="0"+y2;
                name1="-1_-1";
                name2="-1_-1";
                name3=x+"_"+y2;
                name4=x+"_"+y;
            }
        }
        else if((dy==blockY*400-200)&&(dx<=blockX*400-200)&&(dy!=200)&&(dy!=44800)){
            //image 4 (ld, rd)
            x=String.valueOf(blockX);
            y=String.valueOf(blockY);
            //image 3 (lu, ru)
            x2=String.valueOf(blockX-1);
            y2=String.valueOf(blockY-1);

            //if the number of blockX/blockY < 100 or 10: convert to 001-999/ 001-100
            for(int i=x.length(); i<3; i++)
                x="0"+x;
            for(int i=x2.length(); i<3; i++)
                x2="0"+x2;
            for(int i=y.length(); i<3; i++)
                y="0"+y;
            for(int i=y2.length(); i<3; i++)
                y2="0"+y2;
            //assign to imageX
            name1=x2+"_"+y2;
            name3=x+"_"+y2;
            name2=x2+"_"+y;
            name4=x+"_"+y;

        }
        else if((dy==200&&dx>blockX*400-200)||dy==44800/*buttom boundary*/){
            //image 1 (ld, lu)
            x=String.valueOf(blockX);
            y=String.valueOf(blockY);
            x2=String.valueOf(blockX+1);

            //if the number of blockX/blockY < 100 or 10: convert to 001-999/ 001-100
            for(int i=x.length(); i<3; i++)
                x="0"+x;
            for(int i=x2.length(); i<3; i++)
                x2="0"+x2;
            for(int i=y.length(); i<3; i++)
                y="0"+y;
            for(int i=y2.length(); i<3; i++)
                y2="0"+y2;
            //assign to imageX
            if((dy==200)){
                name2=x+"_"+y;
                name4=x2+"_"+y;
                name1="-1_-1";
                name3="-1_-1";
            }
            //buttom boundary
            else if(dy==44800/*buttom boundary*/){
                name1=x+"_"+y;
                name2=x2+"_"+y;
                name3="-1_-1";
                name4="-1_-1";
            }
        }
        else if((dy==200&&dx<=blockX*400-200)||dy==44800/*buttom boundary*/){
            //image 2 (rd, ru)
            x=String.valueOf(blockX);
            y=String.valueOf(blockY);
            x2=String.valueOf(blockX-1);

            //if the number of blockX/blockY < 100 or 10: convert to 001-999/ 001-100
            for(int i=x.length(); i<3; i++)
                x="0"+x;
            for(int i=x2.length(); i<3; i++)
                x2="0"+x2;
            for(int i=y.length(); i<3; i++)
                y="0"+y;
            for(int i=y2.length(); i<3; i++)
                y2="0"+y2;
            //assign to imageX
            if((dy==200)&&(dx!=200)){
                name4=x+"_"+y;
                name2=x2+"_"+y;
                name3="-1_-1";
                name1="-1_-1";
            }
            else if(dy==44800/*buttom boundary*/){
                name2=x+"_"+y;
                name1=x2+"_"+y;
                name3="-1_-1";
                name4="-1_-1";
            }
        }
        //add them into the vector
        v.addElement(name1);
        v.addElement(name2);
        v.addElement(name3);
        v.addElement(name4);

    }

    /**
     * Runs the four conversions on one sample point with the first origin. The results are not
     * printed or stored.
     */
    public static void main(String[] args){
    	//get coordinate-blockx, blocky
    	double oriLn=113.829659;
        double oriLat=22.564072;
    	double ratex=0.9831500111207903;
    	double ratey=0.9831492105289349;

        double dotX=114.183385;
        double dotY=22.301193;

        FileNameFinder.convertLnToBlockX(dotX, oriLn, 400, ratex);
        FileNameFinder.convertLatToBlockY(dotY, oriLat, 400, ratey);

        FileNameFinder.convertLnTodx(dotX, oriLn, 400, ratex);
        FileNameFinder.convertLatTody(dotY, oriLat, 400, ratey);
    }
}
