/*
 * Orders addresses by straight-line distance from a point, working on coordinates turned into
 * integers scaled by one million.
 */
package util;

import search.Address;

public class SortUtil {
	/**
	 * Pads the fractional part to six digits, multiplies the reassembled number by 1000000 and
	 * truncates to int: 22.5 becomes "22." + "500000", then 22500000.
	 */
	public static int DoubleUtil(double b,String type){
		int ln = 0;
		String s = new Double(b).toString();
		int m = 0;
		for(int i=0;i<s.length();i++){
			char c = s.charAt(i);
			if(c == '.'){
				m = i;
				break;
			}
		}
		String str1 = s.substring(0, m+1);
		String str2 = s.substring(m+1,s.length());
		while(str2.length()<6){
			str2 = str2 + "0";
		}
		ln = (int)(Double.parseDouble(str1+str2) * 1000000);
		return ln;
	}


    public static Address[] sortByDistance(Address[] address,double ln ,double lat){
        int b = address.length;
        int[] distances = new int[b];
        ln = DoubleUtil(ln, "ln");
        lat = DoubleUtil(lat, "lat");
        for (int i = 0; i < address.length; i++) {

            // Distances are measured in millionths of a degree, with longitude and latitude
            // weighted equally.
            int ln_temp = (int)Math.abs((ln - DoubleUtil(address[i].getLn(), "ln")));
            int lat_temp = (int)Math.abs((lat - DoubleUtil(address[i].getLat(), "lat")));
            distances[i] = (int)Math.sqrt((double)ln_temp*ln_temp + (double)lat_temp*lat_temp);
          }

        // A bubble sort that swaps distances and addresses together, so each distance stays with
        // its address. The strict > keeps equal distances in input order, and the array passed in
        // is itself reordered and returned.
        for (int i = 0; i < address.length; i++) {
                for (int j = 0; j < address.length - i - 1; j++) {
                        if (distances[j] > distances[j + 1]) {
                                Address address_temp = address[j];
                                int temp_m = distances[j];
                                distances[j] = distances[j + 1];
                                address[j] = address[j + 1];
                                distances[j + 1] = temp_m;
                                address[j + 1] = address_temp;
                        }
                }
        }
        distances = null;

        return address;

    }
}
