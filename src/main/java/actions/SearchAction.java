/*
 * Runs a promotion search and shows one page of the results with paging commands. The page start
 * and size come from the command parameters, or from configuration entries "1" and "2" when a
 * configuration table is given. The search type chooses one of three searches. The page slice, the
 * total and the paging state are then stored in the data pool, and a BranchList carrying next,
 * previous, select, menu, back and help commands is forwarded. The next and previous commands
 * carry the keyword and main area in TextFields, plus the new start, to the SearchRestaurant and
 * SearchRestaurant1 actions.
 */
package actions;

import com.quanotec.javamap.util.DataPool;

import java.util.Hashtable;
import java.util.Stack;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.TextField;

import net.zenbevel.Action;
import net.zenbevel.ActionController;
import net.zenbevel.ActionForward;
import net.zenbevel.common.MsgResource;
import net.zenbevel.component.KCommand;

import search.Address;
import search.HSBCSearcher;
import search.Promotion;

import viewer.BranchList;

// 用了这个 Action说非同样的 Action结果集很大，所以要用此Action来进行分页
public class SearchAction implements Action
{
    
    /**
     * The command parameters must hold "type" and "keyword". When psOfcfg is null or empty they
     * must also hold Integer values for "start" and "num"; otherwise the casts and unboxing throw.
     * Configuration values are parsed as decimal strings.
     */
    public void execute(KCommand kcmd, Item item, Displayable dis, ActionForward forward, Hashtable psOfcfg) throws Exception
    {
    	
        MsgResource msgRes = MsgResource.getInstance();
        int start = 0;
        int num = 5;

        Hashtable ps = kcmd.getParameters();
        //从配置参数或命令参数里得到分页值
        if(psOfcfg==null || psOfcfg.size()==0){

	        start = ((Integer) ps.get("start")).intValue();
	        num= ((Integer) ps.get("num")).intValue();       	
        }else{
        	start = Integer.valueOf((String)psOfcfg.get("1")).intValue();
            num = Integer.valueOf((String)psOfcfg.get("2")).intValue();      	
        }

        String searchType = (String) ps.get("type");//按名称还是按类别
        String keyword = checkOutKeyWord(kcmd);//按类别点进来的，其实是FoodType;按名称/区域有keyword
        String mainArea ="";
        
        Promotion[] promotions;
        // An empty keyword returns with nothing forwarded and the data pool untouched.
        if ((keyword == null || keyword.length() == 0) ) //没有关键字则不做任何事
        {
            return;
        }

        // 删除上次的数据
        DataPool.removeAttribute("promotions");
        // The old results are removed and the type is recorded before the search, so both changes
        // stand even when the search finds nothing.
        DataPool.setAttribute("type", searchType);
        System.gc();
        
        // Addresses are searched only for the area type. The first address's longitude and
        // latitude are stored as ln and lat; an empty array leaves earlier values in place.
        Address[] addresses=null;
        if (searchType.equals("foodType"))
        	promotions = searchPromotionByFoodType(keyword);
        else if (searchType.equals("area"))
        {
        	mainArea = getMainAreaName(kcmd);
        	promotions = searchPromotionByDistrict(mainArea, keyword);
        	addresses = new HSBCSearcher().searchAddressByDistrict(mainArea, keyword);//各分店的地址
        	if (addresses.length > 0) {
        	DataPool.setAttribute("ln",new Double(addresses[0].getLn()));
        	DataPool.setAttribute("lat",new Double(addresses[0].getLat()));        	
        	}
        }
        else
        	promotions = searchPromotion(keyword);


        // No results and a start past the end both show the same 1.5-second info alert and then
        // return. In this first case the promotions entry has already been removed from the pool.
        if ((promotions == null)|| (promotions.length == 0))//没有找到promotions
        {
            Alert alert = new Alert("", msgRes.getMsg("RSTNOJETSO"), null, AlertType.INFO);
            alert.setTimeout(1500);
            forward.forward(alert, dis);
            return;
        }
        DataPool.setAttribute("promotions", promotions);//保存搜索结果

        // At this point the pool holds the full result array; it is replaced by the page slice
        // only if this check passes.
        if (start >= promotions.length)//起始位置超出结果数
        {
            Alert alert = new Alert("", msgRes.getMsg("RSTNOJETSO"), null, AlertType.INFO);
            alert.setTimeout(1500);
            forward.forward(alert, dis);
            return;
        }

        //执行到这里总数据从promotions里成功抓出来了.
        int subNum = ((num < (promotions.length - start)) ? num : (promotions.length - start));

        // subNum is the smaller of num and the number of remaining results. Example: 12 results,
        // start 10 and num 5 give 2 entries, promotions[10] and promotions[11].
        Promotion[] subPros = new Promotion[subNum];
        for (int i = 0; i < subNum; i++)
        {
            subPros[i] = promotions[i + start];
        }
        int promotionsNum = promotions.length;
        // total keeps the full count, while the promotions entry becomes just the current page.
        DataPool.setAttribute("total", new Integer(promotions.length));
        promotions = null;
        DataPool.setAttribute("promotions", subPros);

        Object isFirstObj = ps.get("isFirst");
        
        // A missing isFirst marks entry from outside the paging commands: the calling screen is
        // pushed so BACK can return to it, and the flag counts as false. Both paging commands set
        // isFirst, so paging does not push again.
        if(isFirstObj==null){
            Stack stack=(Stack)DataPool.getAttribute("SCREENSTACK");
            stack.push(dis);        	
            isFirstObj = new Boolean(false);
        }
        boolean isFirst = ((Boolean) isFirstObj).booleanValue();

        String prePageLabel = msgRes.getMsg("PREPAGE1");
        String nextPageLabel = msgRes.getMsg("NEXTPAGE1");

        // With a single page only ONEPAGE is shown. Otherwise later checks override earlier ones,
        // so start 0 or isFirst leaves only the next label. Example with 12 results and num 5:
        // start 0 shows next only, start 5 shows both, start 10 shows previous only.
        if (promotionsNum <= num)
        {
            prePageLabel = msgRes.getMsg("ONEPAGE");
            nextPageLabel = "";
        }
        else
        {
        	if(start+num >= promotionsNum) {
        		prePageLabel = msgRes.getMsg("PREPAGE1");
        		nextPageLabel = "";
        	}
        	if(isFirst == true) {
        		nextPageLabel = msgRes.getMsg("NEXTPAGE1");
        		prePageLabel = "";
        	}
        	if(start == 0) {
        		nextPageLabel = msgRes.getMsg("NEXTPAGE1");
        		prePageLabel = "";
        	}
        }
        Font font = Font.getDefaultFont();
        int fontColor = 0xff000000;
        int bgColor = 0xffffffff;
        int selectedBGColor = 0xff960606;
       
        BranchList branch = new BranchList(subPros, "PROMOTIONLIST", font, prePageLabel, nextPageLabel, fontColor, bgColor, selectedBGColor);

        //把分页信息存入DataPool
        DataPool.setAttribute("branch", branch);
        // Start, size and keyword are stored alongside the list. The main area is stored only for
        // area searches, so an earlier value may remain otherwise.
        DataPool.setAttribute("promotionStart", new Integer(start));
        DataPool.setAttribute("promotionNum", new Integer(num));
        DataPool.setAttribute("promotionKeyword",checkOutKeyWord(kcmd)) ;
        if (searchType.equals("area"))
        	DataPool.setAttribute("promotionMainArea",mainArea);
        
        //1 nextPage command
        if (start + num < promotionsNum)//后面的总数>下一页的数，所以分页
        {
            ///next page命令的参数列表
            Hashtable nextPagePs = new Hashtable();
            // Next is offered only while start + num < total. Example: 12 results, num 5, start 5
            // give a next start of 10.
            nextPagePs.put("start", new Integer(start + num));
            nextPagePs.put("num", new Integer(num));
            // The keyword and main area travel as TextFields with a 100-character maximum, so
            // longer text makes setString throw IllegalArgumentException.
            TextField tf = new TextField("","",100,TextField.ANY);
            TextField tf1 = new TextField("","",100,TextField.ANY);
            tf.setString(keyword);
            tf1.setString(mainArea);
            nextPagePs.put("keyword",tf);
            nextPagePs.put("mainArea",tf1);
            nextPagePs.put("type",searchType);
            nextPagePs.put("isFirst",new Boolean(false));

            //把参数加入到后一页command下；
            branch.addCommand(new KCommand(msgRes.getMsg("NEXTPAGE"),Command.ITEM, 20, "SearchRestaurant", nextPagePs));
        }
        
        //2 previous page command
        if (start - num >= 0)//前面还有数据，所以分页
        {
            //previous page command的参数列表;
            Hashtable prePagePs = new Hashtable();
            // Previous is offered only when a full page fits before start. Example: start 10 and
            // num 5 give a previous start of 5.
            prePagePs.put("start", new Integer(start - num));
            prePagePs.put("num", new Integer(num));
            TextField tf = new TextField("","",100,TextField.ANY);
            TextField tf1 = new TextField("","",100,TextField.ANY);
            tf.setString(keyword);
            tf1.setString(mainArea);
            prePagePs.put("keyword",tf);
            prePagePs.put("mainArea",tf1);
            prePagePs.put("type",searchType);
            prePagePs.put("isFirst",new Boolean(false));

            //把参数加入到前一页command下;
            branch.addCommand(new KCommand(msgRes.getMsg("PREPAGE"),Command.ITEM, 30, "SearchRestaurant1", prePagePs));		
        }       
        
        //3 select 
        Hashtable ps2 = new Hashtable();
        ps2.put("start", new Integer(0));
        ps2.put("num", new Integer(num));
        // In MIDP a lower priority number ranks higher, so SELECT at 5 with type OK leads the
        // command list.
        branch.addCommand(new KCommand(msgRes.getMsg("SELECT"), Command.OK, 5, "SelectRestaurant", ps2));

        //4 mainmenu
        branch.addCommand(new KCommand(msgRes.getMsg("MAINMENU"), Command.ITEM, 18, "BackToIndexPage",null));
        
        //5 back
        branch.addCommand(new KCommand(msgRes.getMsg("BACK"), Command.BACK, 15, "BackFromSearchAction",null));
        
        //6 help
        branch.addCommand(new KCommand(msgRes.getMsg("HELP"), Command.ITEM, 50, "HelpOfList",null));

        branch.setCommandListener(ActionController.getInstance());

        forward.forward(branch);

        //把branch放到stack里
       if(isFirstObj==null){
           Stack stack=(Stack)DataPool.getAttribute("SCREENSTACK");
           stack.push(branch);
       }
        System.gc();
    }

    /**
     * Returns the selected entry of the ChoiceGroup stored under keyword. With nothing selected,
     * getSelectedIndex is -1 and getString throws.
     */
    protected String checkOutKeyWord(KCommand kcmd)
    {
        ChoiceGroup cg = (ChoiceGroup) kcmd.getParameters().get("keyword");
        String keyword = cg.getString(cg.getSelectedIndex());

        return keyword;
    }
    
    /**
     * Returns the fixed value "ALL" whatever the command holds.
     */
    protected String checkOutSubDistrict(KCommand kcmd)
    {
        String keyword = "ALL";

        return keyword;
    }
    /**
     * Reads the main area stored as a String under mainArea, or null if it is absent.
     */
    protected String getMainAreaName(KCommand kcmd){
       Hashtable parameters = kcmd.getParameters();
       String keyWord = (String) parameters.get("mainArea");
       return keyWord;
    }
    
    protected Promotion[] searchPromotion(String keyword)
    {
        return new HSBCSearcher().searchPromotionByKeyWord(keyword);
    }
    
    protected Promotion[] searchPromotionByFoodType(String keyword)
    {
        return new HSBCSearcher().searchPromotionByFoodType(keyword);
    }
    
    /**
     * The one-argument district search uses "ALL" as the sub-area. Each helper builds a new
     * searcher on every call.
     */
    protected Promotion[] searchPromotionByDistrict(String keyword)
    {
        return new HSBCSearcher().searchPromotionByDistrict(keyword,"ALL");
    }    
    
    protected Promotion[] searchPromotionByDistrict(String keyword,String subArea)
    {
        return new HSBCSearcher().searchPromotionByDistrict(keyword,subArea);
    }

}
