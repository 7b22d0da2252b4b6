/*
 * Static helpers that hide part of a string behind asterisks while keeping a few leading and
 * trailing characters. Strings at or below each helper's length threshold come back unchanged, and
 * every run of stars comes from repeatStars.
 */
package unnamed;

public class StringMasker {
    /**
     * Keeps the first three and last four characters and stars the rest; for example,
     * "abcdefghijk" (11 characters) becomes "abc****hijk".
     */
    public static String maskMiddle(String targetStr){
        if(targetStr.length()>7){
            targetStr = (targetStr.substring(0,3)
                    +repeatStars(targetStr.length()-7)
                    +targetStr.substring(targetStr.length()-4,targetStr.length()));
        }
        return targetStr;
    }

    public static String maskIdNumber(String idStr){
        // Keeps the first five and last four characters, with repeatStars(length - 7) between
        // them.
        if(idStr.length()>9){
            idStr = (idStr.substring(0,5)
                    +repeatStars(idStr.length()-7)
                    +idStr.substring(idStr.length()-4,idStr.length()));
        }
        return idStr;
    }
    public static String maskFirstChar(String string) {
        if (string.length() > 1) {
            // For example, "abc" becomes "a**".
            string = (string.substring(0, 1) + repeatStars(string.length() - 1));
        }
        return string;
    }

    /**
     * Returns a run of 1 to 18 stars for exactly those counts; zero, negative or larger counts
     * give an empty string, so the masking helpers then insert no stars at all.
     */
    public static String repeatStars(int number){
        String stars="";
        if(number==1){
            stars= "*";
        }else if(number==2){
            stars= "**";
        }else if(number==3){
            stars= "***";
        }else if(number==4){
            stars= "****";
        }else if(number==5){
            stars= "*****";
        }else if(number==6){
            stars= "******";
        }else if(number==7){
            stars= "*******";
        }else if(number==8){
            stars= "********";
        }else if(number==9){
            stars= "*********";
        }else if(number==10){
            stars= "**********";
        }else if(number==11){
            stars= "***********";
        }else if(number==12){
            stars= "************";
        }else if(number==13){
            stars= "*************";
        }else if(number==14){
            stars= "**************";
        }else if(number==15){
            stars= "***************";
        }else if(number==16){
            stars= "****************";
        }else if(number==17){
            stars= "*****************";
        }else if(number==18){
            stars= "******************";
        }
        return stars;
    }
}
