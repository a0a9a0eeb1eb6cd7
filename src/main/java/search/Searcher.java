package search;

/**
 * 搜索器的接口
 */
public interface Searcher 
{
  //要求以名稱搜索
  public Promotion[] searchPromotionByFulName(String rstaurantName);
  
  //要求以關鍵字搜索
  public Promotion[] searchPromotionByKeyWord(String keyWord);
  
  //要求以GPS位置搜索
  public Promotion[] searchPromotionByCoordinate(double longitude, double latitude);
  
  //要求以GPS位置查詢鄰近地址及距離
  public Address[] searchAddressByCoordinate(double longitude, double latitude, double lenOfRadius);
}
