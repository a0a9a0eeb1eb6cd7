/*
 * Reads index and data text files through DataLoader, finds records by plain substring search, and
 * turns them into Promotion and Address objects or arrays of id strings. The find methods scan
 * index files numbered from 0001 up to indexFileNum under /INDEX2/<area>/<language>/<kind>/ and
 * collect the four-digit file numbers listed in brackets on matching lines. The search and get
 * methods open one named file under /DATA2/<area>/<language>/<kind>/ and parse fields out of
 * bracketed, '#'-delimited or tab-separated records. The area, language, indexFileNum and keyWord
 * fields, together with ln, lat, district and phonePrefix, shape every lookup, so they must be set
 * before the calls that read them. Most scans repeat one step: find a key, parse the record around
 * it, cut the consumed prefix off the loaded string, and search again.
 */
package query;

import com.quanotec.javamap.query.Query;
import com.quanotec.javamap.util.DataLoader;

import java.util.Vector;

import net.zenbevel.common.StringTool;

import search.Address;
import search.Promotion;

import util.FileNameFinder;

public class QueryPromotion extends Query {
    /**
     * Prepended to the hot-line and phone values read by the PROMOTION, RST and PTOR parsers; the
     * DETAIL parser stores its hot line without it. It starts empty, so those values pass through
     * unchanged unless code with access to this protected field assigns it.
     */
    protected String phonePrefix = "";
    /**
     * Longitude of the current point; getAddressIdByCoordinate searches for its printed text and
     * getAddressIdsByCoordinate centres its box on it.
     */
    protected double ln;
    /**
     * Latitude partner of ln, read by the same two methods as the second coordinate.
     */
    protected double lat;
    /**
     * Text that getAddressIdsByDistrict searches for; it must be non-null before that call,
     * because String.indexOf throws NullPointerException on a null argument.
     */
    protected String district;
    /**
     * Only stored and returned by its accessors in this class; no search here reads it.
     */
    protected int keywordFile;

    public int getKeywordFile() {
        return this.keywordFile;
    }

    public void setKeywordFile(int keywordFile) {
        this.keywordFile = keywordFile;
    }

    public int searchByName(String fileName, Vector resturants) {
        return 1;
    }

    /**
     * Returns the distinct data-file numbers, as four-digit strings in first-seen order, listed on
     * each line of each KEYWORD index file that contains keyWord, ignoring case. An empty Vector
     * means no index file mentions the keyword.
     */
    public Vector findFile(String keyWord) {
        Vector index = new Vector();
        int i;
        try {
            // The 10 ms pause happens before any file is read; an interrupt becomes an unchecked
            // RuntimeException, so the caller gets no partial result. i is assigned inside the try
            // so that it is definitely assigned when the loop starts.
            Thread.sleep(10L);
            i = 1;
        } catch (InterruptedException e) {
            throw new RuntimeException(e.toString());
        }

        for(; i <= this.indexFileNum; ++i) {
            // index file names are zero-padded to four digits
            String fileName;
            // The empty loop body leaves all the work to the update clause: for i = 7 it builds
            // "7", "07", "007", "0007"; a value of 10000 or more keeps all its digits.
            for(fileName = String.valueOf(i); fileName.length() < 4; fileName = "0" + fileName) {
                ;
            }

            // With area "X" and language "Y", file number 12 resolves to
            // /INDEX2/X/Y/KEYWORD/0012.db.
            String path = "/INDEX2/" + this.area + "/" + this.language + "/KEYWORD/" + fileName + ".db";
            DataLoader loader = DataLoader.getInstance();
            // Upper-casing the loaded text here and the keyword at each indexOf makes this scan
            // case-insensitive; the other find methods compare with exact case.
            String dataStr = loader.loadDataToString(path).toUpperCase();
            // Asks for a garbage collection right after each large string load; the same request
            // follows most loads and cuts throughout the class.
            System.gc();
            path = null;
            int locFile = dataStr.indexOf(keyWord.toUpperCase());

            // This outer loop runs once: the break after the inner loop leaves it as soon as no
            // occurrence remains.
            while(true) {
                // Each pass handles one occurrence of the keyword; the length test also stops the
                // loop once the remaining text is empty.
                while(locFile != -1 && dataStr.length() > 0) {
                    int start;
                    // Walks back to the newline before the match, or to index 0 on the first line,
                    // so the substring taken below covers the whole matching line.
                    for(start = locFile; start > 0 && dataStr.charAt(start) != '\n'; --start) {
                        ;
                    }

                    int end;
                    // Walks forward from the second character after the keyword to the next
                    // newline, or to the end of the text when the last line has none.
                    for(end = locFile + keyWord.length() + 1; end < dataStr.length() && dataStr.charAt(end) != '\n'; ++end) {
                        ;
                    }

                    // The matching line must carry a bracketed, comma-separated list of file
                    // numbers after the key; the text after the first '[' is trimmed, and the next
                    // line drops its final character, the ']'. A line ending in "[3,15]" leaves
                    // locs as "3,15".
                    String locs = StringTool.split(dataStr.substring(start, end), "[")[1].trim();
                    locs = locs.substring(0, locs.length() - 1);
                    // Each comma-separated piece is one data-file number.
                    String[] files = StringTool.split(locs, ",");

                    for(int j = 0; j < files.length; ++j) {
                        String fileIndex;
                        // Padded like the index file names, so "3" becomes "0003" and "15" becomes
                        // "0015".
                        for(fileIndex = files[j]; fileIndex.length() < 4; fileIndex = "0" + fileIndex) {
                            ;
                        }

                        // Vector.contains compares with equals, so a number listed on several
                        // matching lines or in several index files is kept once, at the position
                        // where it first appeared.
                        if (!index.contains(fileIndex)) {
                            index.addElement(fileIndex);
                        }
                    }

                    // Cutting at end keeps the line's closing newline at position 0, so the next
                    // search can only land on a later line; a second occurrence of the keyword on
                    // the same line is not read again.
                    dataStr = dataStr.substring(end);
                    locFile = dataStr.indexOf(keyWord.toUpperCase());
                    System.gc();
                }
                break;
            }
        }

        return index;
    }

    /**
     * Same line-by-line scan as findFile over the RST index folder, but the keyword is matched
     * with exact case because neither the text nor the key is upper-cased.
     */
    public Vector findRstFile(String keyWord) {
        Vector index = new Vector();
        int i;
        try {
            Thread.sleep(10L);
            i = 1;
        } catch (InterruptedException e) {
            throw new RuntimeException(e.toString());
        }

        for(; i <= this.indexFileNum; ++i) {
            String fileName;
            for(fileName = String.valueOf(i); fileName.length() < 4; fileName = "0" + fileName) {
                ;
            }

            // Only this folder segment differs between the neighbouring scans; the parsing below
            // follows the same line, bracket and padding rules.
            String path = "/INDEX2/" + this.area + "/" + this.language + "/RST/" + fileName + ".db";
            DataLoader loader = DataLoader.getInstance();
            String dataStr = loader.loadDataToString(path);
            System.gc();
            path = null;
            // Case-sensitive: "Noodle" does not match a line written "NOODLE".
            int locFile = dataStr.indexOf(keyWord);

            while(true) {
                while(locFile != -1 && dataStr.length() > 0) {
                    int start;
                    for(start = locFile; start > 0 && dataStr.charAt(start) != '\n'; --start) {
                        ;
                    }

                    int end;
                    for(end = locFile + keyWord.length() + 1; end < dataStr.length() && dataStr.charAt(end) != '\n'; ++end) {
                        ;
                    }

                    String locs = StringTool.split(dataStr.substring(start, end), "[")[1].trim();
                    locs = locs.substring(0, locs.length() - 1);
                    String[] files = StringTool.split(locs, ",");

                    for(int j = 0; j < files.length; ++j) {
                        String fileIndex;
                        for(fileIndex = files[j]; fileIndex.length() < 4; fileIndex = "0" + fileIndex) {
                            ;
                        }

                        if (!index.contains(fileIndex)) {
                            index.addElement(fileIndex);
                        }
                    }

                    dataStr = dataStr.substring(end);
                    locFile = dataStr.indexOf(keyWord);
                    System.gc();
                }
                break;
            }
        }

        return index;
    }

    /**
     * Collects file numbers from the DISTRICT/RST index folder with the same exact-case,
     * every-occurrence scan as findRstFile.
     */
    public Vector findRstDistrictFile(String keyWord) {
        Vector index = new Vector();
        int i;
        try {
            Thread.sleep(10L);
            i = 1;
        } catch (InterruptedException e) {
            throw new RuntimeException(e.toString());
        }

        for(; i <= this.indexFileNum; ++i) {
            String fileName;
            for(fileName = String.valueOf(i); fileName.length() < 4; fileName = "0" + fileName) {
                ;
            }

            String path = "/INDEX2/" + this.area + "/" + this.language + "/DISTRICT/RST/" + fileName + ".db";
            DataLoader loader = DataLoader.getInstance();
            String dataStr = loader.loadDataToString(path);
            System.gc();
            path = null;
            int locFile = dataStr.indexOf(keyWord);

            while(true) {
                while(locFile != -1 && dataStr.length() > 0) {
                    int start;
                    for(start = locFile; start > 0 && dataStr.charAt(start) != '\n'; --start) {
                        ;
                    }

                    int end;
                    for(end = locFile + keyWord.length() + 1; end < dataStr.length() && dataStr.charAt(end) != '\n'; ++end) {
                        ;
                    }

                    String locs = StringTool.split(dataStr.substring(start, end), "[")[1].trim();
                    locs = locs.substring(0, locs.length() - 1);
                    String[] files = StringTool.split(locs, ",");

                    for(int j = 0; j < files.length; ++j) {
                        String fileIndex;
                        for(fileIndex = files[j]; fileIndex.length() < 4; fileIndex = "0" + fileIndex) {
                            ;
                        }

                        if (!index.contains(fileIndex)) {
                            index.addElement(fileIndex);
                        }
                    }

                    dataStr = dataStr.substring(end);
                    locFile = dataStr.indexOf(keyWord);
                    System.gc();
                }
                break;
            }
        }

        return index;
    }

    /**
     * Collects file numbers from the DISTRICT/PROMO index folder, matching keyWord with exact case
     * on each line where it occurs.
     */
    public Vector findProDistrictFile(String keyWord) {
        Vector index = new Vector();
        int i;
        try {
            Thread.sleep(10L);
            i = 1;
        } catch (InterruptedException e) {
            throw new RuntimeException(e.toString());
        }

        for(; i <= this.indexFileNum; ++i) {
            String fileName;
            for(fileName = String.valueOf(i); fileName.length() < 4; fileName = "0" + fileName) {
                ;
            }

            String path = "/INDEX2/" + this.area + "/" + this.language + "/DISTRICT/PROMO/" + fileName + ".db";
            DataLoader loader = DataLoader.getInstance();
            String dataStr = loader.loadDataToString(path);
            System.gc();
            path = null;
            int locFile = dataStr.indexOf(keyWord);

            while(true) {
                while(locFile != -1 && dataStr.length() > 0) {
                    int start;
                    for(start = locFile; start > 0 && dataStr.charAt(start) != '\n'; --start) {
                        ;
                    }

                    int end;
                    for(end = locFile + keyWord.length() + 1; end < dataStr.length() && dataStr.charAt(end) != '\n'; ++end) {
                        ;
                    }

                    String locs = StringTool.split(dataStr.substring(start, end), "[")[1].trim();
                    locs = locs.substring(0, locs.length() - 1);
                    String[] files = StringTool.split(locs, ",");

                    for(int j = 0; j < files.length; ++j) {
                        String fileIndex;
                        for(fileIndex = files[j]; fileIndex.length() < 4; fileIndex = "0" + fileIndex) {
                            ;
                        }

                        if (!index.contains(fileIndex)) {
                            index.addElement(fileIndex);
                        }
                    }

                    dataStr = dataStr.substring(end);
                    locFile = dataStr.indexOf(keyWord);
                    System.gc();
                }
                break;
            }
        }

        return index;
    }

    /**
     * Collects file numbers from the FOODTYPE index folder with the exact-case, every-occurrence
     * scan.
     */
    public Vector findFoodTypeFile(String keyWord) {
        Vector index = new Vector();
        int i;
        try {
            Thread.sleep(10L);
            i = 1;
        } catch (InterruptedException e) {
            throw new RuntimeException(e.toString());
        }

        for(; i <= this.indexFileNum; ++i) {
            String fileName;
            for(fileName = String.valueOf(i); fileName.length() < 4; fileName = "0" + fileName) {
                ;
            }

            String path = "/INDEX2/" + this.area + "/" + this.language + "/FOODTYPE/" + fileName + ".db";
            DataLoader loader = DataLoader.getInstance();
            String dataStr = loader.loadDataToString(path);
            System.gc();
            path = null;
            int locFile = dataStr.indexOf(keyWord);

            while(true) {
                while(locFile != -1 && dataStr.length() > 0) {
                    int start;
                    for(start = locFile; start > 0 && dataStr.charAt(start) != '\n'; --start) {
                        ;
                    }

                    int end;
                    for(end = locFile + keyWord.length() + 1; end < dataStr.length() && dataStr.charAt(end) != '\n'; ++end) {
                        ;
                    }

                    String locs = StringTool.split(dataStr.substring(start, end), "[")[1].trim();
                    locs = locs.substring(0, locs.length() - 1);
                    String[] files = StringTool.split(locs, ",");

                    for(int j = 0; j < files.length; ++j) {
                        String fileIndex;
                        for(fileIndex = files[j]; fileIndex.length() < 4; fileIndex = "0" + fileIndex) {
                            ;
                        }

                        if (!index.contains(fileIndex)) {
                            index.addElement(fileIndex);
                        }
                    }

                    dataStr = dataStr.substring(end);
                    locFile = dataStr.indexOf(keyWord);
                    System.gc();
                }
                break;
            }
        }

        return index;
    }

    /**
     * Collects file numbers from the PTOR index folder with the exact-case, every-occurrence scan.
     */
    public Vector findPTORFile(String keyWord) {
        Vector index = new Vector();
        int i;
        try {
            Thread.sleep(10L);
            i = 1;
        } catch (InterruptedException e) {
            throw new RuntimeException(e.toString());
        }

        for(; i <= this.indexFileNum; ++i) {
            String fileName;
            for(fileName = String.valueOf(i); fileName.length() < 4; fileName = "0" + fileName) {
                ;
            }

            String path = "/INDEX2/" + this.area + "/" + this.language + "/PTOR/" + fileName + ".db";
            DataLoader loader = DataLoader.getInstance();
            String dataStr = loader.loadDataToString(path);
            System.gc();
            path = null;
            int locFile = dataStr.indexOf(keyWord);

            while(true) {
                while(locFile != -1 && dataStr.length() > 0) {
                    int start;
                    for(start = locFile; start > 0 && dataStr.charAt(start) != '\n'; --start) {
                        ;
                    }

                    int end;
                    for(end = locFile + keyWord.length() + 1; end < dataStr.length() && dataStr.charAt(end) != '\n'; ++end) {
                        ;
                    }

                    String locs = StringTool.split(dataStr.substring(start, end), "[")[1].trim();
                    locs = locs.substring(0, locs.length() - 1);
                    String[] files = StringTool.split(locs, ",");

                    for(int j = 0; j < files.length; ++j) {
                        String fileIndex;
                        for(fileIndex = files[j]; fileIndex.length() < 4; fileIndex = "0" + fileIndex) {
                            ;
                        }

                        if (!index.contains(fileIndex)) {
                            index.addElement(fileIndex);
                        }
                    }

                    dataStr = dataStr.substring(end);
                    locFile = dataStr.indexOf(keyWord);
                    System.gc();
                }
                break;
            }
        }

        return index;
    }

    /**
     * Reads only the first line containing keyWord, in the lowest-numbered RTOP index file that
     * has one, and returns the numbers listed there; later occurrences and later files are not
     * examined. Returns an empty Vector when no file contains the key.
     */
    public Vector findRTOPFile(String keyWord) {
        Vector index = new Vector();
        int i;
        try {
            Thread.sleep(10L);
            i = 1;
        } catch (InterruptedException e) {
            throw new RuntimeException(e.toString());
        }

        for(; i <= this.indexFileNum; ++i) {
            String fileName;
            for(fileName = String.valueOf(i); fileName.length() < 4; fileName = "0" + fileName) {
                ;
            }

            String path = "/INDEX2/" + this.area + "/" + this.language + "/RTOP/" + fileName + ".db";
            DataLoader loader = DataLoader.getInstance();
            String dataStr = loader.loadDataToString(path);
            System.gc();
            path = null;
            int locFile = dataStr.indexOf(keyWord);
            // An if, not a loop, handles the match, so at most one line is parsed and the return
            // below ends the whole method at the first index file that contains the key.
            if (locFile != -1 && dataStr.length() > 0) {
                int start;
                for(start = locFile; start > 0 && dataStr.charAt(start) != '\n'; --start) {
                    ;
                }

                int end;
                for(end = locFile + keyWord.length() + 1; end < dataStr.length() && dataStr.charAt(end) != '\n'; ++end) {
                    ;
                }

                String locs = StringTool.split(dataStr.substring(start, end), "[")[1].trim();
                locs = locs.substring(0, locs.length() - 1);
                String[] files = StringTool.split(locs, ",");

                for(int j = 0; j < files.length; ++j) {
                    String fileIndex;
                    for(fileIndex = files[j]; fileIndex.length() < 4; fileIndex = "0" + fileIndex) {
                        ;
                    }

                    if (!index.contains(fileIndex)) {
                        index.addElement(fileIndex);
                    }
                }

                dataStr = null;
                System.gc();
                return index;
            }
        }

        return index;
    }

    /**
     * Adds to the caller's Vector instead of building a new one, so numbers from earlier calls
     * stay and are not duplicated by the contains check. Each RTOP index file is loaded once and
     * searched for every id in addressIds.
     */
    public void findRTOPFiles(String[] addressIds, Vector index) {
        int i;
        try {
            Thread.sleep(10L);
            i = 1;
        } catch (InterruptedException e) {
            throw new RuntimeException(e.toString());
        }

        for(; i <= this.indexFileNum; ++i) {
            String fileName;
            for(fileName = String.valueOf(i); fileName.length() < 4; fileName = "0" + fileName) {
                ;
            }

            String path = "/INDEX2/" + this.area + "/" + this.language + "/RTOP/" + fileName + ".db";
            DataLoader loader = DataLoader.getInstance();
            String dataStr = loader.loadDataToString(path);
            System.gc();
            path = null;

            for(int k = 0; k < addressIds.length; ++k) {
                // dataStr is never cut in this loop, so each id is looked up from the start of the
                // file and only its first occurrence there is parsed.
                int locFile = dataStr.indexOf(addressIds[k]);
                if (locFile != -1 && dataStr.length() > 0) {
                    int start;
                    for(start = locFile; start > 0 && dataStr.charAt(start) != '\n'; --start) {
                        ;
                    }

                    int end;
                    // The forward scan starts at the second character after the current id, as in
                    // the keyword scans.
                    for(end = locFile + addressIds[k].length() + 1; end < dataStr.length() && dataStr.charAt(end) != '\n'; ++end) {
                        ;
                    }

                    String locs = StringTool.split(dataStr.substring(start, end), "[")[1].trim();
                    locs = locs.substring(0, locs.length() - 1);
                    String[] files = StringTool.split(locs, ",");

                    for(int j = 0; j < files.length; ++j) {
                        String fileIndex;
                        for(fileIndex = files[j]; fileIndex.length() < 4; fileIndex = "0" + fileIndex) {
                            ;
                        }

                        if (!index.contains(fileIndex)) {
                            index.addElement(fileIndex);
                        }
                    }

                    System.gc();
                }
            }

            dataStr = null;
            System.gc();
        }

    }

    /**
     * Like findRTOPFile but over the DETAIL index folder: only the first matching line in the
     * first index file that contains keyWord is parsed, and the method returns right after it.
     */
    public Vector findDetailFile(String keyWord) {
        Vector index = new Vector();
        int i;
        try {
            Thread.sleep(10L);
            i = 1;
        } catch (InterruptedException e) {
            throw new RuntimeException(e.toString());
        }

        for(; i <= this.indexFileNum; ++i) {
            String fileName;
            for(fileName = String.valueOf(i); fileName.length() < 4; fileName = "0" + fileName) {
                ;
            }

            String path = "/INDEX2/" + this.area + "/" + this.language + "/DETAIL/" + fileName + ".db";
            DataLoader loader = DataLoader.getInstance();
            String dataStr = loader.loadDataToString(path);
            System.gc();
            path = null;
            int locFile = dataStr.indexOf(keyWord);
            if (locFile != -1 && dataStr.length() > 0) {
                int start;
                for(start = locFile; start > 0 && dataStr.charAt(start) != '\n'; --start) {
                    ;
                }

                int end;
                for(end = locFile + keyWord.length() + 1; end < dataStr.length() && dataStr.charAt(end) != '\n'; ++end) {
                    ;
                }

                String locs = StringTool.split(dataStr.substring(start, end), "[")[1].trim();
                locs = locs.substring(0, locs.length() - 1);
                String[] files = StringTool.split(locs, ",");

                for(int j = 0; j < files.length; ++j) {
                    String fileIndex;
                    for(fileIndex = files[j]; fileIndex.length() < 4; fileIndex = "0" + fileIndex) {
                        ;
                    }

                    if (!index.contains(fileIndex)) {
                        index.addElement(fileIndex);
                    }
                }

                dataStr = null;
                System.gc();
                return index;
            }
        }

        return index;
    }

    /**
     * Delegates to FileNameFinder.getFileNames to fill a fresh Vector; the area argument is passed
     * on as given rather than the area field.
     */
    public Vector findMapFile(double ln, double lat, String area) {
        Vector index = new Vector();
        FileNameFinder.getFileNames(index, ln, lat, area);
        return index;
    }

    public int search(String fileName, int startCount, int endCount, Vector buildings) {
        return 0;
    }

    /**
     * Finds every record in a PROMOTION data file whose header contains keyWord and appends one
     * Promotion per hit. A hit counts only when it lies between two '#' characters on one line;
     * that text is split on ':' into restaurant name, food type and brief description, the id is
     * read just before it, and the body lines up to the next "#####" supply hot line, full
     * description, remark and logo path. Returns 0 when keyWord never occurs, otherwise 1 even if
     * every hit was skipped.
     */
    public int searchPromotionByName(String fileName, Vector promotions) {
        String path = "/DATA2/" + this.area + "/" + this.language + "/PROMOTION/" + fileName + ".db";
        DataLoader loader = DataLoader.getInstance();
        String dataStr = loader.loadDataToString(path);
        path = null;
        Runtime.getRuntime().gc();
        // The match is case-sensitive, and keyWord must be non-null for indexOf.
        int locInFile = dataStr.indexOf(this.keyWord);
        if (locInFile == -1) {
            return 0;
        } else {
            // continue nextHit abandons the current occurrence after dataStr has been cut past its
            // record and restarts with the next occurrence.
            nextHit:
            while(locInFile != -1) {
                int start = locInFile;
                // Each record must be closed by "#####"; end marks that terminator and is where
                // dataStr is cut afterwards.
                int end = dataStr.indexOf("#####", start);
                int nameStart = start;

                // Walks back from the match to the '#' that opens the name field; meeting a
                // newline first means the keyword lies in body text, so the whole record is
                // skipped.
                while(true) {
                    if (nameStart > 0) {
                        char c = dataStr.charAt(nameStart);
                        if (c != '#') {
                            if (c == '\n') {
                                dataStr = dataStr.substring(end);
                                locInFile = dataStr.indexOf(this.keyWord);
                                continue nextHit;
                            }

                            --nameStart;
                            continue;
                        }
                    }

                    int nameEnd;
                    char c;
                    // Walks forward to the '#' that closes the name field; a newline here likewise
                    // rejects the hit.
                    for(nameEnd = nameStart + 1; nameEnd < dataStr.length(); ++nameEnd) {
                        c = dataStr.charAt(nameEnd);
                        if (c == '#') {
                            break;
                        }

                        if (c == '\n') {
                            dataStr = dataStr.substring(end);
                            locInFile = dataStr.indexOf(this.keyWord);
                            continue nextHit;
                        }
                    }

                    // name[0], name[1] and name[2] become restaurant name, food type and brief
                    // description, so the field needs at least two colons.
                    String[] name = StringTool.split(dataStr.substring(nameStart + 1, nameEnd), ":");
                    // The id is the text ending two characters before the name's opening '#' and
                    // starting after the previous '#'. For a header "#12###Noodle
                    // House:Soup:Lunch#" with the hit inside "Noodle House", nameStart is 5, idEnd
                    // is 3 and the id is "12".
                    int idEnd = nameStart - 2;

                    int idStart;
                    for(idStart = idEnd - 1; idStart > 0; --idStart) {
                        c = dataStr.charAt(idStart);
                        if (c == '#') {
                            break;
                        }
                    }

                    String id = dataStr.substring(idStart + 1, idEnd);
                    // Moves past the keyword and then past the next newline, so start points at
                    // the first body line after the header.
                    start += this.keyWord.length();

                    for(; start < dataStr.length(); ++start) {
                        if (dataStr.charAt(start) == '\n') {
                            ++start;
                            break;
                        }
                    }

                    Runtime.getRuntime().gc();
                    Promotion promotion = new Promotion();
                    // The body is split on "#!" into hot line, full description, remark and logo
                    // path, in that order, so it must have at least four pieces.
                    String[] datas = StringTool.split(dataStr.substring(start, end).trim(), "#!");
                    promotion.setPromotionId(id);
                    promotion.setRestaurantName(name[0].trim());
                    promotion.setFoodType(name[1].trim());
                    promotion.setBriefDesc(name[2].trim());
                    promotion.setHotLine(this.phonePrefix + datas[0].trim());
                    promotion.setFulDesc(datas[1].trim());
                    promotion.setRemark(datas[2].trim());
                    promotion.setLogoPath(datas[3].trim());
                    promotions.addElement(promotion);
                    // Cutting at end keeps "#####" at the front, so the next search starts after
                    // this record and cannot find it again.
                    dataStr = dataStr.substring(end);
                    locInFile = dataStr.indexOf(this.keyWord);
                    break;
                }
            }

            dataStr = null;
            Runtime.getRuntime().gc();
            return 1;
        }
    }

    /**
     * Matches keyWord case-insensitively against the upper-cased text of a KEYWORD data file and
     * builds a Promotion for every bracketed record whose first field contains it, reading the
     * field values from the original-case copy. Returns 0 when the keyword is absent, otherwise 1.
     */
    public int searchPromotionByKeyword(String fileName, Vector promotions) {
        String path = "/DATA2/" + this.area + "/" + this.language + "/KEYWORD/" + fileName + ".db";
        DataLoader loader = DataLoader.getInstance();
        String dataStr = loader.loadDataToString(path);
        // dataStr2 keeps the original case for the extracted fields
        String dataStr2 = dataStr;
        // Both copies are cut at the same offsets below, which keeps them aligned only while
        // upper-casing leaves the length unchanged.
        dataStr = dataStr.toUpperCase();
        path = null;
        Runtime.getRuntime().gc();
        int locInFile = dataStr.indexOf(this.keyWord.toUpperCase());
        if (locInFile == -1) {
            return 0;
        } else {
            while(locInFile != -1) {
                int start = locInFile;
                // end is the first ']' after the hit, the close of the record that holds it.
                int end = dataStr.indexOf("]", start);

                // Walks back to the record's '['. Meeting ':' first means the hit lies past the
                // first field, and a newline means it lies outside any record; either way the
                // occurrence is dropped and the search moves on past end.
                while(true) {
                    if (start > 0) {
                        char c = dataStr.charAt(start);
                        if (c != '[') {
                            if (c == ':') {
                                dataStr = dataStr.substring(end);
                                dataStr2 = dataStr2.substring(end);
                                locInFile = dataStr.indexOf(this.keyWord.toUpperCase());
                                break;
                            }

                            if (c == '\n') {
                                dataStr = dataStr.substring(end);
                                dataStr2 = dataStr2.substring(end);
                                locInFile = dataStr.indexOf(this.keyWord.toUpperCase());
                                break;
                            }

                            --start;
                            continue;
                        }
                    }

                    // The text between '[' and ']' is split on ':' with the name first and the
                    // promotion id second. From "[Noodle House:P7:Lunch:logo.png]" with keyword
                    // "noodle" this gives id "P7", name "Noodle House", brief "Lunch" and logo
                    // "logo.png".
                    String[] datas = StringTool.split(dataStr2.substring(start + 1, end), ":");
                    Runtime.getRuntime().gc();
                    Promotion promotion = new Promotion();
                    // The id is stored untrimmed, while the other three fields are trimmed.
                    promotion.setPromotionId(datas[1]);
                    promotion.setRestaurantName(datas[0].trim());
                    promotion.setBriefDesc(datas[2].trim());
                    promotion.setLogoPath(datas[3].trim());
                    promotions.addElement(promotion);
                    // Cutting both strings at end leaves ']' at the front, so the next search
                    // starts after this record.
                    dataStr = dataStr.substring(end);
                    dataStr2 = dataStr2.substring(end);
                    locInFile = dataStr.indexOf(this.keyWord.toUpperCase());
                    break;
                }
            }

            dataStr = null;
            dataStr2 = null;
            Runtime.getRuntime().gc();
            return 1;
        }
    }

    /**
     * Builds a Promotion from every bracketed record in the FOODTYPE data file named by fileName,
     * with no keyword filter. Returns 0 when the file has no '[', otherwise 1.
     */
    public int searchPromotionByFoodType(String fileName, Vector promotions) {
        String path = "/DATA2/" + this.area + "/" + this.language + "/FOODTYPE/" + fileName + ".db";
        DataLoader loader = DataLoader.getInstance();
        String dataStr = loader.loadDataToString(path);
        path = null;
        Runtime.getRuntime().gc();
        int locInFile = dataStr.indexOf("[");
        if (locInFile == -1) {
            return 0;
        } else {
            while(locInFile != -1) {
                int start = locInFile;
                int end = dataStr.indexOf("]", start);

                // locInFile already points at a '[', so this walk stops at once; at index 0 it
                // stops without reading the character, which is also the '['.
                while(true) {
                    if (start > 0) {
                        char c = dataStr.charAt(start);
                        if (c != '[') {
                            if (c == '\n') {
                                dataStr = dataStr.substring(end);
                                locInFile = dataStr.indexOf("[");
                                break;
                            }

                            --start;
                            continue;
                        }
                    }

                    // Field order differs from the keyword file: id first, then restaurant name,
                    // brief description and logo path.
                    String[] datas = StringTool.split(dataStr.substring(start + 1, end), ":");
                    Runtime.getRuntime().gc();
                    Promotion promotion = new Promotion();
                    promotion.setPromotionId(datas[0]);
                    promotion.setRestaurantName(datas[1].trim());
                    promotion.setBriefDesc(datas[2].trim());
                    promotion.setLogoPath(datas[3].trim());
                    promotions.addElement(promotion);
                    dataStr = dataStr.substring(end);
                    locInFile = dataStr.indexOf("[");
                    break;
                }
            }

            dataStr = null;
            Runtime.getRuntime().gc();
            return 1;
        }
    }

    /**
     * Builds a Promotion from every bracketed line of a MAP/PROMO data file. Returns 0 when the
     * loader gives back null or the text has no '[', otherwise 1.
     */
    public int searchPromotionByCoordinate(String fileName, Vector promotions) {
        String path = "/DATA2/" + this.area + "/" + this.language + "/MAP/PROMO/" + fileName + ".db";
        DataLoader loader = DataLoader.getInstance();
        String dataStr;
        if ((dataStr = loader.loadDataToString(path)) == null) {
            return 0;
        } else {
            path = null;
            Runtime.getRuntime().gc();
            int locInFile = dataStr.indexOf("[");
            if (locInFile == -1) {
                return 0;
            } else {
                for(; locInFile != -1; locInFile = dataStr.indexOf("[")) {
                    int start = locInFile;

                    int end;
                    // end moves from the ']' to the newline that ends the line, or to the end of
                    // the text.
                    for(end = dataStr.indexOf("]", start); end < dataStr.length(); ++end) {
                        char c = dataStr.charAt(end);
                        if (c == '\n') {
                            break;
                        }
                    }

                    // end - 2 drops the two characters before the line break, which for a line
                    // ending "]\r\n" are ']' and '\r'. From "[P1:S2:Noodle House:Lunch:logo.png]"
                    // the id is "P1", name "Noodle House", brief "Lunch" and logo "logo.png"; the
                    // second field is not stored.
                    String[] datas = StringTool.split(dataStr.substring(start + 1, end - 2).trim(), ":");
                    Runtime.getRuntime().gc();
                    Promotion promotion = new Promotion();
                    promotion.setPromotionId(datas[0]);
                    promotion.setRestaurantName(datas[2]);
                    promotion.setBriefDesc(datas[3]);
                    promotion.setLogoPath(datas[4]);
                    promotions.addElement(promotion);
                    // Skipping past the newline makes the next '[' search start on the following
                    // line.
                    dataStr = dataStr.substring(end + 1);
                }

                dataStr = null;
                Runtime.getRuntime().gc();
                return 1;
            }
        }
    }

    /**
     * For each requested id, finds the PROMOTION record opened by "#id#" and closed by "#id#####"
     * and appends one fully filled Promotion; ids not in the file are skipped. Output follows the
     * order of promotionIds, and the method always returns 1.
     */
    public int searchPromotionByPromotionIds(String fileName, Vector promotions, String[] promotionIds) {
        String path = "/DATA2/" + this.area + "/" + this.language + "/PROMOTION/" + fileName + ".db";
        DataLoader loader = DataLoader.getInstance();
        String dataStr = loader.loadDataToString(path);
        path = null;
        Runtime.getRuntime().gc();

        for(int i = 0; i < promotionIds.length; ++i) {
            String promotionId = promotionIds[i];
            // The surrounding '#' characters stop a short id such as "1" from matching inside
            // "#12#"; the first occurrence is taken as the record header.
            int locInFile = dataStr.indexOf("#" + promotionId + "#");
            if (locInFile == -1) {
                continue;
            }

            int start = locInFile;
            // The closing marker repeats the id, so the body ends at this record's own terminator
            // rather than another record's.
            int end = dataStr.indexOf("#" + promotionId + "#####", start);

            int idEnd;
            char c;
            // From the '#' before the id, walks forward to the '#' after it; the next loop then
            // skips the run of '#' so nameStart lands on the first name character. For
            // "#12###Noodle House:Soup:Lunch#" idEnd is 3 and nameStart is 6.
            for(idEnd = start + 1; idEnd > 0; ++idEnd) {
                c = dataStr.charAt(idEnd);
                if (c == '#') {
                    break;
                }
            }

            int nameStart;
            for(nameStart = idEnd; nameStart > 0; ++nameStart) {
                c = dataStr.charAt(nameStart);
                if (c != '#') {
                    break;
                }
            }

            int nameEnd;
            for(nameEnd = nameStart + 1; nameEnd < dataStr.length(); ++nameEnd) {
                c = dataStr.charAt(nameEnd);
                if (c == '#') {
                    break;
                }
            }

            // Split like the name field in searchPromotionByName: restaurant name, food type,
            // brief description.
            String[] name = StringTool.split(dataStr.substring(nameStart, nameEnd), ":");

            // Skips to the first line after the header; the body up to end is then split on "#!"
            // exactly as in searchPromotionByName.
            for(; start < dataStr.length(); ++start) {
                if (dataStr.charAt(start) == '\n') {
                    ++start;
                    break;
                }
            }

            Runtime.getRuntime().gc();
            Promotion promotion = new Promotion();
            String[] datas = StringTool.split(dataStr.substring(start, end).trim(), "#!");
            // The id comes from the request, not from the file text.
            promotion.setPromotionId(promotionId);
            promotion.setRestaurantName(name[0].trim());
            promotion.setFoodType(name[1].trim());
            promotion.setBriefDesc(name[2].trim());
            promotion.setHotLine(this.phonePrefix + datas[0].trim());
            promotion.setFulDesc(datas[1].trim());
            promotion.setRemark(datas[2].trim());
            promotion.setLogoPath(datas[3].trim());
            promotions.addElement(promotion);
        }

        dataStr = null;
        Runtime.getRuntime().gc();
        return 1;
    }

    /**
     * Builds an Address from every bracketed line of a MAP/RST data file, taking id, name,
     * longitude, latitude and address from fields 0, 2, 3, 4 and 5. Returns 0 when the loader
     * gives back null or there is no '[', otherwise 1.
     */
    public int searchNearByAddressByCoordinate(String fileName, Vector addresses, double offset) {
        String path = "/DATA2/" + this.area + "/" + this.language + "/MAP/RST/" + fileName + ".db";
        DataLoader loader = DataLoader.getInstance();
        String dataStr;
        if ((dataStr = loader.loadDataToString(path)) == null) {
            return 0;
        } else {
            path = null;
            Runtime.getRuntime().gc();
            int locInFile = dataStr.indexOf("[");
            if (locInFile == -1) {
                return 0;
            } else {
                for(; locInFile != -1; locInFile = dataStr.indexOf("[")) {
                    int start = locInFile;

                    int end;
                    for(end = dataStr.indexOf("]", start); end < dataStr.length(); ++end) {
                        char c = dataStr.charAt(end);
                        if (c == '\n') {
                            break;
                        }
                    }

                    String[] datas = StringTool.split(dataStr.substring(start + 1, end - 2).trim(), ":");
                    Runtime.getRuntime().gc();
                    Address address = new Address();
                    // Double.parseDouble throws NumberFormatException on a non-numeric field,
                    // which stops the scan with the Vector partly filled.
                    double x = Double.parseDouble(datas[3].trim());
                    double y = Double.parseDouble(datas[4].trim());
                    address.setAddressId(datas[0]);
                    address.setName(datas[2]);
                    address.setLn(x);
                    address.setLat(y);
                    address.setAddress(datas[5]);
                    addresses.addElement(address);
                    dataStr = dataStr.substring(end + 1);
                }

                dataStr = null;
                Runtime.getRuntime().gc();
                return 1;
            }
        }
    }

    /**
     * Reads every bracketed line of the DISTRICT/RST data file with the same field layout as
     * searchNearByAddressByCoordinate and appends all of them. The loaded text must not be null,
     * since indexOf is called on it directly.
     */
    public int searchAddressByMainDistrict(String fileName, Vector addresses) {
        String path = "/DATA2/" + this.area + "/" + this.language + "/DISTRICT/RST/" + fileName + ".db";
        DataLoader loader = DataLoader.getInstance();
        String dataStr = loader.loadDataToString(path);
        path = null;
        Runtime.getRuntime().gc();
        int locInFile = dataStr.indexOf("[");
        if (locInFile == -1) {
            return 0;
        } else {
            for(; locInFile != -1; locInFile = dataStr.indexOf("[")) {
                int start = locInFile;

                int end;
                for(end = dataStr.indexOf("]", start); end < dataStr.length(); ++end) {
                    char c = dataStr.charAt(end);
                    if (c == '\n') {
                        break;
                    }
                }

                String[] datas = StringTool.split(dataStr.substring(start + 1, end - 2).trim(), ":");
                Runtime.getRuntime().gc();
                Address address = new Address();
                double x = Double.parseDouble(datas[3].trim());
                double y = Double.parseDouble(datas[4].trim());
                address.setAddressId(datas[0]);
                address.setName(datas[2]);
                address.setLn(x);
                address.setLat(y);
                address.setAddress(datas[5]);
                addresses.addElement(address);
                dataStr = dataStr.substring(end + 1);
            }

            dataStr = null;
            Runtime.getRuntime().gc();
            return 1;
        }
    }

    /**
     * Same parse as searchAddressByMainDistrict, but only records whose second field equals
     * subDistrict exactly, case included, are appended; coordinates are parsed only for those
     * records.
     */
    public int searchAddressBySubDistrict(String fileName, Vector addresses, String subDistrict) {
        System.out.println("+++++++dsfds++++" + this.language);
        String path = "/DATA2/" + this.area + "/" + this.language + "/DISTRICT/RST/" + fileName + ".db";
        DataLoader loader = DataLoader.getInstance();
        String dataStr = loader.loadDataToString(path);
        path = null;
        Runtime.getRuntime().gc();
        int locInFile = dataStr.indexOf("[");
        if (locInFile == -1) {
            return 0;
        } else {
            for(; locInFile != -1; locInFile = dataStr.indexOf("[")) {
                int start = locInFile;

                int end;
                for(end = dataStr.indexOf("]", start); end < dataStr.length(); ++end) {
                    char c = dataStr.charAt(end);
                    if (c == '\n') {
                        break;
                    }
                }

                String[] datas = StringTool.split(dataStr.substring(start + 1, end - 2).trim(), ":");
                Runtime.getRuntime().gc();
                if (datas[1].equals(subDistrict)) {
                    Address address = new Address();
                    double x = Double.parseDouble(datas[3].trim());
                    double y = Double.parseDouble(datas[4].trim());
                    address.setAddressId(datas[0]);
                    address.setName(datas[2]);
                    address.setLn(x);
                    address.setLat(y);
                    address.setAddress(datas[5]);
                    addresses.addElement(address);
                }

                // The cut happens for matched and unmatched lines alike, so each line is visited
                // once.
                dataStr = dataStr.substring(end + 1);
            }

            dataStr = null;
            Runtime.getRuntime().gc();
            return 1;
        }
    }

    /**
     * Appends one Promotion per distinct id found in the DISTRICT/PROMO data file, keeping the
     * first record for each id; later records with the same id are ignored. Returns 0 when the
     * file has no '['.
     */
    public int searchPromotionByMainDistrict(String fileName, Vector promotions) {
        String path = "/DATA2/" + this.area + "/" + this.language + "/DISTRICT/PROMO/" + fileName + ".db";
        DataLoader loader = DataLoader.getInstance();
        String dataStr = loader.loadDataToString(path);
        // comma-separated list of promotion ids already added
        String tempStr = ",";
        path = null;
        Runtime.getRuntime().gc();
        int locInFile = dataStr.indexOf("[");
        if (locInFile == -1) {
            return 0;
        } else {
            for(; locInFile != -1; locInFile = dataStr.indexOf("[")) {
                int start = locInFile;

                int end;
                for(end = dataStr.indexOf("]", start); end < dataStr.length(); ++end) {
                    char c = dataStr.charAt(end);
                    if (c == '\n') {
                        break;
                    }
                }

                String[] datas = StringTool.split(dataStr.substring(start + 1, end - 2).trim(), ":");
                Runtime.getRuntime().gc();
                // Wrapping the id in commas keeps "1" from matching inside ",12,": with tempStr
                // ",12," the test for ",1," fails, so id 1 is added and tempStr becomes ",12,1,".
                if (tempStr.indexOf("," + datas[0] + ",") == -1) {
                    Promotion promotion = new Promotion();
                    promotion.setPromotionId(datas[0]);
                    promotion.setRestaurantName(datas[2]);
                    promotion.setBriefDesc(datas[3]);
                    promotion.setLogoPath(datas[4]);
                    promotions.addElement(promotion);
                    tempStr = tempStr + datas[0] + ",";
                }

                dataStr = dataStr.substring(end + 1);
            }

            tempStr = null;
            dataStr = null;
            Runtime.getRuntime().gc();
            return 1;
        }
    }

    /**
     * Appends a Promotion for each DISTRICT/PROMO record whose second field equals subDistrict;
     * unlike the main-district variant no duplicate check is made, so an id listed twice is added
     * twice.
     */
    public int searchPromotionBySubDistrict(String fileName, Vector promotions, String subDistrict) {
        String path = "/DATA2/" + this.area + "/" + this.language + "/DISTRICT/PROMO/" + fileName + ".db";
        DataLoader loader = DataLoader.getInstance();
        String dataStr = loader.loadDataToString(path);
        path = null;
        Runtime.getRuntime().gc();
        int locInFile = dataStr.indexOf("[");
        if (locInFile == -1) {
            return 0;
        } else {
            for(; locInFile != -1; locInFile = dataStr.indexOf("[")) {
                int start = locInFile;

                int end;
                for(end = dataStr.indexOf("]", start); end < dataStr.length(); ++end) {
                    char c = dataStr.charAt(end);
                    if (c == '\n') {
                        break;
                    }
                }

                String[] datas = StringTool.split(dataStr.substring(start + 1, end - 2).trim(), ":");
                Runtime.getRuntime().gc();
                if (datas[1].equals(subDistrict)) {
                    Promotion promotion = new Promotion();
                    promotion.setPromotionId(datas[0]);
                    promotion.setRestaurantName(datas[2]);
                    promotion.setBriefDesc(datas[3]);
                    promotion.setLogoPath(datas[4]);
                    promotions.addElement(promotion);
                }

                dataStr = dataStr.substring(end + 1);
            }

            dataStr = null;
            Runtime.getRuntime().gc();
            return 1;
        }
    }

    /**
     * For each requested id, finds the RST record opened by "#id#" and closed by "#id#####" and
     * appends an Address with the name from the header and coordinates, address and phone from the
     * body. Ids not present are skipped, results follow the order of addressIds, and the method
     * always returns 1.
     */
    public int searchAddressByAddressIds(String fileName, Vector addresses, String[] addressIds) {
        String path = "/DATA2/" + this.area + "/" + this.language + "/RST/" + fileName + ".db";
        DataLoader loader = DataLoader.getInstance();
        String dataStr = loader.loadDataToString(path);
        path = null;
        Runtime.getRuntime().gc();

        for(int i = 0; i < addressIds.length; ++i) {
            String addressId = addressIds[i];
            int locInFile = dataStr.indexOf("#" + addressId + "#");
            if (locInFile == -1) {
                continue;
            }

            int start = locInFile;
            int end = dataStr.indexOf("#" + addressId + "#####", start);

            int idEnd;
            char c;
            for(idEnd = start + 1; idEnd > 0; ++idEnd) {
                c = dataStr.charAt(idEnd);
                if (c == '#') {
                    break;
                }
            }

            int nameStart;
            for(nameStart = idEnd; nameStart > 0; ++nameStart) {
                c = dataStr.charAt(nameStart);
                if (c != '#') {
                    break;
                }
            }

            int nameEnd;
            for(nameEnd = nameStart + 1; nameEnd < dataStr.length(); ++nameEnd) {
                c = dataStr.charAt(nameEnd);
                if (c == '#') {
                    break;
                }
            }

            // Unlike the promotion records, the header text after the id is used whole, trimmed,
            // as the name.
            String name = dataStr.substring(nameStart, nameEnd);
            start += name.length();

            for(; start < dataStr.length(); ++start) {
                if (dataStr.charAt(start) == '\n') {
                    ++start;
                    break;
                }
            }

            Runtime.getRuntime().gc();
            Address address = new Address();
            // The body splits on "#!" into at least four pieces: the first holds longitude and
            // latitude separated by a tab, the third the address and the fourth the phone number;
            // the second is not read here.
            String[] datas = StringTool.split(dataStr.substring(start, end).trim(), "#!");
            String[] location = StringTool.split(datas[0], "\t");
            double x = Double.parseDouble(location[0].trim());
            double y = Double.parseDouble(location[1].trim());
            address.setAddressId(addressId);
            address.setName(name.trim());
            address.setLn(x);
            address.setLat(y);
            address.setAddress(datas[2].trim());
            address.setPhone(this.phonePrefix + datas[3].trim());
            addresses.addElement(address);
        }

        dataStr = null;
        Runtime.getRuntime().gc();
        return 1;
    }

    /**
     * Appends an Address for every PTOR record whose first field is promotionId, in file order.
     * Returns 0 when there is none, otherwise 1.
     */
    public int searchAddressByPromotionId(String fileName, Vector addresses, String promotionId) {
        String path = "/DATA2/" + this.area + "/" + this.language + "/PTOR/" + fileName + ".db";
        DataLoader loader = DataLoader.getInstance();
        String dataStr = loader.loadDataToString(path);
        path = null;
        Runtime.getRuntime().gc();
        // Anchoring on "[" and ":" makes the id match the whole first field, so "P1" does not
        // match a record starting "[P12:".
        int locInFile = dataStr.indexOf("[" + promotionId + ":");
        if (locInFile == -1) {
            return 0;
        } else {
            while(locInFile != -1) {
                int start = locInFile;

                int end;
                for(end = dataStr.indexOf("]", start); end < dataStr.length(); ++end) {
                    char c = dataStr.charAt(end);
                    if (c == '\n') {
                        break;
                    }
                }

                // Fields after the promotion id are address id, name, longitude, latitude, address
                // and phone, so each record needs seven ':'-separated fields; as in the coordinate
                // parsers, end - 2 drops the ']' and the character before the line break.
                String[] datas = StringTool.split(dataStr.substring(start + 1, end - 2).trim(), ":");
                Address address = new Address();
                address.setAddressId(datas[1]);
                address.setName(datas[2]);
                address.setLn(Double.parseDouble(datas[3]));
                address.setLat(Double.parseDouble(datas[4]));
                address.setAddress(datas[5]);
                address.setPhone(this.phonePrefix + datas[6]);
                addresses.addElement(address);
                // Cuts at the line break, so the next search starts on the following line.
                dataStr = dataStr.substring(end);
                locInFile = dataStr.indexOf("[" + promotionId + ":");
                datas = null;
            }

            dataStr = null;
            Runtime.getRuntime().gc();
            return 1;
        }
    }

    /**
     * Same PTOR parse as the three-argument overload, but addresses whose id is in addressIds are
     * appended first and the rest after them, each group keeping file order. Unlike that overload
     * it returns 1 even when no record matches.
     */
    public int searchAddressByPromotionId(String fileName, Vector addresses, String promotionId, String[] addressIds) {
        String path = "/DATA2/" + this.area + "/" + this.language + "/PTOR/" + fileName + ".db";
        DataLoader loader = DataLoader.getInstance();
        String dataStr = loader.loadDataToString(path);
        path = null;
        // addresses not in addressIds, appended after the matching ones
        Vector bottomAddresses = new Vector();
        Runtime.getRuntime().gc();
        int locInFile = dataStr.indexOf("[" + promotionId + ":");

        while(locInFile != -1) {
            int start = locInFile;

            int end;
            for(end = dataStr.indexOf("]", start); end < dataStr.length(); ++end) {
                char c = dataStr.charAt(end);
                if (c == '\n') {
                    break;
                }
            }

            String[] datas = StringTool.split(dataStr.substring(start + 1, end - 2).trim(), ":");
            Address address = new Address();
            address.setAddressId(datas[1]);
            address.setName(datas[2]);
            address.setLn(Double.parseDouble(datas[3]));
            address.setLat(Double.parseDouble(datas[4]));
            address.setAddress(datas[5]);
            address.setPhone(this.phonePrefix + datas[6]);
            int flag = 0;

            // The whole list is checked even after a hit; any equal id puts the address in the
            // first group.
            for(int i = 0; i < addressIds.length; ++i) {
                if (datas[1].equals(addressIds[i])) {
                    flag = 1;
                }
            }

            if (flag == 0) {
                bottomAddresses.addElement(address);
            } else {
                addresses.addElement(address);
            }

            dataStr = dataStr.substring(end);
            locInFile = dataStr.indexOf("[" + promotionId + ":");
            datas = null;
        }

        // The held-back addresses go after everything appended above, behind any entries the
        // caller had already placed in the Vector.
        if (bottomAddresses != null) {
            for(int i = 0; i < bottomAddresses.size(); ++i) {
                addresses.addElement(bottomAddresses.elementAt(i));
            }
        }

        dataStr = null;
        bottomAddresses.removeAllElements();
        bottomAddresses = null;
        Runtime.getRuntime().gc();
        return 1;
    }

    /**
     * For each address id, appends a Promotion for every RTOP record whose first field is that id,
     * with fields 3 to 6 giving promotion id, restaurant name, brief description and logo path. No
     * duplicate check is made, so a promotion linked to two requested addresses appears twice; the
     * method always returns 1.
     */
    public int searchPromotionByAddressIds(String fileName, Vector promotions, String[] addressIds) {
        String path = "/DATA2/" + this.area + "/" + this.language + "/RTOP/" + fileName + ".db";
        DataLoader loader = DataLoader.getInstance();
        String dataStr = loader.loadDataToString(path);
        // tempStr keeps the full loaded text so each id's search restarts from the beginning after
        // the cuts made for the previous id.
        String tempStr = dataStr;
        path = null;
        Runtime.getRuntime().gc();

        for(int j = 0; j < addressIds.length; ++j) {
            int locInFile = dataStr.indexOf("[" + addressIds[j] + ":");

            while(locInFile != -1) {
                int start = locInFile;

                int end;
                for(end = dataStr.indexOf("]", start); end < dataStr.length(); ++end) {
                    char c = dataStr.charAt(end);
                    if (c == '\n') {
                        break;
                    }
                }

                String[] datas = StringTool.split(dataStr.substring(start + 1, end - 2).trim(), ":");
                Promotion promotion = new Promotion();
                promotion.setPromotionId(datas[3]);
                promotion.setRestaurantName(datas[4]);
                promotion.setBriefDesc(datas[5]);
                promotion.setLogoPath(datas[6]);
                promotions.addElement(promotion);
                dataStr = dataStr.substring(end);
                locInFile = dataStr.indexOf("[" + addressIds[j] + ":");
                datas = null;
            }

            dataStr = tempStr;
        }

        tempStr = null;
        dataStr = null;
        Runtime.getRuntime().gc();
        return 1;
    }

    /**
     * Single-id form of searchPromotionByAddressIds over the same RTOP layout; returns 0 when the
     * id has no record, otherwise 1.
     */
    public int searchPromotionByAddressId(String fileName, Vector promotions, String addressId) {
        String path = "/DATA2/" + this.area + "/" + this.language + "/RTOP/" + fileName + ".db";
        DataLoader loader = DataLoader.getInstance();
        String dataStr = loader.loadDataToString(path);
        path = null;
        Runtime.getRuntime().gc();
        int locInFile = dataStr.indexOf("[" + addressId + ":");
        if (locInFile == -1) {
            return 0;
        } else {
            while(locInFile != -1) {
                int start = locInFile;

                int end;
                for(end = dataStr.indexOf("]", start); end < dataStr.length(); ++end) {
                    char c = dataStr.charAt(end);
                    if (c == '\n') {
                        break;
                    }
                }

                String[] datas = StringTool.split(dataStr.substring(start + 1, end - 2).trim(), ":");
                Promotion promotion = new Promotion();
                promotion.setPromotionId(datas[3]);
                promotion.setRestaurantName(datas[4]);
                promotion.setBriefDesc(datas[5]);
                promotion.setLogoPath(datas[6]);
                promotions.addElement(promotion);
                dataStr = dataStr.substring(end);
                locInFile = dataStr.indexOf("[" + addressId + ":");
                datas = null;
            }

            dataStr = null;
            Runtime.getRuntime().gc();
            return 1;
        }
    }

    /**
     * Appends a Promotion for every DETAIL record whose first field is promotionId, filling full
     * description, remark, hot line and date from fields 1 to 4. Returns 0 when no record matches.
     */
    public int searchPromotionDetailByPromotionId(String fileName, Vector promotions, String promotionId) {
        String path = "/DATA2/" + this.area + "/" + this.language + "/DETAIL/" + fileName + ".db";
        DataLoader loader = DataLoader.getInstance();
        String dataStr = loader.loadDataToString(path);
        path = null;
        Runtime.getRuntime().gc();
        int locInFile = dataStr.indexOf("[" + promotionId + ":");
        if (locInFile == -1) {
            return 0;
        } else {
            while(locInFile != -1) {
                int start = locInFile;

                int end;
                for(end = dataStr.indexOf("]", start); end < dataStr.length(); ++end) {
                    char c = dataStr.charAt(end);
                    if (c == '\n') {
                        break;
                    }
                }

                // Fields are located by position after splitting on ':', so each text field must
                // be free of ':' for the positions to hold.
                String[] datas = StringTool.split(dataStr.substring(start + 1, end - 2).trim(), ":");
                Promotion promotion = new Promotion();
                promotion.setPromotionId(datas[0]);
                promotion.setFulDesc(datas[1]);
                promotion.setRemark(datas[2]);
                promotion.setHotLine(datas[3]);
                promotion.setDate(datas[4]);
                promotions.addElement(promotion);
                dataStr = dataStr.substring(end);
                locInFile = dataStr.indexOf("[" + promotionId + ":");
                datas = null;
            }

            dataStr = null;
            Runtime.getRuntime().gc();
            return 1;
        }
    }

    /**
     * Collects the address ids linked to promotionId in a REL data file, whose records are
     * tab-separated inside square brackets with the promotion id first and the address id fourth.
     * Returns null rather than an empty array when the promotion id does not occur.
     */
    public String[] getAddressIdsByPromotionId(String fileName, String promotionId) {
        String path = "/DATA2/" + this.area + "/" + this.language + "/REL/" + fileName + ".db";
        DataLoader loader = DataLoader.getInstance();
        String dataStr = loader.loadDataToString(path);
        path = null;
        Runtime.getRuntime().gc();
        // The trailing tab anchors the match to the whole first field.
        int locInFile = dataStr.indexOf("[" + promotionId + "\t");
        Vector ids = new Vector();
        if (locInFile == -1) {
            return null;
        } else {
            while(locInFile != -1) {
                int start = locInFile;

                int end;
                // end stops at the record's ']' or at the end of the text.
                for(end = start; end < dataStr.length() && dataStr.charAt(end) != ']'; ++end) {
                    ;
                }

                String data = dataStr.substring(start + 1, end).trim();
                String[] id = StringTool.split(data, "\t");
                // A record with the tab-separated fields P1, A, B and R9 contributes "R9".
                ids.addElement(id[3]);
                // Cutting past ']' lets the next search find the following record; ids are
                // collected in file order with repeats kept.
                dataStr = dataStr.substring(end + 1);
                locInFile = dataStr.indexOf("[" + promotionId + "\t");
            }

            String[] addressIds = new String[ids.size()];
            ids.copyInto(addressIds);
            dataStr = null;
            ids.removeAllElements();
            ids = null;
            Runtime.getRuntime().gc();
            return addressIds;
        }
    }

    /**
     * Reverse lookup in a REL file: returns the first field of every record whose last field is
     * addressId, in file order, or null when there is none.
     */
    public String[] getPromotionIdsByAddressId(String fileName, String addressId) {
        String path = "/DATA2/" + this.area + "/" + this.language + "/REL/" + fileName + ".db";
        DataLoader loader = DataLoader.getInstance();
        String dataStr = loader.loadDataToString(path);
        path = null;
        Runtime.getRuntime().gc();
        // The leading tab and trailing ']' anchor the match to a whole last field.
        int locInFile = dataStr.indexOf("\t" + addressId + "]");
        Vector ids = new Vector();
        if (locInFile == -1) {
            return null;
        } else {
            for(; locInFile != -1; locInFile = dataStr.indexOf("\t" + addressId + "]")) {
                int end = locInFile;

                int start;
                // Walks back from that tab to the record's '['.
                for(start = end; start > 0 && dataStr.charAt(start) != '['; --start) {
                    ;
                }

                // The substring runs from after '[' through the tab before addressId, and trim
                // removes that tab; for fields P1, A, B and R9 the text is P1, A and B with tabs
                // between, and "P1" is taken.
                String data = dataStr.substring(start + 1, end + 1).trim();
                String[] id = StringTool.split(data, "\t");
                ids.addElement(id[0]);
                dataStr = dataStr.substring(end + 1);
            }

            String[] addressIds = new String[ids.size()];

            for(int i = 0; i < addressIds.length; ++i) {
                addressIds[i] = (String)ids.elementAt(i);
            }

            dataStr = null;
            Runtime.getRuntime().gc();
            return addressIds;
        }
    }

    /**
     * Collects the first field of every REL record whose last field is any of the given address
     * ids, keeping only the first occurrence of each value, in discovery order. Returns an empty
     * array, not null, when nothing matches.
     */
    public String[] getPromotionIdsByAddressIds(String fileName, String[] addressIds) {
        String path = "/DATA2/" + this.area + "/" + this.language + "/REL/" + fileName + ".db";
        DataLoader loader = DataLoader.getInstance();
        String dataStr = loader.loadDataToString(path);
        // tempStr holds the full text so each address id is searched from the start of the file.
        String tempStr = dataStr;
        // comma-separated list of promotion ids already collected
        String tempStr2 = ",";
        path = null;
        Runtime.getRuntime().gc();
        Vector ids = new Vector();

        for(int j = 0; j < addressIds.length; ++j) {
            int locInFile = dataStr.indexOf("\t" + addressIds[j] + "]");
            if (locInFile == -1) {
                continue;
            }

            while(locInFile != -1) {
                int end = locInFile;

                int start;
                for(start = end; start > 0 && dataStr.charAt(start) != '['; --start) {
                    ;
                }

                String data = dataStr.substring(start + 1, end + 1).trim();
                String[] id = StringTool.split(data, "\t");
                // Same comma-wrapped membership test as searchPromotionByMainDistrict, so "1" is
                // not treated as present in ",12,".
                if (tempStr2.indexOf("," + id[0] + ",") == -1) {
                    tempStr2 = tempStr2 + id[0] + ",";
                    ids.addElement(id[0]);
                }

                dataStr = dataStr.substring(end + 1);
                locInFile = dataStr.indexOf("\t" + addressIds[j] + "]");
            }

            dataStr = tempStr;
        }

        String[] promotionIds = new String[ids.size()];

        for(int i = 0; i < promotionIds.length; ++i) {
            promotionIds[i] = (String)ids.elementAt(i);
        }

        dataStr = null;
        tempStr = null;
        tempStr2 = null;
        Runtime.getRuntime().gc();
        return promotionIds;
    }

    /**
     * Finds the RST text where ln and lat, as Java prints them, appear separated by a tab and
     * returns an id read from the text before that spot; returns null when that exact text is
     * absent.
     */
    public String getAddressIdByCoordinate(String fileName) {
        String path = "/DATA2/" + this.area + "/" + this.language + "/RST/" + fileName + ".db";
        DataLoader loader = DataLoader.getInstance();
        String dataStr = loader.loadDataToString(path);
        path = null;
        Runtime.getRuntime().gc();
        String id = null;
        // The doubles become text through Double.toString, so the file must hold the same digits:
        // 114.2 is searched as "114.2", while 0.00005 would be searched as "5.0E-5".
        int locInFile = dataStr.indexOf(this.ln + "\t" + this.lat);
        if (locInFile != -1) {
            // The backward walk starts five characters before the coordinate text, finds a '#',
            // skips the run of '#' before it, then reads back to the next '#'; the id is the text
            // between, including the character at idEnd.
            int end = locInFile - 5;

            int start;
            char c;
            for(start = end - 1; start > 0; --start) {
                c = dataStr.charAt(start);
                if (c == '#') {
                    break;
                }
            }

            int idEnd;
            for(idEnd = start - 1; idEnd > 0; --idEnd) {
                c = dataStr.charAt(idEnd);
                if (c != '#') {
                    break;
                }
            }

            int idStart;
            for(idStart = idEnd - 1; idStart > 0; --idStart) {
                c = dataStr.charAt(idStart);
                if (c == '#') {
                    break;
                }
            }

            dataStr = dataStr.substring(idStart + 1, idEnd + 1);
            id = dataStr;
            dataStr = null;
            Runtime.getRuntime().gc();
            return id;
        } else {
            return null;
        }
    }

    /**
     * Returns the first field of every RST record whose coordinates lie strictly inside a square
     * of half-width 5.0E-5 around ln and lat, or null when none do. Records are found by their
     * "##!" marker and end at the next "###".
     */
    public String[] getAddressIdsByCoordinate(String fileName) {
        String path = "/DATA2/" + this.area + "/" + this.language + "/RST/" + fileName + ".db";
        DataLoader loader = DataLoader.getInstance();
        String dataStr = loader.loadDataToString(path);
        path = null;
        Runtime.getRuntime().gc();
        Vector ids = new Vector();
        int locInFile = dataStr.indexOf("##!");
        if (locInFile == -1) {
            return null;
        } else {
            while(locInFile != -1) {
                int start = locInFile;

                int idStart;
                char c;
                // idStart keeps the position just before the marker, used later to find the
                // record's id; start moves to the line after the marker.
                for(idStart = start - 1; start < dataStr.length(); ++start) {
                    if (dataStr.charAt(start) == '\n') {
                        start += 1;
                        break;
                    }
                }

                int end = dataStr.indexOf("###", start);
                String[] datas = StringTool.split(dataStr.substring(start, end).trim(), "#!");
                String[] location = StringTool.split(datas[0], "\t");
                double x = Double.parseDouble(location[0].trim());
                double y = Double.parseDouble(location[1].trim());
                // small box around the current coordinate
                double ltx = this.ln - 5.0E-5D;
                double lty = this.lat + 5.0E-5D;
                double rbx = this.ln + 5.0E-5D;
                double rby = this.lat - 5.0E-5D;
                // With ln 114.0 and lat 22.0 a point must have x between 113.99995 and 114.00005
                // and y between 21.99995 and 22.00005, both bounds excluded.
                if (x > ltx && x < rbx && y < lty && y > rby) {
                    // Walks back from just before the marker to a '#', then forward to the next
                    // '#'; the text between is split on ':' and its first part is the id.
                    while(idStart > 0) {
                        c = dataStr.charAt(idStart);
                        if (c == '#') {
                            break;
                        }

                        --idStart;
                    }

                    int idEnd;
                    for(idEnd = idStart + 1; idEnd < dataStr.length(); ++idEnd) {
                        c = dataStr.charAt(idEnd);
                        if (c == '#') {
                            break;
                        }
                    }

                    String[] keyword = StringTool.split(dataStr.substring(idStart + 1, idEnd).trim(), ":");
                    ids.addElement(keyword[0]);
                    keyword = null;
                }

                Runtime.getRuntime().gc();
                // Cutting at end keeps "###" at the front; the next search looks for "##!" from
                // there.
                dataStr = dataStr.substring(end);
                locInFile = dataStr.indexOf("##!");
            }

            if (ids.size() == 0) {
                return null;
            } else {
                String[] addressIds = new String[ids.size()];
                ids.copyInto(addressIds);
                ids.removeAllElements();
                ids = null;
                dataStr = null;
                Runtime.getRuntime().gc();
                return addressIds;
            }
        }
    }

    /**
     * Like getAddressIdsByCoordinate but with an explicit box: ltx and rbx bound longitude, lty is
     * the upper and rby the lower latitude, all exclusive. Records are located by "####", and the
     * id is the text between the previous '#' and that marker. Returns null when no point falls
     * inside.
     */
    public String[] getAddressIdsByCoordinates(String fileName, double ltx, double lty, double rbx, double rby) {
        String path = "/DATA2/" + this.area + "/" + this.language + "/RST/" + fileName + ".db";
        DataLoader loader = DataLoader.getInstance();
        String dataStr = loader.loadDataToString(path);
        path = null;
        Runtime.getRuntime().gc();
        Vector ids = new Vector();
        int locInFile = dataStr.indexOf("####");
        if (locInFile == -1) {
            return null;
        } else {
            while(locInFile != -1) {
                int start = locInFile;
                // idEnd stays at the start of "####", so the id ends just before it.
                int idEnd = start;

                for(; start < dataStr.length(); ++start) {
                    if (dataStr.charAt(start) == '\n') {
                        ++start;
                        break;
                    }
                }

                int end = dataStr.indexOf("#####", start);
                String[] datas = StringTool.split(dataStr.substring(start, end).trim(), "#!");
                String[] location = StringTool.split(datas[0], "\t");
                double x = Double.parseDouble(location[0].trim());
                double y = Double.parseDouble(location[1].trim());
                // A point on the box edge is excluded: with ltx 114.0 and rbx 114.1, x of 114.0 is
                // rejected while 114.05 passes.
                if (x > ltx && x < rbx && y < lty && y > rby) {
                    int idStart;
                    for(idStart = idEnd - 1; idStart > 0; --idStart) {
                        char c = dataStr.charAt(idStart);
                        if (c == '#') {
                            break;
                        }
                    }

                    String id = dataStr.substring(idStart + 1, idEnd);
                    ids.addElement(id);
                }

                Runtime.getRuntime().gc();
                dataStr = dataStr.substring(end);
                locInFile = dataStr.indexOf("####");
            }

            if (ids.size() == 0) {
                return null;
            } else {
                String[] addressIds = new String[ids.size()];

                for(int i = 0; i < addressIds.length; ++i) {
                    addressIds[i] = (String)ids.elementAt(i);
                }

                dataStr = null;
                Runtime.getRuntime().gc();
                return addressIds;
            }
        }
    }

    /**
     * Collects the first ':'-separated field of every RST header that contains the district text,
     * in file order, and returns them as an array that is empty, not null, when nothing matches.
     */
    public String[] getAddressIdsByDistrict(String fileName) {
        String path = "/DATA2/" + this.area + "/" + this.language + "/RST/" + fileName + ".db";
        DataLoader loader = DataLoader.getInstance();
        String dataStr = loader.loadDataToString(path);
        path = null;
        Runtime.getRuntime().gc();
        int locInFile = dataStr.indexOf(this.getDistrict());
        Vector ids = new Vector();

        while(locInFile != -1) {
            int start = locInFile;
            // end is the next "###" after the hit and is where the text is cut for the following
            // search.
            int end = dataStr.indexOf("###", start);
            int nameEnd = start;
            int nameStart = nameEnd - 1;

            // Walks back to the '#' before the hit; a newline first means the hit lies outside a
            // header, so it is skipped and the search resumes past end.
            while(true) {
                if (nameStart > 0) {
                    char c = dataStr.charAt(nameStart);
                    if (c != '#') {
                        if (c == '\n') {
                            dataStr = dataStr.substring(end);
                            locInFile = dataStr.indexOf(this.district);
                            break;
                        }

                        --nameStart;
                        continue;
                    }
                }

                // nameEnd starts at the hit itself and moves to the next '#', so the field covers
                // the district text and whatever follows it up to that '#'.
                for(; nameEnd < dataStr.length(); ++nameEnd) {
                    char c = dataStr.charAt(nameEnd);
                    if (c == '#') {
                        break;
                    }
                }

                // The first ':'-separated part, trimmed, is taken as the address id.
                String[] keywords = StringTool.split(dataStr.substring(nameStart + 1, nameEnd).trim(), ":");
                ids.addElement(keywords[0].trim());
                dataStr = dataStr.substring(end);
                locInFile = dataStr.indexOf(this.getDistrict());
                break;
            }
        }

        String[] addressIds = new String[ids.size()];
        ids.copyInto(addressIds);
        ids.removeAllElements();
        ids = null;
        dataStr = null;
        Runtime.getRuntime().gc();
        return addressIds;
    }

    public double getLn() {
        return this.ln;
    }

    /**
     * Read by getAddressIdByCoordinate and getAddressIdsByCoordinate; set it, with setLat, before
     * calling them.
     */
    public void setLn(double ln) {
        this.ln = ln;
    }

    public double getLat() {
        return this.lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public String getDistrict() {
        return this.district;
    }

    /**
     * Must be set before getAddressIdsByDistrict, which searches for this text.
     */
    public void setDistrict(String district) {
        this.district = district;
    }
}
