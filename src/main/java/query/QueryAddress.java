/*
 * Runs text searches over data files that DataLoader loads whole and that are then uppercased.
 * findFile scans the RST index files for a keyword and returns the zero-padded numbers of the data
 * files that list it. The other searches open one data file, walk each match up to its ###END###
 * marker, and append an Address or Promotion parsed from that block's "#!"-separated fields to the
 * caller's Vector. area, language, keyWord and indexFileNum come from Query. ln and lat hold the
 * point used by the coordinate lookups and must be set before those calls. Each search returns 0
 * when the first lookup finds nothing and 1 otherwise.
 */
package query;

import com.quanotec.javamap.query.Query;
import com.quanotec.javamap.util.DataLoader;

import java.util.Vector;

import net.zenbevel.common.StringTool;

import search.Address;
import search.Promotion;

public class QueryAddress extends Query
{
	/**
	 * Longitude and latitude of the point to match. getNameByCoordinate looks for their Java
	 * decimal text.
	 */
	protected double ln;
	protected double lat;

	/**
	 * @param keyWord 关键词
	 */
	public Vector findFile(String keyWord)
	{
		//取出数据文件IndexFile 
		Vector index = new Vector();
		
		try
		{
			Thread.sleep(10);
		}
		catch (InterruptedException e)
		{
			throw new RuntimeException(e.toString());
		}
		
		//对每个RSTfile进行查询
		for (int i = 1; i <= this.indexFileNum; i++)
		{
			//得到文件名称
			String fileName = String.valueOf(i);
			// Index files are named by their number padded to four digits, so file 7 is read as
			// /INDEX/<area>/<language>/RST/0007.db.
			while (fileName.length() < 4)
			{
				fileName = "0" + fileName;
			}
			String path = "/INDEX/" + area + "/" + language + "/RST/" + fileName
					+ ".db";
			//读入RSTfile数据
			String dataStr = DataLoader.getInstance().loadDataToString(path).toUpperCase();
			Runtime.getRuntime().gc();
			path = null;
			//在数据中找关键词出现的位置
			int locFile = dataStr.indexOf(keyWord);
			// Each pass handles one occurrence. Cutting dataStr at the end of that line below
			// makes the next indexOf find the following occurrence.
			while (locFile != -1 && dataStr.length() > 0)
			{
				//found
				int start = locFile;
				//找到关键词所在行首 查找对应的用'\n'
				for (; start > 0; start--)
				{
					// Stops on the newline before the match, so the line taken below starts with
					// that newline, or at index 0 on the first line.
					if (dataStr.charAt(start) == '\n')
						break;
				}
				// Starts one character past the keyword's end, then scans to the newline that
				// closes the line.
				int end = locFile + keyWord.length() + 1;
				//找到关键词所在行末 查找对应的用'\n'
				for (; end < dataStr.length(); end++)
				{
					if (dataStr.charAt(end) == '\n')
						break;
				}
				//得到关键词行
				String locs = dataStr.substring(start, end);
				//将关键词行取出关键词和文件索引部分
				locs = StringTool.split(locs, "[")[1].trim();
				// The text after the first '[' is trimmed and its last character dropped. For a
				// line "PIZZA [3,17]" this leaves "3,17", which gives 0003 and 0017 below.
				locs = locs.substring(0, locs.length() - 1);
				//将关键词、具体指feedbackFile
				String[] files = StringTool.split(locs, ",");
				
				// 取出feedbackFile对应的index
				for (int j = 0; j < files.length; j++)
				{
					String fileIndex = files[j];
					while (fileIndex.length() < 4)
						fileIndex = "0" + fileIndex;
					// Each file number is kept once, in the order first met across all index
					// files.
					if (!index.contains(fileIndex))
					{
						index.addElement(fileIndex);
					}
				}
				
				//继续查找并重复上面的工作
				dataStr = dataStr.substring(end);
				locFile = dataStr.indexOf(keyWord);
				Runtime.getRuntime().gc();
			}

		}
		return index;
	}

	public int search(String fileName, int startCount, int endCount,
			Vector buildings)
	{
		return 0;
	}
	/**
	 * @param fileName keyWord对应文件索引号
	 * @param promotions return 该Keyword包含的所有促销Promotion
	 */
	public int searchByName(String fileName, Vector promotions)
	{
		//取出Promotion文件
		String path = "/DATA/" + area + "/"
			+ language + "/PROMOTION/" + fileName
			+ ".db";
		// Reads /DATA/<area>/<language>/PROMOTION/<fileName>.db. Only the keyword with '#' on both
		// sides counts as a match, so keyWord must be uppercase to match letters.
		String dataStr = DataLoader.getInstance().loadDataToString(path).toUpperCase();
		path = null;

		Runtime.getRuntime().gc();

		//查找keyWord出现的位置
		int locInFile = dataStr.indexOf("#" + keyWord + "#");
		// With no match, returns 0 and leaves promotions unchanged.
		if (locInFile == -1)
		{
			return 0;
		}
		
		//对每个Keyword可能出现的促销，都取出来，
		//因为同一文件可能有相同keyword，但促销可能不同
		search:
		while (locInFile != -1)
		{
			//found
			int start = locInFile;
			//找到keyWord所在段落的结束标志
			int end = dataStr.indexOf("###END###", start);
			
			//取出促销店的名字
			int nameStart = start;

			//KeyWord是用"#"括起来的
			//先找到"#"便得到KeyWord
			for (; nameStart > 0; nameStart--)
			{
				// The match itself starts with '#', so this scan stops at once and the name read
				// below is the keyword text between the two '#'.
				if (dataStr.charAt(nameStart) == '#')
					break;
				else if (dataStr.charAt(nameStart) == '\n')
				{
					dataStr = dataStr.substring(end);
					locInFile = dataStr.indexOf("#" + keyWord + "#");
					continue search;
				}
			}
			int nameEnd = nameStart + 1;
			//查找第2个"#" 
			for (; nameEnd < dataStr.length(); nameEnd++)
			{
				if (dataStr.charAt(nameEnd) == '#')
					break;
				else if (dataStr.charAt(nameEnd) == '\n')
				{
					dataStr = dataStr.substring(end);
					locInFile = dataStr.indexOf("#" + keyWord + "#");
					continue search;
				}
			}
			String name = dataStr.substring(nameStart + 1, nameEnd);
			
			//start取出KeyWord的下一行
			start += keyWord.length();
			for (; start < dataStr.length(); start++)
			{
				if (dataStr.charAt(start) == '\n')
				{
					start++;
					break;
				}
			}

			Runtime.getRuntime().gc();
			Promotion promotion = new Promotion();
			//将具体信息分解以放到Promotion对象中
			String[] datas = StringTool.split(dataStr.substring(start, end)
					.trim(), "#!");
			// The block between that line and ###END### is trimmed and split on "#!". Its five
			// parts fill food type, brief description, hot line, full description and remark in
			// that order. Fewer than five parts throws ArrayIndexOutOfBoundsException. If no
			// ###END### follows, end is -1 and substring throws.
			promotion.setRestaurantName(name);
			promotion.setFoodType(datas[0]);
			promotion.setBriefDesc(datas[1]);
			promotion.setHotLine(datas[2]);
			promotion.setFulDesc(datas[3]);
			promotion.setRemark(datas[4]);

			promotions.addElement(promotion);
			//继续查找，重复以上工作
			dataStr = dataStr.substring(end);
			// dataStr now starts at the used block's ###END###, so the search resumes after it.
			locInFile = dataStr.indexOf("#" + keyWord + "#");
		}
		//释放空间
		dataStr = null;
		Runtime.getRuntime().gc();

		// 1 means at least one matching block was parsed.
		return 1;
	}
	/**
	 * @param fileName keyWord对应文件索引号
	 * @param addresses return 该Keyword包含的所有Address
	 */
	public int searchAddressByName(String fileName, Vector addresses)
	{
		String path = "/DATA/" + this.area + "/"
				+ this.language + "/RST/" + fileName
				+ ".db";
		// Reads /DATA/<area>/<language>/RST/<fileName>.db. Here the inherited keyWord is matched
		// as plain text, without '#' around it.
		String dataStr = DataLoader.getInstance().loadDataToString(path).toUpperCase();
		path = null;
		
		//释放空间
		Runtime.getRuntime().gc();

		//查找keyWord出现的位置
		int locInFile = dataStr.indexOf(this.keyWord);
		if (locInFile == -1)
		{
			return 0;
		}
		//对每个Keyword可能出现的地址，都取出来，
		//因为同一文件可能有相同keyword
		search:
		while (locInFile != -1)
		{
			//found
			int start = locInFile;
			//找到keyWord所在段落的结束标志
			int end = dataStr.indexOf("###END###", start);
			
			//取出饭店的名字
			int nameStart = start;

			//KeyWord是用"#"括起来的
			//先找到"#"便得到KeyWord
			for (; nameStart > 0; nameStart--)
			{
				// The name is the '#'-bounded text on the match's own line. For "#GOLDEN DRAGON#"
				// and keyWord DRAGON, the scan back finds the first '#' and the scan forward finds
				// the second, giving GOLDEN DRAGON. If a newline comes first, the match is not
				// inside a name and the whole block up to ###END### is skipped.
				if (dataStr.charAt(nameStart) == '#')
					break;
				else if (dataStr.charAt(nameStart) == '\n')
				{
					dataStr = dataStr.substring(end);
					locInFile = dataStr.indexOf(this.keyWord);
					continue search;
				}
			}
			int nameEnd = nameStart + 1;
			//查找第2个"#"
			for (; nameEnd < dataStr.length(); nameEnd++)
			{
				if (dataStr.charAt(nameEnd) == '#')
					break;
				else if (dataStr.charAt(nameEnd) == '\n')
				{
					dataStr = dataStr.substring(end);
					locInFile = dataStr.indexOf(this.keyWord);
					continue search;
				}
			}
			String name = dataStr.substring(nameStart + 1, nameEnd);
			
			//start取出KeyWord的下一行
			start += keyWord.length();
			for (; start < dataStr.length(); start++)
			{
				if (dataStr.charAt(start) == '\n')
				{
					start++;
					break;
				}
			}

			//释放空间
			Runtime.getRuntime().gc();
			Address address = new Address();
			
			//将具体信息分解
			String[] datas = StringTool.split(dataStr.substring(start, end)
					.trim(), "#!");
			// Field 0 holds longitude and latitude separated by a tab. Fields 2 and 3 fill the
			// address and phone; field 1 is not read.
			String[] location = StringTool.split(datas[0], "\t");
			// Double.parseDouble throws NumberFormatException if either coordinate is not a
			// number.
			double x = Double.parseDouble(location[0].trim());
			double y = Double.parseDouble(location[1].trim());
			// store
			address.setName(name);
			address.setLn(x);
			address.setLat(y);
			address.setAddress(datas[2]);
			address.setPhone(datas[3]);

			//放到结果集中
			addresses.addElement(address);
			
			//继续查找，重复以上工作
			dataStr = dataStr.substring(end);
			locInFile = dataStr.indexOf(this.keyWord);
		}
		//释放空间
		dataStr = null;
		Runtime.getRuntime().gc();

		return 1;
	}
	/**
	 * @param fileName 经纬度所在索引文件索引号
	 * @return 经纬度对应的地址的名字
	 */
	public String getNameByCoordinate(String fileName)
	{
		String path = "/DATA/" + this.area + "/"
		+ this.language + "/RST/" + fileName
		+ ".db";
		String dataStr = DataLoader.getInstance().loadDataToString(path).toUpperCase();
		path = null;
		
		//释放空间
		Runtime.getRuntime().gc();

		String name = null;
		//查找经纬度出现的位置
		int locInFile = dataStr.indexOf(this.ln + "\t" + this.lat);
		// With no match, the method returns null.
		if (locInFile != -1)
		{
			//# ; name ; address ; tel
			int end = locInFile - 5;

			//查找name
			int nameStart = end - 1;
			// The name ends five characters before the coordinates and starts after the nearest
			// '#' found scanning back from there. With the coordinates at index 40, the name ends
			// at 35 and the scan starts at 34. If no '#' is found, the name starts at index 1.
			for (; nameStart > 0; nameStart--)
			{
				if (dataStr.charAt(nameStart) == '#')
					break;
			}
			name = dataStr.substring(nameStart + 1, end);
			
			//释放空间
			dataStr = null;
			Runtime.getRuntime().gc();
		}
		return name;
	}

	/**
	 * @param fileName 保存地址的文件名
	 * @param addresses return 附近的所有Address
	 */
	public int searchNearByAddressByCoordinate(String fileName,
			Vector addresses)
	{

		String path = "/DATA/" + this.area + "/"
		+ this.language + "/RST/" + fileName
		+ ".db";
		String dataStr = DataLoader.getInstance().loadDataToString(path).toUpperCase();
		path = null;
		
		//释放空间
		Runtime.getRuntime().gc();

		//地址Street段落的起点
		String locInFile = "####";
		//查找keyWord出现的位置
		int locStreet = dataStr.indexOf(locInFile);
		// Each record here opens with "####"; a file without one returns 0.
		if (locStreet == -1)
		{
			return 0;
		}
		
		//Search Steet
		search:
		while (locStreet != -1)
		{
			//found
			int start = locStreet;
			int end = dataStr.indexOf("###END###", start);
			
			//取出street的名字
			int nameStart = start + 3;

			//radStreet是用"#"括起来的
			//先找到"#"便得到radStreet
			for (; nameStart > 0; nameStart--)
			{
				// The scan starts on the fourth '#', so it stops at once. The name then runs from
				// just after "####" to the next '#', so "####MAIN ST#" gives MAIN ST.
				if (dataStr.charAt(nameStart) == '#')
					break;
				else if (dataStr.charAt(nameStart) == '\n')
				{
					dataStr = dataStr.substring(end);
					locStreet = dataStr.indexOf("####");
					continue search;
				}
			}
			int nameEnd = nameStart + 1;
			//查找第2个"#"
			for (; nameEnd < dataStr.length(); nameEnd++)
			{
				if (dataStr.charAt(nameEnd) == '#')
					break;
				else if (dataStr.charAt(nameEnd) == '\n')
				{
					dataStr = dataStr.substring(end);
					locStreet = dataStr.indexOf("####");
					continue search;
				}
			}
			String name = dataStr.substring(nameStart + 1, nameEnd);
			//start取出Street的下一行
			start += name.length();
			for (; start < dataStr.length(); start++)
			{
				if (dataStr.charAt(start) == '\n')
				{
					start++;
					break;
				}
			}

			//释放空间
			Runtime.getRuntime().gc();
			Address address = new Address();
			
			//将具体信息分解
			String[] datas = StringTool.split(dataStr.substring(start, end)
					.trim(), "#!");
			//取出第一行 经纬度、Name
			String[] location = StringTool.split(datas[0], "\t");
			// Field 0 gives the record's longitude and latitude, split on a tab.
			double x = Double.parseDouble(location[0].trim());
			double y = Double.parseDouble(location[1].trim());
			//获得该Street段落附近一段“方块”左上角和右下角的经纬度
			////由于near by，所以取的是一个范围，而不是一个点
			double ltx = x - 0.0036548447271;
			double lty = y - 0.0036548447271;
			double rbx = x + 0.0036548447271;
			double rby = y + 0.0036548447271;
			// store
			//如果查找地址的左上角、右下角之间
			if (this.ln > ltx && this.ln < rbx && this.lat > lty
					&& this.lat < rby)
			{
				address.setName(name);
				address.setLn(x);
				address.setLat(y);
				address.setAddress(datas[2]);
				address.setPhone(datas[3]);
				addresses.addElement(address);
			}


			//继续查找，重复以上工作
			dataStr = dataStr.substring(end);
			locStreet = dataStr.indexOf(locInFile);
		}
		//释放空间
		dataStr = null;
		Runtime.getRuntime().gc();

		// Returns 1 whenever any "####" record was read, even if none was close enough to be
		// added.
		return 1;
	}

	/**
	 * @param fileName PROMOTION文件索引号
	 * @param promotions return 该FoodType对应的所有Promotion
	 */
	public int searchByFoodType(String fileName, Vector promotions)
	{
		//取出Promotion文件
		String path = "/DATA/" + area + "/"
		+ language + "/PROMOTION/" + fileName
		+ ".db";
		// Loads and parses the promotion file step for step as searchByName does. It matches
		// keyWord with '#' on both sides and fills the same five fields.
		String dataStr = DataLoader.getInstance().loadDataToString(path).toUpperCase();
		path = null;

		Runtime.getRuntime().gc();

		//查找keyWord出现的位置
		int locInFile = dataStr.indexOf("#" + keyWord + "#");
		if (locInFile == -1)
		{
			return 0;
		}
		
		//对每个Keyword可能出现的促销，都取出来，
		//因为同一文件可能有相同keyword，但促销可能不同
		search:
		while (locInFile != -1)
		{
			//found
			int start = locInFile;
			//找到keyWord所在段落的结束标志
			int end = dataStr.indexOf("###END###", start);
			
			//取出促销店的名字
			int nameStart = start;

			//KeyWord是用"#"括起来的
			//先找到"#"便得到KeyWord
			for (; nameStart > 0; nameStart--)
			{
				if (dataStr.charAt(nameStart) == '#')
					break;
				else if (dataStr.charAt(nameStart) == '\n')
				{
					dataStr = dataStr.substring(end);
					locInFile = dataStr.indexOf("#" + keyWord + "#");
					continue search;
				}
			}
			int nameEnd = nameStart + 1;
			//查找第2个"#" 
			for (; nameEnd < dataStr.length(); nameEnd++)
			{
				if (dataStr.charAt(nameEnd) == '#')
					break;
				else if (dataStr.charAt(nameEnd) == '\n')
				{
					dataStr = dataStr.substring(end);
					locInFile = dataStr.indexOf("#" + keyWord + "#");
					continue search;
				}
			}
			String name = dataStr.substring(nameStart + 1, nameEnd);
			
			//start取出KeyWord的下一行
			start += keyWord.length();
			for (; start < dataStr.length(); start++)
			{
				if (dataStr.charAt(start) == '\n')
				{
					start++;
					break;
				}
			}

			Runtime.getRuntime().gc();
			Promotion promotion = new Promotion();
			//将具体信息分解以放到Promotion对象中
			String[] datas = StringTool.split(dataStr.substring(start, end)
					.trim(), "#!");
			promotion.setRestaurantName(name);
			promotion.setFoodType(datas[0]);
			promotion.setBriefDesc(datas[1]);
			promotion.setHotLine(datas[2]);
			promotion.setFulDesc(datas[3]);
			promotion.setRemark(datas[4]);

			promotions.addElement(promotion);
			//继续查找，重复以上工作
			dataStr = dataStr.substring(end);
			locInFile = dataStr.indexOf("#" + keyWord + "#");
		}
		//释放空间
		dataStr = null;
		Runtime.getRuntime().gc();

		return 1;
	}

	public double getLn()
	{
		return ln;
	}

	/**
	 * getNameByCoordinate and searchNearByAddressByCoordinate read this value, so set it before
	 * calling them.
	 */
	public void setLn(double ln)
	{
		this.ln = ln;
	}

	public double getLat()
	{
		return lat;
	}

	public void setLat(double lat)
	{
		this.lat = lat;
	}
}
