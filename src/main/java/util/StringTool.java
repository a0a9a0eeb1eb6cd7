/*
 * Text helpers: one rebuilds a string with line breaks every few characters, moving trailing
 * digits to the next line, and the other checks whether a string holds only digits.
 */
package util;

public class StringTool {

    /**
     * Each step appends the character before i. At each multiple of lineLength it looks back from
     * i-2 for up to three digits, cuts them off, adds a newline and re-appends them together with
     * char i-1. With lineLength 10, "abcdefg123xyz" becomes "abcdefg\n123xyz". The last character
     * is added after the loop; empty input returns "", and a lineLength of 0 throws
     * ArithmeticException.
     */
    public static String DigitalUtil(String str,int lineLength){
        String temp_str = new String();
        String new_str = new String();
        int j = 1;
        int chr;
        for(int i=1;i<str.length();i++){
            chr = str.charAt(i);
            if((chr >=48 && chr<=57)){
                if((str.charAt(i)>='0' && str.charAt(i)<='9')){
                        temp_str+=str.substring(i-1,i);

                }else{
                    temp_str+=str.substring(i-1,i);
                    System.out.println("-----"+temp_str);
                    temp_str="";
                }
            }
                  if(i%lineLength == 0){

                      System.out.println("i:"+i+"new_str:"+new_str);
                        for(j=1;j<5;j++){
                            if(j<4 && str.charAt(i-j-1)>='0' && str.charAt(i-j-1)<='9'){
                                continue;
                            }else{
                                // 行末的数字(最多3个)移到下一行
                                new_str=new_str.substring(0,new_str.length()-j+1)+"\n";
                                System.out.println("----"+j+"--"+new_str);
                                break;
                            }
                        }
                        System.out.println("--3--"+new_str);
                    System.out.println("j:"+j+"old_str:"+str.substring(i-j-1,i));
                    new_str+=str.substring(i-j,i);
                      } else {
                new_str+=str.substring(i-1,i);
            }
        }
        if(str.length()>0)
            new_str+=str.substring(str.length()-1);
        return new_str;
    }

    /**
     * Walks backward from the last character and fails on the first character that is not an ASCII
     * digit; an empty string returns true.
     */
    public static boolean isNumeric(String str){
        int i = str.length() - 1;
        int chr;

           do{
               if(i<0)break;
               else chr = str.charAt(i);
                if(chr >= 48 && chr <=57){
                    i--;
                    continue;
                }
                else{
                    return false;
                }
           }while(true);

        return true;
    }

   static public void main(String arg[]){
       String phone = "(852)12345678";
       System.out.println(phone.substring(0,13));
        String str = "飞洒发生李先生342但是看附件士大夫可3是对方 424范德萨会计法";
        String new_str = DigitalUtil(str,10);
        System.out.println(new_str);
    }
}
